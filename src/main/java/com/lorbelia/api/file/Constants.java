/*
 * Builds Storage service URLs from the shared base URL and names the scope that file management
 * calls need.
 */
package com.lorbelia.api.file;

import com.lorbelia.api.Defines;

public class Constants {
	public static String getFileAPI(){
		return Defines.getBaseUrl() + "Storage/api/";
	}

	/**
	 * For example, fileId "abc" gives the base URL followed by "Storage/api/Files/abc".
	 */
	public static String getFileURL(String fileId) {
		return getFileAPI() + "Files/" + fileId;
	}

	public static final String Manage = "storage.manage";
}
