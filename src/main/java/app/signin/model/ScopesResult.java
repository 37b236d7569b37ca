package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.col._3sl.x6_2;
import com.google.android.gms.common.api.Status;

import java.util.List;

import results.StatusResult;
import safeparcel.ParcelableBase;

public final class ScopesResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();
    public final String idToken;
    public final List<String> scopes;

    public ScopesResult(List<String> list, String str) {
        this.scopes = list;
        this.idToken = str;
    }

    @Override // results.StatusResult
    public final Status getStatus() {
        // Success depends only on the ID token being present. The scope list plays no part.
        return this.idToken != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = x6_2.F(parcel, 20293);
        List<String> list = this.scopes;
        // A null list writes no field 1, so the creator leaves scopes null on the other side.
        if (list != null) {
            int listStart = x6_2.F(parcel, 1);
            parcel.writeStringList(list);
            x6_2.G(parcel, listStart);
        }
        // Field 2 carries the token; the creator reads field 2 as the string.
        x6_2.C(parcel, 2, this.idToken);
        x6_2.G(parcel, headerStart);
    }
}
