/*
 * Retrofit interface to the GeoTracker service for registering or updating a tracked GeoObject and
 * listing trackers by mode, with all three calls under Geo.Update.
 */
package com.lorbelia.api.geo;

import com.lorbelia.api.Scope;
import com.lorbelia.api.geo.Constants.Geo;
import com.lorbelia.api.geo.model.GeoObject;
import com.lorbelia.api.token.model.Token;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface GeoTrackerAPI {
	@Scope(Geo.Update)
	@POST("GeoTracker")
	Call<Token> registerObject(@Body GeoObject object);

	@Scope(Geo.Update)
	@PUT("GeoTracker")
	Call<Void> update(@Body GeoObject object);

	/**
	 * Find my device by token.
	 */
	String ModeMy = "my";
	/**
	 * Find device I can track.
	 */
	String ModeActiveForMe = "activeforme";
	/**
	 * Pass ModeMy or ModeActiveForMe as mode, and it is inserted as a path segment.
	 */
	@Scope(Geo.Update)
	@GET("GeoTracker/{mode}")
	Call<List<GeoObject>> getUserGeoTracker(@Path("mode") String mode);
}
