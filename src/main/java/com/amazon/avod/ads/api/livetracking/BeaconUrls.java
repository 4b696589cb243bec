package com.amazon.avod.ads.api.livetracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;

/**
 * Constructs an {@link BeaconUrls} object from the Json response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = BeaconUrls.Builder.class)
public class BeaconUrls {

    /**
     * Null only if the JSON had no url field, because the builder rejects an explicit null.
     */
    private String mUrl;

    private BeaconUrls(final Builder builder) {
        mUrl = builder.mUrl;
    }

    /**
     *
     * @return the {@Code BeaconUrls} object's URL
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Builder class to create the custom {@code BeaconUrls} object.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {

        private String mUrl;

        /**
         * Constructs the object with the all of the constructed fields.
         */
        public BeaconUrls build() {
            // Building without ever calling url leaves the URL null.
            return new BeaconUrls(this);
        }

        /**
         * Pass the {@code url} value in the {@code BeaconUrls} object via Json parsing
         */
        public Builder url(final String url) {
            // An explicit JSON null fails deserialization here instead of yielding a beacon with
            // no address.
            mUrl = Preconditions.checkNotNull(url, "url");
            return this;
        }
    }
}
