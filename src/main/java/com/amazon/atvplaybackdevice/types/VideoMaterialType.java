package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  The type of video material the request represents. All usage information will be independent
 *  for each type.
 */
public enum VideoMaterialType
        implements NamedEnum
{
    /**
     * Additional content that can be a source video or could just be one piece of metadata related
     * to a different main movie/show/episode. Examples: BTS featurette, an actor interview, etc.
     */
    ValueAdded("ValueAdded"),
    
    /**
     * Movie or show trailers or movie/show related short promotional videos.
     */
    Promo("Promo"),
    
    /**
     * Type of the source video is not owned by us.
     */
    External("External"),
    
    /**
     * Videos to be played before the main videos with no association to the main video. Example: Instant Picks
     */
    VideoRoll("VideoRoll"),
    
    /**
     * The actual movie or show being watched.
     */
    Feature("Feature"),
    
    /**
     * Exactly same as Promo, except the password provided in input parameters has a higher access level, so there is no geo-restriction in the response
     */
    Trailer("Trailer"),
    
    /**
     * The video is live
     */
    LiveStreaming("LiveStreaming"),
    ;

    private final String strValue;

    private VideoMaterialType(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Trailer and Promo are separate wire values, and an unknown type
     * returns null.
     */
    public static VideoMaterialType forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(VideoMaterialType e : values()) {
            if(e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the string representation of this object.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
