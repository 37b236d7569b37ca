package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import accounts.AccountResponse;
import connection.ConnectionResultParcel;
import app.parcel.ParcelReader;

public final class ResolveAccountRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int version = 0;
        ConnectionResultParcel connectionResultParcel = null;
        AccountResponse response = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        response = ParcelReader.readParcelable(parcel, readInt, AccountResponse.CREATOR);
                    }
                } else {
                    connectionResultParcel = ParcelReader.readParcelable(parcel, readInt, ConnectionResultParcel.CREATOR);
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
