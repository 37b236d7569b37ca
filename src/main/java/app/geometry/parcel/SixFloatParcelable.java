/*
 * Carries six float values through an Android Parcel. The Parcel constructor reads them in field
 * order, and writeToParcel writes them in that same order, so CREATOR rebuilds an instance with
 * equal values from a parcel that writeToParcel produced. The read and write order is the whole
 * wire format. Changing one side alone shifts every value by one slot.
 */
package app.geometry.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class SixFloatParcelable implements Parcelable {
    public static final Creator<SixFloatParcelable> CREATOR = new Creator<SixFloatParcelable>() {
        @Override
        public SixFloatParcelable createFromParcel(Parcel parcel) {
            return new SixFloatParcelable(parcel);
        }

        @Override
        public SixFloatParcelable[] newArray(int size) {
            return new SixFloatParcelable[size];
        }
    };
    public final float matrixValue0;
    public final float matrixValue1;
    public final float matrixValue2;
    public final float matrixValue3;
    public final float matrixValue4;
    public final float matrixValue5;

    /**
     * Reads exactly six floats, so the parcel must be positioned at data laid out by writeToParcel
     * or by any writer using the same six-float order.
     */
    public SixFloatParcelable(Parcel parcel) {
        this.matrixValue0 = parcel.readFloat();
        this.matrixValue1 = parcel.readFloat();
        this.matrixValue2 = parcel.readFloat();
        this.matrixValue3 = parcel.readFloat();
        this.matrixValue4 = parcel.readFloat();
        this.matrixValue5 = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.matrixValue0);
        parcel.writeFloat(this.matrixValue1);
        parcel.writeFloat(this.matrixValue2);
        parcel.writeFloat(this.matrixValue3);
        parcel.writeFloat(this.matrixValue4);
        parcel.writeFloat(this.matrixValue5);
    }
}
