/*
 * Saved view state that carries a parent state plus a map of named Bundles through a Parcel.
 * writeToParcel writes, in order, the super state, the entry count, a key array and a matching
 * Bundle array. The Parcel constructor reads them back in that same order and rebuilds the map by
 * pairing keys and bundles by index. The Parcelable constructor starts with an empty map, ready
 * for entries to be added before saving.
 */
package app.savedstate;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Android rebuilds Parcelable objects through their static CREATOR field, so this field must
     * keep this name and stay static.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ExtendableSavedStateCreator();
    public final SimpleArrayMap<String, Bundle> bundles;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The super state must come first because the AbsSavedState(Parcel, ClassLoader)
        // constructor reads it before the count and arrays are read below.
        out.writeParcelable(getSuperState(), flags);
        int size = this.bundles.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        // keyAt(i) and valueAt(i) share an index, so keys[i] and states[i] stay paired and the
        // reader can zip them back together.
        for (int i = 0; i < size; i++) {
            keys[i] = this.bundles.keyAt(i);
            states[i] = this.bundles.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(this.bundles);
        sb.append("}");
        return sb.toString();
    }

    public ExtendableSavedState(Parcel source, ClassLoader loader, ExtendableSavedStateCreator extendableSavedStateCreator) {
        super(source, loader);
        int size = source.readInt();
        String[] keys = new String[size];
        // The arrays are sized from the count read just before, which matches the lengths written
        // in writeToParcel.
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        this.bundles = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.bundles.put(keys[i], states[i]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.bundles = new SimpleArrayMap<>();
    }
}
