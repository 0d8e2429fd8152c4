/*
 * Retrofit interface for alarm objects, raising and resetting alarms, position updates and
 * heartbeats. Read and configure calls declare ALARM_EDIT, while sending calls declare ALARM_SEND,
 * and all paths are relative to the Retrofit base URL.
 */
package com.lorbelia.api.alert;

import com.lorbelia.api.Scope;
import com.lorbelia.api.alert.model.Alert;
import com.lorbelia.api.alert.model.AlertHandle;
import com.lorbelia.api.alert.model.AlertHandleState;
import com.lorbelia.api.alert.model.AlertHeartbeat;
import com.lorbelia.api.alert.model.RaiseAlert;
import com.lorbelia.api.security.model.GeoLocation;
import com.lorbelia.api.token.model.Token;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlertAPI {

    @Scope(Constants.ALARM_EDIT)
    @GET("api/Alarm/{type}")
    Call<List<Alert>> getAlerts(@Path("type") String type);

    /**
     * Parameter order is device then application, but the URL puts application first, e.g.
     * ("d1","app") becomes api/AlarmObject/app/d1.
     */
    @Scope(Constants.ALARM_EDIT)
    @GET("api/AlarmObject/{application}/{device}")
    Call<AlertHandle> getAlert(@Path("device") String device, @Path("application") String application);

    @Scope(Constants.ALARM_EDIT)
    @POST("api/AlarmObject")
    Call<Token> getToken(@Body AlertHandleState obj);
    
    /**
     * Interface fields are implicitly public static final, so this is a shared constant.
     */
    final static String ALERT_TYPE_ACTIVE_FOR_ME = "activeforme";

    @Scope(Constants.ALARM_SEND)
    @GET("api/AlertHistory")
    Call<List<String>> getAlertHistory(@Query("type") String type);

    @Scope(Constants.ALARM_EDIT)
    @GET("api/AlarmObject/{application}")
    Call<List<AlertHandle>> getAlertObjects(@Path("application") String application);

    @Scope(Constants.ALARM_SEND)
    @POST("api/Alarm")
    Call<Void> raiseAlert(@Body RaiseAlert body);

    /**
     * Sends DELETE with no body or parameters.
     */
    @Scope(Constants.ALARM_SEND)
    @DELETE("api/Alarm")
    Call<Void> resetAlert();

    @Scope(Constants.ALARM_EDIT)
    @PUT("api/AlarmObject")
    Call<Void> updateAlert(@Body AlertHandleState obj);

    @Scope(Constants.ALARM_SEND)
    @PUT("api/Alarm")
    Call<Void> updateAlertPosition(@Body GeoLocation obj);

    @Scope(Constants.ALARM_SEND)
    @POST("api/Heartbeat")
    Call<Void> heartBeat(@Body AlertHeartbeat obj);
}
