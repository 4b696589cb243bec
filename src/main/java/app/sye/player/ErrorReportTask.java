/*
 * Player task that, when executed, passes its stored error text to the native player's reportError
 * with the fixed first argument 1, and does nothing while no native player exists.
 */
package app.sye.player;

import com.valvovik.sye.syeClient.internal.NativeSyePlayer;

public final class ErrorReportTask extends SyePlayerImpl.PlayerTask {
    public final SyePlayerImpl syePlayer;
    public final String error;

    public ErrorReportTask(SyePlayerImpl syePlayer, String error, String tag) {
        // Qualified super call builds the inner PlayerTask bound to this player instance.
        syePlayer.super(tag);
        this.syePlayer = syePlayer;
        this.error = error;
    }

    @Override
    public void execute() {
        NativeSyePlayer player = this.syePlayer.getNativePlayer();
        if (player != null) {
            player.reportError(1, this.error);
        }
    }
}
