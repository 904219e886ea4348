/*
 * A Serializable record of one tracked activity, with public fields and three setters. Being
 * Serializable lets the whole object be written out through standard Java serialization.
 */
package app.data;

import java.io.Serializable;

/**
 * Fields mirror the act_data columns. An id of 0 marks an activity not yet stored, as
 * ActivityDialog tests.
 */
public class TrackedActivity implements Serializable {

    public int id;
    public String name;
    public String color;
    public String icon;
    public int targetTime;
    public int targetType;
    public int frequency;
    /**
     * ActivityNotifier reads this as epoch milliseconds: it formats it as HH:mm and also passes it
     * as the notification's when time.
     */
    public long started;
    public long trackedTime;

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetTime(int targetTime) {
        this.targetTime = targetTime;
    }
}
