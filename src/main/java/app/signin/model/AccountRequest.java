/*
 * Holds a version number and an account payload and writes them as a SafeParcel object, which
 * AccountRequestCreator reads back by field id.
 */
package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.zat;
import safeparcel.ParcelableBase;

public final class AccountRequest extends ParcelableBase {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    public final zat account;
    public final int version;

    public AccountRequest(int version, zat accountData) {
        this.version = version;
        this.account = accountData;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // The false flag omits field 2 when account is null, and the creator then leaves
        // accountData null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
