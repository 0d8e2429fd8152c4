/*
 * Message with a numeric id and a nested data block of version, type, URL and payload.
 */
package com.lorbelia.api.fleet.model;

public class FleetMessage {
	public long id;
	public MessageData data;

	public static class MessageData {
		public int version;
		public String type;
		public String url;
		public String payload;
	}
}
