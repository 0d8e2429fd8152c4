/*
 * Declares the notification service endpoints as Retrofit calls with relative paths, meant to
 * resolve against a root such as Constants.getNotificationsApi(). Reads carry the read scope,
 * while device and channel changes carry the configure scope plus @Security(PASS). The token
 * update and the delivery-state report carry neither annotation. Channels hang off devices, so
 * channel listing and creation are keyed by a device id, while channel update and delete use the
 * channel body or the channel id.
 */
package com.lorbelia.api.notifications;

import com.lorbelia.api.Scope;
import com.lorbelia.api.Security;
import com.lorbelia.api.notifications.model.Channel;
import com.lorbelia.api.notifications.model.Device;
import com.lorbelia.api.notifications.model.Message;
import com.lorbelia.api.notifications.model.MessageState;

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

import static com.lorbelia.api.Security.Access.PASS;
import static com.lorbelia.api.notifications.Constants.NOTIFICATION_CONFIGURE;
import static com.lorbelia.api.notifications.Constants.NOTIFICATION_READ;

public interface NotificationAPI {
    @Scope(NOTIFICATION_READ)
    @GET("Device")
    Call<List<Device>> listDevices();

    @Scope(NOTIFICATION_READ)
    @GET("Device/{id}")
    Call<Device> getDevice(@Path("id") long id);

    @Scope(NOTIFICATION_CONFIGURE)
    @Security(PASS)
    @POST("Device")
    Call<Void> addDevice(@Body Device device);

    @Scope(NOTIFICATION_CONFIGURE)
    @Security(PASS)
    @PUT("Device")
    Call<Void> updateDevice(@Body Device device);

    @Scope(NOTIFICATION_CONFIGURE)
    @Security(PASS)
    @DELETE("Device/{id}")
    Call<Void> deleteDevice(@Path("id") long id);

    @Scope(NOTIFICATION_READ)
    @GET("Channel/{deviceId}")
    Call<List<Channel>> listChannels(@Path("deviceId") long deviceId);

    /**
     * The owning device is named in the path, and the new channel travels as the JSON body.
     */
    @Scope(NOTIFICATION_CONFIGURE)
    @Security(PASS)
    @POST("Channel/{deviceId}")
    Call<Void> addChannel(@Path("deviceId") long deviceId, @Body Channel channel);

    @Scope(NOTIFICATION_CONFIGURE)
    @Security(PASS)
    @PUT("Channel")
    Call<Void> updateChannel(@Body Channel channel);

    @Scope(NOTIFICATION_CONFIGURE)
    @Security(PASS)
    @DELETE("Channel/{id}")
    Call<Void> deleteChannel(@Path("id") long id);

    /**
     * Sends a free-form string map as the JSON body; the caller chooses its keys.
     */
    @POST("PushNotifications/Tokens/Firebase")
    Call<Void> updateFirebaseToken(@Body Map<String, String> body);

    /**
     * Both bounds go into the path as raw long values with no conversion here, so the caller must
     * pass them in the unit the server expects.
     */
    @Scope(NOTIFICATION_READ)
    @GET("History/{min}/{max}")
    Call<List<Message>> getHistory(@Path("min") long minDate, @Path("max") long maxDate);

    @POST("DeliveryState/{messageId}")
    Call<Void> setMessageDeliveryState(@Path("messageId") long messageId, @Query("channelId") long channelId, @Query("state") MessageState state);

}
