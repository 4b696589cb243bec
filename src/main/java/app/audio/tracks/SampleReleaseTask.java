/*
 * Reacts to a decoder finishing its track by posting work to the router's handler rather than
 * doing it on the calling thread. That work removes and releases the head renderer of the queue,
 * then pauses the next one if there is one. A PlayerException raised there goes to the error
 * callback as the sample's string form.
 */
package app.audio.tracks;

import app.audio.codec.AudioDecoder;
import app.player.error.PlayerException;

import com.valvovik.sye.syeClient.audio.SyeAudioSample;

import kotlin.jvm.functions.Function1;

public final class SampleReleaseTask implements AudioDecoder.AudioTrackFinishedListener {
    public final AudioRouter decoder;
    public final Function1 onError;
    public final SyeAudioSample sample;

    public SampleReleaseTask(AudioRouter audioRouter, Function1 function1, SyeAudioSample audioSample) {
        this.decoder = audioRouter;
        this.onError = function1;
        this.sample = audioSample;
    }

    @Override
    public void onFinished() {
        this.decoder.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // poll removes the head and yields null on an empty queue, in which case
                    // nothing is released.
                    AudioRenderer poll = decoder.renderers.poll();
                    if (poll != null) {
                        poll.release();
                    }
                    // peek leaves the new head in the queue; only a later poll removes it.
                    AudioRenderer peek = decoder.renderers.peek();
                    if (peek != null) {
                        peek.pause();
                    }
                } catch (PlayerException e) {
                    onError.invoke(sample.toString());
                }
            }
        });
    }
}
