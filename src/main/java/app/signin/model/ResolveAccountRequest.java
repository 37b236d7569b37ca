package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.col._3sl.x6_2;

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
        // Field ids must match ResolveAccountRequestCreator: 1 is the version, 2 the connection
        // result and 3 the account response. Reordering them swaps the decoded values.
        int headerStart = x6_2.F(parcel, 20293);
        x6_2.y(parcel, 1, this.version);
        x6_2.B(parcel, 2, this.connectionResult, flags);
        x6_2.B(parcel, 3, this.accountResponse, flags);
        x6_2.G(parcel, headerStart);
    }
}
