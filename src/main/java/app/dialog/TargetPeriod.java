package app.dialog;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TargetPeriod {

    public String periodName;
    public int periodType;
    public long periodStart;
    public long periodEnd;
    public Calendar calendar = Calendar.getInstance();

    public TargetPeriod() {
        resetCalendar();
    }

    /**
     * Moves forward by at most one period per call, so a start several periods behind needs
     * repeated calls. The calendar is advanced and periodStart is re-read from it, keeping the two
     * in step.
     */
    public void updatePeriod() { // move the target period forward once its end has passed
        long currentTimeMillis = System.currentTimeMillis();

        switch (periodType) {
            case 0: // day
                // 86400000 ms is 24 hours; the -1 makes the end the last millisecond of the day,
                // so a period ending exactly now has not yet passed.
                if (periodStart + 86400000L - 1 < currentTimeMillis) { //if the end time of target period is before the current time, increase the target period by a day, else return
                    calendar.add(Calendar.DATE, 1);
                    Log.e("TAG", "increasePeriod:0--> " + calendar.getTime());
                    periodStart = calendar.getTimeInMillis();
                }
                break;
            case 1: // week
                // 604800000 ms is 7 x 86400000, one week.
                if (periodStart + 604800000L - 1 < currentTimeMillis) { //if the end time of target period is before the current time, increase the target period by a week, else return
                    calendar.add(Calendar.DATE, 7);
                    periodStart = calendar.getTimeInMillis();
                    Log.e("TAG", "increasePeriod:1--> " + periodStart);
                }
                break;
            case 2: // month
                // Month length comes from the calendar's current month, so the calendar must sit
                // inside this period. Example: a 31-day month gives periodStart + 2678399999.
                long monthEnd = periodStart + calendar.getActualMaximum(Calendar.DATE) * 86400000L - 1;
                if (monthEnd < currentTimeMillis) { //if the end time of target period is before the current time, increase the target period by a month, else return
                    calendar.add(Calendar.MONTH, 1);
                    periodStart = calendar.getTimeInMillis();
                    Log.e("TAG", "periodStartTime:2--> " + periodStart);
                }
                break;
            case 3: // year
                // Year length is 365 or 366 days from the calendar's current year.
                long yearEnd = periodStart + calendar.getActualMaximum(Calendar.DAY_OF_YEAR) * 86400000L - 1;
                if (yearEnd < currentTimeMillis) { //if the end time of target period is before the current time, increase the target period by a year, else return
                    calendar.add(Calendar.YEAR, 1);
                    periodStart = calendar.getTimeInMillis();
                    Log.e("TAG", "periodStartTime:3--> " + periodStart);
                }
                break;
        }
    }

    /**
     * Steps the calendar back one period and re-reads periodStart from it. An unknown type returns
     * without changing anything.
     */
    public void goToPrevious(){
        switch (periodType) {
            case 0: // day
                calendar.add(Calendar.DATE, -1);
                break;
            case 1: // week
                calendar.add(Calendar.DATE, -7);
                break;
            case 2: // month
                calendar.add(Calendar.MONTH, -1);
                break;
            case 3: // year
               calendar.add(Calendar.YEAR, -1);
                break;
            default:
                return;
        }
        periodStart = calendar.getTimeInMillis();
    }

    /**
     * Resets to today's midnight, then snaps back to the first day of the week (using the locale's
     * first weekday), the month or the year. Day type and unknown types keep today's midnight as
     * the start.
     */
    public void setPeriodType(int periodType) {
        this.periodType = periodType;
        resetCalendar();
        switch (periodType) {
            case 0: // day
                break;
            case 1: // week
                calendar.set(Calendar.DAY_OF_WEEK , calendar.getFirstDayOfWeek());
                break;
            case 2: // month
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case 3: // year
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                break;
        }

        periodStart = calendar.getTimeInMillis();
    }

    /**
     * Derives periodEnd from periodStart, inclusive to the last millisecond. Month and year
     * lengths come from the calendar, not from periodStart. Example: a 28-day February gives
     * periodStart + 2419199999. An unknown type returns the previous periodEnd.
     */
    public long calculateEnd() { // calculate the end time of target period from the start time
        switch (periodType) {
            case 0: // day
                periodEnd = periodStart + 86400000L - 1;
                break;
            case 1: // week
                periodEnd = periodStart + 604800000L - 1;
                break;
            case 2: // month
                periodEnd = periodStart + calendar.getActualMaximum(Calendar.DATE) * 86400000L - 1;
                break;
            case 3: // year
                periodEnd = periodStart + calendar.getActualMaximum(Calendar.DAY_OF_YEAR) * 86400000L - 1;
                break;
        }

        return periodEnd;
    }


    /**
     * Builds the label from periodStart in the default locale and stores it in periodName as well
     * as returning it.
     */
    public String getPeriodName() { // get the display name of the target period
        switch (periodType) {
            case 0: // day
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM, EEE", Locale.getDefault());
                periodName = dayFormat.format(new Date(periodStart));
                Log.e("TAG", "periodName:--> " + periodName);
                break;
            case 1: // week
                dayFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
                // The end label uses the last millisecond of the 7-day span, so it shows the
                // seventh day, not the day after.
                periodName = dayFormat.format(new Date(periodStart)) + " - " + dayFormat.format(new Date(periodStart + 604800000L - 1));
                break;
            case 2: // month
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                periodName = monthFormat.format(new Date(periodStart));
                break;
            case 3: // year
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                periodName = yearFormat.format(new Date(periodStart));
                break;
        }
        return periodName;
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it. Truncates the
     * calendar to local midnight today and also overwrites periodStart.
     */
    public final void resetCalendar() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        periodStart = calendar.getTimeInMillis();
    }
}
