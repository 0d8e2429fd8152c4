/*
 * Request body for FleetAPI.share, where the map starts empty so entries can be put straight away.
 */
package com.lorbelia.api.fleet.model;

import java.util.HashMap;
import java.util.Map;

public class FleetItemSharingData {
	public String fleetItemId;
	public Map<String, FleetItemPermissions> permissionsByAccountId = new HashMap<>();
}
