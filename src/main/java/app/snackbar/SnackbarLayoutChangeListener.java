package app.snackbar;

/**
 * Has no members and serves only as a parameter type of SnackbarLayout.
 */
public interface SnackbarLayoutChangeListener {
}
