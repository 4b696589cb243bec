/*
 * Copies the share blurb and URL out of the service's response model into an immutable object,
 * turning the URL string into a java.net.URL.
 */
package com.amazon.music.library;

import java.net.MalformedURLException;
import java.net.URL;

final class ThinSociallySharePlaylistResponse implements SociallySharePlaylistResponse {

    private final URL mUrl;
    private final String mShareBlurbKey;

    ThinSociallySharePlaylistResponse(String shareBlurbKey, URL url) {
        mShareBlurbKey = shareBlurbKey;
        mUrl = url;
    }

    @Override
    public URL getUrl() {
        return mUrl;
    }

    public static final class Builder {
        private String mShareBlurbKey;
        private URL mUrl;

        /**
         * Without a prior withMetadata call both fields are null.
         */
        public ThinSociallySharePlaylistResponse build() {
            return new ThinSociallySharePlaylistResponse(mShareBlurbKey, mUrl);
        }

        public Builder withMetadata(com.amazon.musicplaylist.model.SociallySharePlaylistResponse sociallySharePlaylistResponse) throws MalformedURLException {
            mShareBlurbKey = sociallySharePlaylistResponse.getShareBlurb();
            // A null URL string stays null, matching getUrl's contract; any other string that is
            // not a valid URL throws MalformedURLException.
            mUrl = sociallySharePlaylistResponse.getUrl() == null ? null : new URL(sociallySharePlaylistResponse.getUrl());
            return this;
        }
    }
}
