/*
 * Dialog activity telling the user that the maximum number of playlists has been reached, showing
 * the limit from PlaylistConfigurationStorage, with an OK button that closes the activity.
 */
package com.amazon.mp3.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class NumberOfPlaylistsLimitReachedActivity extends DialogActivity {
	public static Intent getStartIntent() {
		// Uses the application context, so callers need no activity of their own to build the
		// intent.
		Context context = AmazonApplication.getContext();
		Intent intent = new Intent(context, NumberOfPlaylistsLimitReachedActivity.class);
		return intent;
	}

	@Override
	protected Dialog createDialog() {
		BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
		builder.setPositiveButton(R.string.dmusic_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setTitle(R.string.dmusic_playlist_max_playlists_size_title);
		// The description string is a format whose placeholder takes the current maximum; a limit
		// of 100, for example, is inserted as 100.
		builder.setMessage(
			String.format(
				AmazonApplication.getContext().getString(R.string.dmusic_playlist_max_playlists_size_desc),
				PlaylistConfigurationStorage.get().getMaximumNumberOfPlaylistsAllowed()));
		return builder.create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the base setup, the window background is replaced with a solid colour drawable.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x20080808));
	}
}
