/*
 * Reverse-geocodes a latitude/longitude pair into the first matching platform Address and joins
 * its lines into one comma-separated string. Both resolveFormat overloads call resolve and then
 * format, and return null when no address is found.
 */
package com.lorbelia.core.controllers.geo.controllers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbelia.core.utility.logging.Logger;

import java.io.IOException;
import java.util.List;

public abstract class GeoCoder {
	private static final String TAG = "GeoCoder";
	
	@Nullable
	private static Address resolve(@NonNull Context context, double latitude, double longitude) {
		// we resolve human-friendly address
		if (!Geocoder.isPresent()) {
			// There is no geocoder backend on the device, so there is nothing to query.
			return null;
		}

		try {
			// The lookup below asks for at most one result, so only the best match is kept.
			Geocoder geocoder = new Geocoder(context);
			// reverse-geocoding
			List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
			if (addressList == null || addressList.isEmpty()) {
				return null;
			}
			return addressList.get(0);
		} catch (IOException | IllegalArgumentException e) {
			// Network or backend failures and out-of-range coordinates are logged and reach the
			// null return below.
			Logger.e(TAG, e);
		}

		return null;
	}
	
	@Nullable
	public static String resolveFormat(@NonNull Context context, double latitude, double longitude) {
		final Address address = resolve(context, latitude, longitude);
		if (address == null) {
			return null;
		}
		return format(address);
	}
	
	public static String resolveFormat(@NonNull Context context, @NonNull Location location) {
        final Address address = resolve(context, location.getLatitude(), location.getLongitude());
        if (address == null) {
            return null;
        }
        return format(address);
    }

	@NonNull
	public static String format(@NonNull Address address) {
        StringBuilder result = new StringBuilder();
        // iterating address text lines; the max index is inclusive and is -1 when there are none
        for (int maxIndex = address.getMaxAddressLineIndex(), i = 0; i <= maxIndex; ++i) {
            // extracting address line
            String line = address.getAddressLine(i);
            // Null lines are skipped without adding a separator, e.g. lines "A", null, "B" give
            // "A, B".
            if (line != null) {
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(line);
            }
        }
        // This is an empty string when the address has no non-null lines.
        return result.toString();
    }
}
