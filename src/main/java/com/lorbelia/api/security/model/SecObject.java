/*
 * A monitored object with its zones and partitions, compared by id alone, so two copies with
 * different details count as the same object.
 */
package com.lorbelia.api.security.model;

import java.util.ArrayList;

public class SecObject {
    public int id;
    public boolean protectionMode;
    /**
     * Text fields start as empty strings rather than null.
     */
    public String name = "";
    public String address = "";
    public String phone = "";
    public String managerPhone = "";
    public String description = "";
    public boolean isAlert;
    public boolean isServiced;

    public GeoLocation location;
    public ArrayList<Zone> Zones = new ArrayList<>();
    public ArrayList<Partition> Partitions = new ArrayList<>();

    public static class Zone {
        public int id;
        public String name;

    }

    public static class Partition {
        public int Id;
        public String Name;
    }

    /**
     * Linear search by zone id; an unknown id gives an empty string, not null.
     */
    public String getZoneName(int zoneId) {
        for (Zone z : Zones) {
            if (z.id == zoneId)
                return z.name;
        }
        return "";
    }

    /**
     * Returns only the name, so the default empty name prints as nothing.
     */
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // The type check comes first, so null is rejected before any field is read.
        if (!(obj instanceof SecObject))
            return false;
        if (obj == this)
            return true;

        SecObject rhs = (SecObject) obj;
        return id == rhs.id;
    }

    /**
     * Follows equals: the id alone.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
