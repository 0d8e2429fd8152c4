/*
 * Kinds of geo object; Gson reads and writes each one as the numeric string that matches its
 * typeID.
 */
package com.lorbelia.api.geo.model;

import com.google.gson.annotations.SerializedName;

public enum  GeoObjectType {
    @SerializedName("0")
    User(0),
    @SerializedName("1")
    Vehicle(1),
    @SerializedName("2")
    Device(2);

    public final int typeID;

    GeoObjectType(int typeID) {
        this.typeID = typeID;
    }
}
