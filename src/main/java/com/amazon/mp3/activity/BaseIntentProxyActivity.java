/*
 * Acts as an invisible entry point that turns incoming intents into launches of the app's real
 * screens: store pages, settings, the library, now-playing, local-file playback or deep-link
 * targets. onCreate and onNewIntent both pass the intent to onIntentReceived. Once sign-in is
 * complete, that method waits for the first feature-flag emission before routing, otherwise it
 * routes at once. handleNewIntent branches on the action, and the external-event and view paths
 * record referrer metrics before delegating. Store-bound launches go through
 * addReftagAndStartActivity so they carry the saved reftag, and the activity finishes itself in
 * onStop, so each instance lives only for one hand-off.
 */
package com.amazon.mp3.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.download.library.scanner.MediaScanner;
import com.amazon.mp3.download.library.scanner.TrackScanCompletedListener;
import com.amazon.mp3.external.api.AmznUriHandler;
import com.amazon.mp3.init.ForegroundLaunchInitializationTask;
import com.amazon.mp3.init.InitializationHandler;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.PlaybackServiceUtil;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.error.CirrusErrorLogger;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.IMetricsRecorder;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.service.metrics.ReferralAndCampaignMetrics;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.store.html5.util.StoreUtil;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MimeTypeUtil;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.mp4.R;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.definition.refer.InvalidReferrerException;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.functions.Action1;

@Deprecated
abstract class BaseIntentProxyActivity extends Activity {
    /**
     * The log tag is taken from IntentProxyActivity's simple name, not from this class, so log
     * lines from here appear under that name.
     */
    private static final String TAG = IntentProxyActivity.class.getSimpleName();
    
    /**
     * Static, so it is shared by every instance. handleNewIntent overwrites it with the data URI
     * of each intent it handles, and resets it to null when given a null intent.
     */
    private static Uri sLastIntentUri;

    /**
     * Set only by handleExternalAction. Intents routed through other actions reuse whatever value
     * this instance already holds, which is null if no external action has been handled yet.
     */
    private String mReftag;
    
    /**
     * Every store-bound launch goes through here, so the target sees the reftag and an
     * external-launch flag of true.
     */
    private void addReftagAndStartActivity(Intent i) {
        i.putExtra("com.amazon.mp3.extra.REFTAG", mReftag);
        i.putExtra("com.amazon.mp3.launch.EXTERNAL", true);
        startActivity(i);
    }
    
