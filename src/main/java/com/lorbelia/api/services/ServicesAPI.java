/*
 * Retrofit call that fetches all services with one GET on Service, parsed as a list.
 */
package com.lorbelia.api.services;

import com.lorbelia.api.services.model.Service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ServicesAPI {

	@GET("Service")
	Call<List<Service>> list();
	
}
