/*
 * Converts a User to a JSON string for caching and rebuilds it from that string. serialize feeds
 * the User's getters into userToJson, and deserialize parses the text and has jsonToUser call the
 * full User constructor. The two private methods must agree on every key name and value format:
 * marketplaces are stored by id, statuses by toString, and benefits as an array of enum names.
 * Missing optional keys fall back to defaults on read, but the benefits array is required.
 */
package com.amazon.music.account;

import com.amazon.music.account.User.Benefit;
import com.amazon.music.account.User.MusicAccountStatus;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MarketplaceResolver;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UserSerializer is a utility class for serialization and deserialization of
 * {@link User} object
 */
class UserSerializer {

    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(UserSerializer.class.getSimpleName());

    /**
     * Absent keys read as false for every flag, NOT_CREATED for the music status, UNKNOWN for the
     * cloud status and 0 for the creation date. A missing isTargetedAdsEnabled therefore reads
     * back false, although the builder defaults it to true.
     */
    private User jsonToUser(JSONObject userAsJson) throws JSONException {
        String customerId = userAsJson.optString("customerId", null);
        MusicAccountStatus musicAccountStatus = MusicAccountStatus.fromString(userAsJson.optString("musicAccountStatus", MusicAccountStatus.NOT_CREATED.toString()));
        final String countryOfResidenceId = userAsJson.optString("countryOfResidence", null);
        // A marketplace left out on write reads back as null; a present id is resolved with
        // lookupById, the counterpart of the getId used in userToJson.
        Marketplace countryOfResidence = countryOfResidenceId == null ? null : MarketplaceResolver.lookupById(countryOfResidenceId);
        final String libraryHomeMarketplaceId = userAsJson.optString("libraryHomeMarketplace", null);
        Marketplace libraryHomeMarketplace = libraryHomeMarketplaceId == null ? null : MarketplaceResolver.lookupById(libraryHomeMarketplaceId);
        final String termsOfUseMarketplaceId = userAsJson.optString("termsOfUseMarketplace", null);
        Marketplace termsOfUseMarketplace = termsOfUseMarketplaceId == null ? null : MarketplaceResolver.lookupById(termsOfUseMarketplaceId);
        String musicTerritoryOfResidence = userAsJson.optString("musicTerritoryOfResidence", null);
        boolean acceptedTouc = userAsJson.optBoolean("acceptedTermsOfUse", false);
        boolean cloudPlayerAccountExists = userAsJson.optBoolean("cloudPlayerAccountExists", false);
        boolean accountVerified = userAsJson.optBoolean("accountVerified", false);
        boolean inKatanaMarketplace = userAsJson.optBoolean("inKatanaMarketplace", false);
        // The key is "inNightMarketplace", matching the one userToJson writes; renaming only one
        // side loses the flag on the round trip.
        boolean inNightwingMarketplace = userAsJson.optBoolean("inNightMarketplace", false);
        boolean inSonicRushMusicTerritory = userAsJson.optBoolean("inSonicRushMusicTerritory", false);
        boolean inPrimeMarketplace = userAsJson.optBoolean("inPrimeMarketplace", false);
        boolean inHawkfireMarketplace = userAsJson.optBoolean("inHawkfireMarketplace",false);
        boolean inBundesligaMarketplace = userAsJson.optBoolean("inBundesligaMarketplace", false);
        User.CloudAccountStatus cloudAccountStatus = User.CloudAccountStatus.fromString(userAsJson.optString("cloudAccountStatus" ,User.CloudAccountStatus.UNKNOWN.toString() ));
        // Deserialize benefits
        Set<User.Benefit> benefits = new HashSet<User.Benefit>();
        // getJSONArray throws JSONException when "benefits" is missing, so the whole user fails to
        // load instead of getting an empty set.
        final JSONArray benefitsAsJson = userAsJson.getJSONArray("benefits");
        for (int i = 0; i < benefitsAsJson.length(); i++) {
            // valueOf matches the enum names written by userToJson; an unknown name throws
            // IllegalArgumentException, which deserialize turns into null.
            Benefit benefit = Benefit.valueOf(benefitsAsJson.getString(i));
            benefits.add(benefit);
        }
        boolean isExplicitFilterEnabledOnDevice = userAsJson.optBoolean("explicitFilterEnabledOnDevice", false);
        boolean isTargetedAdsEnabled = userAsJson.optBoolean("isTargetedAdsEnabled", false);
        long creationDate = userAsJson.optLong("creationDate",0);
        return new User(customerId, musicAccountStatus, countryOfResidence, libraryHomeMarketplace, termsOfUseMarketplace, musicTerritoryOfResidence,
                acceptedTouc, cloudPlayerAccountExists, accountVerified, inKatanaMarketplace, inNightwingMarketplace, inSonicRushMusicTerritory, inPrimeMarketplace, inHawkfireMarketplace,
                inBundesligaMarketplace, cloudAccountStatus, benefits, isExplicitFilterEnabledOnDevice, isTargetedAdsEnabled, creationDate);
    }

