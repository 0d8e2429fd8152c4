/*
 * Retrofit interface for geo zones. create and delete need Zone.Write, update needs Zone.Update,
 * and both reads need Zone.Read.
 */
package com.lorbelia.api.geo;

import com.lorbelia.api.Scope;
import com.lorbelia.api.geo.Constants.Zone;
import com.lorbelia.api.geo.model.GeoZone;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ZoneAPI {
	@Scope(Zone.Write)
	@POST("Zone")
	Call<Void> create(@Body GeoZone zone);

	@Scope(Zone.Write)
	@DELETE("Zone/{id}")
	Call<Void> delete(@Path("id") String id);

	@Scope(Zone.Update)
	@PUT("Zone")
	Call<Void> update(@Body GeoZone zone);

	/**
	 * Uses the same path as getZones, and Retrofit drops a null name, so that request equals
	 * getZones.
	 */
	@Scope(Zone.Read)
	@GET("Zone")
	Call<List<GeoZone>> findZones(@Query("name") String name);

	@Scope(Zone.Read)
	@GET("Zone")
	Call<List<GeoZone>> getZones();
}
