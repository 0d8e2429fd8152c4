package com.lorbelia.core.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A UUID that stays the same for this device: made once from ANDROID_ID (or at random where there
 * is none) and kept in the app's preferences.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	@NonNull
	private final UUID mUuid;

	@SuppressLint("HardwareIds")
	public DeviceUuidFactory(@NonNull Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String stored = prefs.getString(PREFS_DEVICE_ID, null);
		if (stored != null) {
			mUuid = UUID.fromString(stored);
			return;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		mUuid = androidId != null && !androidId.isEmpty()
				? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
				: UUID.randomUUID();
		prefs.edit().putString(PREFS_DEVICE_ID, mUuid.toString()).apply();
	}

	@NonNull
	public UUID getDeviceUuid() {
		return mUuid;
	}
}
