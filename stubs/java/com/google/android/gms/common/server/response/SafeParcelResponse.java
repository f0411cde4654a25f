package com.google.android.gms.common.server.response;

import android.os.Parcel;

/**
 * Stand-in for Play services' SafeParcelResponse: holds the version, the field data parcel and
 * the field mapping dictionary that SafeParcelResponseCreator reads.
 */
public class SafeParcelResponse {

    public final int version;
    public final Parcel parcel;
    public final zan fieldMappingDictionary;

    public SafeParcelResponse(int version, Parcel parcel, zan fieldMappingDictionary) {
        this.version = version;
        this.parcel = parcel;
        this.fieldMappingDictionary = fieldMappingDictionary;
    }
}
