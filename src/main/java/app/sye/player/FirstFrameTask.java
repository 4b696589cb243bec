package app.sye.player;

import app.display.surface.VideoRenderer;

import java.util.Iterator;

/**
 * Makes every attached renderer's containing view fully opaque.
 */
public final class FirstFrameTask implements Runnable {
    public final SyePlayerImpl syePlayer;

    public FirstFrameTask(SyePlayerImpl syePlayer) {
        this.syePlayer = syePlayer;
    }

    @Override
    public final void run() {
        Iterator<VideoRenderer> iterator = this.syePlayer.getViewManager().getRenderers();
        while (iterator.hasNext()) {
            VideoRenderer it = iterator.next();
            SyePlayerImpl player = this.syePlayer;
            // Logged once per renderer, so nothing is logged when there are none.
            player.getLogger().log(player.getLogTag(), "containing view should be visible");
            it.getContainingView().setAlpha(1.0f);
        }
    }
}
