/*
 * Reports a list of scopes and an ID token as a status result and sends both through a Parcel,
 * where ScopesResultCreator decodes them.
 */
package app.signin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Status;

import java.util.List;

import results.StatusResult;
import safeparcel.ParcelableBase;

public final class ScopesResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();
    public final String idToken;
    public final List<String> scopes;

    /**
     * Argument order is scopes first, token second, matching the creator's call.
     */
    public ScopesResult(List<String> list, String str) {
        this.scopes = list;
        this.idToken = str;
    }

    @Override // results.StatusResult
    public final Status getStatus() {
        // Success depends only on the token: a null token gives RESULT_CANCELED even when scopes
        // are present.
        return this.idToken != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        List<String> list = this.scopes;
        // A null list is omitted, and the creator also leaves the list null when field 1 has
        // length zero.
        SafeParcelWriter.writeStringList(parcel, 1, list, false);
        SafeParcelWriter.writeString(parcel, 2, this.idToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
