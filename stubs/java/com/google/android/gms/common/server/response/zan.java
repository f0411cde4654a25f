package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Stand-in for Play services' field mapping dictionary (zan) of a SafeParcelResponse: written and
 * read as an empty SafeParcel object (object header, size 0).
 */
public final class zan implements Parcelable {

    public static final Parcelable.Creator<zan> CREATOR = new Parcelable.Creator<zan>() {
        @Override
        public zan createFromParcel(Parcel parcel) {
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            return new zan();
        }

        @Override
        public zan[] newArray(int size) {
            return new zan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(0xffff0000 | 0x4f45);
        dest.writeInt(0);
    }
}
