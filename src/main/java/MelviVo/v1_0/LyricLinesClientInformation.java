package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Client information about the lyric lines the user has viewed.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as=ImmutableLyricLinesClientInformation.class)
@JsonSerialize(as=ImmutableLyricLinesClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LyricLinesClientInformation extends ClientInformation {
    /**
     * Lines currently in view
     * @return A list of integers specifying the lines currently in view of the user
     */
    public abstract List<Integer> viewedLines();
}
