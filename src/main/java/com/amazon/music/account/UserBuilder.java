/*
 * Collects account details from several service responses into mutable fields and turns them into
 * a User through build(). Each with method tolerates null input, returns this for chaining and
 * only overwrites the fields its own input covers, so callers can chain withAccountInfo,
 * withBenefits, withCustomerHomeInfo and withPreferences in any combination before build. Order
 * matters where two methods write the same field: withAccountInfo and withCustomerHomeInfo both
 * set the customer id, library home marketplace and music territory, so the later call wins.
 * Fields that no called method sets keep their declared defaults.
 */
package com.amazon.music.account;

import android.os.Build;

import com.amazon.hermes.Hermes;
import com.amazon.music.account.User.Benefit;
import com.amazon.music.account.User.CloudAccountStatus;
import com.amazon.music.account.User.MusicAccountStatus;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MarketplaceResolver;
import com.amazon.stratus.AccountInfo;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UserBuilder is a utility class to construct a
 * {@link User} object
 */
@SuppressWarnings("deprecation")
class UserBuilder {

    private static final Logger LOG = LoggerFactory.getLogger(UserBuilder.class.getSimpleName());

    /**
     * Read only by withAccountInfo; a null passed through the Boolean constructor counts as
     * invalid rather than failing.
     */
    private Boolean isAccountValid = false;
    private String customerId = null;
    private Marketplace countryOfResidence = null;
    private Marketplace libraryHomeMarketplace = null;
    private String musicTerritoryOfResidence = null;
    private boolean cloudPlayerAccountExists = false;
    private boolean inKatanaMarketplace = false;
    private boolean inNightwingMarketplace = false;
    private boolean inSonicRushMusicTerritory = false;
    private boolean inPrimeMarketplace = false;
    private boolean inHawkfireMarketplace = false;
    private boolean inBundesligaMarketplace = false;
    /**
     * These defaults reach build when no account info arrives, so UNKNOWN and NOT_CREATED mean
     * that no cloud account was seen.
     */
    private CloudAccountStatus cloudAccountStatus = CloudAccountStatus.UNKNOWN;
    private MusicAccountStatus musicAccountStatus = MusicAccountStatus.NOT_CREATED;
    /**
     * Grows across withBenefits calls and is never cleared; build passes this same set to the User
     * constructor.
     */
    private final Set<Benefit> benefits = new HashSet<>();
    private boolean isExplicitFilterEnabledOnDevice = false;
    /**
     * Targeted ads start enabled and are turned off only by an explicit adPreferences entry in
     * withPreferences.
     */
    private boolean isTargetedAdsEnabled = true;
    private long creationDate = 0;

    /**
     * No method here changes the three deprecated fields, so every built User gets null, true and
     * true for them.
     */
    @Deprecated
    private Marketplace termsOfUseMarketplace = null;
    @Deprecated
    private boolean acceptedTermsOfUse = true;
    @Deprecated
    private boolean accountVerified = true;

    /**
     * Constructor for UserBuilder.
     */
    public UserBuilder() {
    }

    /**
     * Constructor for UserBuilder.
     * @param isAccountValid is user account valid.
     */
    public UserBuilder(Boolean isAccountValid) {
        this.isAccountValid = isAccountValid;
    }

    /**
     * Adds each listed benefit whose map value is exactly the string "true", looked up by
     * Benefit.toString(); "TRUE", "1", any other value or a missing key adds nothing.
     */
    private void addBenefitIfPresent(Map<String, String> benefitMap, Benefit[] benefitsMapping) {
        for (Benefit b : benefitsMapping) {
            if ("true".equals(benefitMap.get(b.toString()))) {
                this.benefits.add(b);
            }
        }
    }

    /**
     * Checks only that the key exists, whatever its value, so a benefit mapped to "false" still
     * marks the user as being in that marketplace.
     */
    private boolean isBenefitAvailable(Map<String, String>benefitMap, Benefit benefit) {
        return benefitMap.containsKey(benefit.toString());
    }

