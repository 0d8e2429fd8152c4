/*
 * One sharing record of a fleet item between an owner and another account, with the granted
 * permissions and both accounts' details.
 */
package com.lorbelia.api.fleet.model;

import com.lorbelia.api.user.model.Account;

/**
 * Information about shared fleet item.
 */
public class FleetItemSharing {
	public String fleetItemId;
	public String ownerId;
	public String sharingWithId;
	public FleetItemPermissions permissions;
	public String displayName;
	public String avatarId;
	public Account owner;
	public Account sharingWith;
}
