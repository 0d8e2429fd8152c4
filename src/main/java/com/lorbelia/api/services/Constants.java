/*
 * Gives the services endpoint root: the shared base URL plus Auth/api/.
 */
package com.lorbelia.api.services;

import com.lorbelia.api.Defines;

final public class Constants {
	final public static String getServicesApi() { return Defines.getBaseUrl() + "Auth/api/"; }
}
