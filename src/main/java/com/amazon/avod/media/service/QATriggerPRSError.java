/*
 * QA hook that, once an intent with the "action" extra "enable" switches it on, makes
 * triggerPRSErrorIfEnabled throw a service-error ContentException; "disable" switches it off. One
 * lazily created instance holds the flag, which the intent handler sets and the trigger call
 * reads.
 */
package com.amazon.avod.media.service;

import android.content.Intent;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.qahooks.QATestFeature;
import com.amazon.avod.util.DLog;

import java.util.Locale;

import javax.annotation.Nonnull;

public class QATriggerPRSError implements QATestFeature {
    
    /**
     * Volatile so that a change made by handleIntent on one thread is seen by the next trigger
     * check on another.
     */
    private volatile boolean mShouldTriggerPRSError = false;
    
    /**
     * The following implements a thread-safe singleton
     */
    private static class SingletonHolder {
        /**
         * Created when getInstance first loads the holder class, with class initialization
         * guaranteeing a single instance.
         */
        private static final QATriggerPRSError INSTANCE = new QATriggerPRSError();
    }
    
    private QATriggerPRSError() { }
    
    public static QATriggerPRSError getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    @Override
    public void handleIntent(@Nonnull final Intent i) {
        final String action = i.getStringExtra("action");
        DLog.logf("Received %s intent", action);
        
        if (action != null) {
            // Matched after lower-casing in a fixed locale, so "ENABLE" and "Enable" also work. A
            // missing action is ignored and any other value is only logged.
            switch(action.toLowerCase(Locale.US)) {
                case "enable":
                    mShouldTriggerPRSError = true;
                    break;
                case "disable":
                    mShouldTriggerPRSError = false;
                    break;
                default:
                    DLog.errorf("Unsupported intent action: %s", action);
                    break;
            }
        }
    }
    
    /**
     * This method will throw PRS error when enabled via intent action
     * Otherwise doesn't have any side effects
     */
    void triggerPRSErrorIfEnabled() throws ContentException {
        if (mShouldTriggerPRSError) {
            throw new ContentException(ContentException.ContentError.SERVICE_ERROR, "QA triggered PRS fatal!");
        }
    }
}
