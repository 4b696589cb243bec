/*
 * Switches the app's playback pipeline between local and cast players as casting connections
 * start, end or fail. A single instance, built once through init, checks Google Play Services
 * before initializing Chromecast, then registers a callback with the casting session manager and
 * may refresh or restore a session. On connect, a Chromecast device gets a ChromecastPlayer inside
 * the default provider, while any other device gets a new CastingPlaybackProvider that can carry
 * over the local sequencer. On disconnect, the default provider is restored with a CompositePlayer
 * and, when a casting provider was active, its sequencer is recovered on a background thread and
 * swapped in on the main thread. mLastCastingSessionId is shared between startup and the connect
 * callback to tell a new session from a repeated one.
 */
package com.amazon.mp3.playback.casting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.casting.CastingViewsFactory;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.MediaAccessPolicyHelper;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.casting.Casting;
import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.CastingFactory;
import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.chromecast.ConnectionListener;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.PlayerPlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.player.CompositePlayer;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.impl.ChromecastPlayer;
import com.amazon.music.media.playback.sequencer.NoOpSequencer;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import rx.Observable;

/**
 * {@link CastingConnectionHandler} sets up the visual elements for casting.
 * It handles visual responses when a user casts with Alexa
 * or Chromecast and casting connection callbacks are received.
 */
public class CastingConnectionHandler {

    private static final String TAG = CastingConnectionHandler.class.getSimpleName();

    /**
     * Set only by init and never cleared, so one handler lives for the whole process.
     */
    private static CastingConnectionHandler sCastingConnectionHandler;

    private final Playback playback = Playback.getInstance();
    private final PlaybackController playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
    private final Context mContext;
    private final CastingSessionManager mCastingSessionManager = CastingSessionManager.getInstance();
    /**
     * Starts at -1 until a session id is read; onConnected compares it with the session manager's
     * id to decide whether a connection begins a new session.
     */
    private int mLastCastingSessionId = -1;
    /**
     * Read only in the constructor, so every later default-provider lookup uses the token from
     * creation time.
     */
    private String mricToken;
    /**
     * Filled in initializeChromecast before the Play Services check, so each metrics event below
     * carries it even when Cast is never initialized.
     */
    private String mDeviceId;

    /**
     * Initialization CastingConnectionHandler required parameter.
     */
    public static void init(final Context context) {
        // Only the first call builds the handler; later calls are ignored even if they pass a
        // different context. The application context is kept so no activity is held.
        if (sCastingConnectionHandler == null) {
            sCastingConnectionHandler = new CastingConnectionHandler(context.getApplicationContext());
        }
    }

    /**
     * Pass-through to the Chromecast controller that does not depend on init having run.
     */
    public static Observable<Void> initChromecastCastContext(final Context context) {
        return ChromecastController.getInstance().initializeCastContext(context);
    }

    private CastingConnectionHandler(final Context context) {
        mContext = context;
        mricToken = ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(AmazonApplication.getApplication().getApplicationContext());

        initializeChromecast();
        initializeCastingSessionManager();
    }

    private void initializeCastingSessionManager() {
        // Registered before the initialized check, so this handler hears session callbacks even
        // when the manager was set up elsewhere.
        mCastingSessionManager.registerListener(mCastingConnectionCallback);

        if (!mCastingSessionManager.isInitialized()) {
            Casting casting = CastingFactory.createCasting(CastingViewsFactory.createCastingConfiguration(mContext).build());
            // The second argument is 2 when AM connect is enabled and 1 otherwise.
            mCastingSessionManager.initialize(casting, AmazonApplication.getCapabilities().isAMConnectEnabled() ? 2L : 1L);
            // The casting state manager is registered only on this first-initialization path.
            mCastingSessionManager.registerListener(CastingStateManager.getInstance());
        }

        // A session is resumed only if Alexa casting is enabled or the last device was a
        // Chromecast. It is refreshed if casting is already under way and restored otherwise.
        if (CastingUtil.isAlexaCastingEnabled() ||
                (mCastingSessionManager.getLastDevice() != null && CastingCategory.CHROMECAST.equals(mCastingSessionManager.getLastDevice().getCategory()))) {
            if (CastingUtil.isCasting()) {
                mCastingSessionManager.refresh();
            } else {
                mCastingSessionManager.restore();
            }
            // Recording the id here means a later onConnected for this same session is not treated
            // as new, so its sequence is not carried over.
            mLastCastingSessionId = mCastingSessionManager.getCastingSessionId();
        }
    }

