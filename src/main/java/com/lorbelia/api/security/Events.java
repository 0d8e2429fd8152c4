/*
 * Retrieves the events for one object starting from a given time, with three flags choosing which
 * kinds to include; every argument goes in the query string.
 */
package com.lorbelia.api.security;

import com.lorbelia.api.Scope;
import com.lorbelia.api.security.model.Event;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static com.lorbelia.api.security.Constants.SECURITY_READ;

public interface Events {
    /**
     * The from value is passed as a raw long, so the caller must supply it in the unit the server
     * expects.
     */
    @Scope(SECURITY_READ)
    @GET("events")
    Call<List<Event>> getEvents(@Query("objectId") int objectId, @Query("from") long fromTimestamp,
                                @Query("alerts") boolean includeAlerts, @Query("info") boolean includeInfo, @Query("messages") boolean includeMessages);

}
