package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Typed through the "interface" property and CoreResolver, and bound to ImmutableSetMediaMethod.
 * All six parts are abstract with no defaults here, so each must be supplied in the JSON.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetMediaMethod.class)
@JsonSerialize(as = ImmutableSetMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetMediaMethod extends Method {

    /**
    The MediaResources characterize the resources associated with the media, such as the streams.
    */
    public abstract MediaResourcesElement resources();

    /**
    This field characterizes the metadata associated with the media.
    */
    public abstract MediaMetadataElement metadata();

    /**
    The actions that can be triggered for the media.
    */
    public abstract MediaActionsElement actions();

    /**
    Events to fire when media playback is completed, progressed, and at other points of interest during the media's lifetime.
    */
    public abstract MediaEventsElement events();

    /**
    State of the controls to display during playback.
    */
    public abstract MediaControlStatesElement states();

    /**
    A set of options related to the configuration for the player.
    */
    public abstract MediaOptionsElement options();
}
