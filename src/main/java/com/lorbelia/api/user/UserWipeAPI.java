/*
 * Single POST to Wipe whose body is the device id as one string.
 */
package com.lorbelia.api.user;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserWipeAPI {

	@POST(value = "Wipe")
	Call<Void> wipe(@Body String deviceId);
}
