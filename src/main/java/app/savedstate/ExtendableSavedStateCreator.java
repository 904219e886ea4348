/*
 * The Parcelable creator for ExtendableSavedState. Both read paths pass themselves to the
 * constructor, and the path without a class loader passes null. LibraryPartsTest checks that
 * either path restores the parent state and every bundle.
 */
package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an ExtendableSavedState back from a Parcel.
 */
public class ExtendableSavedStateCreator implements Parcelable.ClassLoaderCreator<ExtendableSavedState> {

    @Override
    public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new ExtendableSavedState(in, loader, this);
    }

    @Override
    public ExtendableSavedState createFromParcel(Parcel in) {
        return new ExtendableSavedState(in, null, this);
    }

    @Override
    public ExtendableSavedState[] newArray(int size) {
        // Returns an array of nulls of the given length.
        return new ExtendableSavedState[size];
    }
}
