/*
 * Upload result holding the stored file name and its length.
 */
package com.lorbelia.api.file.model;

public class FileResponse {
	public String fileName;
	public long fileLength;
}
