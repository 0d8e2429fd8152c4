/*
 * Keeps a lock-guarded list of security objects and, on init, fetches the event dictionary from
 * the security API and hands it to EventsDictionary, which caches it on disk. The flag that stops
 * refetching is set only after a non-empty list arrives. Until then, each init call issues a new
 * request.
 */
package com.lorbelia.core.controllers.security;

import com.lorbelia.api.APIFactory;
import com.lorbelia.api.security.Constants;
import com.lorbelia.api.security.EventDictionary;
import com.lorbelia.api.security.model.EventDesc;
import com.lorbelia.api.security.model.SecObject;
import com.lorbelia.core.controllers.security.model.EventsDictionary;
import com.lorbelia.core.utility.retrofit.CallbackMaker;

import java.util.ArrayList;
import java.util.List;

public class Security {
    private boolean mEventDictionaryUpdated = false;
    private List<SecObject> mObjects = new ArrayList<>();

    public synchronized void init(APIFactory factory) {
        updateEventsDict(factory);
    }

    private void updateEventsDict(APIFactory factory) {
        if (mEventDictionaryUpdated)
            return;

        EventDictionary api = factory.create(EventDictionary.class, Constants.getSecurityAPI());
        if (api != null) {
            // The callback runs later and outside init's lock, which is why it locks Security.this
            // again before setting the flag. A null or empty body returns early and leaves the
            // flag false.
            api.list().enqueue(CallbackMaker.makeCallback((call, response) -> {
                if (response.isSuccessful()) {
                    List<EventDesc> list = response.body();
                    if (list == null)
                        return;

                    if (list.isEmpty())
                        return;

                    synchronized (Security.this) {
                        mEventDictionaryUpdated = true;
                        EventsDictionary.get(list);
                    }
                }
            }, null));
        }
    }

    /**
     * The list is stored by reference, not copied, so updateObject later modifies the caller's own
     * list.
     */
    public synchronized void setObjects(List<SecObject> objects) {
        mObjects = objects;
    }

    public synchronized List<SecObject> getObjects() {
        return mObjects;
    }

    public synchronized SecObject getObject(int id) {
        for (SecObject object : mObjects) {
            if (object.id == id)
                return object;
        }
        return null;
    }

    /**
     * indexOf uses SecObject.equals. An object replaces an entry only when equals matches one;
     * otherwise it is appended.
     */
    public synchronized void updateObject(SecObject updatedObject) {
        int idx = mObjects.indexOf(updatedObject);
        if (-1 == idx) {
            mObjects.add(updatedObject);
        } else {
            mObjects.set(idx, updatedObject);
        }
    }
}
