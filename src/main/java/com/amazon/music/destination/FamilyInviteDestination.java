/*
 * Query-parameter web destination with no extra fields; the map lives in AbstractWebDestination.
 */
package com.amazon.music.destination;

import java.util.Map;

public class FamilyInviteDestination extends AbstractWebDestination {
    public FamilyInviteDestination(Map<String, String> queryParameters, String ref, String tag ) {
        super( queryParameters, ref, tag );
    }
}
