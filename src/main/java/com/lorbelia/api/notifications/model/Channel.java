/*
 * One delivery route, a type plus a recipient, held in Device.channels; the constructor starts it
 * enabled and leaves id and level at zero.
 */
package com.lorbelia.api.notifications.model;

public class Channel {

    public long id;
    public ChannelType channelType;
    public String recipient;
    public int level;
    public boolean enabled;

    public Channel(ChannelType channelType, String recipient) {
        this.channelType = channelType;
        this.recipient = recipient;
        enabled = true;
    }
}
