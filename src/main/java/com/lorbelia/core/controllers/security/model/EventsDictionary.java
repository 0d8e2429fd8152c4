/*
 * A process-wide singleton holds event descriptions and serializes them to a file in the app cache
 * directory. get() loads it lazily from that file and falls back to an empty dictionary when
 * nothing can be read. get(list) replaces the contents and writes them back at once. getEventDesc
 * matches an event only when both its q and code fields agree.
 */
package com.lorbelia.core.controllers.security.model;

import com.lorbelia.api.security.model.Event;
import com.lorbelia.api.security.model.EventDesc;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.utility.IO;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventsDictionary implements Serializable {
    private static final String sFile = "EventsDictionary.bin";
    private static EventsDictionary sEventsDictionary;

    private List<EventDesc> mEventDictionary = new ArrayList<>();

    private EventsDictionary() {
    }

    /**
     * Building the dictionary from a list persists it immediately, so the first get(list) writes
     * the file.
     */
    private EventsDictionary(List<EventDesc> value) {
        mEventDictionary = value;
        store();
    }

    public static synchronized EventsDictionary get() {
        if (sEventsDictionary == null)
            sEventsDictionary = restore();
        return sEventsDictionary;
    }

    /**
     * When a dictionary already exists, the same instance is updated in place, so holders of an
     * earlier get() result see the new entries.
     */
    public static synchronized EventsDictionary get(List<EventDesc> value) {
        if (sEventsDictionary == null) {
            sEventsDictionary = new EventsDictionary(value);
        }
        else {
            sEventsDictionary.mEventDictionary = value;
            sEventsDictionary.store();
        }
        return sEventsDictionary;
    }

    public synchronized EventDesc getEventDesc(Event evt) {
        for (EventDesc desc : mEventDictionary) {
            if (desc.fq == evt.q && desc.id == evt.code)
                return desc;
        }
        return null;
    }

    public synchronized boolean isEmpty() {
        return mEventDictionary.isEmpty();
    }

    private synchronized boolean store() {
        File file = new File(CoreApp.getCore().getContext().getCacheDir(), sFile);
        return IO.serialize(this, file);
    }

    /**
     * Has no lock of its own; its only caller, get(), holds the class lock.
     */
    private static EventsDictionary restore() {
        File file = new File(CoreApp.getCore().getContext().getCacheDir(), sFile);
        EventsDictionary dict = IO.deserialize(EventsDictionary.class, file);
        return dict != null ? dict : new EventsDictionary();
    }
}
