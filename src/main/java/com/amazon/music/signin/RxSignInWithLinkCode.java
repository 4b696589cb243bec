/*
 * Holds the task id stream, a context and fixed timing and domain constants for link-code sign-in.
 * The constructor is its only logic.
 */
package com.amazon.music.signin;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RxSignInWithLinkCode {
    private static final Logger LOG = LoggerFactory.getLogger(RxSignInWithLinkCode.class.getSimpleName());

    private final RxSignInTaskIdStream rxSignInTaskIdStream;
    private final Context context;
    /**
     * TimeUnit conversion gives 600000 ms for 10 minutes and 3600000 ms for 60 minutes.
     */
    private final Long MIN_TTL_MILLIS = TimeUnit.MINUTES.toMillis(10);
    private final Long MAX_TTL_MILLIS = TimeUnit.MINUTES.toMillis(60);
    private final String DEFAULT_DOMAIN = "www.amazon.com";
    private final Long MIN_BACKOFF_MILLIS = 100l;
    /**
     * TimeUnit conversion gives 8000 ms for 8 seconds, so this range spans 100 ms to 8000 ms.
     */
    private final Long MAX_BACKOFF_MILLIS = TimeUnit.SECONDS.toMillis(8);
    private final int MAX_BACKOFF_TRIES = 8;
    private final int BACKOFF_EXP_START = 0;


    /**
     * Only the stream is validated, so context may be null.
     */
    public RxSignInWithLinkCode(final RxSignInTaskIdStream rxSignInTaskIdStream, final Context context) {
        Validate.notNull(rxSignInTaskIdStream, "RxSignInTaskIdStream cannot be null");
        this.rxSignInTaskIdStream = rxSignInTaskIdStream;
        this.context = context;
    }

}