    /**
     * Initializes Google Play Services Cast.
     * If GooglePlayServices is not available, then Cast will not be initialized.
     * Registers the ConnectionListener with the ChromecastController.
     */
    private void initializeChromecast() {
        Log.debug(TAG, "Initializing chromecast logic");

        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Only SUCCESS counts as available; every other result code skips Cast setup.
        final boolean areGooglePlayServicesAvailable = (apiAvailability.isGooglePlayServicesAvailable(mContext ) == ConnectionResult.SUCCESS);

        // get the device id to send along with the metrics events
        final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(mContext);
        mDeviceId = accountCredentialStorage.getDeviceId();

        MetricsLogger.sendEvent(FlexEvent.builder("googlePlayServicesAvailable").withFlexStr1(mDeviceId)
                .withFlexStr2(String.valueOf(areGooglePlayServicesAvailable)).build());

        if (!areGooglePlayServicesAvailable) {
            Log.warning(TAG, "Older version of GooglePlayServices. Will not initialize CastSDK.");
            return;
        }

        // mConnectionListener is registered only here, so without Play Services it never receives
        // Chromecast events.
        ChromecastController.getInstance().initialize(mContext, mConnectionListener);
    }

    private final CastingConnectionCallback mCastingConnectionCallback = new CastingConnectionCallback() {

        @Override
        public void onConnected(CastingDevice castingDevice) {
            int currentCastingSessionID = mCastingSessionManager.getCastingSessionId();
            // Example: last id -1 and current id 5 gives a new session and stores 5; a second
            // onConnected with id 5 then counts as not new.
            boolean isNewCastingSession = mLastCastingSessionId != currentCastingSessionID;

            if (isNewCastingSession) {
                mLastCastingSessionId = currentCastingSessionID;
            }

            if (CastingCategory.CHROMECAST.equals(castingDevice.getCategory())) {
                setPlayerToChromecast();
            } else {
                // The local sequence is only carried over on a new session whose device is not already playing its own
                boolean hasSequenceOnServer = !castingDevice.shouldOverridePlayback() && castingDevice.isPlaying();
                boolean keepSequencer = !hasSequenceOnServer && isNewCastingSession;
                setPlayerToAlexa(keepSequencer);
                NowPlayingUtil.showNowPlaying(mContext);
            }
        }

        @Override
        public void onDisconnected() {
            // The default provider gets a fresh local CompositePlayer before it becomes current,
            // so playback resumes locally rather than on the cast player.
            PlayerPlaybackProvider defaultProvider = playback.getPlaybackConfig().getDefaultPlaybackProvider(mricToken);
            defaultProvider.setPlayer(new CompositePlayer(), ControlSource.APP_UI);
            PlaybackProvider current = playback.getPlaybackProvider();
            Log.info(TAG, "onDisconnected, calling on playback.setPlaybackProvider -> shutdown(false)");
            // A casting provider is told it disconnected before the switch, and the default
            // provider must be current before recovery starts, because replaceSequencer checks the
            // current provider.
            if (current instanceof CastingPlaybackProvider) {
                CastingPlaybackProvider player = (CastingPlaybackProvider) current;
                player.onDisconnected();
                playback.setPlaybackProvider(defaultProvider);
                recoverAlexaSequencer(player, (SequencerPlaybackProvider) defaultProvider);
            } else {
                playback.setPlaybackProvider(defaultProvider);
            }

            // The toast offers to continue on the last device and is skipped when no device name
            // is stored.
            showCastingConnectionToast(false);
        }

        @Override
        public void onError(CastingException e) {
            // Errors fall back to a local player without starting playback.
            setPlayerToLocal();
        }
    };

