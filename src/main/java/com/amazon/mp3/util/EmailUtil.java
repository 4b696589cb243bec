/*
 * Builds and launches a support email. contactCustomerSupport and reportError each pick the
 * recipients, and createAndSendEmail adds the device model plus local and UTC timestamps to the
 * subject and puts a debug report in the body. createEmailIntent attaches the log files as content
 * URIs. sendEmailIntent opens an app chooser, and if starting it throws, it shows a dialog naming
 * the first recipient instead. getDebugInformation can also be called on its own: it gathers
 * device, account, storage, permission, streaming, power and equalizer state into text, writes
 * that text to the log and returns it.
 */
package com.amazon.mp3.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity;
import com.amazon.mp3.playback.service.AudioEffectController;
import com.amazon.mp3.util.extensions.ContextKt;
import com.amazon.mp4.R;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.externalstorage.StorageLocationPreference;
import com.amazon.music.externalstorage.StorageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility for creating email messages.
 */
public class EmailUtil {
    /**
     * Used for non-beta builds when the configuration has no "android_support_email" entry, and as
     * the only recipient in beta builds. It is also the dialog's fallback address.
     */
    private static final String DEFAULT_SUPPORT_EMAIL = AmazonApplication.BETA ? "beta-feedback@support.example" : "app-feedback@support.example";
    /**
     * Added as a second recipient when non-critical logging is on, and used as the only recipient
     * by reportError. In beta builds it equals DEFAULT_SUPPORT_EMAIL.
     */
    private static final String DEBUG_SUPPORT_EMAIL = AmazonApplication.BETA ? "beta-feedback@support.example" : "debug-feedback@support.example";

    private static final String TAG = EmailUtil.class.getSimpleName();

    /** 
     * Opens an e-mail client with an e-mail for DMusic customer support
     * @param context The current context for this application
     */
    public static void contactCustomerSupport(Context context) {
        String[] emails = getSupportEmail(context);
        String subject = context.getString(R.string.dmusic_setting_contact_us_email_subject);
        EmailUtil.createAndSendEmail(context, emails, subject);
    }
    
    /**
     * Opens an email client with an email to the given address.
     *
     * @param context the {@link Context}.
     * @param emails a array of destination emails.
     * @param subject the email subject
     */
    private static void createAndSendEmail(Context context,
                                           String[] emails,
                                           String subject) {
        // The two formatters share one pattern, but this one uses the device's default time zone
        // while the next is pinned to UTC. The subject therefore shows both clocks for the same
        // moment.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
        
        SimpleDateFormat gmtDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        // A single Date instance makes the local and UTC stamps describe exactly the same instant.
        Date now = new Date();
        
        // The resulting subject has the form "<subject> | <model> | MM-dd HH:mm | MM-dd HH:mm
        // UTC".
        StringBuilder sb = new StringBuilder(subject);
        sb.append(" | ");
        sb.append(Build.MODEL);
        sb.append(" | ");
        sb.append(dateFormat.format(now));
        sb.append(" | ");
        sb.append(gmtDateFormat.format(now));
        sb.append(" UTC");
        
        subject = sb.toString();
        // The body is the localized issue-description prompt, a blank line and the debug report.
        // Building it also writes the report to the log, as a side effect of getDebugInformation.
        final String body = context.getString(R.string.dmusic_email_body_issue_desc) + "\n\n" + getDebugInformation(context);

        final Intent intent = createEmailIntent(context, emails, subject, body);
        sendEmailIntent(context, intent);
    }

    private static Intent createEmailIntent(final Context context, final String[] emails, final String subject, final String body) {
        // ACTION_SEND_MULTIPLE is used because EXTRA_STREAM is given a list of URIs, so any number
        // of log files can be attached.
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);

        // Attach the log files
        final List<File> logs = LogFiles.createLogs(context, true);
        // Each log file is turned into a content URI through the logs FileProvider authority.
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        final ArrayList<Uri> logUris = new ArrayList<>(logs.size());
        for (File log : logs) {
            logUris.add(FileProvider.getUriForFile(context, "com.amazon.mp3.logs.fileprovider", log));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, logUris);
        
