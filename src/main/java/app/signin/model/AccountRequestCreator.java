package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import app.parcel.ParcelReader;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int version = 0;
        zat accountData = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    ParcelReader.skipField(parcel, readInt);
                } else {
                    accountData = ParcelReader.readParcelable(parcel, readInt, zat.CREATOR);
                }
            } else {
                version = ParcelReader.readInt(parcel, readInt);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new AccountRequest(version, accountData);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AccountRequest[size];
    }
}
