/*
 * Callback that lets the host app start a user-playlist library sync.
 */
package com.amazon.music.share;

import android.content.Context;

public interface ShareProviderClientAction {

	public void startUserPlaylistsSync(Context context);
}
