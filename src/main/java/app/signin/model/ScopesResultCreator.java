package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.parcel.ParcelReader;

public final class ScopesResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String str = null;
        ArrayList<String> arrayList = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    ParcelReader.skipField(parcel, readInt);
                } else {
                    str = ParcelReader.readString(parcel, readInt);
                }
            } else {
                int length = ParcelReader.readFieldSize(parcel, readInt);
                int dataPosition = parcel.dataPosition();
                ArrayList<String> list = null;
                if (length != 0) {
                    list = parcel.createStringArrayList();
                    parcel.setDataPosition(dataPosition + length);
                }
                arrayList = list;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new ScopesResult(arrayList, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ScopesResult[size];
    }
}
