/*
 * Builds and launches one audio decoder on whatever thread runs it. run wraps the router's output
 * config and sink in an AudioOutput and asks the router to create a decoder for the format, label
 * and sample. It then starts the decoder's input and output buffer threads, begins its state,
 * starts its output queue thread and finally appends it to the router's renderer queue. A
 * PlayerException anywhere in that sequence is passed, as the sample's string form, to the error
 * callback.
 */
package app.audio.tracks;

import app.audio.codec.AudioDecoder;
import app.audio.codec.AudioDecoder.OutputQueueTask;
import app.audio.internal.media.codec.AudioOutput;
import app.audio.codec.InputFeedTask;
import app.audio.codec.OutputBufferTask;
import app.player.error.PlayerException;

import android.media.MediaFormat;

import com.valvovik.sye.syeClient.audio.SyeAudioSample;

import kotlin.jvm.functions.Function1;

public final class CodecStarter implements Runnable {
    public final AudioRouter decoder;
    public final int index;
    public final String label;
    public final MediaFormat format;
    public final Function1 onError;
    public final SyeAudioSample sample;

    public CodecStarter(AudioRouter audioRouter, MediaFormat mediaFormat, int n, String string, SyeAudioSample audioSample, Function1 function1) {
        this.decoder = audioRouter;
        this.format = mediaFormat;
        this.index = n;
        this.label = string;
        this.sample = audioSample;
        this.onError = function1;
    }

    @Override
    public final void run() {
        try {
            AudioOutput output = new AudioOutput(format, index, decoder.outputConfig, decoder.outputSink);
            AudioDecoder audioDecoder = decoder.createDecoder(format, label, sample, output);
            // Start the decoder's worker threads, then queue it behind the current renderers.
            audioDecoder.startThread("InputBufferThread", new InputFeedTask(audioDecoder));
            audioDecoder.startThread("OutputBufferThread", new OutputBufferTask(audioDecoder));
            audioDecoder.state.begin();
            audioDecoder.startThread("OutputQueueThread", new OutputQueueTask(audioDecoder));
            // Added last, so a decoder whose setup threw is never queued.
            decoder.renderers.add(audioDecoder);
        } catch (PlayerException e) {
            onError.invoke(sample.toString());
        }
    }
}
