/*
 * Makes every video renderer's containing view fully opaque by setting its alpha to 1, logging one
 * line for each renderer.
 */
package app.sye.player;

import app.display.surface.VideoRenderer;

import java.util.Iterator;

public final class FirstFrameTask implements Runnable {
    public final SyePlayerImpl syePlayer;

    public FirstFrameTask(SyePlayerImpl syePlayer) {
        this.syePlayer = syePlayer;
    }

    @Override
    public final void run() {
        Iterator<VideoRenderer> iterator = this.syePlayer.getViewManager().getRenderers();
        while (iterator.hasNext()) {
            VideoRenderer renderer = iterator.next();
            this.syePlayer.getLogger().log(this.syePlayer.getLogTag(), "containing view should be visible");
            // Alpha changes only opacity; visibility and layout are left as they are.
            renderer.getContainingView().setAlpha(1.0f);
        }
    }
}
