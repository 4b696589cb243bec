/*
 * Holds the client and device fields shared by purchase requests. They are filled from a mutable
 * Builder, and its nullable strings become Optional values. Subclasses pass their own Builder,
 * which extends this one, to the protected constructor and chain equals and hashCode through these
 * nine fields.
 */
package com.amazon.atv.purchase;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

public class PurchaseRequest {
    public final Optional<String> purchaseChannel;

    public final Optional<String> clientIP;

    public final Optional<String> ubid;

    public final Optional<String> authSupportedModel;

    public final Optional<String> firmware;

    /**
     * A plain boolean, false when the Builder leaves it unset.
     */
    public final boolean multiFactorAuthSupportedInApp;

    public final Optional<String> associateTag;

    public final Optional<String> testAuthorization;

    public final Optional<String> clientAppVersion;

    /**
     * Protected, so only subclasses and this package can create instances. Reads the builder once,
     * so later Builder changes have no effect on the request.
     */
    protected PurchaseRequest(final Builder builder) {
        this.purchaseChannel = Optional.fromNullable(builder.purchaseChannel);
        this.clientIP = Optional.fromNullable(builder.clientIP);
        this.ubid = Optional.fromNullable(builder.ubid);
        this.authSupportedModel = Optional.fromNullable(builder.authSupportedModel);
        this.firmware = Optional.fromNullable(builder.firmware);
        this.multiFactorAuthSupportedInApp = builder.multiFactorAuthSupportedInApp;
        this.associateTag = Optional.fromNullable(builder.associateTag);
        this.testAuthorization = Optional.fromNullable(builder.testAuthorization);
        this.clientAppVersion = Optional.fromNullable(builder.clientAppVersion);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // Accepts any PurchaseRequest subtype and compares only these nine fields; subclasses add
        // their own comparisons after calling this.
        if (!(obj instanceof PurchaseRequest)) {
            return false;
        }

        final PurchaseRequest objPurchaseRequest = (PurchaseRequest) obj;

        return Objects.equal(this.purchaseChannel, objPurchaseRequest.purchaseChannel) &&
               Objects.equal(this.clientIP, objPurchaseRequest.clientIP) &&
               Objects.equal(this.ubid, objPurchaseRequest.ubid) &&
               Objects.equal(this.authSupportedModel, objPurchaseRequest.authSupportedModel) &&
               Objects.equal(this.firmware, objPurchaseRequest.firmware) &&
               Objects.equal(this.multiFactorAuthSupportedInApp, objPurchaseRequest.multiFactorAuthSupportedInApp) &&
               Objects.equal(this.associateTag, objPurchaseRequest.associateTag) &&
               Objects.equal(this.testAuthorization, objPurchaseRequest.testAuthorization) &&
               Objects.equal(this.clientAppVersion, objPurchaseRequest.clientAppVersion);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal requests get equal hashes.
        return Objects.hashCode(this.purchaseChannel,
                this.clientIP,
                this.ubid,
                this.authSupportedModel,
                this.firmware,
                this.multiFactorAuthSupportedInApp,
                this.associateTag,
                this.testAuthorization,
                this.clientAppVersion);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("purchaseChannel",purchaseChannel)
        .add("clientIP",clientIP)
        .add("ubid",ubid)
        .add("authSupportedModel",authSupportedModel)
        .add("firmware",firmware)
        .add("multiFactorAuthSupportedInApp",multiFactorAuthSupportedInApp)
        .add("associateTag",associateTag)
        .add("testAuthorization",testAuthorization)
        .add("clientAppVersion",clientAppVersion)
        .toString();
    }

    /**
     * A mutable Builder for PurchaseRequest.
     */
    public static class Builder {
        /**
         * This Builder has no build method. Its fields are set directly and read by the
         * constructor of the request that a subclass Builder creates.
         */
        public String purchaseChannel;

        public String clientIP;

        public String ubid;

        public String authSupportedModel;

        public String firmware;

        public boolean multiFactorAuthSupportedInApp;

        public String associateTag;

        public String testAuthorization;

        public String clientAppVersion;

    }
}
