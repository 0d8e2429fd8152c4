/*
 * Describes a tracked geo object for Gson binding: the JSON key "id" fills geoID and "realId"
 * fills deviceId, while the other fields map by their own names.
 */
package com.lorbelia.api.geo.model;

import com.lorbelia.api.security.model.GeoLocation;
import com.google.gson.annotations.SerializedName;

public class GeoObject {
    @SerializedName("id")
    public String geoID;
    public String displayName;
    public String ownerId;
    public String ownerLink;
    public String device;
    public Boolean active;
    public String scope;
    public GeoObjectType type;
    @SerializedName("realId")
    public String deviceId;
    public GeoLocation lastPosition;
    public boolean renewToken;

    @Override
    public String toString() {
        // Prints only the ID, display name and last position, so a null position shows as "null".
        return "GeoObject{" +
                "geoID='" + geoID + '\'' +
                ", displayName='" + displayName + '\'' +
                ", lastPosition=" + String.valueOf(lastPosition) +
                '}';
    }
}
