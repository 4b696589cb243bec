/*
 * A sign-in task that initializes the shared subscription manager singleton with the context given
 * at construction. Apart from a debug log it does nothing else, and any exception from initialize
 * propagates to the sign-in flow.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;

import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.util.Log;
import com.amazon.music.signin.SignInTask;

public class InitializeSubscriptionManager implements SignInTask {
    private static final String TAG = InitializeSubscriptionManager.class.getSimpleName();
    private Context mContext;

    public InitializeSubscriptionManager(Context context) {
        mContext = context;
    }

    @Override
    public void execute() throws Exception {
        Log.debug(TAG, "Executing sign in task " + TAG);
        SubscriptionManagerSingleton.initialize(mContext);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
