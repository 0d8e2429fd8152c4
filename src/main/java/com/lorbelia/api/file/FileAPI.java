/*
 * Retrofit interface for uploading, fetching and deleting stored files, where the two write calls
 * require the storage.manage scope.
 */
package com.lorbelia.api.file;

import com.lorbelia.api.Scope;
import com.lorbelia.api.file.model.FileResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface FileAPI {

	/**
	 * Sends the file as one multipart part, and the reply gives the stored name and length.
	 */
	@Multipart
	@POST("Files")
	@Scope(Constants.Manage)
	Call<FileResponse> upload(@Part MultipartBody.Part file);

	/**
	 * Returns the raw body, which the caller must read and close, and this call carries no Scope
	 * annotation.
	 */
	@GET("Files/{id}")
	Call<ResponseBody> get(@Path("id") String id);

	@DELETE("Files/{id}")
	@Scope(Constants.Manage)
	Call<Void> delete(@Path("id") String id);
}
