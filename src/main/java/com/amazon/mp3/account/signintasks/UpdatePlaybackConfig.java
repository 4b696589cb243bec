/*
 * A sign-in task that passes its context to the playback initialization helper, so the playback
 * configuration takes up the new authentication info. It logs nothing and lets exceptions
 * propagate.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;

import com.amazon.mp3.playback.harley.PlaybackInitializationHelper;
import com.amazon.music.signin.SignInTask;

public class UpdatePlaybackConfig implements SignInTask {
	private static final String TAG = UpdatePlaybackConfig.class.getSimpleName();
	private Context mContext;

	public UpdatePlaybackConfig(Context context) {
		mContext = context;
	}

	@Override
	public void execute() throws Exception {
		PlaybackInitializationHelper.updatePlaybackConfigAuthenticationInfo(mContext);
	}

	@Override
	public String getName() {
		return TAG;
	}
}