    /**
     * Can be called at any point in the chain; any field not yet set carries its default.
     */
    public User build() {
        return new User(this.customerId, this.musicAccountStatus, this.countryOfResidence, this.libraryHomeMarketplace, this.termsOfUseMarketplace, this.musicTerritoryOfResidence,
                this.acceptedTermsOfUse, this.cloudPlayerAccountExists, this.accountVerified, this.inKatanaMarketplace, this.inNightwingMarketplace, this.inSonicRushMusicTerritory,
                this.inPrimeMarketplace, this.inHawkfireMarketplace, this.inBundesligaMarketplace, this.cloudAccountStatus, this.benefits, this.isExplicitFilterEnabledOnDevice,
                this.isTargetedAdsEnabled, this.creationDate);
    }

    /**
     * Add accountInfo for building user object
     * @param accountInfo AccountInfo object
     * @return current instance
     */
    public UserBuilder withAccountInfo(AccountInfo accountInfo) {
        // A null account leaves every field as it was, so the music account status stays
        // NOT_CREATED and the cloud status stays UNKNOWN.
        if (accountInfo != null) {
            this.cloudPlayerAccountExists = true;
            this.customerId = accountInfo.getCustomerId();
            // A missing creation date leaves creationDate at 0.
            Date accountCreationDate = accountInfo.getCreationDate();
            if (accountCreationDate != null) {
                this.creationDate = accountCreationDate.getTime();
            }
            // The resolved marketplace also seeds the library home marketplace, which
            // withCustomerHomeInfo can later replace.
            this.countryOfResidence = MarketplaceResolver.lookupByObfuscatedId(accountInfo.getMarketplaceId());
            this.libraryHomeMarketplace = this.countryOfResidence;
            this.musicTerritoryOfResidence = accountInfo.getMusicTerritory();
            String cloudAccountStatusStr = accountInfo.getAccountStatus();
            // A null or empty status string is treated as ACTIVE, not UNKNOWN.
            this.cloudAccountStatus = cloudAccountStatusStr != null && !cloudAccountStatusStr.isEmpty() ? CloudAccountStatus.fromString(cloudAccountStatusStr) : CloudAccountStatus.ACTIVE;
            // Uses the flag given to the constructor: true gives VALID, while false or null gives
            // INVALID.
            this.musicAccountStatus = Boolean.TRUE.equals(isAccountValid) ? MusicAccountStatus.VALID : MusicAccountStatus.INVALID;
        }
        return this;
    }

