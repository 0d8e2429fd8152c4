/*
 * Helpers that pull the error body out of a failed Retrofit response, either as raw text for
 * logging or parsed into a given class with the shared Gson from APIFactory. The body is a stream
 * that OkHttp lets be read only once, so use one of these helpers per response.
 */
package com.lorbelia.api.utility;

import com.lorbelia.api.APIFactory;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetrofitErrorHandler {

    public static <T> String log(Response<T> response){
        String error = getErrorString(response);
        // Nothing is printed when the text is null or empty, e.g. after a read failure.
        if( error != null && !error.isEmpty() )
            System.err.println("RetrofitError:" + error);
        return "";
    }

    public static <T> String getErrorString(Response<T> response) {
        String error;
        ResponseBody responseBody = response.errorBody();
        try {
            // Without an error body, falls back to the HTTP status message of the raw response.
            error = responseBody != null ? responseBody.string() : response.raw().message();
        } catch (IOException e) {
            e.printStackTrace();
            error = null;
        }
        return error;
    }

    public static <T, E> E getError( Response<T> response, Class<E> classOfT ) {
        ResponseBody responseBody = response.errorBody();
        E error;
        try {
            if (responseBody != null) {
                 Reader reader = responseBody.charStream();
                // Malformed JSON or a type mismatch is caught below and yields null, the same
                // result as a missing body.
                error = APIFactory.getGSON().fromJson(reader, classOfT );
            } else {
                error = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = null;
        }
        return error;
    }

}
