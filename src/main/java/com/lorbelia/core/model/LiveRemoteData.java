/*
 * Holds a RemoteData, and both success and error updates use postValue, so either may be called
 * from a background thread such as a network callback.
 */
package com.lorbelia.core.model;

import androidx.lifecycle.MutableLiveData;

public class LiveRemoteData<T> extends MutableLiveData<RemoteData<T>> {

    public LiveRemoteData(T data) {
        super(new RemoteData<>(data));
    }

    /**
     * Keeps the current data, marks the existing RemoteData with the error and reposts that same
     * object so observers are notified.
     */
    public void setError(String error) {
        RemoteData<T> value = getValue();
        if (value != null)
            value.setError(error);
        postValue(value);
    }

    public void setData(T data) {
        postValue(new RemoteData<>(data));
    }
}
