/*
 * Organization avatar and name; Gson binds the capitalized Name field under that exact key.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.Entity;

public class OrganizationInfo extends Entity {
    public String avatarId;
    public String Name;
}
