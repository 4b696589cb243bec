/*
 * Tracks whether the system accessibility service is on, and speaks text through it as
 * announcement events, either at once or after a delay. A single static AccessibilityListener is
 * built on the first query. It reads the AccessibilityManager state, then keeps a cached flag
 * current through a state-change callback. Each public method checks that flag first and returns
 * quietly when it is false or still unknown.
 */
package com.amazon.mp3.util;

import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtil {

    private static AccessibilityListener accessibilityListener;
    /**
     * Built with no Looper argument, so delayed announcements run on the looper of the thread that
     * first loads this class.
     */
    private static Handler announcementHandler = new Handler();

    private static final class AccessibilityListener {
        private final AccessibilityManager.AccessibilityStateChangeListener listener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                Log.debug("ACCESSIBILITY_CHANGED", "enabled: " + enabled);
                setIsAccessibilityEnabled(enabled);
            }
        };

        /**
         * Boxed so that null can mean the state was never read, for example because no context or
         * manager was available yet.
         */
        private Boolean isAccessibilityEnabled;

        public AccessibilityListener(Context context) {
            init(context);
        }

        private void init(Context context) {
            if (context != null) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager != null) {
                    setIsAccessibilityEnabled(accessibilityManager.isEnabled());
                    // Removing before adding keeps the same callback from being registered twice
                    // when init runs again.
                    accessibilityManager.removeAccessibilityStateChangeListener(listener);
                    accessibilityManager.addAccessibilityStateChangeListener(listener);
                }
            }
        }

        private synchronized void setIsAccessibilityEnabled(Boolean isAccessibilityEnabled) {
            this.isAccessibilityEnabled = isAccessibilityEnabled;
        }

        public synchronized boolean getIsAccessibilityEnabled(Context context) {
            // A null flag means the earlier init could not read the state, so the given context
            // gets another try.
            if(isAccessibilityEnabled == null) {
                init(context);
            }
            return isAccessibilityEnabled != null && isAccessibilityEnabled.booleanValue();
        }
    }

    public static void announceDelayForAccessibility(final Context context, String message){
        announceDelayForAccessibility(context, message, 500L);
    }

    public static void announceDelayForAccessibility(final Context context, final String message, long delayMillis){
        // The flag is checked here, before posting, and again inside announceForAccessibility when
        // the delay ends.
        if (!isAccessibilityEnabled(context)){
            return;
        }
        announcementHandler.postDelayed(new Runnable() {

             @Override
             public void run() {
                  announceForAccessibility(context, message);
             }
        }, delayMillis);
    }

    public static void announceForAccessibility(Context c, String text) {
        if (!isAccessibilityEnabled(c)){
            return;
        }
        if (c != null) {
                AccessibilityManager am = (AccessibilityManager) c.getSystemService(Context.ACCESSIBILITY_SERVICE);

            if (am != null) {
                // Build an announcement event for the text to speak.

                AccessibilityEvent alertEvent = AccessibilityEvent.obtain();
                alertEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                alertEvent.getText().add(text);

                // The manager is asked directly because the cached flag can lag behind the system,
                // and sendAccessibilityEvent throws IllegalStateException when accessibility is
                // off.
                if (am.isEnabled()) {
                    am.sendAccessibilityEvent(alertEvent);
                }
            }
        }
    }

    public static boolean isAccessibilityEnabled(Context c) {
        // Only the first caller's context builds the listener; later contexts are used only while
        // the state is still unknown.
        if (accessibilityListener == null) {
            accessibilityListener = new AccessibilityListener(c);
        }
        return accessibilityListener.getIsAccessibilityEnabled(c);
    }
}
