/*
 * Unit name, avatar and organization; Name and AvatarId bind to capitalized JSON keys.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.Entity;

public class UnitInfo extends Entity {
    public String Name;
    public String AvatarId;
    public OrganizationInfo organization;
}
