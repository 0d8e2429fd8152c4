package com.lorbelia.api.user.model;

import com.lorbelia.api.Entity;

/**
 * A user account as UserAPI registers, updates and returns it.
 */
public class Account extends Entity {
}
