package com.lorbelia.api.alert.model;

import com.lorbelia.api.Entity;
import com.lorbelia.api.security.model.Account;
import com.lorbelia.api.security.model.GeoLocation;

import java.util.Date;

/**
 * Information about alert
 */
public class Alert extends Entity {
	private String displayName;
	private Account user;
	private String device;
	private String geoId;
	private String reason;
	private String details;
	private GeoLocation location;
	private String beacon;
	private Date raisedAt;
	private Date avoidedAt;
	private String ownerLink;

	/**
	 * Returns is this alert is still in active state.
	 */
	public boolean isActiveNow() {
		// Never raised means not active. A raise after the last cancellation counts as active
		// again. Equal timestamps count as cancelled because before() is strict.
		if (raisedAt == null) {
			return false;
		} else return avoidedAt == null || avoidedAt.before(raisedAt);
	}

	/**
	 * Name of triggered alert.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Account, responsible for this item.
	 */
	public Account getUser() {
		return user;
	}

	/**
	 * ID of device which was tracked.
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * GEO ID of device which was tracked.
	 */
	public String getGeoId() {
		return geoId;
	}

	/**
	 * Alert reason. Field is not optional.
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * Alert details. Field can be null.
	 */
	public String getDetails() {
		return details;
	}

	/**
	 * Last known location of device before reaising alert. Field can be null.
	 */
	public GeoLocation getLocation() {
		return location;
	}

	/**
	 * Unique identifier of nearest detected beacon. Field can be null.
	 */
	public String getBeacon() {
		return beacon;
	}

	/**
	 * Date when alert was received.
	 */
	public Date getRaisedAt() {
		return raisedAt;
	}

	/**
	 * Date when alert was cancelled. Field can be null.
	 */
	public Date getAvoidedAt() {
		return avoidedAt;
	}

	public String getOwnerLink() {
		return ownerLink;
	}

	public String getOwnerId() {
		if (ownerLink != null && !ownerLink.isEmpty()) {
			// Returns the text after the first "?", e.g. "x?abc" gives "abc". With no "?", indexOf
			// gives -1, so the whole link is returned.
			return ownerLink.substring(ownerLink.indexOf("?") + 1);
		}
		return null;
	}

	/**
	 * Construct new instance of alert.
	 *
	 * @param reason    alert reason
	 * @param details   additional info for the reason.
	 * @param timeStamp when alert was raised.
	 */
	public static Alert from(String id, String reason, Date timeStamp, String details) {
		Alert alert = new Alert();
		alert.id = id;
		alert.reason = reason;
		alert.details = details;
		alert.raisedAt = timeStamp;
		// A new alert has no cancellation, so isActiveNow() is true whenever timeStamp is
		// non-null.
		alert.avoidedAt = null;
		return alert;
	}
}
