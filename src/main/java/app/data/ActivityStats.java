/*
 * A plain holder for one activity as it appears in the statistics list. Its name, look and target
 * come from a TrackedActivity, while the tracked and period figures are left for the caller to
 * fill in.
 */
package app.data;

public class ActivityStats {
    public int id;
    public String name;
    public String color;
    public String icon;
    public int targetTime;
    public int targetType;
    public long trackedTime;
    public long periodTarget;
    public String targetLabel;

    public ActivityStats() {

    }

    /**
     * Copies id, name, appearance and target fields only. trackedTime, periodTarget and
     * targetLabel keep their defaults.
     */
    public ActivityStats(TrackedActivity activity) {
        // activity must be non-null, since it is dereferenced straight away.
        this.id = activity.id;
        this.name = activity.name;
        this.color = activity.color;
        this.icon = activity.icon;
        this.targetTime = activity.targetTime;
        this.targetType = activity.targetType;
    }
}
