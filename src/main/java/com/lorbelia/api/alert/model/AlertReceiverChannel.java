/*
 * Plain data naming an alert delivery channel, its module ID and its recipient.
 */
package com.lorbelia.api.alert.model;

public class AlertReceiverChannel {
    public String name;
    public int moduleId;
    public String recipient;
}
