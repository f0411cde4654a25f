package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' measurement consent parameters (zzcl), a Parcelable the measurement
 * setConsent call sends. Play services is not served here; this one carries no data.
 */
public class zzcl implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
