/*
 * Captures the install referrer, keeps it in shared preferences with a JSON backup file on
 * external storage, and parses it into campaign fields. fetchAndSaveCampaignReferrer opens an
 * InstallReferrerClient connection, and its listener stores the referrer the first time one is
 * seen. The listener then calls report, which reloads the referrer on an IO thread and logs a
 * campaign click when parsing yields at least one field. Loading prefers the preferences value,
 * falls back to restoring from the backup file, and otherwise yields an empty instance. The
 * emitted flag and the class lock, held by the synchronized static methods, are the shared state.
 */
package com.amazon.mp3.service.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.ClientInfoMetricsHelper;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.external.ads.AmazonAds;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.extensions.ContextKt;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.definition.store.Campaign;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.schedulers.Schedulers;

/**
 * Support for retrieving the install referrer info
 */
public final class CampaignMetrics implements Campaign {

    private static final String TAG = "CampaignMetrics";

    /**
     * Process-local and never persisted: once a listener sets it, later fetch calls in this
     * process return at once, but a new process fetches again.
     */
    private static boolean sHasEmittedCampaignMetric = false;
    /**
     * Built on the first fetch and reused by later ones; each fetch attaches a new listener to it.
     */
    private static InstallReferrerClient mInstallReferrerClient;

    /**
     * Kept verbatim, even when empty or unparsable, while the map holds only the parsed fields
     * that have non-empty values.
     */
    private final String mRawReferrer;
    private final Map<String, String> mCampaignReferrerMap;


    /**
     * rawReferrer must not be null, because parseReferrer calls length() on it; callers in this
     * class pass an empty string when there is no referrer.
     */
    protected CampaignMetrics(String rawReferrer) {
        mCampaignReferrerMap = parseReferrer(rawReferrer);
        mRawReferrer = rawReferrer;
    }

