/*
 * Status result carrying a version, a result code and an optional resolution Intent, written as
 * SafeParcel fields 1 to 3 and rebuilt by SignInStatusResponseCreator through the three-argument
 * constructor.
 */
package app.signin.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Status;

import results.StatusResult;
import safeparcel.ParcelableBase;

public final class SignInStatusResponse extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<SignInStatusResponse> CREATOR = new SignInStatusResponseCreator();
    public final int version;
    /**
     * Only version is final; resultCode and resolutionIntent can be changed after construction.
     */
    public int resultCode;
    public Intent resolutionIntent;

    /**
     * Defaults to version 2, result code 0 (which getStatus treats as success) and no intent.
     */
    public SignInStatusResponse() {
        this.version = 2;
        this.resultCode = 0;
        this.resolutionIntent = null;
    }

    @Override // results.StatusResult
    public final Status getStatus() {
        // Any nonzero code, for example 4, maps to RESULT_CANCELED.
        return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        // A null intent is omitted and read back as null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolutionIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public SignInStatusResponse(int version, int resultCode, Intent intent) {
        this.version = version;
        this.resultCode = resultCode;
        this.resolutionIntent = intent;
    }
}
