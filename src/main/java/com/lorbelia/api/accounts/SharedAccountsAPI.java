/*
 * Retrofit interface for looking up accounts and managing sharing requests. Each method declares
 * its scope, and the writing calls are marked PASS so Scopes.fromClass at PIN level leaves them
 * out.
 */
package com.lorbelia.api.accounts;

import com.lorbelia.api.Scope;
import com.lorbelia.api.Security;
import com.lorbelia.api.accounts.model.UserAccount;
import com.lorbelia.api.user.model.ShareRequestResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SharedAccountsAPI {

    @Scope(Constants.ACCOUNTS_READ)
    @GET("User/{id}")
    Call<UserAccount> getAccountInfo(@Path("id") String id);

    /**
     * The URL template is the same as getAccountInfo's, so only the value passed in tells the two
     * calls apart.
     */
    @Scope(Constants.ACCOUNTS_READ)
    @GET("User/{phone}")
    Call<UserAccount> resolvePhone(@Path("phone") String phone);

    /**
     * Retrofit repeats a list query, e.g. ["a","b"] becomes id=a&id=b.
     */
    @Scope(Constants.ACCOUNTS_READ)
    @GET("accounts/getAccountsInfo")
    Call<List<UserAccount>> getAccountsInfo(@Query("id") List<String> query);

    /**
     * Each boolean is sent as the query value true or false.
     */
    @Scope(Constants.ACCOUNTS_READ)
    @GET("SharedAccount")
    Call<List<UserAccount>> getSharedAccounts(@Query("Incoming") boolean incoming, @Query("Outcoming") boolean outcoming, @Query("IncludeConfirmed") boolean confirmed, @Query("IncludePending") boolean pending);

    /**
     * POST on SharedAccount is shared with findPossibleSharedAccounts; this call sends a phone
     * query and no body.
     */
    @Scope(Constants.ACCOUNTS_WRITE)
    @Security(Security.Access.PASS)
    @POST("SharedAccount")
    Call<Void> requestAccessByPhones(@Query("phone") String phone);

    @Scope(Constants.ACCOUNTS_WRITE)
    @Security(Security.Access.PASS)
    @POST("SharedAccount/{id}")
    Call<Void> requestAccessByUserID(@Path("id") String _userID);

    @Scope(Constants.ACCOUNTS_WRITE)
    @DELETE("SharedAccount")
    @Security(Security.Access.PASS)
    Call<Void> removeUsers(@Query("userIds") List<String> users);
    
    @Scope(Constants.ACCOUNTS_WRITE)
    @PUT("SharedAccount")
    @Security(Security.Access.PASS)
    Call<Void> processRequests(@Body ShareRequestResponse request);

    /**
     * The String body is serialized by whichever converter the Retrofit instance uses.
     */
    @Scope(Constants.ACCOUNTS_WRITE)
    @Security(Security.Access.PASS)
    @POST("SharedAccount/{phone}")
    Call<Void> createRequest(@Path("phone") String phone, @Body String scope);
    
    @Scope(Constants.ACCOUNTS_READ)
    @POST("SharedAccount")
    Call<List<String>> findPossibleSharedAccounts(@Body String body);
}
