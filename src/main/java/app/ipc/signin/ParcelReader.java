package app.ipc.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.base.zac;

/**
 * Reads a typed Parcelable: a 0 int stands for null.
 */
public final class ParcelReader {
    public static <T extends Parcelable> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return zac.zab(parcel, creator);
    }
}
