package com.amazon.avod.qahooks;

import android.content.Intent;

import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.util.DLog;
import com.google.common.base.Enums;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * QA test feature that acts as an entry point for a triggering the Failover framework via the command line.
 * Requires FailoverType and FailoverMode as "action" and "mode" Intent parameters when calling this feature. 
 */
public class QAFailoverFeature implements QATestFeature {
    
    private PlaybackExperienceController mPlaybackExperienceController;

    private QAFailoverFeature() { }
    
    /** Get singleton instance. */
    public static QAFailoverFeature getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    @Override
    public void handleIntent(final Intent intent) {
        Preconditions.checkNotNull(intent, "intent");
        
        // The mode extra is matched to the FailoverMode constant name exactly; a missing or
        // unknown name yields null.
        final FailoverType failoverType = FailoverType.forValue(intent.getStringExtra("action"));
        final FailoverMode mode = Enums.getIfPresent(FailoverMode.class,
                Strings.nullToEmpty(intent.getStringExtra("mode"))).orNull();
        
        DLog.logf("Received intent with action %s. failover type %s, failover mode %s", intent.getAction(),
                failoverType, mode);
        
        // Intents arriving before prepare has been called are logged and dropped.
        if (mPlaybackExperienceController != null) {
            mPlaybackExperienceController.manuallyTriggerFailover(failoverType, mode);
        }
    }
    
    /**
     * All QA failover intents will be sent to this feature to trigger a failover offline manually. As such, this class
     * needs a link to the current running experience ({@link PlaybackExperienceController}.
     * @param playbackExperienceController used to access and trigger failovers
     */
    public void prepare(final PlaybackExperienceController playbackExperienceController) {
        // Holds the latest controller, replacing any earlier one.
        mPlaybackExperienceController = Preconditions.checkNotNull(playbackExperienceController, "playbackExperienceController");
    }

    private static class SingletonHolder {
        private static final QAFailoverFeature INSTANCE = new QAFailoverFeature();
    }
    
}
