/*
 * Query-parameter web destination with no fields of its own; the map is held by
 * AbstractWebDestination.
 */
package com.amazon.music.destination;

import java.util.Map;

public class CampaignDestination extends AbstractWebDestination {
    public CampaignDestination(Map<String, String> queryParameters, String ref, String tag ) {
        super( queryParameters, ref, tag );
    }
}