    /**
     * Writes the backup on an IO thread and returns at once, so callers cannot rely on the file
     * existing right after this call.
     */
    private static void backupReferrerInformation(final Context context, final String referrer) {
        Completable.fromAction(() -> storeReferrerInfoInFile(context, referrer))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Writes an empty referrer to both preferences and the backup only when neither place already
     * holds one, which marks the referrer as handled; an existing value in either place is left
     * alone.
     */
    private static synchronized void clearCampaignReferrerInformation(Context context) {
        boolean isReferrerSharedPreferenceSet = SettingsUtil.getPrefs(context).getString(
                context.getString(R.string.setting_key_raw_install_referrer), null) != null;

        if (!isReferrerSharedPreferenceSet && !getBackupFile().exists()) {
            setCampaignReferrerInPrefs(context, "");
            backupReferrerInformation(context, "");
        }
    }

    private static URI createUriWithRawReferrer(String referrer) throws URISyntaxException {
        URI quoted = new URI("http", "amazon.com", "/", referrer, "");
        // The constructor quotes every '%', so the referrer's own escapes (a '%' followed by two
        // hex digits) are restored here and decoded only once by URLEncodedUtils; a lone '%' stays
        // quoted.
        return new URI(quoted.toString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
    }

    /**
     * Returns early once a listener in this process has set the emitted flag. Otherwise it starts
     * an asynchronous connection, and all storing and reporting happen later in the listener. A
     * SecurityException from startConnection is logged and leaves the flag unset, so a later call
     * tries again.
     */
    public static synchronized void fetchAndSaveCampaignReferrer(Context context) {
        if (hasEmittedCampaignMetric()) {
            return;
        }

        if (mInstallReferrerClient == null) {
            mInstallReferrerClient = InstallReferrerClient.newBuilder(context).build();
        }

        CustomInstallReferrerStateListener customInstallReferrerStateListener =
                new CustomInstallReferrerStateListener(context, mInstallReferrerClient);

        try {
            mInstallReferrerClient.startConnection(customInstallReferrerStateListener);
        } catch (SecurityException e) {
            Log.error(TAG, "Failed to startConnection on InstallReferrerClient: ", e);
        }
    }

    /**
     * The backup is .prefs.bak in the app directory on external storage. When that storage is
     * unavailable or throws DeviceNotAvailableException, an empty-path File is returned instead.
     */
    static File getBackupFile() {
        try {
            final StorageInfo info = StorageInfo.getInstance();
            if (info.isExternalStorageAvailable()) {
                String file = (info.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + AmazonApplication.getExternalStorageAppDirectory());
                return new File(file, ".prefs.bak");
            } else {
                return new File("");
            }
        } catch (StorageInfo.DeviceNotAvailableException e) {
            Log.error(TAG,"External app storage not available while attempting to get backup file");
        }
        return new File("");
    }

    private static boolean hasEmittedCampaignMetric() {
        return sHasEmittedCampaignMetric;
    }

    /**
     * Accepts text that splits on '&' into pieces with at most one '=' each, relying on Java's
     * split dropping trailing empty strings. For example, 'utm_source=x&utm_medium=y' gives two
     * two-part pieces and passes. 'a=' gives one part and passes, and its empty value is later
     * dropped by parseReferrer. 'a=b=c' gives three parts and fails, a lone '=' gives zero parts
     * and fails, and '&' alone yields no pieces, so count stays 0 and it fails.
     */
    public static boolean isRawReferrerValid(String rawReferrer) {
        if (rawReferrer == null || "".equals(rawReferrer)) {
            return false;
        }

        String[] keyValuePairs = rawReferrer.split("&");
        int count = 0;
        for(String keyValuePair : keyValuePairs) {
            String[] key  = keyValuePair.split("=");
            if (key.length == 0 || key.length > 2) {
                return false;
            }
            count++;
        }
        return count > 0;
    }

    /*
     * Loads the rawReferrer from SharedPrefs if it exists and is not empty or tries sourcing the
     * referral from backup storage location if needed and possible
     */
    public synchronized static CampaignMetrics loadCampaignReferrer(Context context) {

        // A missing key yields null, which isRawReferrerValid rejects just as it rejects an empty
        // string.
        String rawReferrerString = SettingsUtil.getPrefs(context)
                .getString(context.getString(R.string.setting_key_raw_install_referrer),
                        null
                );
        File backupFile = getBackupFile();
        boolean isReferrerInfoBacked = backupFile.exists();

        if (isRawReferrerValid(rawReferrerString)) {
            CampaignMetrics campaignMetrics = new CampaignMetrics(rawReferrerString);

            // Back up install referrer information outside shared preferences if it hasn't
            // been stored already
            if(!isReferrerInfoBacked) {
                backupReferrerInformation(context, campaignMetrics.mRawReferrer);
            }

            return campaignMetrics;
        } else if (isReferrerInfoBacked) {
            return restoreReferrer(context);
        } else {
            // Neither source has anything, so this is an instance whose campaign getters all
            // return empty strings.
            return new CampaignMetrics("");
        }
    }

    /**
     * Returns an empty string when the file has no content, the JSON is malformed or the key is
     * absent, because JSONObject.getString throws JSONException for a missing key.
     */
    static String loadReferrerFromFile(Context context, File backupFile) {
        String fileReferralJsonBody = FileUtil.loadFromFile(backupFile);

        JSONObject referrerJsonObject;
        try {
            if (fileReferralJsonBody != null) {
                referrerJsonObject = new JSONObject(fileReferralJsonBody);

                return referrerJsonObject.getString(
                        context.getString(R.string.setting_key_raw_install_referrer));
            }
        } catch (JSONException e) {
            Log.error(TAG, "Unable to parse the referral loaded from a file", e);
        }

        return "";
    }

    /**
     * For example, 'utm_source=news&utm_medium=&utm_source=mail' passes validation and parses into
     * three pairs. utm_medium is dropped for its empty value, and utm_source ends as 'mail'
     * because the later duplicate overwrites the earlier entry in the map.
     */
    private static final Map<String, String> parseReferrer(String rawReferrer) {
        if (rawReferrer.length() == 0) {
            return Collections.emptyMap();
        }

        Log.debug(TAG, "rawReferrer: " + rawReferrer);

        if (!isRawReferrerValid(rawReferrer)) {
            Log.warning(TAG, "An invalid referrer string: %s", rawReferrer);
            return Collections.emptyMap();
        }

        List<NameValuePair> referrers;
        try {
            URI uri = createUriWithRawReferrer(rawReferrer);
            // URLEncodedUtils reads the query part of the built URI and decodes its percent
            // escapes as UTF-8.
            referrers = URLEncodedUtils.parse(uri, "UTF-8");
        } catch (URISyntaxException e) {
            Log.warning(TAG,"Failed to parse a referrer string: %s", rawReferrer);
            return Collections.emptyMap();
        }

        final Map<String, String> campaignReferrers = new HashMap<String, String>(8);
        String value;
        for (NameValuePair nvp : referrers) {
            value = nvp.getValue();
            if ((value == null) || (value.length() == 0)) {
                continue;
            }
            campaignReferrers.put(nvp.getName(), value);
        }

        return campaignReferrers;
    }

    /**
     * Runs on an IO thread and returns at once. The client info metric is sent whenever the helper
     * exists, even when no campaign fields are found. The campaign click is logged only when the
     * parsed map is non-empty, so an empty or invalid referrer produces no campaign event.
     */
    public static void report(Context context) {
        Completable.fromAction(() -> {
            // send client info metrics that include clientInfo payload
            ClientInfoMetricsHelper clientInfoMetricsHelper = AmazonApplication.getClientInfoMetricsHelper();
            if (clientInfoMetricsHelper != null) {
                clientInfoMetricsHelper.sendClientInfoMetricForCampaignMetrics();
            }
            CampaignMetrics campaignMetrics = loadCampaignReferrer(context);
            if (campaignMetrics.mCampaignReferrerMap.size() > 0) {
                MetricsLogger.userClickedonCampaign(campaignMetrics);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * A method called for restoring referrer information saved to the backup file
     * @param context
     * @return an object the stored referral info
     */
    static CampaignMetrics restoreReferrer(Context context) {
        // Reading the backup needs this permission; without it the restore is skipped and nothing
        // on disk is touched.
        if (!ContextKt.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            Log.warning(TAG, "Failed to restore the referrer since storage permission is not granted");
            return new CampaignMetrics("");
        }

        File backupFile = getBackupFile();
        if (!backupFile.exists()) {
            Log.warning(TAG, "Failed to restore a referrer. The backup file does not exist.");
            return new CampaignMetrics("");
        }

        final String referralFromFile = loadReferrerFromFile(context, backupFile);
        // An unreadable or invalid backup is deleted. clearCampaignReferrerInformation then writes
        // an empty referrer to preferences and a new backup if preferences hold no entry, so the
        // referrer counts as handled.
        if (!isRawReferrerValid(referralFromFile)) {
            Log.warning(TAG,"Failed to parse the back up file.");
            FileUtil.deleteFile(backupFile);
            clearCampaignReferrerInformation(context);

            return new CampaignMetrics("");
        }
        // A valid backup is copied into preferences, so the next load takes the preferences path
        // instead of reading the file.
        setCampaignReferrerInPrefs(context,referralFromFile);
        return new CampaignMetrics(referralFromFile);
    }

    static void setCampaignReferrerInPrefs(Context context, String rawReferrer) {

        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putString(
                context.getString(R.string.setting_key_raw_install_referrer),
                rawReferrer);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in this process already sees the value.
        editor.apply();
    }

    private static void setHasEmittedCampaignMetric(boolean shouldEmitReferrerInfo) {
        CampaignMetrics.sHasEmittedCampaignMetric = shouldEmitReferrerInfo;
    }

    /**
     * Synchronized on the class like the loading methods, so a backup write and a load cannot
     * interleave. Without write permission it returns quietly and leaves no file. The next
     * loadCampaignReferrer that finds a valid preferences value tries the backup again.
     */
    synchronized static void storeReferrerInfoInFile(Context context, String referrer) {
        if (!ContextKt.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Log.debug(TAG,"Cannot write referrer string to disc file since storage permission is not yet granted.");
            return;
        }
        try {
            JSONObject referrerJson = new JSONObject();

            // The preferences key string doubles as the JSON field name that loadReferrerFromFile
            // reads back.
            referrerJson.put(context.getString(R.string.setting_key_raw_install_referrer), referrer);
            File backupFile = getBackupFile();

            boolean isSuccessful = FileUtil.saveToFile(
                    referrerJson.toString(),
                    backupFile
            );

            // A failed save deletes the file, so later existence checks don't treat it as a stored
            // backup.
            if (!isSuccessful) {
                Log.error(TAG,"Failed to save referrer string to file on disc.");
                FileUtil.deleteFile(backupFile);
            } else{
                Log.info(TAG,"Successfully saved referrer string to file on disc.");
            }

        } catch (JSONException e) {
            Log.error(TAG,"Failed to create a referrer json key for back up.");
        }
    }

    /*
     * Implementation of the Campaign interface
     */

    @Override
    public String getContent() {
        // Each campaign getter looks up one utm_ key in the parsed map and returns an empty string
        // when the key is missing, never null.
        String content = mCampaignReferrerMap.get("utm_content");

        return (content == null) ? "" : content;
    }

    @Override
    public String getMedium() {
        String medium = mCampaignReferrerMap.get("utm_medium");

        return (medium == null) ? "" : medium;
    }

    @Override
    public String getName() {
        String campaign = mCampaignReferrerMap.get("utm_campaign");

        return (campaign == null) ? "" : campaign;
    }

    /**
     *
     * @return {@link String} containing the raw install referrer string
     */
    public String getRawReferrer() {
        return mRawReferrer;
    }

    @Override
    public String getSource() {
        String source = mCampaignReferrerMap.get("utm_source");

        return (source == null) ? "" : source;
    }

    /**
     *  This listener handles the callbacks from the Play Store InstallReferrerService
     *  It will not be instantiated outside this class, thus it is nested instead of
     *  an independent class
     */
    private static class CustomInstallReferrerStateListener implements InstallReferrerStateListener {

        final private Context mContext;
        final private InstallReferrerClient mClient;

        private CustomInstallReferrerStateListener(final Context context,
                final InstallReferrerClient client) {
            super();

            mContext = context;
            mClient = client;
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            Log.error(TAG, "InstallReferrerClient service is disconnected");
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            // OK and FEATURE_NOT_SUPPORTED both report, set the emitted flag, identify the
            // customer, mark the referrer as fetched and end the connection. SERVICE_UNAVAILABLE
            // only logs, and any other code does nothing.
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    // Connection established.
                    Log.info(TAG, "InstallReferrerClient service successfully connected");

                    try {
                        ReferrerDetails referrerDetails = mClient.getInstallReferrer();
                        String referrer = referrerDetails.getInstallReferrer();
                        Log.info(TAG, "Referrer information received: %s", referrer);
                        // If the backup file does not exist and SharedPreferences do not contain an
                        // entry for raw install referrer
                        boolean isReferrerNotBacked = SettingsUtil.getPrefs(mContext)
                                .getString(mContext.getString(R.string.setting_key_raw_install_referrer), null) == null;

                        // The first write wins: the received referrer is stored only when neither
                        // preferences nor the backup file already hold one, so a later connection
                        // never overwrites it. A null or empty referrer is stored in preferences
                        // as an empty string.
                        if (isReferrerNotBacked && !getBackupFile().exists()) {
                            if (TextUtils.isEmpty(referrer)) {
                                setCampaignReferrerInPrefs(mContext, "");
                            } else {
                                setCampaignReferrerInPrefs(mContext, referrer);
                            }
                            backupReferrerInformation(mContext, referrer);
                        }
                    } catch (RemoteException | IllegalStateException e) {
                        Log.error(TAG, "onInstallReferrerSetupFinished failed: ", e);
                    }

                    // always report metrics if we've reached this stage of execution
                    CampaignMetrics.report(mContext);
                    // report works asynchronously, so the flag is set before its work runs; the
                    // flag only stops new connections in this process.
                    CampaignMetrics.setHasEmittedCampaignMetric(true);

                    // Amazon Advertising SDK integration.
                    AmazonAds ads = new AmazonAds(mContext);
                    ads.identifyCustomer();

                    // have attempted to fetch the referral (regardless of success),
                    // do not need to fetch again
                    SettingsUtil.setHasFetchedReferrerInformation(mContext, true);

                    // After the connection ends, a later fetch needs startConnection to open a new
                    // one on the same client.
                    mClient.endConnection();

                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    // API not available on the current Play Store app.
                    Log.error(TAG, "InstallReferrerClient service feature is not supported");
                    // With no referrer API available, the referrer is marked as fetched, and
                    // clearCampaignReferrerInformation records an empty referrer if none is stored
                    // yet.
                    SettingsUtil.setHasFetchedReferrerInformation(mContext, true);
                    CampaignMetrics.report(mContext);
                    CampaignMetrics.setHasEmittedCampaignMetric(true);
                    CampaignMetrics.clearCampaignReferrerInformation(mContext);

                    // Amazon Advertising SDK integration.
                    AmazonAds ads2 = new AmazonAds(mContext);
                    ads2.identifyCustomer();

                    mClient.endConnection();

                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    // Connection couldn't be established.
                    Log.error(TAG, "InstallReferrerClient service is currently unavailable");
                    // The connection is left open and the emitted flag unset, so a later
                    // fetchAndSaveCampaignReferrer call starts another attempt.
                    break;
            }
        }
    }
}
