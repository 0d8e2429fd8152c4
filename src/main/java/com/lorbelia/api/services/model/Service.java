/*
 * Plain record for one entry of the service list, filled field by field from JSON.
 */
package com.lorbelia.api.services.model;

import java.util.Date;

public class Service {
	public String name;
	public String configuration;
	public String url;
	public String customer;
	public Date validTo;
}
