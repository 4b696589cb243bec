/*
 * Groups one click-through link with lists of click-tracking and custom-click links. All three are
 * stored by reference without null checks, and only the click-through link has a getter.
 */
package com.amazon.avod.ads.parser.vast;

import java.util.List;

public class VastVideoClicks {
    private final VastVideoClickLink mClickThrough;
    private final List<VastVideoClickLink> mClickTracking;
    private final List<VastVideoClickLink> mCustomClick;
    
    public VastVideoClicks(final VastVideoClickLink clickThrough,
                            final List<VastVideoClickLink> clickTracking,
                            final List<VastVideoClickLink> customClick) {
        mClickThrough = clickThrough;
        mClickTracking = clickTracking;
        mCustomClick = customClick;
    }
    
    public VastVideoClickLink getClickThrough() {
        return mClickThrough;
    }
}
