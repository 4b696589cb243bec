package com.amazon.music.marketplace;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns the Region for a marketplace
 *
 */
final class RegionResolver
{

    private static final Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("ATVPDKIKX0DER", "NA");
        map.put("ART4WZ8MWBX2Y", "NA");

        map.put("A1F83G8C2ARO7P", "EU");
        map.put("A1PA6795UKMFR9", "EU");
        map.put("A13V1IB3VIYZZH", "EU");
        map.put("APJ6JRA9NG5V4", "EU");
        map.put("A1RKKUPIHCS9HS", "EU");
        map.put("A3K6Y4MI8GDYMT", "EU");

        map.put("A1VC38T7YXB528", "FE");
        map.put("A15PK738MTQHSO", "FE");
    }

    /**
     * Returns null for an id not in the table, which is how NONE ends up with a null region.
     */
    static String get(final String obfuscatedId)
    {
        return map.get(obfuscatedId);
    }

}
