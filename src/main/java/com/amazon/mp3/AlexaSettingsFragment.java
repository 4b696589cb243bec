package com.amazon.mp3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * This fragment class show a dialog to prompt for location settings.
 * This dialog is displayed when a location dependent domain is invoked by Alexa.
 * {@link #SUPPORTED_DOMAIN} contains all the supported domain by alexa for location.
 */
public class AlexaSettingsFragment extends DialogFragment {

    /**
     * Membership is an exact, case-sensitive match on the domain string; any other value makes
     * shouldPromptSettings return false before preferences are read.
     */
    static final List<String> SUPPORTED_DOMAIN = Collections.unmodifiableList(Arrays
            .asList("Weather.WeatherQueryIntent", "Traffic", "HomeAutomation", "Calendar", "TODO"));

    /**
     * Get Current time in unit of seconds
     * @return current system time in seconds
     */
    private static long getCurrentTimeInSeconds() {
        // Integer division truncates, so 1999 ms becomes 1 s; stored timestamps and the 86400 and
        // 2629746 thresholds all use this unit.
        return System.currentTimeMillis() / 1000L;
    }

    private String getDomainFromArguments() {
        Bundle bundle = getArguments();
        // Missing arguments or a missing "DomainKey" both yield the empty string, so callers never
        // see null.
        String domain = bundle != null ? bundle.getString("DomainKey") : null;
        return domain == null ? "" : domain;
    }

    /**
     * Creates the fragment with the given domain stored in its arguments.
     * @param domain for which settings are needed
     */
    public static AlexaSettingsFragment newInstance(String domain) {
        // Rejects null here so the dialog always has a domain; an empty string is still accepted.
        Validate.notNull(domain);
        Bundle params = new Bundle();
        params.putString("DomainKey" , domain);
        AlexaSettingsFragment frag = new AlexaSettingsFragment();
        frag.setArguments(params);
        return frag;
    }

    /**
     * Records that the settings prompt was shown: increments the prompt count and stores the time.
     * @param prefs shared preferences to be used, must not be null
     */
    public static void recordPromptSettings(SharedPreferences prefs) {
        long currentTimeStamp = getCurrentTimeInSeconds();
        // The count only grows; nothing shown resets it, so once it reaches 5 the daily rule stops
        // applying.
        int locationSettingPromptCount = prefs.getInt("LocationSettingPromptCount", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LocationSettingPromptCount", locationSettingPromptCount);
        editor.putLong("LocationSettingPromptTimestamp", currentTimeStamp);
        // apply() writes asynchronously, so a shouldPromptSettings call in the same instant may
        // still read the old values.
        editor.apply();
    }

    /**
     * Send UI click events with given event name KEY.
     * @param eventName name of the event.
     */
    private void sendUiClickMetric(String eventName) {
        UserInteractionAppEvent.builder(eventName).publish();
    }

    /**
     * Send UI view events with given event name KEY.
     * @param eventName name of the event.
     */
    private void sendUiPageViewMetric(String eventName) {
        NavigationAppEvent.builder(eventName).publish();
    }


    /**
     * Should show alexa settings dialog for given domain
     *
     * @param prefs shared preferences to be used, must not be null
     * @param domain domain to check for shared preferences, must not be null, can be unknown domain
     * @return true if it needs to prompt user
     */
    public static boolean shouldPromptSettings(SharedPreferences prefs, String domain) {
        Validate.notNull(prefs);
        // check supported domain
        if (!SUPPORTED_DOMAIN.contains(domain)) {
            return false;
        }
        long currentTimeStamp = getCurrentTimeInSeconds();
        int locationSettingPromptCount = prefs.getInt("LocationSettingPromptCount", 0);
        long lastSettingPromptTimeStamp = prefs.getLong("LocationSettingPromptTimestamp", 0);

        // Prompts at most once a day for the first 5 prompts, then at most once per 2629746 s
        // (about 30.4 days); with no stored timestamp the difference from 0 exceeds both limits,
        // so a first prompt always passes.
        return (locationSettingPromptCount < 5 &&
                currentTimeStamp - lastSettingPromptTimeStamp > 86400) ||
                currentTimeStamp - lastSettingPromptTimeStamp > 2629746; // 1 month
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.amazon.mp4.R.layout.alexa_settings_fragment, container, false);
        String domain = getDomainFromArguments();

        // Only domains containing "weather" in any case get the weather text; others keep the
        // layout's default text.
        if (domain.toLowerCase().contains("weather")) {
            ((TextView) rootView.findViewById(com.amazon.mp4.R.id.settings_text))
                    .setText(com.amazon.mp4.R.string.alexa_weather_settings_text);
        }

        rootView.findViewById(com.amazon.mp4.R.id.alexa_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUiClickMetric("alexaLocationCompanionLink");
                // The metric is sent before launching so a failed launch still records the click.
                startCompanionApp();
                dismiss();
            }
        });

        rootView.findViewById(com.amazon.mp4.R.id.dismiss_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendUiPageViewMetric("alexaFirstTimeWeather");

        return rootView;
    }

    private void startCompanionApp() {
        Intent alexaIntent;
        // A null launch intent means the Alexa app is not installed.
        if (getContext().getPackageManager().getLaunchIntentForPackage("com.amazon.dee.app") == null) {
            // if not installed, open Play Store to install
            alexaIntent = new Intent();
            alexaIntent.setData(Uri.parse("market://details?id=com.amazon.dee.app")) ;
        } else {
            // Alexa intent to start Alexa app settings page
            alexaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://alexa.amazon.com/?fragment=settings"));
            alexaIntent.setPackage("com.amazon.dee.app");
        }

        // Needed so the external app or store opens in its own task.
        alexaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alexaIntent);
    }
}
