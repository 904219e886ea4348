/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package app.snackbar;

public interface SnackbarMarker {
}
