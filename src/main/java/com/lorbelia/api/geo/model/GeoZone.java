/*
 * Describes a named zone by its list of vertices, which starts empty rather than null, along with
 * flags and metadata text.
 */
package com.lorbelia.api.geo.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class GeoZone {
    public String id;
    public String name;
    public List<GeoVertex> vertexes = new ArrayList<>();
    public String metadata;
    public boolean forUsers;
    public boolean active;
    public String notificationUsers;
}
