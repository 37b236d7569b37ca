package safeparcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A Parcelable written in the safe-parcel layout (a header, then numbered fields).
 */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
