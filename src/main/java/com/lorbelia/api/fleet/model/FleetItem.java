package com.lorbelia.api.fleet.model;

import com.lorbelia.api.Entity;

/**
 * An item of the user's fleet, sent and received by FleetAPI.
 */
public class FleetItem extends Entity {
}