    /**
     * Routing waits for the first value from the bootstrap feature-flag observer; take(1) ensures
     * the intent is handled at most once, even if the observer emits again. If the observer
     * errors, only a warning is logged and the intent is dropped.
     */
    private void bootstrapHandleNewIntent(final Intent intent) {
        final BootstrapSingletonTask bootstrap = BootstrapSingletonTask.get(getApplicationContext());
        bootstrap.registerFeatureFlagObserver().take(1).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleNewIntent(intent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Log.warning(TAG, "BootstrapSingletonTask error: " + e.getMessage());
            }
        });
    }
    
    /**
     * Parse the referrer from the supplied URI. The referrer is taken from the last path segment
     * when it has a prefix of "ref=", otherwise from the query parameter named "ref".
     *
     * @param uri
     *      The URI containing referrer data
     * @return
     *      the referrer contained in the URI or null if no referrer is found
     */
    public static String getReferrerName(Uri uri) {
        String referrer = null;

        // The last-segment form takes precedence. A path ending in the segment "ref=abc" yields
        // "abc" even if the query also has ref=xyz, which is used only when no such segment
        // exists.
        String path = uri.getLastPathSegment();
        if (path != null) {
            String referrerKey = "ref=";
            if (path.startsWith(referrerKey)) {
                referrer = path.substring(referrerKey.length());
            }
        }

        if (referrer == null) {
            referrer = uri.getQueryParameter("ref");
        }

        return referrer;
    }

    private void handleExternalAction(Intent intent, boolean isStoreSupported, boolean isCloudSupported) {
        // The reftag is captured before any handler runs, because every store launch below reads
        // it through addReftagAndStartActivity.
        mReftag = intent.getStringExtra("com.amazon.mp3.extra.REFTAG");
        // Referred from specific external app?
        String referrer = intent.getStringExtra("com.amazon.mp3.extra.REFERRER_NAME");
        // Fallback order: the explicit REFERRER_NAME extra, then getCallingPackage, then the
        // calling activity's package. On Android both calls return non-null only when this
        // activity was started for a result, so ordinary launches without the extra leave the
        // referrer null.
        if (referrer == null) {
            referrer = getCallingPackage();
            if (referrer == null) {
                ComponentName componentName = getCallingActivity();
                if (componentName != null) {
                    referrer = componentName.getPackageName();
                }
            }
        }
        // Self-referrals are skipped, so launches from this app's own package are neither logged
        // nor saved as a referrer. An InvalidReferrerException from the logger also prevents
        // saveReferrer, since saving comes after the logging call.
        if (referrer != null && !getPackageName().equals(referrer)) {
            try {
                MetricsLogger.referredByExternalApp(referrer);
                saveReferrer(referrer);
            } catch (InvalidReferrerException e) {
                Log.warning(TAG, "Unable to log external referrer");
            }
        }

        // Register referral app open for metrics
        IMetricsRecorder recorder = BaseMetricsRecorder.getMetricsRecorder(getApplicationContext());
        ReferralAndCampaignMetrics referralAndCampaignMetrics = recorder.getReferralAndCampaignMetrics();
        // The app open is recorded even when the referrer is null or is this app's own package;
        // only the logging and saving above are filtered.
        referralAndCampaignMetrics.recordReferralAppOpen(referrer);

        // Delegate to more specific handlers
        String eventType = intent.getStringExtra("com.amazon.mp3.extra.EXTERNAL_EVENT_TYPE");
        handleExternalActionType(intent, isStoreSupported, isCloudSupported, referrer, referralAndCampaignMetrics, eventType);
    }

    private void handleLegacyUri(Uri uri, boolean isCloudSupported, boolean isStoreSupported) {
        // Used as the fallback when the deeplink component throws. A null result means no legacy
        // mapping exists, and the URI is then reported as a partner API error instead of being
        // launched.
        Intent intent = AmznUriHandler.uriToIntent(this, uri, isStoreSupported, isCloudSupported);
        if (intent != null) {
            intent.putExtra("com.amazon.mp3.launch.EXTERNAL", true);
            startActivity(intent);
        } else {
            String uriStr = uri.toString();
            Log.debug(TAG, "Couldn't match uri: %s", uriStr);
            CirrusErrorLogger.getInstance().log(CirrusError.PARTNER_API_ERROR, uriStr);
        }
    }

    private void handleNewIntent(Intent intent) {
        if (intent == null) {
            sLastIntentUri = null;
            return;
        }
        // Recorded before any capability check, so the URI is stored even if no branch below
        // matches the action.
        sLastIntentUri = intent.getData();

        final String action = intent.getAction();
        // Capabilities are read fresh on each intent and passed down, so every handler for this
        // intent sees the same pair of values.
        final boolean isCloudSupported = AmazonApplication.getCapabilities().shouldCloudBeSupported();
        final boolean isStoreSupported = AmazonApplication.getCapabilities().isStoreSupported();

        Log.info(TAG, "mp3: IntentProxyActivity action=" + action +
            ", eit=" + intent.getStringExtra("com.amazon.mp3.extra.EXTERNAL_EVENT_TYPE") +
            ", cloud=" + isCloudSupported +
            ", store=" + isStoreSupported);

        // Actions not listed here are ignored: nothing is launched and the activity simply
        // finishes when it stops.
        if (MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)) {
            if (isStoreSupported) {
                onMediaSearch(intent);
            } else {
                onStoreUnsupported();
            }
        } else if ("com.amazon.mp3.action.SHOW_SETTINGS".equals(action)) {
            onShowSettings();
        } else if ("com.amazon.mp3.action.EXTERNAL_EVENT".equals(action) ||
                "com.amazon.mp3.ACTION_CONTINUE_PLAYBACK_FOR_CARD".equals(action)) {
            handleExternalAction(intent, isStoreSupported, isCloudSupported);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            handleViewAction(intent, isStoreSupported, isCloudSupported);
        } else if ("com.amazon.mp3.action.LAUNCH_STORE".equals(action)) {
            handleStoreLaunchAction(intent);
        }
    }
    
    private void handleStoreLaunchAction(Intent intent) {
        String storeUrl = intent.getStringExtra("com.amazon.mp3.extra.EXTRA_STORE_URL");
        Intent i;
        // A null URL skips the domain check and goes to the else branch, so bundleForRoute
        // receives null. A relative route passes isStoreLocation and is opened as given, while an
        // absolute URL on a non-store host falls back to the store home.
        if (storeUrl != null && !isStoreLocation(storeUrl)) {
            Log.warning(TAG, "Store URL is not on a store domain, opening store home");
            i = HTMLStoreActivityFactory.getStartIntent(this);
        } else {
            i = HTMLStoreActivityFactory.getStartIntent(this,
                    HTMLStoreActivityFactory.bundleForRoute(storeUrl));
        }
        
        // CLEAR_TASK together with NEW_TASK starts the store in a fresh task, discarding whatever
        // task it would otherwise join.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        addReftagAndStartActivity(i);
    }
    
    /**
     * Handle {@link Intent#ACTION_VIEW} action.
     * @param intent
     *              The intent that was received
     * @param storeSupported
     *              true if store is supported, otherwise false
     * @param shouldCloudBeSupported
     *              true if the cloud if supported, otherwise false
     */
    private void handleViewAction(Intent intent, boolean storeSupported, boolean shouldCloudBeSupported) {
        Uri uri = intent.getData();
        // A VIEW intent without data does nothing.
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        String path = uri.getPath();
        String scheme = uri.getScheme();

        // Intent Filter: file:///path/to/file
        if ("file".equals(scheme)) {
            if (MimeTypeUtil.isUnsupported(uri)) {
                onUnsupportedFileType(uri);
            } else {
                onLocalFilePlaybackRequested(uri);
            }
        // Intent Filter: content://media/audio/123
        } else if ("content".equals(scheme) && "media".equals(host)) {
            onLocalUriPlaybackRequested(uri);
        // Paths containing "android/buy" or "cplanding"
        } else if (path != null && (path.contains("android/buy") || path.contains("cplanding"))) {
            if (storeSupported) {
                UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCHER_STORE_SEARCH);
                
                // The referrer comes from the URI itself here, not from intent extras or the
                // calling package as in handleExternalAction, and the result may be null.
                String referrer = getReferrerName(uri);
                try {
                    MetricsLogger.referredByExternalApp(referrer);
                    saveReferrer(referrer);
                } catch (InvalidReferrerException e) {
                    Log.warning(TAG, "Unable to log external referrer");
                }

                onAnywhereBrowse(intent);
            } else {
                onStoreUnsupported();
            }
        // Paths containing "android" with a search query "s"
        } else if (path != null && path.contains("android") && uri.getQueryParameter("s") != null) {
            if (storeSupported) {
                UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCHER_STORE_SEARCH);

                String searchString = uri.getQueryParameter("s");
                Intent i = HTMLStoreActivityFactory.intentForSearch(this,
                        HTMLStoreActivityFactory.bundleForSearchString(searchString));
                addReftagAndStartActivity(i);
            } else {
                onStoreUnsupported();
            }
        // Schemes "http(s)", "amznmp3", or "amzn" with host "mp3"
        } else if (isAmazonAppUri(uri) || isHttpUri(uri)) {
            final AccountCredentialUtil credentialUtil = AccountCredentialUtil.get(this);

            // Checks run in order: not signed in leads to the launcher with the URI attached, not
            // authorized leads to the device authorization screen, and only a signed-in,
            // authorized device reaches the deeplink component.
            if (!credentialUtil.isSignedIn()) {
                startActivityWithIntentUri(LauncherActivity.class, uri);
            } else if (!DeviceAuthorizationManager.getInstance().isAuthorized()) {
                // Device isn't authorized; launch the device authorization screen
                AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = WebViewUtil.getDeviceAuthorizationIntent(getApplicationContext());
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            } else {
                try {
                    Log.verbose(TAG, "Trying to handle deeplink via deeplinking component");
                    // Any exception from the deeplink component, not only a failed match, sends
                    // the URI to the legacy AmznUriHandler mapping.
                    DeeplinksManager.get(this).handle(uri);
                } catch (Exception e) {
                    handleLegacyUri(uri, shouldCloudBeSupported, storeSupported);
                }
            }
        }
    }
    
    public static boolean isAmazonAppUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        final String scheme = uri.getScheme();
        final String host = uri.getHost();

        return "amznmp3".equals(scheme) || (("amzn".equals(scheme) && "mp3".equals(host)));
    }

    public static boolean isHttpUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        final String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }
    
    private static boolean isMarketplaceLocaleMatched(String host) {
        return StoreUrls.isStoreDomain(host) || "mp3".equals(host);
    }

    /**
     * A location with neither scheme nor host, such as "/album/123", is treated as a
     * store-relative route and accepted. An absolute location must be http or https and have a
     * store-domain host, so any other scheme is rejected even on a store host.
     */
    private static boolean isStoreLocation(String location) {
        Uri uri = Uri.parse(location);
        if (uri.getScheme() == null && uri.getHost() == null) {
            return true;
        }
        String host = uri.getHost();
        return isHttpUri(uri) && host != null && StoreUrls.isStoreDomain(host);
    }
    
    private void onAnywhereBrowse(Intent intent) {
        Uri uri = intent.getData();
        // A host outside the store domains leads to a locale-mismatch dialog instead of a store
        // page.
        if (!isMarketplaceLocaleMatched(uri.getHost())) {
            HTMLStoreActivityFactory.startWithAnywhereLocaleMismatchDialog(this, uri.getHost());
        } else {
            Intent cintent = onAnywhereBrowseIntent(this, uri);
            addReftagAndStartActivity(cintent);
        }
    }
    
    /**
     * Starts from the store home intent, which is returned unchanged whenever the host, type or
     * ASIN does not yield a more specific page.
     */
    public static Intent onAnywhereBrowseIntent(Context ctx, Uri uri) {
        Intent intent = HTMLStoreActivityFactory.getStartIntent(ctx);
        if (!isMarketplaceLocaleMatched(uri.getHost())) {
            return intent;
        }
        String path = uri.getPath();
        String type = null;
        String asin = null;

        // For cplanding paths, the third and fourth path segments give type and ASIN. For example,
        // "/x/cplanding/album/B01" splits into four segments, so type is "album" and the ASIN is
        // "B01". Paths with four or fewer segments leave both null.
        if (path.contains("cplanding")) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() > 3) {
                type = segments.get(2);
                asin = segments.get(3);

                // If this is a musician, redirect to the artist page instead
                if ("musician".equalsIgnoreCase(type)) {
                    type = "artist";
                }
            }
        } else {
            type = uri.getQueryParameter("type");
            asin = uri.getQueryParameter("ASIN");
        }

        // A missing type, a missing or empty ASIN, or an unlisted type such as "playlist" all
        // leave the store home intent in place.
        if (type != null && asin != null && asin.length() != 0) {
            if ("track".equalsIgnoreCase(type)) {
                // A track ASIN is opened as a search for that ASIN with search type 0, not as a
                // detail page.
                intent = HTMLStoreActivityFactory.intentForSearch(ctx,
                        HTMLStoreActivityFactory.bundleForSearchString(asin, 0));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if ("song".equalsIgnoreCase(type)) {
                // For "song", the ASIN is passed as the second bundleForAlbum argument with a null
                // first argument, unlike the album case, which passes the album ASIN first and the
                // trackASIN query value second.
                intent = HTMLStoreActivityFactory.getStartIntent(ctx,
                        HTMLStoreActivityFactory.bundleForAlbum(null, asin));
            } else if ("album".equalsIgnoreCase(type)) {
                String autoPlaySong = uri.getQueryParameter("trackASIN");
                intent = HTMLStoreActivityFactory.getStartIntent(ctx,
                        HTMLStoreActivityFactory.bundleForAlbum(asin, autoPlaySong));
            } else if ("artist".equalsIgnoreCase(type)) {
                intent = HTMLStoreActivityFactory.intentForSearch(ctx,
                        HTMLStoreActivityFactory.bundleForSearchString(asin));
            }
        }
        
        return intent;
    }
    
    private void onIntentReceived(Intent intent) {
        // Until sign-in is complete, the intent is routed immediately without waiting for feature
        // flags.
        if (AccountCredentialUtil.get(getApplicationContext()).isSignInComplete()) {
            bootstrapHandleNewIntent(intent);
        } else {
            handleNewIntent(intent);
        }
    }
    
    private void onLibrarySearch(Intent intent) {
        String searchString = intent.getStringExtra("com.amazon.mp3.extra.SEARCH_STRING");
        // The search string only decides whether anything opens. The launched intent carries just
        // the cloud source and the library screen, not the string itself.
        if (!TextUtils.isEmpty(searchString)) {
            Intent cintent = MusicHomeActivity.getStartIntent(this,
                    LastViewedScreenUtil.LastViewedSource.CLOUD,
                    LastViewedScreenUtil.LastViewedScreen.LIBRARY);
            startActivity(cintent);
        }
    }
    
    private void onLocalFilePlaybackRequestGranted(Uri uri) {
        final Activity activity = this;
        final TrackScanCompletedListener completedListener = new TrackScanCompletedListener() {
            @Override
            public void onScanCompleted(final String path, Uri uri) {
                Thread writeToCloudThread = new Thread(new Runnable() {
                    public void run() {
                        // Wait for the media sync, then play the scanned file.
                        SyncService.waitForSync(activity, 128);
                        startLocalFilePlayback(activity, path);
                    }
                });

                writeToCloudThread.start();
            }
        };

        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        String rawPath = uri.getPath();
        // Rewrites a path under /sdcard when the external storage directory is reported under
        // /mnt/sdcard. For example, "/sdcard/Music/a.mp3" becomes "/mnt/sdcard/Music/a.mp3", so
        // the path can match the one stored in the library.
        if (rawPath.startsWith("/sdcard") && sdcardPath.startsWith("/mnt/sdcard")) {
            rawPath = "/mnt" + rawPath;
        }

        // Playback is tried directly first, and the file is scanned only when the path has no
        // library content URI yet.
        if (!startLocalFilePlayback(this, rawPath)) {
            MediaScanner.scan(this, rawPath, completedListener);
        }
    }
    
    private void onLocalFilePlaybackRequested(final Uri uri) {
        // From Android M on, read access is requested at runtime, and a denial only logs a
        // warning. Earlier versions rely on install-time permissions and proceed at once.
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.M)) {
            GrantStoragePermissionActivity.requestIfNotGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                    new GrantPermissionActivity.PermissionResultReceiver() {
                @Override
                protected void onGranted() {
                    onLocalFilePlaybackRequestGranted(uri);
                }

                @Override
                protected void onDenied(String[] permissions) {
                    Log.warning(TAG, "Do not have READ_EXTERNAL_STORAGE permission to play local file!");
                }
            });
        } else {
            onLocalFilePlaybackRequestGranted(uri);
        }
    }
    
    private void onLocalUriPlaybackGranted(final Uri contentUri) {
        // The content resolver is queried on a background thread, and the resulting path is
        // handled on the main thread in onPostExecute.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                Cursor c = null;
                try {
                    String[] proj = { MediaStore.Audio.Media.DATA };
                    c = getContentResolver().query(contentUri, proj, null, null, null);
                    // A null cursor or an empty result yields null, and onPostExecute then does
                    // nothing. The finally block closes the cursor on every path, including when
                    // getColumnIndexOrThrow throws.
                    if (c != null && c.moveToFirst()) {
                        int idx = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        return c.getString(idx);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String path)
            {
                if (path != null) {
                    Uri uri = Uri.parse(path);
                    if (MimeTypeUtil.isUnsupported(uri)) {
                        onUnsupportedFileType(uri);
                    } else {
                        // The resolved path re-enters the file-playback route, which asks for the
                        // storage permission again; that request is already granted at this point
                        // on M and later.
                        onLocalFilePlaybackRequested(uri);
                    }
                }
            }
        };
        task.execute();
    }
    
    /**
     * Request file read permission, then retrieve the real file path through the ContentResolver.
     * @param contentUri the content provider URI refer to the music file.
     */
    private void onLocalUriPlaybackRequested(final Uri contentUri) {
        // Same permission gate as onLocalFilePlaybackRequested, but it guards the content-resolver
        // lookup instead of a direct file path.
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.M)) {
            GrantStoragePermissionActivity.requestIfNotGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                    new GrantPermissionActivity.PermissionResultReceiver() {
                @Override
                protected void onGranted() {
                    onLocalUriPlaybackGranted(contentUri);
                }

                @Override
                protected void onDenied(String[] permissions) {
                    Log.warning(TAG, "Do not have READ_EXTERNAL_STORAGE permission to play local file!");
                }
            });
        } else {
            onLocalUriPlaybackGranted(contentUri);
        }
    }
    
    private void onMediaSearch(Intent intent) {
        Intent i = HTMLStoreActivityFactory.intentForMediaSearch(this, intent);
        addReftagAndStartActivity(i);
    }
    
    private void onSearch(Intent intent, String referrer) {
        // Without extras there is nothing to search for. A null search string or a search type of
        // -1 also aborts, while a missing type defaults to 0.
        if (intent.getExtras() == null)
            return;
        
        String searchString = intent.getStringExtra("com.amazon.mp3.extra.SEARCH_STRING");
        int searchType = intent.getIntExtra("com.amazon.mp3.extra.SEARCH_TYPE", 0);
        if (searchString == null || searchType == -1) {
            return;
        }
        
        Intent cintent = HTMLStoreActivityFactory.intentForSearch(this, 
                HTMLStoreActivityFactory.bundleForSearchString(searchString, searchType));
        cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addReftagAndStartActivity(cintent);
    }
    
    private void onShowAlbumDetail(Intent intent) {
        Bundle extras = intent.getExtras();
        // The album ASIN is required, while the auto-play track ASIN may be null and is passed
        // through as is.
        if (extras == null) {
            return;
        }
        
        String asin = extras.getString("com.amazon.mp3.extra.ALBUM_ASIN");
        if (asin == null) {
            return;
        }
        
        String autoPlayTrackAsin = extras.getString("com.amazon.mp3.extra.AUTO_PLAY_TRACK_ASIN");
        Intent cintent = HTMLStoreActivityFactory.getStartIntent(this, 
                HTMLStoreActivityFactory.bundleForAlbum(asin, autoPlayTrackAsin));
        cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addReftagAndStartActivity(cintent);
    }
    
    private void onShowCampaignDetail(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String route = extras.getString("com.amazon.mp3.extra.EXTRA_CAMPAIGN_ROUTE");
        if (route == null) {
            return;
        }
        // Routes supplied by the intent must pass the same store-location check as store URLs.
        // Off-domain routes are dropped with a warning instead of falling back to the store home.
        if (!isStoreLocation(route)) {
            Log.warning(TAG, "Campaign route is not on a store domain");
            return;
        }
        Intent i = HTMLStoreActivityFactory.getStartIntent(this,
                HTMLStoreActivityFactory.bundleForCampaignDetail(route));
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addReftagAndStartActivity(i);
    }

    private void onShowNowPlaying() {
        // Now playing opens only when the playback controller reports it can play; otherwise the
        // event is silently ignored.
        if (!PlaybackControllerProvider.getController(ControlSource.NONE).canPlay()) {
            return;
        }

        Uri uri = MediaProvider.NowPlaying.CONTENT_URI;
        Intent intent = LibraryActivityFactory.getIntentForContentUri(this, uri);
        startActivity(intent);
    }

    private void onShowSettings() {
        Intent i = SettingsActivity.getStartIntent(this);
        // MULTIPLE_TASK with NEW_TASK opens settings in a new task even if one already hosts it.
        i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    
    private void onShowTrackDetail(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        String albumAsin = extras.getString("com.amazon.mp3.extra.ALBUM_ASIN");
        String trackAsin = extras.getString("com.amazon.mp3.extra.TRACK_ASIN");

        // Only the track ASIN is required; a null album ASIN is passed on to bundleForTrack.
        if (trackAsin == null) {
            return;
        }

        Intent cintent = HTMLStoreActivityFactory.getStartIntent(this,
                HTMLStoreActivityFactory.bundleForTrack(trackAsin, albumAsin));
        cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addReftagAndStartActivity(cintent);
    }
    
    private void onStoreUnsupported() {
        Intent intent = StoreUnsupportedDialogActivity.getStartIntent(this);
        startActivity(intent);
    }

    private void onTopMusicBrowse(Intent intent) {
        // Browse type 0 selects bestselling tracks. Any other value, including the -1 used when
        // extras or the key are missing, selects bestselling albums.
        int type = -1;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            type = extras.getInt("com.amazon.mp3.extra.BROWSE_TYPE", -1);
        }
        
        Intent i;
        if (type == 0) {
            i = HTMLStoreActivityFactory.getStartIntent(this,
                    HTMLStoreActivityFactory.bundleForBestsellingTracks(null));
        } else {
            i = HTMLStoreActivityFactory.getStartIntent(this,
                    HTMLStoreActivityFactory.bundleForBestsellingAlbums(null));
        }
        
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addReftagAndStartActivity(i);
    }
    
    private void onUnsupportedFileType(Uri uri) {
        // Show a screen warning the user that the file type is unsupported.
        startActivity(UnsupportedFileTypeActivity.getStartIntent(this, uri));
    }
    
    /**
     * Stores the referrer package together with the current time in milliseconds, which are
     * epoch-based and so do not depend on the UTC calendar used to read them. apply() writes
     * asynchronously, so a reader right after this call may still see the old values in storage
     * but not in memory.
     */
    public static void saveReferrer(Context ctx, String referrerPackage) {
        SharedPreferences prefs = SettingsUtil.getPrefs(ctx);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(ctx.getString(R.string.setting_key_app_referrer_package), referrerPackage);

        Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long utcTimestamp = utcCal.getTimeInMillis();
        ed.putLong(ctx.getString(R.string.setting_key_app_referrer_timestamp), utcTimestamp);

        ed.apply();

        // If the store web view already exists, broadcast the referrer to it
        if (StoreWebView.instanceCreated()) {
            StoreUtil.broadcastReferrer(ctx);
        }
    }

    private void saveReferrer(String referrerPackage) {
        saveReferrer(this, referrerPackage);
    }

    private boolean startLocalFilePlayback(Context ctx, String path) {
        // A null content URI means the path is not in the media library yet, and the caller then
        // decides whether to scan it.
        Uri uri = PlaybackServiceUtil.getContentUriForTrackPath(ctx, path);
        if (uri == null) {
            return false;
        }
        
        PlaybackMetricInformation info = new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED,
                PlaybackPageType.EXTERNAL);
        // The queue starts from the single track URI with an external control source and a
        // directed-play metric, and the now-playing screen is opened right after.
        PlayQueueSequencer.getInstance().start(
                ControlSource.EXTERNAL, uri, null, null, null, 0, false, info, Clock.now());

        Uri nowPlayingUri = MediaProvider.NowPlaying.CONTENT_URI;
        Intent i = LibraryActivityFactory.getIntentForContentUri(this, nowPlayingUri);
        startActivity(i);

        return true;
    }
    
    /**
     * Delegate handling the external event to the appropriate handler
     * @param intent
     *          Intent that was received
     * @param isStoreSupported
     *          true if store is supported on this device, otherwise false
     * @param isCloudSupported
     *          true if cloud is supported on the device, otherwise false
     * @param referrer
     *          name of the referrer or null if no referrer
     * @param recorder
     *          referral metrics recorder
     * @param eventType
     *          event type for handling
     */
    protected void handleExternalActionType(Intent intent,
                                            boolean isStoreSupported,
                                            boolean isCloudSupported,
                                            String referrer,
                                            ReferralAndCampaignMetrics recorder,
                                            String eventType) {
        // The event types are checked with exact string matches, and an unknown or null event type
        // does nothing. Store-backed types fall back to the store-unsupported dialog, while
        // SHOW_NOW_PLAYING and SHOW_DEVICE_LIBRARY need no capability check.
        if ("com.amazon.mp3.type.SHOW_ALBUM_DETAIL".equals(eventType)) {
            if (isStoreSupported) {
                UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCHER_STORE_SEARCH);

                // Register the user landed on the album detail screen for the campaign for metrics
                recorder.recordReferralLandOnDetailScreen();

                onShowAlbumDetail(intent);
            } else {
                onStoreUnsupported();
            }
        } else if ("com.amazon.mp3.type.SHOW_TRACK_DETAIL".equals(eventType)) {
            if (isStoreSupported) {
                onShowTrackDetail(intent);
            } else {
                onStoreUnsupported();
            }
        } else if ("com.amazon.mp3.type.SHOW_NOW_PLAYING".equals(eventType)) {
            onShowNowPlaying();
        } else if ("com.amazon.mp3.type.TOP_MUSIC_BROWSE".equals(eventType)) {
            if (isStoreSupported) {
                onTopMusicBrowse(intent);
            } else {
                onStoreUnsupported();
            }
        } else if ("com.amazon.mp3.type.SEARCH".equals(eventType)) {
            if (isStoreSupported) {
                UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCHER_STORE_SEARCH);
                // Register the user searched for the campaign for metrics
                recorder.recordReferralLandOnSearchResults();
                onSearch(intent, referrer);
            } else {
                onStoreUnsupported();
            }
        } else if ("com.amazon.mp3.type.STORE".equals(eventType)) {
            if (isStoreSupported) {
                Intent i = HTMLStoreActivityFactory.getStartIntent(this);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("com.amazon.mp3.launch.EXTERNAL", true);
                addReftagAndStartActivity(i);
            } else {
                onStoreUnsupported();
            }
        } else if ("com.amazon.mp3.type.LIBRARY_SEARCH".equals(eventType)) {
            // When cloud is not supported, a library search is dropped silently, without the
            // unsupported dialog shown for store events.
            if (isCloudSupported)
                onLibrarySearch(intent);
        } else if ("com.amazon.mp3.type.SHOW_DEVICE_LIBRARY".equals(eventType)) {
            Intent i = LibraryActivityFactory.getLibraryHomeStartIntent(this, "cirrus-local");
            startActivity(i);
        } else if ("com.amazon.mp3.type.SHOW_CAMPAIGN_DETAIL".equals(eventType)) {
            if (isStoreSupported) {
                onShowCampaignDetail(intent);
            } else {
                onStoreUnsupported();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialization runs on a new thread, so intent routing below does not wait for it to
        // finish.
        AppHealthUtil appHealth = new AppHealthUtil(PreferenceManager.getDefaultSharedPreferences(this));
        InitializationHandler intializationHandler =
                new InitializationHandler(new ForegroundLaunchInitializationTask(this, appHealth));
        intializationHandler.initializeOnNewThread();

        // Clears the low-memory flag that BaseActivity keeps for this class before any screen is
        // launched.
        BaseActivity.setLowMemory(getClass(), false);

        onIntentReceived(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntentReceived(intent);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop makes the activity a one-shot proxy, so it does not stay in the
        // back stack once the launched screen covers it.
        finish();
    }

    /**
     * Convenience method for starting the supplied activity with a URI. The launched activity
     * must listen for "com.amazon.mp3.extra.EXTERNAL_URI". The supplied URI will be added to
     * the Intent as that extra.
     *
     * @param clazz
     *      The activity to be launched
     * @param uri
     *      The URI
     */
    public void startActivityWithIntentUri(Class clazz, Uri uri) {
        // The URI must be non-null because toString is called on it. CLEAR_TASK with NEW_TASK
        // makes the target the root of a fresh task.
        Intent startIntent = new Intent(getApplicationContext(), clazz);
        startIntent.putExtra("com.amazon.mp3.extra.EXTERNAL_URI", uri.toString());
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
    }
}
