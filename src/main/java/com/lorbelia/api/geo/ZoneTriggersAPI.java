/*
 * Retrofit interface for triggers that link geo objects to zones under the ZoneObject paths. Each
 * call returns a list of triggers, including create, update and delete.
 */
package com.lorbelia.api.geo;

import com.lorbelia.api.Scope;
import com.lorbelia.api.geo.Constants.Zone;
import com.lorbelia.api.geo.model.GeoZoneTrigger;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ZoneTriggersAPI {

	@Scope(Zone.Update)
	@POST("ZoneObject")
	Call<List<GeoZoneTrigger>> create(@Body GeoZoneTrigger trigger);

	@Scope(Zone.Update)
	@PUT("ZoneObject")
	Call<List<GeoZoneTrigger>> update(@Body GeoZoneTrigger trigger);

	@Scope(Zone.Update)
	@DELETE("ZoneObject/{id}")
	Call<List<GeoZoneTrigger>> delete(@Path("id") String id);

	/**
	 * ZoneObject/zone/{id} selects triggers by zone, whereas ZoneObject/{id} selects them by
	 * object.
	 */
	@Scope(Zone.Read)
	@GET("ZoneObject/zone/{id}")
	Call<List<GeoZoneTrigger>> getTriggersForZone(@Path("id") String id);

	/**
	 * Retrofit repeats the zoneIds query once for each id.
	 */
	@Scope(Zone.Read)
	@GET("ZoneObject/zone")
	Call<List<GeoZoneTrigger>> getTriggersForZones(@Query("zoneIds") String... ids);

	@Scope(Zone.Read)
	@GET("ZoneObject/{id}")
	Call<List<GeoZoneTrigger>> getTriggersForObject(@Path("id") String id);

	/**
	 * Retrofit repeats the geoIds query once for each id, and with no ids the request is a bare
	 * GET on ZoneObject.
	 */
	@Scope(Zone.Read)
	@GET("ZoneObject")
	Call<List<GeoZoneTrigger>> getTriggersForObjects(@Query("geoIds") String... ids);
}
