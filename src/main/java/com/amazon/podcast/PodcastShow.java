/*
 * Immutable value holding a show's display fields and followed flag, all set once in the
 * constructor; only the deeplink and image have getters.
 */
package com.amazon.podcast;

public final class PodcastShow {
    private final String title;
    private final String image;
    private final String description;
    private final String publisher;
    private final boolean followed;
    private final String deeplink;

    public PodcastShow(final String title, final String image, final String description, final String publisher, boolean followed, final String deeplink) {
        this.title = title;
        this.image = image;
        this.description = description;
        this.publisher = publisher;
        this.followed = followed;
        this.deeplink = deeplink;
    }

    public String getDeeplink(){
        return deeplink;
    }
    public String getImage(){
        return image;
    }
}
