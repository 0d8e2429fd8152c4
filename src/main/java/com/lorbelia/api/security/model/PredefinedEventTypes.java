/*
 * Names known events by matching an event's code and q against fixed pairs; get scans values() and
 * returns null when no pair matches.
 */
package com.lorbelia.api.security.model;

/**
 * Predefined event Ids and FQs
 */
public enum PredefinedEventTypes {
    Armed(400, 3), Disarmed(400, 1);

    private final int Id, FQ;

    PredefinedEventTypes(int id, int q) {
        this.Id = id;
        this.FQ = q;
    }

    public static PredefinedEventTypes get(Event e) {
        for (PredefinedEventTypes t : values()) {
            if (t.Id == e.code && t.FQ == e.q) {
                return t;
            }
        }
        return null;
    }
}
