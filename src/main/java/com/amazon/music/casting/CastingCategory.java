/*
 * Names the kinds of cast target and maps their string names back to constants.
 */
package com.amazon.music.casting;

public enum CastingCategory {
    UNDEFINED("UNDEFINED"),
    ALEXA_1P("ALEXA_1P"),
    ALEXA_WHA("ALEXA_WHA"),
    ALEXA_3P("ALEXA_3P"),
    FIRE_TV("FIRE_TV"),
    FIRE_TABLET("FIRE_TABLET"),
    CHROMECAST("CHROMECAST");
    
    private String mName;

    private CastingCategory(String name) {
        this.mName = name;
    }

    public static CastingCategory fromString(String name) {
        for (CastingCategory castingCategory : values()) {
            // Exact, case-sensitive match: "CHROMECAST" gives CHROMECAST, while "chromecast", null
            // or any unknown name falls through to UNDEFINED instead of throwing.
            if (castingCategory.mName.equals(name)) {
                return castingCategory;
            }
        }
        return UNDEFINED;
    }

    public String getName() {
        return this.mName;
    }
}
