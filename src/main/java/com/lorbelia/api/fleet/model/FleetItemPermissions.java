package com.lorbelia.api.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * Permissions of fleet item.
 */
public enum FleetItemPermissions {

	/**
	 * Only view fleet item status.
	 */
	@SerializedName("0")
	View(0),

	/**
	 * Edit fleet item config.
	 */
	@SerializedName("1")
	Edit(1),

	/**
	 * Forward alarm to fleet item.
	 */
	@SerializedName("2")
	ForwardAlarm(2),

	/**
	 * Allow all actions with fleet item.
	 */
	@SerializedName("3")
	Owner(View.value | Edit.value | ForwardAlarm.value);

	/**
	 * Owner is 0|1|2 = 3, matching its serialized "3". Gson reads the SerializedName strings, not
	 * this field.
	 */
	private final int value;

	FleetItemPermissions(int value) {
		this.value = value;
	}
}
