package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = e4.a_2.F(parcel);
        Parcel parcelValue = null;
        zan zanValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = e4.a_2.z(parcel);
            int fieldId = e4.a_2.v(header);
            if (fieldId == 1) {
                intValue = e4.a_2.B(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    e4.a_2.E(parcel, header);
                } else {
                    zanValue = e4.a_2.o(parcel, header, zan.CREATOR);
                }
            } else {
                parcelValue = e4.a_2.m(parcel, header);
            }
        }
        e4.a_2.u(parcel, end);
        return new SafeParcelResponse(intValue, parcelValue, zanValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SafeParcelResponse[i];
    }
}
