/*
 * A Parcelable.Creator that rebuilds a SafeParcelResponse from a SafeParcel-encoded Parcel. It
 * reads field headers up to the object's end offset. Field 1 is kept as an int, field 2 as a
 * nested Parcel and field 3 as a zan parcelable; any other field id is skipped. It then checks
 * that reading stopped exactly at the end.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Parcel parcelValue = null;
        zan zanValue = null;
        // Fields absent from the parcel keep these defaults: 0, null and null.
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                intValue = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    zanValue = SafeParcelReader.createParcelable(parcel, header, zan.CREATOR);
                }
            } else {
                parcelValue = SafeParcelReader.createParcel(parcel, header);
            }
        }
        // Reading must stop exactly at end; any other position is rejected as a malformed parcel.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SafeParcelResponse(intValue, parcelValue, zanValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a SafeParcelResponse array, not an Object array, so callers can cast it to the
        // concrete type.
        return new SafeParcelResponse[i];
    }
}