    /**
     * Writes the same keys jsonToUser reads, one for one.
     */
    private JSONObject userToJson(User user) throws JSONException {
        JSONObject userAsJson = new JSONObject();

        Marketplace countryOfResidence = user.getCountryOfResidence();
        // Null marketplaces are left out instead of written, which gives the null default on read.
        if (countryOfResidence != null) {
            userAsJson.put("countryOfResidence", countryOfResidence.getId());
        }
        Marketplace libraryHomeMarketplace = user.getLibraryHomeMarketplace();
        if (libraryHomeMarketplace != null) {
            userAsJson.put("libraryHomeMarketplace", libraryHomeMarketplace.getId());
        }
        Marketplace termsOfUseMarketplace = user.getTermsOfUseMarketplace();
        if (termsOfUseMarketplace != null) {
            userAsJson.put("termsOfUseMarketplace", termsOfUseMarketplace.getId());
        }
        // JSONObject.put with a null value removes the key, so a null customer id or territory is
        // simply absent and reads back as null.
        userAsJson.put("customerId", user.getCustomerId());
        // Statuses are written with toString and read back with fromString, so those two must stay
        // inverse.
        userAsJson.put("musicAccountStatus", user.getMusicAccountStatus().toString());
        userAsJson.put("musicTerritoryOfResidence", user.getMusicTerritoryOfResidence());
        userAsJson.put("acceptedTermsOfUse", user.hasAcceptedTermsOfUse());
        userAsJson.put("cloudPlayerAccountExists", user.hasCloudPlayerAccount());
        userAsJson.put("accountVerified", user.isAccountVerified());
        userAsJson.put("inKatanaMarketplace", user.isInKatanaMarketplace());
        userAsJson.put("inNightMarketplace", user.isInNightwingMarketplace());
        userAsJson.put("inSonicRushMusicTerritory", user.isInSonicRushMusicTerritory());
        userAsJson.put("inPrimeMarketplace", user.isInPrimeMarketplace());
        userAsJson.put("inHawkfireMarketplace", user.isInHawkfireMarketplace());
        userAsJson.put("inBundesligaMarketplace", user.isInBundesligaMarketplace());
        userAsJson.put("cloudAccountStatus", user.getCloudAccountStatus().toString());
        userAsJson.put("explicitFilterEnabledOnDevice", user.isExplicitFilterEnabledOnDevice());
        userAsJson.put("isTargetedAdsEnabled", user.isTargetedAdsEnabled());
        userAsJson.put("creationDate", user.getCreationDate());

        // Serialize benefits
        JSONArray benefits = new JSONArray();
        for(Benefit benefit : user.getBenefits()) {
            // Uses name() rather than toString(), so each stored value round-trips through
            // valueOf.
            benefits.put(benefit.name());
        }
        userAsJson.put("benefits", benefits);

        return userAsJson;
    }

    /**
     * Deserialize the cached user object
     * @param serializedUserObject cached user string
     * @return {@link User} object
     */
    public User deserialize(String serializedUserObject) {
        // A null input throws instead of returning null. Malformed JSON, a missing required field
        // or an unknown enum name yields null.
        Validate.notNull(serializedUserObject);
        try {
            JSONObject object = new JSONObject(serializedUserObject);
            return jsonToUser(object);
        } catch (JSONException | IllegalArgumentException e) {
            LOG.error("Unable to deserialize User", e);
            return null;
        }
    }

    /**
     * Serializes a {@link User} object
     * @param user to be serialized
     * @return String representing {@link User} object
     */
    public String serialize(User user) {
        // A null user throws here instead of returning null; only a JSONException during
        // conversion is logged and returns null.
        Validate.notNull(user);
        try {
            return userToJson(user).toString();
        } catch (JSONException e) {
            LOG.error("Unable to serialize User", e);
            return null;
        }
    }
}
