/*
 * Configuration returned to a fleet item instance, which also derives a five-digit PIN from the
 * item id.
 */
package com.lorbelia.api.fleet.model;

import com.lorbelia.api.token.model.Token;

import java.util.Locale;

/**
 * Item configuration.
 */
public class ItemConfig {
	public String id;
	public String displayName;
	public String avatarId;
	public String sessionToken;
	public boolean alarmEnabled;
	public boolean geoTrackingEnabled;
	public String geoId;
	public Token geoToken;

	// Number of digits in a PIN
	public static final int sPIN_LENGTH = 5;

	/**
	 * Hashes id, takes the absolute value, keeps the last five digits and zero-pads them. For
	 * example, a hash of 123 gives "00123", and a hash of 1234567 gives "34567".
	 */
	public static String getPin(String id) {
		return String.format(Locale.ENGLISH, "%0" + sPIN_LENGTH + "d", Math.abs(hashCode(id)) % 100000);
	}

	/**
	 * Computes the same 31-based polynomial as String.hashCode and wraps on int overflow, so long
	 * ids can hash to negative values.
	 */
	private static int hashCode(String s) {
		int h = 0;
		char[] data = s.toCharArray();
		for (char datum : data) {
			h = 31 * h + datum;
		}
		return h;
	}

	/**
	 * Uses this item's own id, so the same id always gives the same PIN.
	 */
	public String getPin() {
		return ItemConfig.getPin(id);
	}
}
