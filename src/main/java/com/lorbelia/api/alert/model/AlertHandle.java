/*
 * Holds one alert record as plain fields. Application and device have getters and setters. Active,
 * devices and ownerLink have getters only, so nothing in this class sets them. Receivers and
 * externalReceivers are read and written directly.
 */
package com.lorbelia.api.alert.model;

import java.util.Dictionary;
import java.util.List;

/**
 * The alert object of one device of an application, as the server keeps it.
 */
public class AlertHandle {
	private String application;
	private String device;
	private boolean active;
	private List<Integer> devices;
	private String ownerLink;
	public String receivers;
	public Dictionary<ExternalReceiver, String> externalReceivers;

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public boolean isActive() {
		return active;
	}

	public List<Integer> getDevices() {
		return devices;
	}

	public String getOwnerLink() {
		return ownerLink;
	}
}
