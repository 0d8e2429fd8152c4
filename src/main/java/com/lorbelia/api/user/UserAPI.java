/*
 * Retrofit endpoints for the user account: registration, recovery, update, deletion, reading
 * accounts, and confirmation codes. Calls tagged with a scope need that accounts scope, while
 * register, recover and the two code calls carry none. Every method returns a Call that the caller
 * runs.
 */
package com.lorbelia.api.user;

import com.lorbelia.api.Scope;
import com.lorbelia.api.user.model.Account;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserAPI {

    @POST(value = "User")
	Call<Void> register(@Body Account account );

	@POST(value = "User/recover")
	Call<Void> recover(@Body Map<String, String> parameters);

    @Scope( Constants.ACCOUNTS_UPDATE )
    @PUT(value = "User")
    Call<Void> update(@Body Account account );

    @Scope( Constants.ACCOUNTS_WRITE )
    @DELETE("User")
    Call<Void> deleteAccount();

    @Scope( Constants.ACCOUNTS_READ )
    @GET(value = "User/current")
    Call<Account> getAccount();

	/**
	 * Shares the User/ prefix with the current-user call; the id fills the path segment, e.g. id
	 * 42 gives User/42.
	 */
	@Scope( Constants.ACCOUNTS_READ )
	@GET(value = "User/{id}")
	Call<Account> getAccount(@Path("id") String accountId );

    /**
     * The PUT and the POST below share one path and differ only in method and in the string sent
     * as body.
     */
    @PUT(value = "ConfirmationCode/{login}")
  	Call<Void> requestSMSCode(@Path("login") String login, @Body String purpose);

	@POST(value = "ConfirmationCode/{login}")
	Call<Void> sendSMSCode(@Path("login") String login, @Body  String confirmation);
}