    /**
     * Add benefits for building user object
     * @param benefitMap Benefits map
     * @return current instance
     */
    public UserBuilder withBenefits(Map<String, String> benefitMap) {
        // A null or empty map changes nothing.
        if(benefitMap != null && !benefitMap.isEmpty()) {
            // The Sonic Rush key counts only on Android 8.0 (API 26) or later; on older devices
            // neither the flag nor the benefit is set, even if the key is present.
            if (isBenefitAvailable(benefitMap, Benefit.SONIC_RUSH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.inSonicRushMusicTerritory = true;
                addBenefitIfPresent(benefitMap,new Benefit[] { Benefit.SONIC_RUSH});
            }
            // Each group is keyed by its first benefit: that key's presence sets the marketplace
            // flag, then each benefit in the group is added only if its own value is "true".
            // Example: the browse key mapped to "false" and the content access key mapped to
            // "true" sets inPrimeMarketplace and adds only PRIME_MUSIC_CONTENT_ACCESS.
            if(isBenefitAvailable(benefitMap, Benefit.PRIME_MUSIC_BROWSE)) {
                this.inPrimeMarketplace = true;
                addBenefitIfPresent(benefitMap,new Benefit[] { Benefit.PRIME_MUSIC_BROWSE, Benefit.PRIME_MUSIC_CONTENT_ACCESS});
            }
            if(isBenefitAvailable(benefitMap, Benefit.HAWKFIRE_BROWSE_AND_ADD)) {
                this.inHawkfireMarketplace = true;
                addBenefitIfPresent(benefitMap, new Benefit[] { Benefit.HAWKFIRE_BROWSE_AND_ADD, Benefit.HAWKFIRE_PLAYBACK_ACCESS});
            }
            if(isBenefitAvailable(benefitMap, Benefit.HAWKFIRE_KATANA_ACCESS)){
                this.inKatanaMarketplace = true;
                addBenefitIfPresent(benefitMap, new Benefit[] { Benefit.HAWKFIRE_KATANA_ACCESS});

            }
            if(isBenefitAvailable(benefitMap, Benefit.NIGHTWING)){
                this.inNightwingMarketplace = true;
                addBenefitIfPresent(benefitMap, new Benefit[] { Benefit.NIGHTWING});
            }
            // One key gates four benefits here, and each one is still added only if its own value
            // is "true".
            if(isBenefitAvailable(benefitMap, Benefit.BUNDESLIGA_BROWSE)) {
                this.inBundesligaMarketplace = true;
                addBenefitIfPresent(benefitMap, new Benefit[] { Benefit.BUNDESLIGA_BROWSE, Benefit.BUNDESLIGA_FREE_PLAYBACK, Benefit.BUNDESLIGA_PRIME_PLAYBACK, Benefit.BUNDESLIGA_UNLIMITED_PLAYBACK });
            }
        }
        return this;
    }

    /**
     * Add MusicTerritory and marketplace Id for building user object
     * @param marketPlaceId obfuscated marketplace id
     * @param musicTerritoryOfResidence musicTerritoryOfResidence
     * @param customerId customerId
     * @return current instance
     */
    public UserBuilder withCustomerHomeInfo(String marketPlaceId, String musicTerritoryOfResidence, String customerId) {
        // Overwrites what withAccountInfo set for these three fields if that ran first; the
        // arguments are stored without null checks.
        this.libraryHomeMarketplace = MarketplaceResolver.lookupByObfuscatedId(marketPlaceId);
        this.musicTerritoryOfResidence = musicTerritoryOfResidence;
        this.customerId = customerId;
        return this;
    }

    /**
     * Add PreferencesByNamespace for building user object
     * @param preferenceMap Map in following format: {namespace:{preferenceKey:preferenceValue}}
     * @param targetNamespace namespace that has preference
     * @return current instance
     */
    public UserBuilder withPreferences(Map<String, Map<String, String>> preferenceMap,String targetNamespace) {
        if(preferenceMap != null && !preferenceMap.isEmpty()) {
            Map<String, String> preferenceByNamespace = preferenceMap.get(targetNamespace);
            if (preferenceByNamespace != null && !preferenceByNamespace.isEmpty()) {
                // The value is a JSON string, parsed with the shared object mapper into a map.
                String allowedParentalControls = preferenceByNamespace.get("allowedParentalControls");
                try {
                    Map<?, ?> parentalControl = allowedParentalControls == null ? null : Hermes.get().getObjectMapper().readValue(allowedParentalControls, Map.class);
                    Object hasExplicitLanguage = parentalControl == null ? null : parentalControl.get("hasExplicitLanguage");

                    // Only a real boolean changes the filter, and it is inverted:
                    // hasExplicitLanguage true turns the filter off, false turns it on. A missing
                    // key or a string such as "false" leaves the current value.
                    if (hasExplicitLanguage instanceof Boolean) {
                        this.isExplicitFilterEnabledOnDevice = !(Boolean) hasExplicitLanguage;
                    }
                } catch (IOException e) {
                    // A parse failure is only logged, so the ads preference below still applies.
                    LOG.error("Error occurred when parsing PreferencesByNamespace", e);
                }

            }
            // Ads settings come from the fixed "adPreferences" namespace whatever targetNamespace
            // is, and only when the outer map is non-empty.
            Map<String, String> adsPreferenceByNamespace = preferenceMap.get("adPreferences");
            if (adsPreferenceByNamespace != null && adsPreferenceByNamespace.containsKey("isBehavioralAdsEnabled")) {
                // parseBoolean yields true only for "true" in any letter case; any other value,
                // including null, turns targeted ads off.
                this.isTargetedAdsEnabled = Boolean.parseBoolean(adsPreferenceByNamespace.get("isBehavioralAdsEnabled"));
            }
        }
        return this;
    }

}
