/*
 * Carries a version, a ConnectionResult and a response payload through a Parcel in SafeParcel
 * form; ResolveAccountRequestCreator decodes ids 1, 2 and 3 into the same constructor and skips
 * any other id.
 */
package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.ConnectionResult;
import safeparcel.ParcelableBase;

public final class ResolveAccountRequest extends ParcelableBase {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new ResolveAccountRequestCreator();
    public final zav accountResponse;
    public final ConnectionResult connectionResult;
    public final int version;

    public ResolveAccountRequest(int version, ConnectionResult connectionResultParcel, zav response) {
        this.version = version;
        this.connectionResult = connectionResultParcel;
        this.accountResponse = response;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the header position so finishObjectHeader can fill in the
        // total size once every field is written.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // Null parcelables are left out instead of being written as null markers, so readers see
        // them as absent.
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.accountResponse, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
