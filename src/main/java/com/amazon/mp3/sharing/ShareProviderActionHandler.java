/*
 * Implements the share library's client action by starting a user-playlists sync through
 * SyncService, so the sharing code can trigger a sync through this interface.
 */
package com.amazon.mp3.sharing;

import android.content.Context;

import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.music.share.ShareProviderClientAction;

public class ShareProviderActionHandler implements ShareProviderClientAction {

    public static ShareProviderActionHandler newInstance() {
        return new ShareProviderActionHandler();
    }
    @Override
    public void startUserPlaylistsSync(Context context) {
        SyncService.startSync(context, 1);
    }

}
