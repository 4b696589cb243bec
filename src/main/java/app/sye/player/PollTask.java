/*
 * Player task that, when executed, has the native player poll using its own native pointer; it is
 * skipped while getNativePlayer returns null.
 */
package app.sye.player;

import com.valvovik.sye.syeClient.internal.NativeSyePlayer;

public final class PollTask extends SyePlayerImpl.PlayerTask {
    public final SyePlayerImpl syePlayer;

    public PollTask(SyePlayerImpl syePlayer, String tag) {
        syePlayer.super(tag);
        this.syePlayer = syePlayer;
    }

    @Override
    public void execute() {
        NativeSyePlayer player = this.syePlayer.getNativePlayer();
        if (player != null) {
            player.poll(player.getNativePlayerPointer());
        }
    }
}
