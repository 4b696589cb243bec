/*
 * A sign-in task without constructor arguments that refreshes the player widget through its
 * singleton controller. It does so only where isSupported reports support, so devices without the
 * widget skip the update.
 */
package com.amazon.mp3.account.signintasks;

import com.amazon.mp3.util.Log;
import com.amazon.mp3.widget.PlayerWidgetController;
import com.amazon.music.signin.SignInTask;

public class UpdatePlayerWidgetService implements SignInTask {
    private static final String TAG = UpdatePlayerWidgetService.class.getSimpleName();

    @Override
    public void execute() {
        Log.debug(TAG, "Executing sign in task " + TAG);
        // Update the player widget if the device supports it
        if (PlayerWidgetController.isSupported()) {
            PlayerWidgetController.getInstance().updateWidget();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
