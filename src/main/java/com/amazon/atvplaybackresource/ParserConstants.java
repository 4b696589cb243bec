package com.amazon.atvplaybackresource;

import com.amazon.avod.util.json.ParserMapFunction;

/**
 * The parser map functions of this package's polymorphic types. A PRS error names its shape in its
 * "type" field, and that name picks the concrete parser; an error whose type matches no shape here
 * cannot be parsed as a PRSException.
 */
public class ParserConstants {
    /**
     * Each "type" string is the simple name of its class. A new PRSException subclass is parsed
     * only once an entry naming it is added here. Renaming a class does not change the string it
     * matches.
     */
    public static final ParserMapFunction<PRSException> PRSEXCEPTION_TYPE_PARSER_MAP_FUNCTION = ParserMapFunction.Builder.<PRSException>newBuilder()
        .addMatch( PRSCacheLoadShedException.Parser.class, "type", "PRSCacheLoadShedException")
        .addMatch( PRSConcurrencyException.Parser.class, "type", "PRSConcurrencyException")
        .addMatch( PRSDependencyException.Parser.class, "type", "PRSDependencyException")
        .addMatch( PRSFairPlayLicenseChallengeException.Parser.class, "type", "PRSFairPlayLicenseChallengeException")
        .addMatch( PRSGeoIpException.Parser.class, "type", "PRSGeoIpException")
        .addMatch( PRSInvalidRequestException.Parser.class, "type", "PRSInvalidRequestException")
        .addMatch( PRSLowerTierPlanConcurrencyException.Parser.class, "type", "PRSLowerTierPlanConcurrencyException")
        .addMatch( PRSLowerTierPrimeDeviceNotAuthorizedException.Parser.class, "type", "PRSLowerTierPrimeDeviceNotAuthorizedException")
        .addMatch( PRSOwnershipException.Parser.class, "type", "PRSOwnershipException")
        .addMatch( PRSResourceShedException.Parser.class, "type", "PRSResourceShedException")
        .addMatch( PRSRightsAndPoliciesException.Parser.class, "type", "PRSRightsAndPoliciesException")
        .addMatch( PRSTermsAndConditionsException.Parser.class, "type", "PRSTermsAndConditionsException")
        .addMatch( PRSWidevine2LicenseDeniedException.Parser.class, "type", "PRSWidevine2LicenseDeniedException")
        .build();
}
