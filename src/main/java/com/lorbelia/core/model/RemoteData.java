package com.lorbelia.core.model;

import androidx.annotation.Nullable;

/**
 * Data loaded from the server, with the error of the last failed load kept beside it.
 */
public class RemoteData<T> {
    private final T mData;
    @Nullable
    private String mError;

    public RemoteData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    @Nullable
    public String getError() {
        return mError;
    }

    public void setError(@Nullable String error) {
        mError = error;
    }
}
