/*
 * Marker type with no members; any class can implement it freely.
 */
package app.dialog;

public interface TargetPickerHost {
}
