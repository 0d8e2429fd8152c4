package com.lorbelia.api.groups;

import com.lorbelia.api.Scope;
import com.lorbelia.api.groups.model.AlarmFeed;
import com.lorbelia.api.groups.model.AlarmReport;
import com.lorbelia.api.groups.model.AlarmResponder;
import com.lorbelia.api.groups.model.UnitAlarm;
import com.lorbelia.api.groups.model.UnitStatus;
import com.lorbelia.api.groups.model.UnitStatusUpdate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API for Groups service.
 */
public interface GroupsAPI {

// Unit status API

    /**
     * Get status for all units owned by the caller.
     */
    @Scope(Constants.Read)
    @GET("Status/my")
    Call<List<UnitStatus>> getStatus();

    /**
     * Sets the status for the unit (current device) owned by the caller.
     */
    @Scope(Constants.Update)
    @POST("Status/my")
    Call<Void> setStatus(@Body UnitStatusUpdate status);

    /**
     * Sets the status for specified unit.
     */
    @Scope(Constants.Update)
    @POST("Status/{unit}")
    Call<Void> setStatus(@Path("unit") String unit, @Body UnitStatusUpdate status);

    /**
     * Updates device ID for specified unit.
     */
    @Scope(Constants.Update)
    @POST("Status/{unit}/device")
    Call<Void> setDevice(@Path("unit") String unit, @Query("deviceId") String deviceId);

// Alarms API

    /**
     * Get list of active alerts for all units owned by the caller.
     */
    @Scope(Constants.AlarmReact)
    @GET("UnitAlarms/my")
    Call<List<UnitAlarm>> getAlerts(@Query("deviceId") String deviceId);

    /**
     * Accept alarm identified by unit alarm ID.
     */
    @Scope(Constants.AlarmReact)
    @POST("UnitAlarms/{id}/accept")
    Call<Void> acceptAlert(@Path("id") String id);

    /**
     * Reject alarm identified by unit alarm ID.
     */
    @Scope(Constants.AlarmReact)
    @POST("UnitAlarms/{id}/reject")
    Call<Void> rejectAlert(@Path("id") String id);

    /**
     * Complete alarm identified by unit alarm ID.
     */
    @Scope(Constants.AlarmReact)
    @POST("UnitAlarms/{id}/complete")
    Call<Void> complete(@Path("id") String id);

    /**
     * Mark caller's unit arrived to alarm identified by unit alarm ID.
     */
    @Scope(Constants.AlarmReact)
    @POST("UnitAlarms/{id}/arrive")
    Call<Void> arrived(@Path("id") String id);

    /**
     * Get alarm feed.
     */
    @Scope(Constants.Read)
    @GET("feed/alarm/{alarmId}")
    Call<AlarmFeed> getAlarmFeed(@Path("alarmId") String alarmId);

    /**
     * Get alarm responders.
     */
    @Scope(Constants.Read)
    @GET("AlarmResponders/{alarmId}")
    Call<List<AlarmResponder>> getAlarmResponders(@Path("alarmId") String alarmId);

    /**
     * Posts alarm report.
     */
    @Scope(Constants.AlarmReact)
    @POST("Reports")
    Call<Void> report(@Body AlarmReport report);
}
