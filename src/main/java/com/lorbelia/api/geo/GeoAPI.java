package com.lorbelia.api.geo;

import com.lorbelia.api.Scope;
import com.lorbelia.api.geo.Constants.Geo;
import com.lorbelia.api.geo.model.Alias;
import com.lorbelia.api.geo.model.DateRange;
import com.lorbelia.api.geo.model.GeoObject;
import com.lorbelia.api.security.model.GeoLocation;
import com.lorbelia.api.token.model.Token;

import java.util.Dictionary;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GeoAPI {
	String ACCESS_NONE = "none";
	String ACCESS_CITY = "city";
	String ACCESS_FINE = "fine";

	/**
	 * Registers a GeoObject and returns a Token in reply, while update and delete address the
	 * object by ID in the path.
	 */
	@Scope(Geo.Update)
	@POST("Objects")
	Call<Token> registerObject(@Body GeoObject object);

	@Scope(Geo.Update)
	@PUT("Objects/{id}")
	Call<Void> update(@Path("id") String gId, @Body GeoObject object);

	@Scope(Geo.Update)
	@DELETE("Objects/{id}")
	Call<Void> delete(@Path("id") String gId);

	@Scope(Geo.Read)
	@GET("Objects")
	Call<List<GeoObject>> getKnownGeoID();

	@Scope(Geo.Read)
	@GET("Objects/{id}")
	Call<GeoObject> getObject(@Path("id") String gId);

	/**
	 * The range bounds are sent as long values inside the path, not as query parameters.
	 */
	@Scope(Geo.Read)
	@GET("Position/range/{gid}/{minDate}/{maxDate}")
	Call<List<GeoLocation>> getHistory(@Path("gid") String gid, @Path("minDate") long minDate, @Path("maxDate") long maxDate);

	@Scope(Geo.Write)
	@POST("Position")
	Call<Void> sendPosition(@Body List<GeoLocation> geoPoints);

	/**
	 * Shares the Permissions path with getPermissions but adds a gid query and reads the body as a
	 * list of dictionaries. Retrofit omits a null gid, so the request then matches getPermissions
	 * while the reply is still read as a list.
	 */
	@Scope(Geo.Read)
	@GET("Permissions")
	Call<List<Dictionary<String, String>>> getPermission(@Query("gid") String gId);

	@Scope(value = Geo.Read)
	@GET("Position/available/{gid}")
	Call<DateRange> getRange(@Path("gid") String gid);

	/**
	 * userId and accessLevel both go into the query string of a PUT that sends no body.
	 */
	@Scope(Geo.Update)
	@PUT("Permission")
	Call<Void> setPermission(@Query("userid") String userId, @Query("permission") String accessLevel);

	@Scope(Geo.Read)
	@GET("Permissions")
	Call<Dictionary<String, String>> getPermissions();

	@Scope(Geo.Read)
	@GET("Position/{gid}")
	Call<GeoLocation> getPosition(@Path("gid") String geoId);

	/**
	 * Retrofit repeats the geoIds query once for each id, and the reply maps keys to positions.
	 */
	@Scope(value = Geo.Read)
	@GET("Position")
	Call<Map<String, GeoLocation>> getPositions(@Query("geoIds") String... ids);

	/**
	 * This path starts with "api/" while the other paths here do not, so it resolves differently
	 * against the base URL.
	 */
	@Scope(Geo.Read)
	@GET("api/getUserGeoID")
	Call<GeoObject> getUserGeoID(@Query("userid") String userId);

	/**
	 * The created alias comes back as a plain string body.
	 */
	@Scope(Geo.Write)
	@POST("Alias")
	Call<String> createAlias(@Body Alias alias);

	@Scope(Geo.Write)
	@DELETE("Alias/{id}")
	Call<Void> deleteAlias(@Path("id") String id);
}
