/*
 * Singleton that routes volume actions to the casting session while the app casts to Alexa. A
 * relative VolumeProviderCompat, seeded with the local controller's maximum and current volume,
 * receives adjust callbacks. It forwards positive directions to onVolumeUp and negative ones to
 * onVolumeDown; zero forwards nothing. Each of those asks the session manager to change volume
 * and, only when the session advertises directional volume, moves the provider's shown level one
 * step within 0 to max. Outside an Alexa cast they only log an error.
 */
package com.amazon.mp3.playback.casting;

import androidx.media.VolumeProviderCompat;

import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.playback.service.volume.VolumeController;
import com.amazon.mp3.util.Log;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;

/**
 * This class implements a volume controller when apps are casting.
 * Volume actions received from clients are forwarded to the casting session. When the session
 * supports directional volume, the provider's current volume is adjusted as well so that the
 * user has an indication of what the current volume is while casting.
 */
public class CastingVolumeController {
    private static final String TAG = CastingVolumeController.class.getSimpleName();
    private static CastingVolumeController sInstance;
    private final CastingSessionManager mSessionManager;
    private final VolumeController mLocalVolumeController;
    private VolumeProviderCompat mVolumeProviderCompat;
    private int mLastDirection;

    private CastingVolumeController() {
        mSessionManager = CastingSessionManager.getInstance();
        mLocalVolumeController = VolumeController.get();
        // Maximum and starting level are read once from the local controller; afterwards the
        // provider level changes only through the one-step updates below.
        mVolumeProviderCompat =
            new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, mLocalVolumeController.getMaximumVolume(), mLocalVolumeController.getCurrentVolume()) {
                @Override
                public void onAdjustVolume(int direction) {
                    if (direction > 0) {
                        onVolumeUp();
                    } else if (direction < 0) {
                        onVolumeDown();
                    }

                    super.onAdjustVolume(direction);
                    mLastDirection = direction;
                }
            };
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CastingVolumeController get() {
        if (sInstance == null) {
            sInstance = new CastingVolumeController();
        }
        return sInstance;
    }

    /**
     * True only if the session's feature list contains VOLUME_DIRECTIONAL; a null list gives
     * false.
     */
    private boolean supportsDirectionalVolume() {
        NowPlayingThingShadow.State.Transport[] features = mSessionManager.getAvailableFeatures();
        if (features != null) {
            for (NowPlayingThingShadow.State.Transport feature : features) {
                if (feature.equals(NowPlayingThingShadow.State.Transport.VOLUME_DIRECTIONAL)) {
                    return true;
                }
            }
        }
        return false;
    }

    public VolumeProviderCompat getCastingVolumeProvider() {
        return mVolumeProviderCompat;
    }

    public void onVolumeDown() {
        if (CastingUtil.isCastingToAlexa()) {
            mSessionManager.onVolumeDown();
            if (supportsDirectionalVolume()) {
                int currentVolume = mVolumeProviderCompat.getCurrentVolume();
                // Clamped at 0: at level 0 the level stays 0, but setCurrentVolume is still
                // called.
                if (currentVolume > 0) {
                    currentVolume--;
                }
                mVolumeProviderCompat.setCurrentVolume(currentVolume);
            }
        } else {
            Log.error(TAG, "Casting Volume Controller used when not actively casting");
        }
    }

    public void onVolumeUp() {
        if (CastingUtil.isCastingToAlexa()) {
            mSessionManager.onVolumeUp();
            if (supportsDirectionalVolume()) {
                int currentVolume = mVolumeProviderCompat.getCurrentVolume();
                // Clamped at the maximum: with a maximum of 15 and a level of 15, the level stays
                // 15.
                if (currentVolume < mVolumeProviderCompat.getMaxVolume()) {
                    currentVolume++;
                }
                mVolumeProviderCompat.setCurrentVolume(currentVolume);
            }
        } else {
            Log.error(TAG, "Casting Volume Controller used when not actively casting");
        }
    }
}
