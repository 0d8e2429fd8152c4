package com.lorbelia.api.groups.model;

/**
 * Package-private, so only code in this package can name it.
 */
class Organization {
    public String publicId; //organization public id
    public String name; // organization name
    public String description;
}
