package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.ConnectionResult;
import app.parcel.ParcelReader;

public final class ResolveAccountRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int version = 0;
        ConnectionResult connectionResultParcel = null;
        zav response = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        response = ParcelReader.readParcelable(parcel, readInt, zav.CREATOR);
                    }
                } else {
                    connectionResultParcel = ParcelReader.readParcelable(parcel, readInt, ConnectionResult.CREATOR);
                }
            } else {
                version = ParcelReader.readInt(parcel, readInt);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new ResolveAccountRequest(version, connectionResultParcel, response);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ResolveAccountRequest[size];
    }
}
