/*
 * A TextView that formats millisecond durations in two styles: a fixed hh:mm:ss clock, or an
 * hours-and-minutes form whose unit letters, taken from string resources, are drawn at reduced
 * size.
 */
package com.zalvalor.timetracker.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.text.join.TextJoiner;

import com.zalvalor.timetracker.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DurationTextView extends TextView {

    /**
     * Kept so that setDurationWithLetters can look up the unit letters.
     */
    public Context context;

    public DurationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDurationHourMinSec(long durationMillis) {

        // Minutes and seconds are the remainders after removing whole hours and whole minutes;
        // 3,725,000 ms gives 01:02:05. Hours are not capped, so 100 hours or more print with three
        // digits.
        String durationString = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(durationMillis),
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))
        );

        this.setText(durationString);
    }

    public void setDurationWithLetters(long durationIn) {

        String hourLetter = context.getString(R.string.hourLetter);
        String minLetter = context.getString(R.string.minuteLetter);
        CharSequence result;

        SpannableString descriptionStyledHour;
        SpannableString descriptionStyledMin;

        // Zero prints a bare 0 with no unit letter.
        if (durationIn == 0) {
            result = "0";
        } else {
            long duration = durationIn;
            // The sign is dropped, so a negative duration shows the same text as its positive
            // value.
            if (duration < 0) {
                duration *= -1;
            }
            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            // Seconds are discarded by truncation; 5,430,000 ms gives 1 hour and 30 minutes.
            long mins = TimeUnit.MILLISECONDS.toMinutes(duration - (TimeUnit.HOURS.toMillis(hours)));

            if (hours != 0) {
                String hoursString = String.valueOf(hours);
                int hoursLen = hoursString.length();
                String testHours = TextJoiner.join(hoursString, hourLetter);
                descriptionStyledHour = new SpannableString(testHours);
                // The 0.7 relative size span covers the one character right after the digits,
                // shrinking the letter that follows the number.
                descriptionStyledHour.setSpan(new RelativeSizeSpan(0.7f), hoursLen, hoursLen + 1, 0);

                if (mins != 0) {
                    String minsStr = String.valueOf(mins);
                    int minsLen = minsStr.length();
                    String testMins = TextJoiner.join(minsStr, minLetter);
                    descriptionStyledMin = new SpannableString(testMins);
                    descriptionStyledMin.setSpan(new RelativeSizeSpan(0.7f), minsLen, minsLen + 1, 0);
                    result = TextUtils.concat(descriptionStyledHour, descriptionStyledMin);
                } else {
                    result = descriptionStyledHour;
                }
            } else {
                // Under an hour only minutes show, so a nonzero duration below one minute prints 0
                // with the minute letter rather than the bare 0 used for zero.
                String minsStr = String.valueOf(mins);
                int minsLen = minsStr.length();
                String testMins = TextJoiner.join(minsStr, minLetter);
                descriptionStyledMin = new SpannableString(testMins);
                descriptionStyledMin.setSpan(new RelativeSizeSpan(0.7f), minsLen, minsLen + 1, 0);
                result = descriptionStyledMin;
            }
        }
        this.setText(result);
    }

}
