/*
 * Saved view state that carries a map of named Bundles along with the parent state. writeToParcel
 * writes the super state, a count, the key array and the Bundle array in that order, and the
 * parcel constructor reads them back in the same order, pairing keys and Bundles by index.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

import text.StringBuilderUtil;

public final class ExtendableSavedState extends AbsSavedState {
    /**
     * The creator without a ClassLoader passes null, so reading the super state uses the default
     * loader.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Reads the count first because readStringArray and readTypedArray fill arrays that must
     * already have the written length. Example: count 2 gives keys[0] paired with bundles[0] and
     * keys[1] with bundles[1].
     */
    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[size];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int index = 0; index < size; index++) {
            this.states.put(keys[index], bundles[index]);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilderUtil.newBuilder("ExtendableSavedState{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.states);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Order here must match the constructor. Moving or adding a field on only one side shifts
        // every later read.
        parcel.writeParcelable(getSuperState(), flags);
        int count = this.states.size();
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] bundles = new Bundle[count];
        // keyAt and valueAt with the same index keep each key paired with its Bundle in the two
        // arrays.
        for (int index = 0; index < count; index++) {
            keys[index] = this.states.keyAt(index);
            bundles[index] = this.states.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }
}
