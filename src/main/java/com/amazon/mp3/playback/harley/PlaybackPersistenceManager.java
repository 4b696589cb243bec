/*
 * Saves the now-playing queue to shared preferences as JSON and rebuilds it at startup or from a
 * recently-played entry. The saved JSON holds the sequencer type, its query or station data,
 * repeat mode, shuffle, position and the current track's ids. onSaveSequencerState builds that
 * JSON through saveCollectionState and the per-type save helpers, and onSavePosition stores
 * progress with a timestamp. onRestore acts only after onHarleyReady and turns the JSON back into
 * a station or play-queue sequencer, or hands off to a cloud queue when that feature is on.
 * Recents restores put a placeholder in place, rebuild off the main thread, then swap back on it.
 */
package com.amazon.mp3.playback.harley;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.basequeue.NoOpCloudQueueClient;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton;
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaSequencer;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.config.SequencerPersistenceProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackPersistenceManager extends SequencerPersistenceProvider {
    private static final String TAG;
    /**
     * Passed to the superclass constructor; it is one second, that is 1000 ms.
     */
    private static final long SAVE_POSITION_INTERVAL_MILLIS;
    /**
     * Thirty minutes (1,800,000 ms). In onRestore, saved progress older than this is ignored and
     * the queue is restored without a track or offset.
     */
    private static final long MAX_RETAIN_POSITION_MILLIS;
    /**
     * Default selection and args, computed once in the static block. saveQueueData leaves out
     * values equal to these, and restoreQueue puts them back when the keys are absent.
     */
    private static final String DEFAULT_TRACK_SELECTION;
    private static final String[] DEFAULT_TRACK_SELECTION_ARGS;
    private static PlaybackPersistenceManager sPlaybackPersistenceManager;
    /**
     * Order of preference when choosing which id of the current item to save as track_uri.
     */
    private static final List<MediaItemId.Type> RECOVERABLE_ID_TYPES;
    /**
     * Set only by onHarleyReady; onRestore does nothing while this is false.
     */
    private boolean mHarleyReady;
    /**
     * Read once when the instance is built. It is used only to get the default playback provider
     * when the active provider is not sequencer-based.
     */
    private String mricToken = ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(AmazonApplication.getApplication().getApplicationContext());

    private PlaybackPersistenceManager() {
        super(SAVE_POSITION_INTERVAL_MILLIS);
    }

    /**
     * True at once when the given placeholder is still the active sequencer, meaning a recents
     * restore has not been replaced by other playback. With a null placeholder, as in startup
     * restores, only the inherited shouldRestore decides.
     */
    private boolean canRestore(PlaceholderSequencer placeholderSequencer) {
        if (placeholderSequencer != null && isCurrentSequencer(placeholderSequencer)) {
            return true;
        }
        if (!shouldRestore()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the single instance on first call. The synchronized method and the inner block both
     * lock the class object, so concurrent first callers share one instance.
     */
    public static synchronized PlaybackPersistenceManager getInstance() {
        PlaybackPersistenceManager playbackPersistenceManager;
        synchronized (PlaybackPersistenceManager.class) {
            if (sPlaybackPersistenceManager == null) {
                sPlaybackPersistenceManager = new PlaybackPersistenceManager();
            }
            playbackPersistenceManager = sPlaybackPersistenceManager;
        }
        return playbackPersistenceManager;
    }

    private boolean isCurrentSequencer(PlaceholderSequencer placeholderSequencer) {
        PlaybackProvider playbackProvider = getPlaybackController().getPlayback().getPlaybackProvider();
        // Uses equals against the active sequencer. A provider that is not sequencer-based always
        // yields false.
        if ((playbackProvider instanceof SequencerPlaybackProvider) && placeholderSequencer.equals(((SequencerPlaybackProvider) playbackProvider).getSequencer())) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread after a background rebuild. The identity check makes sure the new
     * sequencer replaces only the placeholder it was built for, so playback the user started in
     * the meantime is kept. A null result leaves the placeholder and only logs. If the play status
     * says playback will go on, the sequencer is started with the original request time; otherwise
     * it is only set.
     */
    private void onRestoreFromRecents(PlaceholderSequencer placeholderSequencer, Sequencer sequencer, ControlSource controlSource, long requestTime) {
        PlaybackProvider playbackProvider = getPlaybackController().getPlayback().getPlaybackProvider();
        if (!(playbackProvider instanceof SequencerPlaybackProvider)) {
            return;
        }
        SequencerPlaybackProvider sequencerPlaybackProvider = (SequencerPlaybackProvider) playbackProvider;
        if (sequencerPlaybackProvider.getSequencer() == placeholderSequencer) {
            if (sequencer == null) {
                Log.info(TAG, "Failed to restore sequencer from recents");
            } else if (getPlaybackController().getPlayStatus().willPlay()) {
                sequencerPlaybackProvider.startSequencer(sequencer, controlSource, requestTime);
            } else {
                sequencerPlaybackProvider.setSequencer(sequencer, controlSource);
            }
        }
    }

    private Sequencer restoreFromJson(JSONObject state, boolean fromRecents, PlaceholderSequencer placeholderSequencer) {
        RepeatMode repeatMode;
        try {
            // Reverses the encoding used in saveCollectionState: 1 gives REPEAT_ONE, 2 gives
            // REPEAT_ALL, and any other number, such as 0, gives REPEAT_NONE.
            int i = state.getInt("repeat");
            if (i != 1) {
                if (i != 2) {
                    repeatMode = RepeatMode.REPEAT_NONE;
                } else {
                    repeatMode = RepeatMode.REPEAT_ALL;
                }
            } else {
                repeatMode = RepeatMode.REPEAT_ONE;
            }
            boolean shuffle = state.getBoolean("shuffle");
            String providerClass = state.getString("provider_class");
            JSONObject providerJson = state.getJSONObject("provider");
            PlaybackMetricInformation metricInformation = PlaybackMetricInformation.createFromJSONObject(state);
            // Recents restores relabel the page type so metrics credit the recently-played page.
            if (fromRecents) {
                metricInformation.setPageType(PlaybackPageType.RECENTLY_PLAYED);
            }
            // Provider class names are matched as literal strings. Alexa saves also carry the
            // library class name with a uri and position 0, so they come back as a play queue over
            // that uri.
            if ("com.amazon.mp3.library.provider.source.nowplaying.StationTrackProvider".equals(providerClass)) {
                return restoreStation(providerJson, metricInformation);
            }
            if ("com.amazon.mp3.library.provider.source.nowplaying.LibraryTrackProvider".equals(providerClass)) {
                // "position" is read only on this branch. If it is missing, a JSONException is
                // thrown and caught below.
                return restoreQueue(providerJson, metricInformation, state.getInt("position"), repeatMode, shuffle, placeholderSequencer, fromRecents);
            }
            Log.info(TAG, "Unexpected collectionType while restoring: " + providerClass);
            return null;
        } catch (JSONException e) {
            // Any missing or wrongly typed required key ends here, and the method returns null,
            // which callers treat as nothing restored.
            Log.info(TAG, "Unable to restore Now Playing as the format changed", e);
        }
        return null;
    }

    /**
     * Builds a play queue over the given uri with the default selection and args, no sort order,
     * index 0 and no shuffle. It passes true in the slot where restoreQueue passes fromRecents. If
     * building the metric info throws, null metric info is passed on. The shared
     * PlayQueueSequencer instance is reconfigured rather than a new one made.
     */
    private Sequencer restoreFromUri(Uri uri, boolean fromRecents) {
        PlayQueueSequencer playQueueSequencer = PlayQueueSequencer.getInstance();
        String selection = DEFAULT_TRACK_SELECTION;
        String[] selectionArgs = DEFAULT_TRACK_SELECTION_ARGS;
        PlaybackMetricInformation playbackMetricInformation = null;
        try {
            playbackMetricInformation = PlaybackMetricInformation.createFromJSONObject(new JSONObject());
            if (fromRecents) {
                playbackMetricInformation.setPageType(PlaybackPageType.RECENTLY_PLAYED);
            }
        } catch (JSONException e) {
            Log.info(TAG, "Unable to restore Now Playing as the format changed", e);
        }
        playQueueSequencer.setup(uri, selection, selectionArgs, null, 0, false, playbackMetricInformation, null, true);
        return playQueueSequencer;
    }

    private Sequencer restoreQueue(JSONObject providerJson, PlaybackMetricInformation playbackMetricInformation, int position, RepeatMode repeatMode, boolean shuffle, PlaceholderSequencer placeholderSequencer, boolean fromRecents) throws JSONException {
        String[] selectionArgs;
        // Returns null while a cloud queue is playing, so a saved queue does not replace it.
        if (CloudQueueSequencer.Companion.isCloudQueuePlaying()) {
            return null;
        }
        if (canRestore(placeholderSequencer)) {
            Uri uri = Uri.parse(providerJson.getString("uri"));
            // A missing order stays null. A missing selection comes back from optString as an
            // empty string and is replaced by the default, matching what saveQueueData leaves out.
            String sortOrder = providerJson.optString("order", null);
            String selection = providerJson.optString("selection");
            if (TextUtils.isEmpty(selection)) {
                selection = DEFAULT_TRACK_SELECTION;
            }
            JSONArray selectionArgsJson = providerJson.optJSONArray("selection_args");
            // Missing args fall back to the defaults. Otherwise each element is copied in order,
            // so ["a","b"] becomes {"a","b"} and an empty array gives an empty String[].
            if (selectionArgsJson == null) {
                selectionArgs = DEFAULT_TRACK_SELECTION_ARGS;
            } else {
                String[] parsedArgs = new String[selectionArgsJson.length()];
                int index = 0;
                while (true) {
                    if (index >= selectionArgsJson.length()) {
                        selectionArgs = parsedArgs;
                        break;
                    }
                    parsedArgs[index] = selectionArgsJson.getString(index);
                    index++;
                }
            }
            PlayQueueSequencer playQueueSequencer = PlayQueueSequencer.getInstance();
            playQueueSequencer.setup(uri, selection, selectionArgs, sortOrder, position, shuffle, playbackMetricInformation, null, fromRecents);
            // Repeat mode is applied after setup, on the same shared sequencer instance that is
            // returned.
            playQueueSequencer.setRepeatMode(repeatMode);
            return playQueueSequencer;
        }
        return null;
    }

    private Sequencer restoreStation(JSONObject providerJson, PlaybackMetricInformation playbackMetricInformation) throws JSONException {
        if (CloudQueueSequencer.Companion.isCloudQueuePlaying()) {
            return null;
        }
        // Builds the station from the stored station JSON with APP_UI as the control source and
        // the page type from the metric info.
        return StationUtils.createStationSequencer(getPlaybackController().getPlayback().getPlaybackConfig().getContext(), ControlSource.APP_UI, StationStorageUtil.fromJson(providerJson), playbackMetricInformation.getPageType(), null);
    }

    /**
     * Saves only the content-URI id of the item at the current index. It returns false, which
     * makes saveCollectionState fail, when there is no sequencer, no item or no such id.
     */
    private boolean saveAlexaTrackData(AlexaSequencer alexaSequencer, JSONObject providerJson) throws JSONException {
        MediaItemId mediaItemId;
        if (alexaSequencer == null) {
            return false;
        }
        MediaItem mediaItem = alexaSequencer.getMediaItem(alexaSequencer.getCurrentIndex());
        if (mediaItem == null || (mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.CONTENT_URI)) == null) {
            return false;
        }
        providerJson.put("uri", Uri.parse(mediaItemId.getId()));
        return true;
    }

    /**
     * Fills the state for the supported sequencer types and returns false for any other.
     * providerClass stays the library value for play-queue, Alexa and cloud-queue sequencers. When
     * a helper fails, the state may already hold some keys.
     */
    private boolean saveCollectionState(Sequencer sequencer, JSONObject state) throws JSONException {
        PlaybackController playbackController = getPlaybackController();
        JSONObject providerJson = new JSONObject();
        String providerClass = "com.amazon.mp3.library.provider.source.nowplaying.LibraryTrackProvider";
        if (sequencer instanceof StationSequencer) {
            if (!saveStationData((StationSequencer) sequencer, providerJson)) {
                return false;
            }
            state.put("position", 0);
            providerClass = "com.amazon.mp3.library.provider.source.nowplaying.StationTrackProvider";
        } else if (sequencer instanceof PlayQueueSequencer) {
            PlayQueueSequencer playQueueSequencer = (PlayQueueSequencer) sequencer;
            if (!saveQueueData(playQueueSequencer, providerJson)) {
                return false;
            }
            Uri uri = playQueueSequencer.getUri();
            // A single-track uri (MediaProvider.Tracks.isTrack) saves 0. If shuffled, the current
            // index is mapped back to unshuffled order because restore re-applies shuffle; for
            // example, shuffled index 3 that was 7 before shuffling saves 7. Otherwise the
            // sequencer's actual index is saved.
            int actualIndex = (uri == null || !MediaProvider.Tracks.isTrack(uri)) ? playbackController.isShuffled() ? playbackController.getUnshuffledIndex(playbackController.getCurrentIndex()) : playQueueSequencer.getActualIndex() : 0;
            state.put("position", actualIndex);
        } else if (sequencer instanceof AlexaSequencer) {
            if (!saveAlexaTrackData((AlexaSequencer) sequencer, providerJson)) {
                return false;
            }
            state.put("position", 0);
        } else if (!(sequencer instanceof CloudQueueSequencer)) {
            return false;
        } else {
            // Cloud queues save only their queue id, with an empty provider object and no
            // position. The cloud-queue branch of onRestore reads this id.
            state.put("cloud_queue_id", ((CloudQueueSequencer) sequencer).getQueueId());
        }
        state.put("provider_class", providerClass);
        state.put("provider", providerJson);
        RepeatMode repeatMode = playbackController.getRepeatMode();
        // Encodes repeat as ONE=1, ALL=2, anything else 0; restoreFromJson decodes it the same
        // way.
        int repeatValue = repeatMode != RepeatMode.REPEAT_ONE ? repeatMode != RepeatMode.REPEAT_ALL ? 0 : 2 : 1;
        state.put("repeat", repeatValue);
        state.put("shuffle", playbackController.isShuffled());
        MediaItem currentMediaItem = playbackController.getCurrentMediaItem();
        // LUID of the current item, or null when there is no item or it has no LUID.
        String trackLuid = MediaItem.getMediaItemIdString(currentMediaItem, MediaItemId.Type.LUID, null);
        state.put("track_luid", trackLuid);
        String trackUri = null;
        if (currentMediaItem != null) {
            // The first type in RECOVERABLE_ID_TYPES that the item has wins; an item with both
            // OWNED and LUID ids saves the OWNED one. It stays null when there is no current item
            // or no listed id, and onRestore then resumes without a track.
            Iterator<MediaItemId.Type> iterator = RECOVERABLE_ID_TYPES.iterator();
            while (iterator.hasNext()) {
                MediaItemId recoverableId = currentMediaItem.getMediaItemId(iterator.next());
                if (recoverableId != null) {
                    trackUri = recoverableId.toString();
                }
                if (trackUri != null) {
                    break;
                }
            }
        }
        state.put("track_uri", trackUri);
        return true;
    }

    private boolean saveQueueData(PlayQueueSequencer playQueueSequencer, JSONObject providerJson) throws JSONException {
        String defaultSelection = DEFAULT_TRACK_SELECTION;
        // Uri and order are always written, even when null. Selection and args are written only
        // when they differ from the defaults.
        providerJson.put("uri", playQueueSequencer.getUri());
        providerJson.put("order", playQueueSequencer.getSortOrder());
        if (!TextUtils.equals(playQueueSequencer.getSelection(), defaultSelection)) {
            providerJson.put("selection", playQueueSequencer.getSelection());
        }
        String[] defaultSelectionArgs = DEFAULT_TRACK_SELECTION_ARGS;
        // Args are compared to the default array by reference. A different array with the same
        // contents is still written, and null args are left out.
        if (!(playQueueSequencer.getSelectionArgs() == null || playQueueSequencer.getSelectionArgs() == defaultSelectionArgs)) {
            JSONArray jsonArray = new JSONArray();
            for (String arg : playQueueSequencer.getSelectionArgs()) {
                jsonArray.put(arg);
            }
            providerJson.put("selection_args", jsonArray);
        }
        return true;
    }

    private boolean saveStationData(StationSequencer stationSequencer, JSONObject providerJson) throws JSONException {
        // A station with no item or an empty key returns false, so onSaveSequencerState deletes
        // the stored state instead of saving it.
        if (stationSequencer.getStationItem() == null || StringUtils.isEmpty(stationSequencer.getStationItem().getKey())) {
            Log.debug(TAG, "Preventing an empty station key station from being added to the recents table");
            return false;
        }
        StationStorageUtil.toJson(stationSequencer.getStationItem(), providerJson);
        return true;
    }

    public Context getContext() {
        return getPlaybackController().getPlayback().getPlaybackConfig().getContext();
    }

    @Override
    protected void onDeleteSequencerState() {
        // Removes the shuffle and repeat-mode keys as well as the three keys this class writes, in
        // one apply.
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(getContext()).edit();
        editor.remove(getContext().getString(R.string.setting_key_playback_service_shuffle));
        editor.remove(getContext().getString(R.string.setting_key_playback_service_repeat_mode));
        editor.remove(getContext().getString(R.string.setting_key_now_playing_state));
        editor.remove(getContext().getString(R.string.setting_key_last_playback_progress));
        editor.remove(getContext().getString(R.string.setting_key_last_playback_progress_time));
        editor.apply();
    }

    public void onHarleyReady() {
        // The flag must be set before the inherited restore() runs so that onRestore's readiness
        // check passes.
        this.mHarleyReady = true;
        restore();
    }

    @Override
    protected void onRestore() {
        // Restores only when ready and either the app is in the foreground or the user expects
        // playback; otherwise it returns without calling restore at all.
        if (this.mHarleyReady && (AndroidUtils.isApplicationInForeground() || getPlaybackController().getPlayStatus().userExpectsPlayback())) {
            SharedPreferences prefs = SettingsUtil.getPrefs(getContext());
            String savedState = prefs.getString(getContext().getString(R.string.setting_key_now_playing_state), null);
            if (savedState == null) {
                Log.info(TAG, "No Now Playing State to restore");
            } else {
                try {
                    JSONObject state = new JSONObject(savedState);
                    FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
                    // A missing gate provider or a disabled feature takes the JSON path. An
                    // enabled feature takes only the cloud-queue path, where a state without
                    // cloud_queue_id throws and falls through to restore(null, null, 0).
                    if (featureGateProvider == null || !featureGateProvider.isFeatureAvailable(Feature.cq_non_station_playback_restoration)) {
                        Sequencer sequencer = restoreFromJson(state, false, null);
                        if (sequencer != null) {
                            long progressTime = prefs.getLong(getContext().getString(R.string.setting_key_last_playback_progress_time), 0L);
                            long currentTimeMillis = System.currentTimeMillis();
                            MediaItemId mediaItemId = null;
                            long progress = 0;
                            // Only resume at the saved track and position if it was saved recently
                            if (progressTime <= currentTimeMillis && currentTimeMillis - progressTime <= MAX_RETAIN_POSITION_MILLIS) {
                                String trackUri = state.optString("track_uri", null);
                                if (!StringUtil.isNullOrWhiteSpaces(trackUri)) {
                                    mediaItemId = new MediaItemId(Uri.parse(trackUri));
                                    progress = prefs.getLong(getContext().getString(R.string.setting_key_last_playback_progress), 0);
                                }
                            }
                            restore(sequencer, mediaItemId, progress);
                            return;
                        }
                    } else {
                        String cloudQueueId = state.getString("cloud_queue_id");
                        if (!StringUtil.isNullOrWhiteSpaces(cloudQueueId)) {
                            // Acts only for a real client (not NoOpCloudQueueClient) and only when
                            // no cloud queue is already playing. Errors from the observable are
                            // logged with the queue id.
                            CloudQueueClientSingleton.Companion.getCloudQueueClientObservable().subscribe(cloudQueueClient -> {
                                if (!(cloudQueueClient instanceof NoOpCloudQueueClient) && !CloudQueueSequencer.Companion.isCloudQueuePlaying()) {
                                    CloudQueuePlaybackUtil.Companion.restoreLocalInteractionPlayback(cloudQueueClient, cloudQueueId, getContext(), this);
                                }
                            }, throwable -> android.util.Log.e(TAG, "Failed to restore cloud queue with id: " + cloudQueueId, throwable));
                        }
                        // The cloud-queue path returns without calling restore(null, null, 0).
                        return;
                    }
                } catch (JSONException e) {
                    Log.warning(TAG, "Unable to restore Now Playing State", e);
                }
            }
            // Reached when nothing was restored: no saved string, a JSON error, or a null
            // sequencer from restoreFromJson. restore is still called, with no sequencer, track or
            // offset.
            restore(null, null, 0);
        }
    }

    @Override
    protected void onSavePosition(long position) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(getContext()).edit();
        editor.putLong(getContext().getString(R.string.setting_key_last_playback_progress), position);
        // The wall-clock time stored beside the position is what onRestore compares with
        // MAX_RETAIN_POSITION_MILLIS.
        editor.putLong(getContext().getString(R.string.setting_key_last_playback_progress_time), System.currentTimeMillis());
        editor.apply();
    }

    @Override
    protected void onSaveSequencerState(Sequencer sequencer) {
        JSONObject state = new JSONObject();
        try {
            // A failed save removes the stored keys so an old queue is not restored later. A
            // JSONException instead falls through and saves whatever keys were already written.
            if (!saveCollectionState(sequencer, state)) {
                Log.warning(TAG, "Unable to save Now Playing State");
                onDeleteSequencerState();
                return;
            }
        } catch (JSONException e) {
            Log.warning(TAG, "Unable to save Now Playing State", e);
        }
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(getContext()).edit();
        editor.putString(getContext().getString(R.string.setting_key_now_playing_state), state.toString());
        editor.apply();
    }

    /**
     * Starts a placeholder at once, before the slow rebuild. If the active provider is not
     * sequencer-based, playback is stopped and the default provider, got with mricToken, is
     * installed first. The request time is taken before any work so the real sequencer starts with
     * it.
     */
    public void restoreAlexaRecents(Uri uri, ControlSource controlSource) {
        long now = Clock.now();
        PlaceholderSequencer placeholderSequencer = new PlaceholderSequencer();
        Playback playback = getPlaybackController().getPlayback();
        PlaybackProvider playbackProvider = playback.getPlaybackProvider();
        SequencerPlaybackProvider sequencerPlaybackProvider;
        if (playbackProvider instanceof SequencerPlaybackProvider) {
            sequencerPlaybackProvider = (SequencerPlaybackProvider) playbackProvider;
        } else {
            SequencerPlaybackProvider defaultProvider = (SequencerPlaybackProvider) playback.getPlaybackConfig().getDefaultPlaybackProvider(this.mricToken);
            getPlaybackController().stop(ChangeReason.NEW_SOURCE);
            Log.info(TAG, "restoreAlexaRecents, calling playback.setPlaybackProvider -> shutdown(false)");
            playback.setPlaybackProvider(defaultProvider);
            sequencerPlaybackProvider = defaultProvider;
        }
        sequencerPlaybackProvider.startSequencer(placeholderSequencer, controlSource, now);
        ThreadUtils.runInBackground(() -> {
            Sequencer restoredSequencer = restoreFromUri(uri, true);
            ThreadUtils.runOnMainThread(() -> onRestoreFromRecents(placeholderSequencer, restoredSequencer, controlSource, now));
        });
    }

    /**
     * Same flow as restoreAlexaRecents but rebuilds from saved JSON. Passing the placeholder lets
     * canRestore succeed as long as it is still active.
     */
    public void restoreFromRecents(final JSONObject state, final ControlSource controlSource) {
        long now = Clock.now();
        final PlaceholderSequencer placeholderSequencer = new PlaceholderSequencer();
        Playback playback = getPlaybackController().getPlayback();
        PlaybackProvider playbackProvider = playback.getPlaybackProvider();
        SequencerPlaybackProvider sequencerPlaybackProvider;
        if (playbackProvider instanceof SequencerPlaybackProvider) {
            sequencerPlaybackProvider = (SequencerPlaybackProvider) playbackProvider;
        } else {
            SequencerPlaybackProvider defaultProvider = (SequencerPlaybackProvider) playback.getPlaybackConfig().getDefaultPlaybackProvider(this.mricToken);
            getPlaybackController().stop(ChangeReason.NEW_SOURCE);
            Log.info(TAG, "restoreFromRecents, calling on setPlaybackProvider -> shutdown(false)");
            playback.setPlaybackProvider(defaultProvider);
            sequencerPlaybackProvider = defaultProvider;
        }
        sequencerPlaybackProvider.startSequencer(placeholderSequencer, controlSource, now);
        final long requestTime = now;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Sequencer restoredSequencer = PlaybackPersistenceManager.this.restoreFromJson(state, true, placeholderSequencer);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackPersistenceManager.this.onRestoreFromRecents(placeholderSequencer, restoredSequencer, controlSource, requestTime);
                    }
                });
            }
        });
    }

    /**
     * Serializes the active sequencer into a JSON object the caller provides. Returns false when
     * the provider is not sequencer-based or has no sequencer.
     */
    public boolean saveCollectionState(JSONObject state) throws JSONException {
        PlaybackProvider playbackProvider = getPlaybackController().getPlayback().getPlaybackProvider();
        if (playbackProvider instanceof SequencerPlaybackProvider) {
            Sequencer sequencer = ((SequencerPlaybackProvider) playbackProvider).getSequencer();
            if (sequencer != null) {
                return saveCollectionState(sequencer, state);
            }
        }
        return false;
    }

    static {
        TAG = "PlaybackPersistenceManager";
        SAVE_POSITION_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);
        MAX_RETAIN_POSITION_MILLIS = TimeUnit.MINUTES.toMillis(30);
        // The order here sets which id saveCollectionState prefers for track_uri.
        RECOVERABLE_ID_TYPES = Arrays.asList(new MediaItemId.Type[]{MediaItemId.Type.ASIN, MediaItemId.Type.OWNED, MediaItemId.Type.LIVE, MediaItemId.Type.ONDEMAND, MediaItemId.Type.LUID, MediaItemId.Type.LOCAL_URI});
        // Both defaults come from DeluxeContentUtil once, when the class loads, so saving and
        // restoring compare against the same values.
        DEFAULT_TRACK_SELECTION = DeluxeContentUtil.getNonDeluxeSelection();
        DEFAULT_TRACK_SELECTION_ARGS = DeluxeContentUtil.getNonDeluxeSelectionArgs();
    }
}
