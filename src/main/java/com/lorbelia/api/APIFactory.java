/*
 * Builds and caches Retrofit service proxies for the backend, keeping one Retrofit per base URL
 * and access-token pair. Each proxy runs on an OkHttp client that adds the user token and the
 * session token to every request. The two tokens live in shared MasterToken fields and are set
 * through setAccessToken and setSecurityToken. onAuthFail and logout clear tokens and drop the
 * cache, so the next create builds fresh clients. Security services are handed out only while the
 * session token is valid, and every public instance method is synchronized on the factory.
 */
package com.lorbelia.api;

import com.lorbelia.api.alert.AlertAPI;
import com.lorbelia.api.file.FileAPI;
import com.lorbelia.api.fleet.FleetAPI;
import com.lorbelia.api.geo.GeoAPI;
import com.lorbelia.api.geo.ZoneAPI;
import com.lorbelia.api.groups.GroupsAPI;
import com.lorbelia.api.notifications.NotificationAPI;
import com.lorbelia.api.security.EventDictionary;
import com.lorbelia.api.security.Events;
import com.lorbelia.api.security.SecurityAPI;
import com.lorbelia.api.token.TokensAPI;
import com.lorbelia.api.token.model.MasterToken;
import com.lorbelia.api.token.model.Token;
import com.lorbelia.api.user.UserAPI;
import com.lorbelia.api.utility.CertHolder;
import com.lorbelia.api.utility.CustomSSL;
import com.lorbelia.api.utility.DateJsonAdapter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIFactory {
	/**
	 * Shared by every client built here and returned by getGSON: lenient parsing plus the adapters
	 * DateJsonAdapter adds.
	 */
	private static final Gson sGSON = buildGson();

    public static final Class[] sServices = {
            GeoAPI.class, ZoneAPI.class, UserAPI.class, FileAPI.class, AlertAPI.class,
            FleetAPI.class, TokensAPI.class, GroupsAPI.class, NotificationAPI.class,
            Events.class, SecurityAPI.class, EventDictionary.class
    };
    /**
     * create(service, baseURL) returns these only while mSecToken is valid and returns null
     * otherwise; all three also appear in sServices.
     */
    public static final Class[] sSecurityServices = {
    	    Events.class, SecurityAPI.class, EventDictionary.class
    };

    private static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        DateJsonAdapter.add(gsonBuilder);
        return gsonBuilder.create();
    }

    /* certificates configuration */
    private CertHolder mCertHolder;
    private final MasterToken mToken = new MasterToken();
    private final MasterToken mSecToken = new MasterToken();
    /**
     * Keyed by getHash(baseURL, token); emptied by logout and onAuthFail.
     */
    private final Map<String, Retrofit> mAPIs = new HashMap<>();

    private Retrofit recreateClient(String baseURL, final MasterToken token) {
        // Every client gets mSecToken as its session token, whichever user token is passed in.
        OkHttpClient.Builder builder = getBuilder(token, mSecToken);

        /* set custom ssl factory when a custom key store is set */
        if(mCertHolder != null) {
            // Only clients built after setKeyStore use the holder; cached clients keep the SSL
            // setup they were built with.
            builder.sslSocketFactory(mCertHolder.factory, mCertHolder.trustManager);
        }

        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create(sGSON))
                .client(client)
                .build();

        // recreateClient fills the cache itself, so create only has to look it up.
        mAPIs.put(getHash(baseURL, token), retrofit);
        return retrofit;
    }

    private static OkHttpClient.Builder getBuilder(final MasterToken token, final MasterToken secToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if(token != null) {
            // Token values are read on each request, not when the client is built, so cached
            // clients send whatever the captured MasterToken objects hold at that moment.
            builder.addInterceptor(chain -> {
                final Request request = chain.request();

                // header() replaces any header of the same name already on the request, and
                // method/body are carried over unchanged.
                final Request.Builder builderToken = request.newBuilder()
                        .header("Authorization", "Bearer " + token.getAccessToken())
                        .header("SessionToken", secToken.getAccessToken())
                        .method(request.method(), request.body());
                return chain.proceed(builderToken.build());
            });
        }
        return builder;
    }

    private static String getHash(String baseURL, MasterToken token) {
        return baseURL + ":" + (token == null ? "" : token.getAccessToken());
    }

    /**
     * A null token builds a client with no interceptor, so its requests carry neither auth header.
     */
    public synchronized <T> T create(Class<T> service, String baseURL, MasterToken token) {
        Retrofit retrofit = mAPIs.get(getHash(baseURL, token));
        if (retrofit == null) {
            retrofit = recreateClient(baseURL, token);
        }

        if (retrofit == null) {
            return null;
        }

        return retrofit.create(service);
    }

    public synchronized <T> T create(Class<T> service, String baseURL) {
    	// For example, GeoAPI is always built with mToken, while SecurityAPI gets null until
    	// setSecurityToken makes mSecToken valid; the session token itself is added by the
    	// interceptor.
    	if(!Arrays.asList(sSecurityServices).contains(service))
	    	return create(service, baseURL, mToken);
    	else
    		return mSecToken.isValid() ? create(service, baseURL, mToken) : null;
    }

    /**
     * Unlike logout, this also clears the session token.
     */
    public synchronized void onAuthFail() {
        mToken.clear();
        mSecToken.clear();
        mAPIs.clear();
    }

    public synchronized String getLogin() {
        return mToken.getLogin();
    }

    public static Gson getGSON() {
        return sGSON;
    }

    /**
     * Builds a new Gson on every call; UPPER_CAMEL_CASE maps a field "name" to the JSON key
     * "Name". Clients built here use sGSON instead.
     */
    public static Gson getUpperCamelCaseGSON() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setLenient()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        DateJsonAdapter.add(gsonBuilder);
        return gsonBuilder.create();
    }

    public synchronized boolean isLoggedIn() {
        return mToken.isValid();
    }

    public synchronized void logout() {
        mToken.clear();
        mAPIs.clear();
    }

    public synchronized void setSecurityToken(String _login, Token _token, Scopes _scopes) {
    	mSecToken.setLogin(_login);
    	mSecToken.setAccessToken(_token, _scopes);
    }
    
    /**
     * _token must not be null, because its publicId is read directly.
     */
    public synchronized void setAccessToken(String _login, Token _token, Scopes _scopes) {
        mToken.setLogin(_login);
        mToken.setPublicId(_token.publicId);
        mToken.setAccessToken(_token, _scopes);
    }

    public synchronized void setAccessToken(MasterToken masterToken) {
        // mToken is final, so interceptors that captured it read whatever assign leaves in it.
        mToken.assign(masterToken);
    }

    public synchronized void setKeyStore(KeyStore _keyStore) {
        // Passing null removes the custom SSL setup for clients built afterwards.
        if (_keyStore != null) {
            mCertHolder = CustomSSL.makeCertHolder(_keyStore);
        } else {
            mCertHolder = null;
        }
    }
}
