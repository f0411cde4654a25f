/*
 * Reads and writes Parcel values for Binder calls. Booleans and Parcelable presence go as ints,
 * and interfaces go as their binder or null. finishRead rejects a parcel that still has bytes
 * left.
 */
package app.measurement.internal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers of the Binder calls: a Parcelable goes as a 0/1 presence flag and then its data.
 */
public final class ParcelUtils {

    public static Parcelable readParcelable(Parcel parcel, Parcelable.Creator<? extends Parcelable> creator) {
        // Any non-zero flag reads data, matching the 1 that writeParcelable writes. A 0 means null
        // and reads nothing more.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void finishRead(Parcel parcel) {
        int left = parcel.dataAvail();
        // Throws if even one byte remains, so call it only after every field has been read.
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    public static void writeInterface(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
