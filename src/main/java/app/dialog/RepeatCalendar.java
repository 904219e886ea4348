/*
 * Holds a repeat rule as a Calendar field and step, derived from the type code. From that rule it
 * computes nextTime as an offset from startTime.
 */
package app.dialog;

import java.util.Calendar;

public class RepeatCalendar {
    public int type; //0 - day, 1 - week, 2 - month, 3 - year
    public int unit;
    public int amount;
    public Calendar calendar;
    public long startTime;
    public long nextTime;
    public int count = 1;
    public long endTime;

    public RepeatCalendar(int type, long startTime)
    {
        this.type = type;
        this.calendar = Calendar.getInstance();
        this.startTime = startTime;
        this.calendar.setTimeInMillis(startTime);

        // Types outside 0 to 3 leave unit and amount at zero.
        switch (type) {
            case 0: {
                this.unit = Calendar.DAY_OF_MONTH;
                this.amount = 1;
                break;
            }
            case 1: {
                this.unit = Calendar.DAY_OF_MONTH;
                this.amount = 7;
                break;
            }
            case 2: {
                this.unit = Calendar.MONTH;
                this.amount = 1;
                break;
            }
            case 3: {
                this.unit = Calendar.YEAR;
                this.amount = 1;
                break;
            }
        }

        // nextTime is set only here and in computeNextTime, so callers that change count or
        // startTime must call it again.
        computeNextTime();
    }

    public int getDaysInWeek() {
        return 7;
    }

    public final void computeNextTime()
    {
        //For backward date computing instead of forward
        calendar.setTimeInMillis(startTime);
        // The offset is amount minus amount*7*count units: daily with count 1 gives 1-7 = -6 days,
        // and weekly gives 7-49 = -42 days.
        calendar.add(unit, -1 * amount * 7 * count + amount);
        this.nextTime = calendar.getTimeInMillis();
    }
}
