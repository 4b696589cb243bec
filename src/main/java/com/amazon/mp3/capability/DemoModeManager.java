package com.amazon.mp3.capability;

import android.content.Context;

/**
 * Process-wide singleton; the context passed to get is not stored or used, and the
 * check-then-create in get is not synchronized.
 */
public class DemoModeManager {
	private static String TAG = "DemoModeManager";

	private static DemoModeManager mDemoModeManager;

	private DemoModeManager() {
	}

	public static DemoModeManager get(Context context) {
		if (mDemoModeManager == null) {
			mDemoModeManager = new DemoModeManager();
		}
		return mDemoModeManager;
	}

	
	/**
	 * Gets the warning string to be displayed in demo mode
	 * 
	 * @return warning String to be displayed
	 */
	public String getDemoWarningString()
	{
	    // Always returns an empty string, so callers get no warning text.
	    return "";
	}
	
	
    /**
     * Whether the device is in demo mode
     * 
     * @return true if in demo mode. false otherwise
     */
    public synchronized boolean isDemoMode()
    {
        // Always false in this class, so demo-only paths never run.
        return false;
    }
    
}
