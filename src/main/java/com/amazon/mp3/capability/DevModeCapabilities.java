package com.amazon.mp3.capability;

import com.amazon.mp3.util.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides capabilities that depend on a debug system property or debug file
 */

public class DevModeCapabilities {

    /**
     * Null means not yet checked; once set, the result is cached for the life of the process and
     * later changes to the property or file are not seen.
     */
    private static Boolean sStoreDebugPropSet;

    private void checkStoreDebugEnabled() {
        if (sStoreDebugPropSet == null) {
            sStoreDebugPropSet = "1".equals(getSystemProp("com.amazon.mp3.html5.debug"));
            // The debug file is only consulted when the system property is not exactly "1".
            if (!sStoreDebugPropSet) {
                sStoreDebugPropSet = new File("/data/local/tmp/com.amazon.mp3.html5.debug").exists();
            }
        }
    }

    private static String getSystemProp(String propertyName) {
        String result = null;
        InputStream is = null;
        try {
            // Runs the getprop shell command; any IOException leaves the result null, which never
            // equals "1".
            Process getpropProcess = Runtime.getRuntime().exec("getprop " + propertyName);
            is = getpropProcess.getInputStream();
            // Trims and strips newlines so a property value of 1 followed by a line break still
            // compares equal to "1".
            result = IoUtil.streamToString(is).trim().replaceAll("\n", "");
        } catch (IOException e) {
            // property could not be read; result stays null
        } finally {
            IoUtil.close(is);
        }
        return result;
    }

    /**
     * @return true if developer tool enabled
     */
    public boolean isDeveloperToolEnabled() {
        checkStoreDebugEnabled();
        // Safe to unbox here because checkStoreDebugEnabled always assigns a non-null value.
        return sStoreDebugPropSet.booleanValue();
    }

    /**
     * @return true if hack enabled in this build
     */
    public boolean isHackToCustomCirrusEnabled() {
        return false;
    }

    public boolean isStoreDebugModeEnabled() {
        checkStoreDebugEnabled();
        return sStoreDebugPropSet.booleanValue();
    }
}
