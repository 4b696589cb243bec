package com.amazon.identity.auth.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AuthPortalChromeClient extends WebChromeClient {

	public final AuthPortalUIActivity activity;

	public AuthPortalChromeClient(AuthPortalUIActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards page load progress to the activity while it tracks progress.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress updates are ignored entirely while the activity is not tracking progress.
		if (!activity.trackProgress) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 17) {
			activity.updateProgress(newProgress);
		} else {
			// Below API 17, progress above 60 with rendered content counts as a finished page load
			if (newProgress > 60 && view != null && view.getContentHeight() > 0) {
				// The load is reported as complete here, the progress UI is hidden and any running
				// metric timer is stopped.
				activity.updateProgress(100);
				activity.hideProgress();
				if (activity.metricTimer != null) {
					activity.metricTimer.stop();
				}
			} else {
				activity.updateProgress(newProgress);
			}
		}
	}

	/**
	 * Sets the <input type="file"> link to trigger an intent to
	 * Android's filesystem/attachment picker.
	 */
	@Override
	public boolean onShowFileChooser(
			WebView webView, ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {

		Log.i(LogTagFormatter.format(AuthPortalUIActivity.TAG), "AuthPortalUIActivity onShowFileChooser()");

		// Only one chooser callback may be pending, so a prior one is answered with null to
		// release it before it is replaced.
		if(activity.filePathCallback != null) {
			activity.filePathCallback.onReceiveValue(null);
		}

		activity.filePathCallback = filePathCallback;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		// Request code 1 is the code the activity's result handler must use to route the chosen
		// file back.
		activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
		// Returning true claims the request, so the callback stored above must be answered later.
		return true;
	}
}
