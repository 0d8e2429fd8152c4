/*
 * Fetches the list of event descriptions in a single Retrofit call that needs the security read
 * scope.
 */
package com.lorbelia.api.security;

import com.lorbelia.api.Scope;
import com.lorbelia.api.security.model.EventDesc;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import static com.lorbelia.api.security.Constants.SECURITY_READ;

public interface EventDictionary {

    @Scope(SECURITY_READ)
    @GET("events/descriptions")
    Call<List<EventDesc>> list();
}
