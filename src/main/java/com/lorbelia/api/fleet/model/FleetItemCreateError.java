/*
 * Error body returned when creating a fleet item, where toString yields only the error text.
 */
package com.lorbelia.api.fleet.model;

/**
 * Errors of creating FleetItem.
 */
public class FleetItemCreateError {
	public String application;
	public String name;
	public String userId;
	public String error;

	/**
	 * Error text that the error field can be compared against.
	 */
	public static final String ErrorInsufficientFunds = "Insufficient funds";

	@Override
	public String toString() {
		return error;
	}
}
