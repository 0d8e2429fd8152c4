/*
 * Lets a MasterToken travel through Android Parcels by writing and reading its fields in one fixed
 * order: access token, login, validity time, scopes as a string, name and public id. The Parcel
 * constructor must mirror writeToParcel exactly, so a new field has to be added at the same
 * position in both.
 */
package com.lorbelia.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorbelia.api.Scopes;
import com.lorbelia.api.token.model.MasterToken;
import com.lorbelia.api.token.model.Token;

public class MasterTokenParcelable extends MasterToken implements Parcelable {
    public static final Parcelable.Creator<MasterTokenParcelable> CREATOR = new Parcelable.Creator<MasterTokenParcelable>() {
        @Override
        public MasterTokenParcelable createFromParcel(Parcel source) {
            return new MasterTokenParcelable(source);
        }

        @Override
        public MasterTokenParcelable[] newArray(int size) {
            return new MasterTokenParcelable[size];
        }
    };

    public MasterTokenParcelable(String accessToken, long validUntil, Scopes scopes, String name) {
        super(accessToken, validUntil, scopes, name);
    }

    public MasterTokenParcelable(Token src) {
        super(src);
    }

    private MasterTokenParcelable(Parcel in) {
        mAccessToken = in.readString();
        mLogin = in.readString();
        mValidUntil = in.readLong();
        // Null scopes are written as an empty string, so reading back an empty string leaves
        // mScopes unset instead of building Scopes from it.
        String scopes = in.readString();
        if (!TextUtils.isEmpty(scopes)) {
            mScopes = new Scopes(scopes);
        }
        mName = in.readString();
        mPublicId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mAccessToken);
        parcel.writeString(mLogin);
        parcel.writeLong(mValidUntil);
        if (mScopes != null) {
            parcel.writeString(mScopes.toString());
        } else {
            parcel.writeString("");
        }
        parcel.writeString(mName);
        parcel.writeString(mPublicId);
    }
}
