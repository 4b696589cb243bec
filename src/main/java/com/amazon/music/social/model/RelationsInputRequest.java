/*
 * Immutable input for one relations request: the device identity, a child-request flag and the
 * list of relations. The Builder tracks its two required string attributes with a bit mask.
 * build() refuses to create an instance until both are set and names any that are missing.
 * Relations and the child flag are optional here, but the controller separately rejects a null or
 * empty relations list.
 */
package com.amazon.music.social.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RelationsInputRequest {

    private final boolean isChildRequest;

    // this is the device id initiating the request
    private final String deviceId;

    private final String deviceType;

    private final List<Relation> relations;

    private RelationsInputRequest(final String deviceId, final String deviceType, final boolean isChildRequest, final List<Relation> relations) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.isChildRequest = isChildRequest;
        // The list is stored as given, so later changes made through the caller's reference show
        // up in this request.
        this.relations = relations;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Throws NullPointerException with the attribute name as its message, so a null deviceId fails
     * at the setter rather than at build.
     */
    private static <T> T requireNonNull(T obj, String attrName) {
        return Objects.requireNonNull(obj, attrName);
    }

    public boolean getChildRequest() {
        return this.isChildRequest;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @return the relations
     */
    public List<Relation> getRelations() {
        return relations;
    }

    public static final class Builder {
        private static final long INIT_BIT_DEVICE_ID = 0x1L;
        private static final long INIT_BIT_DEVICE_TYPE = 0x2L;

        private String deviceId;
        private String deviceType;
        private List<Relation> relations;
        private boolean isChildRequest;

        /**
         * Both bits start set, and each required setter clears its own bit. For example, after
         * only deviceId is set, 0x3 & ~0x1 leaves 0x2, so build fails and lists deviceType.
         */
        private long initBits = 0x1L | 0x2L;

        private Builder() {
        }

        public final Builder deviceId(final String deviceId) {
            this.deviceId = requireNonNull(deviceId, "deviceId");
            initBits &= ~INIT_BIT_DEVICE_ID;
            return this;
        }

        public final Builder deviceType(final String deviceType) {
            this.deviceType = requireNonNull(deviceType, "deviceType");
            initBits &= ~INIT_BIT_DEVICE_TYPE;
            return this;
        }

        public final Builder relations(final List<Relation> relations) {
            this.relations = relations;
            return this;
        }
        
        public final Builder isChildRequest(final boolean isChildRequest) {
            this.isChildRequest = isChildRequest;
            return this;
        }

        public RelationsInputRequest build() throws IllegalStateException {
            // Any remaining bit means a required setter was never called. Calling a setter twice
            // is harmless, because clearing a bit that is already clear changes nothing.
            if (this.initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new RelationsInputRequest(deviceId, deviceType, isChildRequest, relations);
        }

        /**
         * Checks the bits in a fixed order, so when neither attribute is set the message ends with
         * [deviceId, deviceType].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((this.initBits & INIT_BIT_DEVICE_ID) != 0) {
                attributes.add("deviceId");
            }
            if ((this.initBits & INIT_BIT_DEVICE_TYPE) != 0) {
                attributes.add("deviceType");
            }
            return "Cannot build RelationsInputRequest, some of required attributes are not set " + attributes;
        }
    }
}
