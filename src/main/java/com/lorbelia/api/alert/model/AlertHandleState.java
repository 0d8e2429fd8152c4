/*
 * Holds the alert-handling state of one device in one application, either built from those two
 * names or copied from an AlertHandle. Receivers are kept as a single comma-separated string of
 * account IDs: addReceiver extends it without duplicates, and setReceivers replaces it from a
 * list.
 */
package com.lorbelia.api.alert.model;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

public class AlertHandleState {
	public String application;
	public String device;
	public Boolean active;
	public List<Integer> devices;
	public String receivers;
	public Dictionary<ExternalReceiver, String> externalReceivers;
	public String ownerLink;

	public AlertHandleState(String application, String device) {
		this.application = application;
		this.device = device;
	}

	/**
	 * Appends accountId only if it is not already present. For example, receivers "a,b" plus "b"
	 * stays "a,b", while plus "c" it becomes "a,b,c".
	 */
	public void addReceiver(String accountId) {
		if (receivers == null || receivers.isEmpty()) {
			receivers = accountId;
		} else {
			String[] ids = receivers.split(",");
			for (String id : ids) {
				if (accountId.equals(id)) {
					return;
				}
			}
			receivers += "," + accountId;
		}
	}

	/**
	 * When includeHandleState is false, only device, application and ownerLink are copied, and
	 * active, devices, receivers and externalReceivers stay null.
	 */
	public AlertHandleState(AlertHandle handle, boolean includeHandleState) {
		device = handle.getDevice();
		application = handle.getApplication();
		ownerLink = handle.getOwnerLink();

		if (includeHandleState) {
			active = handle.isActive();
			devices = handle.getDevices();
			receivers = handle.receivers;
			externalReceivers = handle.externalReceivers;
		}
	}

	/**
	 * Joins the list with commas, so an empty list yields an empty string, which addReceiver
	 * treats the same as null.
	 */
	public void setReceivers(ArrayList<String> receivers) {
		StringBuilder sb = new StringBuilder();

		for (String receiver: receivers) {
			if (sb.length() != 0) {
				sb.append(",");
			}

			sb.append(receiver);
		}

		this.receivers = sb.toString();
	}
}
