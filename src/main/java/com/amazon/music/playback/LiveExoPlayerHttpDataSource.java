/*
 * Extends ExoPlayer's DefaultHttpDataSource to add logging. The URI is logged at debug level
 * whenever it is read, and the value from a successful open is logged too. Open failures are
 * logged as errors and then rethrown unchanged. Closing, reading and request headers pass straight
 * to the base class.
 */
package com.amazon.music.playback;

import android.net.Uri;

import com.amazon.music.playback.errors.LogHelper;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Predicate;

import org.slf4j.LoggerFactory;

public class LiveExoPlayerHttpDataSource extends DefaultHttpDataSource {
    private static final LogHelper logHelper;

    static {
        String localClassName = LiveExoPlayerHttpDataSource.class.getSimpleName();
        logHelper = new LogHelper(LoggerFactory.getLogger(localClassName));
    }

    public LiveExoPlayerHttpDataSource(String userAgent, Predicate<String> contentTypePredicate) {
        super(userAgent);
        setContentTypePredicate(contentTypePredicate);
    }

    @Override
    public void close() throws HttpDataSourceException {
        super.close();
    }

    @Override
    public Uri getUri() {
        Uri uri = super.getUri();
        logHelper.debug("getUri - uri: {}", uri);
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        long data;
        try {
            data = super.open(dataSpec);
        } catch (HttpDataSourceException exception) {
            logHelper.error("Hit exception in open", exception);
            // The same exception object is rethrown, so callers see the original exception and its
            // response details.
            throw exception;
        }
        // Per the DataSource contract, this is the number of bytes that can be read, or
        // C.LENGTH_UNSET when unknown.
        logHelper.debug("open - data: {}", data);
        return data;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        return super.read(buffer, offset, readLength);
    }

    @Override
    public void setRequestProperty(String name, String value) {
        super.setRequestProperty(name, value);
    }
}
