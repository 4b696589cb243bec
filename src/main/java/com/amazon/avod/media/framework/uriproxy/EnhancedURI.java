package com.amazon.avod.media.framework.uriproxy;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.Locale;

/**
 * Contains both a URI and an identifier for the URI. Key used when referencing cached items in the
 * {@link UriProxy}.
 */
public class EnhancedURI {
    private final URI mURI;
    private final String mIdentifier;

    public EnhancedURI(final URI remoteUri, final String identifier) {
        // Null is rejected here because the URI's path and hash code are used later to build the
        // local cache file name.
        mURI = Preconditions.checkNotNull(remoteUri, "URI");

        // An empty or null identifier falls back to the URI hash code, so two sources without
        // identifiers share a cache file only when their URIs are equal.
        if (TextUtils.isEmpty(identifier)) {
            mIdentifier = Integer.toString(remoteUri.hashCode());
        } else {
            mIdentifier = identifier;
        }
    }

    /**
     * @return An identifier for this source; falls back to the URI's hash code when none was provided.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    public URI getURI() {
        return mURI;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s-%s", mURI, mIdentifier);
    }
}
