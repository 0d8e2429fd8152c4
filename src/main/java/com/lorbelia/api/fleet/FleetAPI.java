/*
 * Retrofit interface to the Fleet service. The Fleet calls, all under fleet.manage, list, create,
 * update, delete and share fleet items for one application, and the two Instance calls carry no
 * Scope annotation.
 */
package com.lorbelia.api.fleet;

import com.lorbelia.api.Scope;
import com.lorbelia.api.fleet.model.FleetItem;
import com.lorbelia.api.fleet.model.FleetItemInstance;
import com.lorbelia.api.fleet.model.FleetItemSharing;
import com.lorbelia.api.fleet.model.FleetItemSharingData;
import com.lorbelia.api.fleet.model.ItemConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Fleet API.
 */
public interface FleetAPI {

	@Scope(Constants.Manage)
	@GET("Fleet/{application}")
	Call<List<FleetItem>> getFleet(@Path("application") String application);

	/**
	 * The response body is read as a plain string.
	 */
	@Scope(Constants.Manage)
	@POST("Fleet/{application}")
	Call<String> create(@Path("application") String application, @Body FleetItem item);

	@Scope(Constants.Manage)
	@PUT("Fleet/{application}")
	Call<Void> update(@Path("application") String application, @Body FleetItem item);

	/**
	 * Deletion addresses the item by ID in the path, while create and update send the whole item
	 * as the body.
	 */
	@Scope(Constants.Manage)
	@DELETE("Fleet/{application}/{id}")
	Call<Void> delete(@Path("application") String application, @Path("id") String id);

	/**
	 * Retrofit omits the fleetItemId query when it is null, so the request then goes out
	 * unfiltered.
	 */
	@Scope(Constants.Manage)
	@GET("Fleet/{application}/sharing")
	Call<List<FleetItemSharing>> getSharing(@Path("application") String application, @Query("fleetItemId") String fleetItemId);

	@Scope(Constants.Manage)
	@GET("Fleet/{application}/sharedwithme")
	Call<List<FleetItemSharing>> getSharedWithMe(@Path("application") String application);

	/**
	 * Sends one FleetItemSharingData, mapping each account ID to the permissions it should get on
	 * a single fleet item.
	 */
	@Scope(Constants.Manage)
	@PUT("Fleet/{application}/sharing")
	Call<Void> share(@Path("application") String application, @Body FleetItemSharingData sharingData);

	/**
	 * register and getConfig send the same FleetItemInstance body to different paths, sync and
	 * config, and both return an ItemConfig.
	 */
	@POST("Instance/sync")
	Call<ItemConfig> register(@Body FleetItemInstance itemInstance);

	@POST("Instance/config")
	Call<ItemConfig> getConfig(@Body FleetItemInstance itemInstance);
}
