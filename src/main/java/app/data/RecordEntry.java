/*
 * Serializable act_history row, plus activity fields that getRecordsBetween fills from its join
 * and getRecordsForActivity leaves at defaults.
 */
package app.data;

import java.io.Serializable;

public class RecordEntry implements Serializable{
    public int id;
    public int activityId;
    public long startTime;
    public long endTime;
    public String name;
    public String color;
    public String icon;
    public int targetTime;
    public int targetType;

}
