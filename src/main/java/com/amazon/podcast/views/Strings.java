package com.amazon.podcast.views;

import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class dedicated for string manipulation.
 *
 */
public final class Strings {
    private static final Logger logger = LoggerFactory.getLogger("Strings");

    // Prefixes the given text with a bullet separator.
    public static String addBulletForString(String friendlyDuration) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("  \u2022  ").append(friendlyDuration);
        return buffer.toString();
    }

    // This method returns the non-null String.
    public static String checkNullString(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    // This method returns the non-null String.
    public static String checkNullString(Integer num) {
        if (num == null ) {
            return "";
        }
        return String.valueOf(num);
    }

    // This method convert the date format to specific pattern
    // For users based in US, use MMM d yyyy e.g. Sep 28 2018
    // For users based in other countries, use day-month-year pattern e.g. 28-09-2018
    public static final String convertDateToPattern(final String date) throws ParseException {
        final String deviceLocale = Podcast.getDeviceInfoProvider().getLocales().get(0);
        // Any first locale tag containing "US" selects the month-name pattern; all others get
        // day-month-year.
        final String datePattern = deviceLocale.contains("US") ? "MMM d yyyy" : "dd-MM-yyyy";
        // The trailing Z is a quoted literal, so the time is parsed in the device default time
        // zone, not as UTC.
        final SimpleDateFormat formatterIso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        final Date dateToReformat = formatterIso8601.parse(date);
        final SimpleDateFormat formatterLocale = new SimpleDateFormat(datePattern);
        return formatterLocale.format(dateToReformat);
    }

    // This method return json string of an string array
    public static String convertListToString(final List<String> categoryIds) throws IOException {
        // Null gives an empty string instead of the JSON "null", and convertStringToList turns
        // that back into an empty list.
        if (categoryIds == null) {
            return "";
        }
        final ObjectMapper mapper = new ObjectMapper();
        final String jsonString = mapper.writeValueAsString(categoryIds);
        return jsonString;
    }

    //This method converts the date string to date
    public static final Date convertStringToDate(String deviceDate) throws Exception {
        // United States use month-day-year format "MMM d yyyy"
        // Most parts of the world use "dd-MM-yyyy", e.g. 28-09-2018
        final String datePattern = Character.isAlphabetic(deviceDate.charAt(0)) == true ? "MMM d yyyy" : "dd-MM-yyyy";
        final SimpleDateFormat format = new SimpleDateFormat(datePattern);
        final Date date = format.parse(deviceDate);
        return date;
    }

    // This method returns a list of string after parsing the json string.
    public static List<String> convertStringToList(String categoryIds) throws IOException {

        // An empty string returns a new empty list; null is not checked and throws.
        if (categoryIds.isEmpty()) {
            return new ArrayList<String>();
        }

        final ObjectMapper mapper = new ObjectMapper();
        final List<String> categoryList = mapper.readValue(categoryIds, new TypeReference<List<String>>() {
        });
        return categoryList;
    }

    // This method convert the html string to spannable text with image view
    public static Spannable convertToSpannable(final String htmlContent, final AppCompatTextView textView) {
        final PicassoImageGetter picassoImageGetter = new PicassoImageGetter(textView);
        Spanned htmlSpan = null;
        // The flag-taking fromHtml overload exists only from API 24; older versions use the
        // deprecated form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlSpan = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY, picassoImageGetter, null);
        } else {
            htmlSpan = Html.fromHtml(htmlContent, picassoImageGetter, null);
        }

        Spannable spannableContent = Spannable.Factory.getInstance().newSpannable(htmlSpan);

        // Every link span is swapped for one without underline, keeping its range and flags. The
        // text view is updated on each pass, so with no links it is never set here.
        for (URLSpan span : spannableContent.getSpans(0, spannableContent.length(), URLSpan.class)) {
            int start = spannableContent.getSpanStart(span);
            int end = spannableContent.getSpanEnd(span);
            int flags = spannableContent.getSpanFlags(span);

            spannableContent.removeSpan(span);
            URLSpan noUnderlineURL = new URLSpanNoUnderline(span.getURL(), textView.getResources());

            spannableContent.setSpan(noUnderlineURL, start, end, flags);

            textView.setText(spannableContent);
        }
        return spannableContent;
    }

    /**
     * Null maps to an empty string so callers can always use the result as text.
     */
    public static String convertUUIDToString(UUID uuid) {
        if (uuid == null) {
            return "";
        }
        return uuid.toString();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, e.g. 3,725,000 ms gives 1 h, 2
     * min, 5 s and is shown as hours then minutes. Seconds are shown only when hours and minutes
     * are both zero, and leftover seconds are dropped once a minute exists.
     */
    public static String getDurationString(Resources resources, final long duration) {
        final long hours = TimeUnit.MILLISECONDS.toHours(duration);
        final long remainingMillisAfterHours = duration - TimeUnit.HOURS.toMillis(hours);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillisAfterHours);
        final long remainingMillisAfterMinutes = remainingMillisAfterHours - TimeUnit.MINUTES.toMillis(minutes);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillisAfterMinutes);

        // Counts of exactly 1 use the singular resource; every other count, including 0, uses the
        // numbered format.
        if (hours > 0 || minutes > 0) {
            final String hoursString;
            if (hours == 1)
                hoursString = resources.getString(R.string.podcast_one_hour);
            else
                hoursString = String.format(resources.getString(R.string.podcast_number_of_hours), Long.toString(hours));

            final String minutesString;
            if (minutes == 1)
                minutesString = resources.getString(R.string.podcast_one_minute);
            else
                minutesString = String.format(resources.getString(R.string.podcast_number_of_minutes), Long.toString(minutes));

            StringBuilder buffer = new StringBuilder();
            if (hours == 0) {
                buffer.append(minutesString);
            } else if (minutes == 0) {
                buffer.append(hoursString);
            } else {
                buffer.append(hoursString).append(" ").append(minutesString);
            }

            return buffer.toString();
        } else {
            final String secondsString;
            if (seconds == 1)
                secondsString = resources.getString(R.string.podcast_one_second);
            else
                secondsString = String.format(resources.getString(R.string.podcast_number_of_seconds), Long.toString(seconds));
            return secondsString;
        }
    }

    /**
     * Utility method used to convert momo response to Device supported date format.
     */
    public static String getISOFormatString(String momoPublishDate) {
        // Null input, and any text that fails to parse, both return null.
        if (momoPublishDate == null) {
            return null;
        }

        // Momo sends date in the format 'EEE MMM dd HH:mm:ss Z yyyy'
        // EEE - Day of the week (3 letters)
        // MMM - Month date (3 letters)
        // dd - Day in number (1-31)
        // HH - Hour (00 - 23)
        // mm - Minute (00 - 59)
        // ss - Second (00 - 59)
        // Z - Time Zone (-0700)
        // yyyy - Year
        // e.g. Mon Apr 18 00:05:02 -0700 2016
        try {
            // The English locale is required so day and month names like "Mon" and "Apr" parse on
            // any device language.
            final SimpleDateFormat momo = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
            final Date date = momo.parse(momoPublishDate);
            // The output uses a literal Z, so it is written in the device zone and is not
            // converted to UTC.
            final SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            final String publishDate = d.format(date);
            return publishDate;
        } catch (ParseException e) {
            logger.error("Error in parsing publish date sent by Tenzing ", e);
            return null;
        }
    }

    public static final String getReadablePublishDate(String datePublished, Resources resources) {
        try {
            // Date info in Peace is in Device supported format. hence no dateformat conversion required.
            // However Date info received from brush is in ISO8601 format, which is "yyyy-MM-dd'T'HH:mm:ss'Z'" pattern
            // Date info received from momo is in "EEE MMM dd HH:mm:ss Z yyyy" pattern, need device supported format.
            if (isDateInISO8601DateFormat(datePublished)) {
                datePublished = convertDateToPattern(datePublished);
            }

            // for US - "MMM d yyyy"
            // for the rest of the world - "dd-MM-yyyy", e.g. 28-09-2018
            final String datePattern = Character.isAlphabetic(datePublished.charAt(0)) == true ? "MMM d yyyy" : "dd-MM-yyyy";
            final SimpleDateFormat date = new SimpleDateFormat(datePattern);
            final Date publishDate = date.parse(datePublished);
            final Date todayDate = getTodayDate();
            // Today is truncated to local midnight, so a publish date parsed at midnight of the
            // current day yields 0, and of the day before yields 1.
            long diff = todayDate.getTime() - publishDate.getTime();
            // TimeUnit.convert truncates, so a difference of 6.9 days counts as 6. A future date
            // gives a negative value and falls through to the raw string.
            long diffInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            // Only 0 to 7 days get a relative label; older dates, and any parse failure, return
            // datePublished as it stands after the optional ISO conversion.
            if (diffInDays == 0) {
                return resources.getString(R.string.podcast_today);
            } else if (diffInDays == 1) {
                return resources.getString(R.string.podcast_yesterday);
            } else if (diffInDays > 1 && diffInDays < 7) {
                return String.format(resources.getString(R.string.podcast_xx_days_ago), Long.toString(diffInDays));
            } else if (diffInDays == 7) {
                return resources.getString(R.string.podcast_a_week_ago);
            }
        } catch (Exception e) {
            logger.error("Error in formatting publish date", e);
        }

        return datePublished;
    }

    /**
     * Same breakdown as getDurationString, but each result is wrapped in the
     * podcast_time_remaining format string.
     */
    public static String getRemainingDurationString(Resources resources, final long remainingDuration) {
        final long hours = TimeUnit.MILLISECONDS.toHours(remainingDuration);
        final long remainingMillisAfterHours = remainingDuration - TimeUnit.HOURS.toMillis(hours);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillisAfterHours);
        // Seconds are only shown when there are no whole minutes left.
        final long remainingMillisAfterMinutes = remainingDuration - TimeUnit.HOURS.toMillis(hours);
        // The result of this call is discarded, so the minutes are never subtracted and the
        // seconds below are counted from the hour remainder.
        TimeUnit.MINUTES.toMillis(minutes);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillisAfterMinutes);

        if (hours > 0 || minutes > 0) {
            final String hoursString;
            if (hours == 1)
                hoursString = resources.getString(R.string.podcast_one_hour);
            else
                hoursString = String.format(resources.getString(R.string.podcast_number_of_hours), Long.toString(hours));

            final String minutesString;
            if (minutes == 1)
                minutesString = resources.getString(R.string.podcast_one_minute);
            else
                minutesString = String.format(resources.getString(R.string.podcast_number_of_minutes), Long.toString(minutes));

            if (hours == 0) {
                return String.format(resources.getString(R.string.podcast_time_remaining), minutesString);
            } else if (minutes == 0) {
                return String.format(resources.getString(R.string.podcast_time_remaining), hoursString);
            } else {
                StringBuilder buffer = new StringBuilder();
                buffer.append(hoursString).append(" ").append(minutesString);
                return String.format(resources.getString(R.string.podcast_time_remaining), buffer.toString());
            }
        } else {
            final String secondsString;
            if (seconds == 1)
                secondsString = resources.getString(R.string.podcast_one_second);
            else
                secondsString = String.format(resources.getString(R.string.podcast_number_of_seconds), Long.toString(seconds));

            return String.format(resources.getString(R.string.podcast_time_remaining), secondsString);
        }
    }

    // Adds a bullet separator when the text view already shows text.
    public static String getTextWithRemainingDuration(Resources resources, Long duration, TextView textView) {
        // A blank text view gets the bare duration; otherwise a bullet separator is put in front.
        if (StringUtils.isBlank(textView.getText())) {
            return getRemainingDurationString(resources, duration);
        } else {
            return addBulletForString(getRemainingDurationString(resources, duration));
        }
    }

    // Adds a bullet separator when the text view already shows text.
    public static String getTextWithTotalDuration(Resources resources, Long duration, TextView textView) {
        if (StringUtils.isBlank(textView.getText())) {
            return getDurationString(resources, duration);
        } else {
            return addBulletForString(getDurationString(resources, duration));
        }
    }

    private static Date getTodayDate() {
        // Midnight today in the device default calendar and time zone.
        final Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.MILLISECOND, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        return currentDate.getTime();
    }

    /**
     * checks whether the date format is iso8601 format or not.
     */
    private static boolean isDateInISO8601DateFormat(final String date) {
        // Format detection is done by trying to parse; failure is logged at warn and reported as
        // false.
        try {
            final SimpleDateFormat iso8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso8601DateFormat.parse(date);
            return true;
        } catch (ParseException pe) {
            logger.warn("Error in parsing publish date send by Brush: ", pe);
            return false;
        }
    }
}
