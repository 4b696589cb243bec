/*
 * Shows one download-related dialog, chosen by the int extra DOWNLOAD_DIALOG_TYPE, over an
 * otherwise empty activity and closes when the user leaves it. When the extra is missing, type 1
 * is used. Type 1 asks the user to change settings to allow downloads over mobile data and offers
 * to open Settings. Type 2 shows a storage failure message that can only be closed with OK. Any
 * other value shows nothing and does not finish.
 */
package com.amazon.mp3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

/**
 * An empty activity containing dialogs used when downloading content to the
 * device.
 * 
 */
public class DownloadDialogActivity extends FragmentActivity {
	public static final String TAG = DownloadDialogActivity.class.getSimpleName();
	
	/**
	 * A dialog's cancel() ends in dismissal, so this listener also runs after either button of the
	 * Wi-Fi dialog, as well as for back presses.
	 */
	private final DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			cancelDownload();
			finish();
		}
	};
	
	private final DialogInterface.OnClickListener mOnDownloadMusicSettingsClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			goToMusicSettings();
			finish();
		}
	};
	
	private final DialogInterface.OnClickListener mOnCancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			cancelDownload();
			finish();
		}
	};

	public static Intent getStartIntent(Context context, int dialogId) {
		Intent result = new Intent(context, DownloadDialogActivity.class);
		// NEW_TASK allows this intent to be started from a context that is not an activity.
		result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		result.putExtra("com.amazon.mp3.activity.DOWNLOAD_DIALOG_TYPE", dialogId);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int dialogId = getIntent().getIntExtra(
				"com.amazon.mp3.activity.DOWNLOAD_DIALOG_TYPE",
				1);
		switch (dialogId) {
		case 1: // wifi required
			handleWifiRequired();
			break;
		case 2: // storage error
			handleStorageInitError(getIntent().getStringExtra("com.amazon.mp3.activity.DOWNLOAD_DIALOG_MESSAGE"));
			break;
		}
	}

	private void cancelDownload() {
	}
	
	private void goToMusicSettings() {
		Context context = getApplicationContext();
		Intent intent = SettingsActivity.getStartIntent(context);
		// Settings is started from the application context, which needs NEW_TASK because it is not
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void handleStorageInitError(String message) {
		BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
		builder.setTitle(R.string.dmusic_download_failed);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.dmusic_button_ok, (dialog, which) -> {
			dialog.dismiss();
			finish();
		});
		// Not cancelable, so back does nothing; only OK closes the dialog and the activity.
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void handleWifiRequired() {
		Log.verbose(TAG, "DownloadDialogActivity: in handleWifiRequired.");
		BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
		builder.setTitle(R.string.dmusic_download_music_settings);
		builder.setMessage(R.string.dmusic_download_change_settings_to_allow_download_over_mobile);
		builder.setNegativeButton(R.string.dmusic_download_cancel_dialog_dismiss, this.mOnCancelClickListener);
		builder.setPositiveButton(R.string.dmusic_download_goto_music_settings, this.mOnDownloadMusicSettingsClickListener);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(this.mOnDismissListener);
		dialog.show();
	}
}
