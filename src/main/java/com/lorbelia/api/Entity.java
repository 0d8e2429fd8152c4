package com.lorbelia.api;

/**
 * Base of the server's models that carry an identifier.
 */
public class Entity {
	/**
	 * Server-side identifier of the item.
	 */
	public String id;
}