        // Set subject
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Set Email body
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // Let only the app the user picks read the attached logs, for as long as its activity runs
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The intent is only built here. sendEmailIntent wraps it in a chooser and starts it.
        return intent;
    }

    /**
     * Returns a one-line note ending in a newline, or an empty string. The result is empty below
     * API 24, when context or the connectivity service is null, and when a metered network has
     * restriction disabled or the app allowed.
     */
    private static String getBackgroundDataSetting(Context context) {
        String backgroundDataSetting = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context != null) {
                ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager == null) {
                    return "";
                }
                // The restrict-background status only applies on metered networks, so on an
                // unmetered network the method reports that it cannot check the setting.
                if (connManager.isActiveNetworkMetered()) {
                    int restrictBackgroundStatus = connManager.getRestrictBackgroundStatus();
                    if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED) {
                        backgroundDataSetting = "";
                    } else if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED) {
                        backgroundDataSetting = "";
                    } else if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                        backgroundDataSetting = "Background Data is restricted. Data will not work once the app is backgrounded.\n";
                    }
                } else {
                    backgroundDataSetting = "Device is not on a mobile network. Cannot check the restrict background data setting.\n";
                }
            }
        }
        
        return backgroundDataSetting;
    }

    /**
     * Gathers and formats some pertinent debugging details for the user to
     * put in their support email to DMusic.  Also dumps this data into the
     * debug log.
     *
     * @param context the {@link Context}.
     * @return a printable report about a user's current environment to help
     *          debug support issues.
     */
    public static String getDebugInformation(Context context) {
        final ApplicationAttributes appAttributes = ApplicationAttributes.getInstance(context);
        final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
        final StorageLocationPreference storageLocationPreference = new StorageLocationPreference(context);
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final StorageLocationFileManager storageLocationFileManager = StorageLocationFileManager.create(context, Environment.DIRECTORY_MUSIC);
        // Locale.US keeps number formatting stable across devices. Each of the ten lines is a
        // label and a value, ended by %n.
        String debugInfo = String.format(Locale.US,
                "Model: %s (%s)%n" +
                        "OS version: %s (%s)%n" +
                        "Carrier: %s%n" +
                        "App version: %s (%s)%n" +
                        "Screen: %s%n" +
                        "Account Id: %s%n" +
                        "Device Id: %s%n" +
                        "getDeviceStorageConfiguration() %s%n" +
                        "canDeviceWriteToSdCard() %s%n" +
                        "getPreferredStorageLocation() %s%n",
                Build.MODEL, context.getResources().getConfiguration().locale.toString(),
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                ConnectivityUtil.getCarrierName(),
                appAttributes.getVersion(), appAttributes.getVersionCode(),
                ScreenUtil.describeScreen(),
                accountCredentialStorage.getAccountId(),
                accountCredentialStorage.getDeviceId(),
                storageLocationFileManager.getStorageConfiguration(),
                StorageUtil.canDeviceWriteToSdCard(context, Environment.DIRECTORY_MUSIC),
                storageLocationPreference.getPreferredStorageLocation()
        );
        
        // After the fixed header, most lines are added only when a setting differs from its
        // default. The two permission lines and the secondary-storage line are always added.
        final StringBuilder sb = new StringBuilder()
                .append(debugInfo);
        
        if (SettingsUtil.getCirrusDownloadPreference(context)) {
            sb.append("Automatic Downloads: Enabled\n");
        }
        
        // A line is written only when downloads are allowed off WiFi.
        if (!ConnectivityUtil.isWifiRequiredForDownloads(context)) {
            sb.append("Download only on WiFi: Disabled\n");
        }
        
        final String streamingPreference =
            SettingsUtil.getStreamingNetworkPreference(context,
                    StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO);

        final boolean isPermissionRead = ContextKt.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        sb.append("READ_EXTERNAL_STORAGE Permission State = ").append(isPermissionRead ? "[GRANTED]" : "[DENIED]").append('\n');

        final boolean isPermissionWrite = ContextKt.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sb.append("WRITE_EXTERNAL_STORAGE Permission State = ").append(isPermissionWrite ? "[GRANTED]" : "[DENIED]").append('\n');

        final boolean isSecondaryStaragePresent = AmazonApplication.getCapabilities().secondaryStoragePresent(context);
        sb.append("Secondary Storage Present State = ").append(isSecondaryStaragePresent ? "[MOUNTED]" : "[UNMOUNTED]").append('\n');

        // "ALL_NETWORKS" counts as the default and is not reported. Any other value is printed as
        // it is.
        if (!streamingPreference.equals("ALL_NETWORKS")) {
            sb.append("Streaming Preference: ").append(streamingPreference).append("\n");
        }

        final String wifiAsymmetricQuality = SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(context);
        // "ALL" counts as the default quality for both WiFi and OTA, so only a narrowed choice
        // appears.
        if (!wifiAsymmetricQuality.equals("ALL")) {
            sb.append("Streaming Quality for Wifi: ").append(wifiAsymmetricQuality).append("\n");
        }

        final String otaAsymmetricQuality = SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(context);
        if (!otaAsymmetricQuality.equals("ALL")) {
            sb.append("Streaming Quality for OTA: ").append(otaAsymmetricQuality).append("\n");
        }

        // isPowerSaveMode exists from API 21, so older devices never report battery saver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (powerManager.isPowerSaveMode()) {
                sb.append("Battery Saver: Enabled\n");
            }
        }

        // isBackgroundRestricted exists from API 28. A null ActivityManager skips the line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.isBackgroundRestricted()) {
                sb.append("Background Restrictions: Enabled\n");
            }
        }

        // This adds a short extra line when the write permission is not granted, next to the state
        // line above.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            sb.append("Storage Permission: Not Granted\n");
        }

        // An empty result adds nothing.
        sb.append(getBackgroundDataSetting(context));
        
        sb.append(getEqualizerSettingData(context));

        // This is the last line and has no trailing newline.
        sb.append("FEATURE FLAG UPLOAD_LOG_AFTER_CRASH: ").append(AmazonApplication.getCapabilities().shouldUploadLogAfterCrash());

        // Write this to the debug log for future use
        Log.info(TAG, sb.toString());

        LogFiles.logDebugInfo(context);

        // Returns the same text that was written to the info log.
        return sb.toString();
    }

    /**
     * Reads two stores. The default preferences supply the equalizer enable flag, which is false
     * when unset. A private store named after the AudioEffectController class supplies the saved
     * user settings, which are empty when unset. The result is one tab-separated line ending in a
     * newline.
     */
    private static String getEqualizerSettingData(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isEqEnabled = prefs.getBoolean("setting_pref_key_equalizer_enable", false);
        SharedPreferences userPrefs = context.getSharedPreferences("com.amazon.mp3.playback.service.AudioEffectController",
                Context.MODE_PRIVATE);
        String userSettings = userPrefs.getString("equalizer_user_settings", "");

        return "Equalizer enable status = " +
                "eq arcus status : " + AudioEffectController.isAudioEffectsPageSupported() +
                "\teq device status : " + isEqEnabled +
                "\teq user pref setting : " + userSettings + "\n";
    }

    /**
     * Gather the appropriate support email addresses.
     *
     * @param context {@link Context}
     * @return an array of Strings corresponding to the email addresses the email should be sent to.
     */
    private static String[] getSupportEmail(Context context) {
        String[] supportEmails;

        // Non-beta builds take the address from configuration, and add the debug address when
        // non-critical logging is enabled. Beta builds get only the default address.
        if (!AmazonApplication.BETA) {
            String email = AmazonApplication.getConfiguration(context)
                    .getString("android_support_email", DEFAULT_SUPPORT_EMAIL);
            if (Log.getNonCriticalLoggingEnabled()) {
                supportEmails = new String[] {
                        email,
                        DEBUG_SUPPORT_EMAIL
                };
            } else {
                supportEmails = new String[] {
                        email
                };
            }
        } else {
            supportEmails = new String[] {
                    DEFAULT_SUPPORT_EMAIL
            };
        }

        return supportEmails;
    }

    /**
     * The subject falls back to the contact-us string when optMessage is null or empty. Only the
     * debug address receives the message, whatever the build type.
     */
    public static void reportError(Context context, String optMessage) {
        final String subject = TextUtils.isEmpty(optMessage) ?
                context.getString(R.string.dmusic_setting_contact_us_email_subject) :
                optMessage;
        final String[] supportEmails = new String[]{
                DEBUG_SUPPORT_EMAIL
        };
        createAndSendEmail(context, supportEmails, subject);
    }

    private static void sendEmailIntent(final Context context, final Intent intent) {
        try {
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.dmusic_setting_contact_us_email_chooser_title));
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
            // Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            // No email client could be started; show the address to write to instead
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final String[] addresses = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
            // The dialog names the intent's first recipient, and falls back to the default address
            // when the extra is missing or empty.
            final String address = addresses != null && addresses.length > 0 ? addresses[0] : DEFAULT_SUPPORT_EMAIL;

            builder.setTitle(R.string.dmusic_setting_contact_us_title);
            builder.setMessage(context.getString(R.string.dmusic_setting_contact_us_no_email_desc, address));
            builder.setNegativeButton(R.string.dmusic_button_ok, null);

            builder.show();
        }
    }
}
