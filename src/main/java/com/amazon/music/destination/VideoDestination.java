/*
 * AsinActionDestination with no asin: every constructor passes null as the first argument and true
 * as the last to the six-argument parent constructor. A Boolean flag marks story deeplinks and
 * starts as false.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.parser.Action;

public class VideoDestination extends AsinActionDestination {

    /**
     * The flag is a boxed Boolean, so the second constructor can store null; isVideoStoryDeeplink
     * then returns null, and unboxing that result throws.
     */
    private Boolean isVideoStoryDeeplink = false;

    public VideoDestination(String title, Action action, String imageUrl, String attribution) {
        super(null, title, action, imageUrl, attribution, true);
    }

    public VideoDestination(Boolean isVideoStoryDeeplink, String title, Action action, String imageUrl, String attribution) {
        super(null, title, action, imageUrl, attribution, true);
        this.isVideoStoryDeeplink = isVideoStoryDeeplink;
    }

    public VideoDestination(Action action, String title, String url) {
        super(null, null, action, title, url, true);
    }

    public Boolean isVideoStoryDeeplink() {
        return this.isVideoStoryDeeplink;
    }

}
