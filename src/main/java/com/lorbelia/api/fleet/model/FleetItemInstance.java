package com.lorbelia.api.fleet.model;

/**
 * Information about application instance that should be registered in fleet.
 */
public class FleetItemInstance {

	/**
	 * Body sent by FleetAPI.register and FleetAPI.getConfig.
	 */
	public String fleetItemId;
	public String deviceToken;
	public String instanceId;
}
