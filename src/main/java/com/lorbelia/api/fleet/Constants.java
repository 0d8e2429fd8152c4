/*
 * Builds the Fleet service base URL and names the scope that fleet management calls need.
 */
package com.lorbelia.api.fleet;

import com.lorbelia.api.Defines;

/**
 * Constants of Fleet API.
 */
public class Constants {
	public static String getFleetAPI() {
		return Defines.getBaseUrl() + "Fleet/api/";
	}

	public static final String Manage = "fleet.manage";
}
