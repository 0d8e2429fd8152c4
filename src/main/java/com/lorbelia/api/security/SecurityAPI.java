/*
 * Declares the object-monitoring and heating-control endpoints as Retrofit calls. Reads carry the
 * read scope and state changes the control scope. Every parameter travels in the query string, and
 * no call sends a body.
 */
package com.lorbelia.api.security;

import com.lorbelia.api.Scope;
import com.lorbelia.api.security.model.SecObject;
import com.lorbelia.api.security.model.Temperature;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import static com.lorbelia.api.security.Constants.SECURITY_CONTROL;
import static com.lorbelia.api.security.Constants.SECURITY_READ;

public interface SecurityAPI {

    @Scope(SECURITY_READ)
    @GET("temperature")
    Call<Temperature> getTemperature(@Query("objectId") int objectId);

    @Scope(SECURITY_CONTROL)
    @POST("temperature")
    Call<Void> setTemperature(@Query("objectId") int objectId, @Query("temperature") int temp);

    @Scope(SECURITY_CONTROL)
    @POST("thermorelay")
    Call<Void> setThermalRelay(@Query("objectId") int objectId, @Query("state") boolean state);

    /**
     * Reuses the Temperature model as its response type.
     */
    @Scope(SECURITY_READ)
    @GET("thermorelay")
    Call<Temperature> getThermalRelay(@Query("objectId") int objectId);

    /**
     * The fixed atype=1 stays in the path, and Retrofit appends id and isArmed after it as further
     * query parameters.
     */
    @Scope(SECURITY_CONTROL)
    @POST("security/object?atype=1")
    Call<Void> setProtectionMode(@Query("id") int objectId, @Query("isArmed") boolean mode);

    @Scope(SECURITY_READ)
    @GET("security/object")
    Call<SecObject> getObject(@Query("id") int objectId, @Query("full") boolean full);

    @Scope(SECURITY_READ)
    @GET("security/objects")
    Call<List<SecObject>> getObjects(@Query("full") boolean full);


}