    private void recoverAlexaSequencer(final CastingPlaybackProvider player, SequencerPlaybackProvider provider) {
        Log.debug(TAG, "recoverAlexaSequencer(" + player + ", " + provider + ")");

        // Position and media item are captured before the provider changes, so the recovered
        // sequencer can resume at the same point.
        final long position = player.getPositionMillis();
        final MediaItem oldMediaItem = player.getCurrentMediaItem();
        final Sequencer placeholderSequencer = new PlaceholderSequencer();
        // The placeholder gives the default provider a sequencer at once while recovery runs, and
        // later serves as the marker replaceSequencer checks by identity.
        provider.setSequencer(placeholderSequencer, ControlSource.APP_UI);

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Recovery runs off the main thread; getSequencer may then return null, which
                // replaceSequencer handles.
                player.recoverSequencer();

                final Sequencer sequencer = player.getSequencer();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        replaceSequencer(placeholderSequencer, sequencer, oldMediaItem, position);
                    }
                });
            }
        });
    }

    private void replaceSequencer(final Sequencer placeholderSequencer, final Sequencer sequencer, MediaItem oldMediaItem, final long position) {
        Log.debug(TAG, "replaceSequencer(" + placeholderSequencer + ", " + sequencer + ", " + position + ")");
        PlaybackProvider current = playback.getPlaybackProvider(),
                         playbackprovider;

        if (current instanceof SequencerPlaybackProvider) {
            playbackprovider = (SequencerPlaybackProvider) current;

            // The swap happens only if the current provider still holds this exact placeholder; if
            // something else was installed meanwhile, the recovered sequencer is dropped.
            if (((SequencerPlaybackProvider) playbackprovider).getSequencer() == placeholderSequencer) {
                if (sequencer == null) {
                    ((SequencerPlaybackProvider) playbackprovider).setSequencer(new NoOpSequencer(), ControlSource.APP_UI);
                } else {
                    // Read before the swap so playback resumes only if it was going to play
                    // beforehand.
                    final boolean isPlaying = playbackController.getPlayStatus().willPlay();

                    ((SequencerPlaybackProvider) playbackprovider).setSequencerAndPosition(
                            sequencer,
                            position,
                            new SequencerPlaybackProvider.SimpleMediaItemVerifier(oldMediaItem),
                            ControlSource.APP_UI
                    );

                    // No play call when the recovered sequencer is already past its end.
                    if (isPlaying && !sequencer.isAfterEnd()) {
                        playbackController.play();
                    }
                }
            }
        }

        // Try and finish any activity raised if there is no content that can ever play
        if (!playbackController.canPlay()) {
            // Runs whether or not a swap happened, including when the placeholder is still
            // installed.
            mContext.sendBroadcast(new Intent("com.amazon.mp3.library.activity.nowplaying.finish"));
        }
    }

    private void setPlayer(Player player, boolean start) {
        // Replace the player in the default provider with the correct player
        PlaybackProvider previousProvider, defaultProvider;
        previousProvider = playback.getPlaybackProvider();
        // The player is installed into the default provider before it becomes current.
        defaultProvider = playback.getPlaybackConfig().getDefaultPlaybackProvider(mricToken);
        ((PlayerPlaybackProvider) defaultProvider).setPlayer(player, ControlSource.APP_UI);

        // If the previous provider has a sequencer, transfer it over
        if (previousProvider != defaultProvider && previousProvider instanceof SequencerPlaybackProvider) {
            Sequencer sequencer = ((SequencerPlaybackProvider) previousProvider).getSequencer();
            long position = playbackController.getPositionMillis();
            ((SequencerPlaybackProvider) defaultProvider).setSequencerAndPosition(sequencer, position, null, ControlSource.APP_UI);
        }

        Log.info(TAG, "setPlayer, calling on playback.setPlaybackProvider() -> shutdown(false)");
        playback.setPlaybackProvider(defaultProvider);

        // Only Chromecast passes start, and only when playback was going to play.
        if (start) {
            playbackController.play();
        }
    }

    private void setPlayerToAlexa(boolean keepSequence) {
        Log.debug(TAG, "setPlayerToAlexa(" + keepSequence + ")");
        PlaybackProvider current = playback.getPlaybackProvider();

        // A repeated connect while a casting provider is current leaves everything unchanged and
        // shows no toast.
        if (current instanceof CastingPlaybackProvider) {
            // Already casting, nothing to do
        } else {
            // Sequencer and position are read before the current player is stopped.
            Sequencer sequencer = (current instanceof SequencerPlaybackProvider) ? ((SequencerPlaybackProvider) current).getSequencer() : null;
            long position = playbackController.getPositionMillis();

            playbackController.stop(ChangeReason.SWITCHING_PLAYERS);
            CastingPlaybackProvider provider = new CastingPlaybackProvider(playback.getPlaybackConfig());

            // Current device could have a sequence stored on it's server
            if (!keepSequence || sequencer == null) {
                // We can't keep what we have do placeholder
                if (sequencer == null || sequencer instanceof NoOpSequencer) {
                    provider.setDisconnectSequencer(sequencer);
                } else {
                    provider.setDisconnectSequencer(new PlaceholderSequencer());
                    provider.setSequencerAndPosition(
                            sequencer, position, new SequencerPlaybackProvider.SimpleMediaItemVerifier(sequencer.getCurrentMediaItem()), ControlSource.APP_UI
                    );
                }
            } else {
                // We keep the attained sequencer
                provider.setSequencerAndPosition(
                        sequencer, position, new SequencerPlaybackProvider.SimpleMediaItemVerifier(sequencer.getCurrentMediaItem()), ControlSource.APP_UI
                );
            }

            // Replace current with casting provider
            playback.setPlaybackProvider(provider);
            // The connected toast is shown only when a new casting provider was installed.
            showCastingConnectionToast(true);
        }
    }

    private void setPlayerToChromecast() {
        MediaItem mediaItem = playbackController.getCurrentMediaItem();

        if (mediaItem != null) {
            MediaAccessInfo musicOverrideToken =
                    mediaItem.getMediaAccessInfo();

            // A null access info counts as castable; non-castable content only produces a warning
            // and the switch still goes ahead.
            if (musicOverrideToken != null && !musicOverrideToken.isCastable()) {
                String message = mContext.getString(R.string.cast_unsupported_content_text);
                BauhausToastUtils.showDefaultToast(mContext, message, Toast.LENGTH_LONG);
            }
        }

        // Playback restarts on the Chromecast only if it was going to play locally.
        setPlayer(new ChromecastPlayer(mContext), playbackController.getPlayStatus().willPlay());
    }


    private void setPlayerToLocal() {
        // The local player is installed without starting playback.
        setPlayer(new CompositePlayer(), false);
    }

    private void showCastingConnectionToast(final boolean connected) {
        String deviceName = CastingUtil.getLastCastingDeviceName(mContext);

        // A null or empty device name suppresses both toasts.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        if (connected) {
            String text = mContext.getString(R.string.casting_connected_to_text, deviceName);
            BauhausToastUtils.showDefaultToast(mContext, text, Toast.LENGTH_SHORT);
        } else {
            String text = mContext.getString(R.string.casting_continue_on_disconnect, deviceName);
            BauhausToastUtils.showDefaultToast(mContext, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Receives Chromecast events only after initializeChromecast registered it.
     */
    private final ConnectionListener mConnectionListener = new ConnectionListener(){

        @Override
        public void onConnected() {
            Log.debug(TAG, "Chromecast connected");

            // The media access policy is refreshed on both connect and disconnect.
            MediaAccessPolicyHelper.updateMediaAccessPolicy(mContext);
            showCastingConnectionToast(true);

            // These stay empty in the metric if the controller instance is null.
            String receivedAppId = "";
            String chromecastId = "";

            if (ChromecastController.getInstance() != null) {
                receivedAppId = ChromecastController.getInstance().getReceiverApplicationId();
                chromecastId = ChromecastController.getInstance().getChromecastDeviceId();
            } else {
                Log.info(TAG, "chromecast controller instance is null. ReceiverAppId and ChromecastAppId cannot be retrieved, so they will appear as empty strings in flexEvent chromecastConnected");
            }

            MetricsLogger.sendEvent(FlexEvent.builder("chromecastConnected").withFlexStr1(mDeviceId)
                    .withFlexStr2(receivedAppId).withFlexStr3(chromecastId).build());
        }

        @Override
        public void onDisconnected() {
            Log.debug(TAG, "Chromecast disconnected");

            MediaAccessPolicyHelper.updateMediaAccessPolicy(mContext);
            // Here playback is only paused; the provider swap back to local happens through the
            // session callback above.
            if (playbackController != null) {
                playbackController.pause();
            }

            MetricsLogger.sendEvent(FlexEvent.builder("chromecastDisconnected").withFlexStr1(mDeviceId).build());
        }

        @Override
        public void onDevicesAvailable() {
            Log.debug(TAG, "Devices available.");

            // Logs a metric only; no playback state changes.
            MetricsLogger.sendEvent(FlexEvent.builder("chromecastDevicesAvailable").withFlexStr1(mDeviceId).build());
        }
    };
}
