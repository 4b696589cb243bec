/*
 * Reports which in-app messaging stage is selected in developer settings, and lists every stage
 * name so a settings screen can offer them as choices.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp4.R;
import com.amazon.music.inappmessaging.external.model.Stage;

public class DynMsgEndpointProvider {
    /**
     * The default is the constant name of Stage.PROD, used when no choice has been saved.
     */
    private static final String DEFAULT_OVERRIDE_ID = Stage.PROD.name();

    public String getCurrentOverrideId() {
        // Reads the stored choice under the dynmsg setting key, or returns PROD's name when none
        // is stored.
        return SettingsUtil.EnvironmentPref.getEnvironment(AmazonApplication.getContext(),
                R.string.setting_key_dev_dynmsg_endpoint, DEFAULT_OVERRIDE_ID);
    }

    /**
     * Returns one string per Stage constant, in declaration order, each taken from toString().
     */
    public String[] overrideEntries() {
        Stage[] values = Stage.values();
        String[] strings = new String[values.length];
        for (int index = 0; index < values.length; index++) {
            strings[index] = values[index].toString();
        }
        return strings;
    }
}
