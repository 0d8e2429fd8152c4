/*
 * External alert receiver that is used as a key in AlertHandleState.externalReceivers.
 */
package com.lorbelia.api.alert.model;

public class ExternalReceiver implements Comparable<ExternalReceiver> {
    public String name;
    public String guid;

    /**
     * Orders receivers by guid alone, so a null guid on either side throws.
     */
    @Override
    public int compareTo(ExternalReceiver other) {
        return guid.compareTo(other.guid);
    }
}
