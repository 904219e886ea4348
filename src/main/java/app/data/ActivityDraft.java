package app.data;

public class ActivityDraft {
    public int id;
    public String name;
    public String color;
    public String icon;
    public int targetTime;
    public int targetType;
    public long timestamp;
    public long startedTime;
    public String note;

    public ActivityDraft() {

    }

    /**
     * Copies id, name, appearance and target fields only. timestamp, startedTime and note keep
     * their defaults.
     */
    public ActivityDraft(TrackedActivity activity) {
        this.id = activity.id;
        this.name = activity.name;
        this.color = activity.color;
        this.icon = activity.icon;
        this.targetTime = activity.targetTime;
        this.targetType = activity.targetType;
    }
}
