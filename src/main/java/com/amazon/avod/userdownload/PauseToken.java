package com.amazon.avod.userdownload;

import com.amazon.avod.userdownload.reporting.PauseCause;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import lombok.Getter;

/**
 * An opaque token returned by {@link PVDownloadManagerPlayerShim#pause(PauseCause)} that is later passed to
 * {@link PVDownloadManagerPlayerShim#resume(PauseToken)}.
 */
public class PauseToken {

    /**
     * Lombok generates getCause() for this field.
     */
    @Getter
    private final PauseCause cause;
    private final Object mToken;

    public PauseToken(final Object tokenObj, final PauseCause pauseCause) {
        // Both arguments are checked at construction, so a token never holds a null object or a
        // null cause.
        mToken = Preconditions.checkNotNull(tokenObj, "token");
        cause = Preconditions.checkNotNull(pauseCause, "cause");
    }

    /**
     * Returns the underlying token object.
     */
    public Object getRawToken() {
        // Meaningful only to the manager that created it; other callers should treat it as opaque.
        return mToken;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("token", mToken)
                .add("cause", cause)
                .toString();
    }
}
