/*
 * Adapts an AudioSource to ExoPlayer's DataSource so that BaseDataSource can report transfer
 * start, bytes and end to its listeners. The Factory wraps its source in one BufferedAudioSource
 * that every data source it creates shares. So the first close switches all later readers over to
 * the buffered copy.
 */
package com.amazon.alexa.voice.core.internal.audio;

import android.net.Uri;

import com.amazon.alexa.voice.core.AudioSource;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class StaticAudioDataSource extends BaseDataSource {

    private AudioSource audioSource;
    private Uri uri;

    public StaticAudioDataSource(AudioSource audioSource) {
        // Not a network source; BaseDataSource tells the transfer listeners of each transfer.
        super(false);
        this.audioSource = audioSource;
    }

    @Override
    public void close() throws IOException {
        // transferEnded is reported only after open has set the uri, so closing an unopened source
        // skips it; the shared source is closed either way.
        if (this.uri != null) {
            transferEnded();
        }
        this.uri = null;

        this.audioSource.close();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public synchronized long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        this.uri = dataSpec.uri;
        transferStarted(dataSpec);

        // Length is unknown
        return -1L;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int result = this.audioSource.read(buffer, offset, readLength);
        if (result > 0) {
            bytesTransferred(result);
        }

        // A -1 from the source becomes ExoPlayer's end-of-input marker; every other result passes
        // through unchanged.
        return result == -1 ? C.RESULT_END_OF_INPUT : result;
    }

    public static final class Factory implements DataSource.Factory {

        private final AudioSource audioSource;

        public Factory(AudioSource audioSource) {
            this.audioSource = new BufferedAudioSource(audioSource);
        }

        @Override
        public DataSource createDataSource() {
            return new StaticAudioDataSource(audioSource);
        }
    }
}
