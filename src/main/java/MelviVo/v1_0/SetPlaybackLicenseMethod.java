package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Typed through the "interface" property and CoreResolver, and bound to
 * ImmutableSetPlaybackLicenseMethod. Both mediaId and assetId identify the media, and license is
 * passed through as an opaque string.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetPlaybackLicenseMethod.class)
@JsonSerialize(as = ImmutableSetPlaybackLicenseMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetPlaybackLicenseMethod extends Method {

    /**
    Identifier for the media MediaMetadataElement.
    */
    public abstract String mediaId();

    /**
    The asset identifier for the media.
    */
    public abstract String assetId();

    /**
    The digital rights management (DRM) license for the stream.
    */
    public abstract String license();
}
