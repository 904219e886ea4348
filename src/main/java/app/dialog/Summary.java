/*
 * Plain holder pairing a duration in milliseconds with a label and a description.
 */
package app.dialog;

public class Summary {
    public long durationMillis;
    public String label;
    public String description;

}
