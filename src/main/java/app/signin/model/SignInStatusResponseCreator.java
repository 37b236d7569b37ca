package app.signin.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class SignInStatusResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int resultCode = 0;
        Intent intent = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        intent = ParcelReader.readParcelable(parcel, readInt, Intent.CREATOR);
                    }
                } else {
                    resultCode = ParcelReader.readInt(parcel, readInt);
                }
            } else {
                version = ParcelReader.readInt(parcel, readInt);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new SignInStatusResponse(version, resultCode, intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInStatusResponse[size];
    }
}
