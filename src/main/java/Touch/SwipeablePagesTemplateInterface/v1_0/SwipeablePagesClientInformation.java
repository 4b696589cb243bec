package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Information sent from clients which support the SwipeablePagesTemplate.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(as= ImmutableSwipeablePagesClientInformation.class)
@JsonSerialize(as= ImmutableSwipeablePagesClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SwipeablePagesClientInformation extends ClientInformation {
    /**
     * Returns if chartv3 should be enabled for this client.
     */
    public boolean isChartsV3Enabled() { return false;}

    /**
    * Returns if stage feature should be enabled for this client.
    *
    */

    public boolean isStageEnabled() { return false;}


}
