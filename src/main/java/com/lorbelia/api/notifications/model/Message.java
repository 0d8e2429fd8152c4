/*
 * A sent notification as returned by the history call, with short and medium texts and a nested
 * block for the full content.
 */
package com.lorbelia.api.notifications.model;

public class Message {
    public long id;
    public long sentDate;
    public String title;
    public String messageShort, messageMedium;
    /**
     * Boxed, so an absent value stays null instead of becoming zero; channelId below works the
     * same way.
     */
    public Long validUntil;
    public String sound;
    public Long channelId;

    public MessageData messageFull;

    public static class MessageData {
        public String type;
        public int version;
        public String url;
        public String payload;
    }

}
