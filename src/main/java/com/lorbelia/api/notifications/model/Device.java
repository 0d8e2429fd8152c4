/*
 * A registered device and its channels, with a lookup by channel type that hasChannel builds on.
 */
package com.lorbelia.api.notifications.model;

import java.util.ArrayList;
import java.util.List;

public class Device {
    public long id;
    public String name;
    public int typeId;
    public String deviceId;

    /**
     * Starts as an empty list, so lookups on a device built with the constructor never meet null.
     */
    public List<Channel> channels = new ArrayList<>();

    public Device(long id, String name, int typeId, String deviceId) {
        this.id = id;
        this.name = name;
        this.typeId = typeId;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "Device{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", typeId=" + typeId +
                ", deviceId=" + deviceId +
                '}';
    }

    /**
     * Linear scan that returns the first channel of the given type, or null when there is none; a
     * later channel of the same type is never returned.
     */
    public Channel getChannel(ChannelType type) {
        for (Channel channel : channels) {
            if (channel.channelType == type)
                return channel;
        }
        return null;
    }

    public boolean hasChannel(ChannelType type) {
        return getChannel(type) != null;
    }
}
