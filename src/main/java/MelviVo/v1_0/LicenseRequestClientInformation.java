package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Client information for a license request.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as=ImmutableLicenseRequestClientInformation.class)
@JsonSerialize(as=ImmutableLicenseRequestClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LicenseRequestClientInformation extends ClientInformation {
    /**
     * @return the asset id
     */
    public abstract String assetId();

    /**
     * @return the media id
     */
    public abstract String mediaId();

    /**
     * @return the license information
     */
    public abstract String licenseInfo();

}
