package MelviVo.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Map;

/**
 * Element describing the lyrics to display on a device.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as=ImmutableLyricsElement.class)
@JsonSerialize(as=ImmutableLyricsElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LyricsElement extends Element {
    /**
     * The increment value of the lyrics.
     */
    public abstract Integer increment();

    /**
     * A map of cue names to timing data of the lyrics
     */
    public abstract Map<String, String> timing();

    /**
     * A map of cue names to lyric lines
     */
    public abstract Map<String, String> lines();

    /**
     * A line specifying the credits of the lyrics
     */
    public abstract String creditsLine();
}
