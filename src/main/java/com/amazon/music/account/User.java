/*
 * Holds a snapshot of the account's user data: identifiers, marketplaces, status enums,
 * eligibility flags, a benefit set and a creation time, all in final fields set once by the
 * constructor. Changes are made by building a new User, as the preference callables do with the
 * cached one. equals and hashCode are written by hand over these fields using two private helpers.
 */
package com.amazon.music.account;

import com.amazon.music.marketplace.Marketplace;

import java.util.Set;

public class User {
    private final String customerId;
    private final MusicAccountStatus musicAccountStatus;
    private final Marketplace countryOfResidence;
    private final Marketplace libraryHomeMarketplace;
    private final Marketplace termsOfUseMarketplace;
    private final String musicTerritoryOfResidence;
    /**
     * Independent flags; this class never derives any of them from the benefits set or the
     * marketplaces.
     */
    private final boolean acceptedTermsOfUse;
    private final boolean cloudPlayerAccountExists;
    private final boolean accountVerified;
    private final boolean inKatanaMarketplace;
    private final boolean inNightwingMarketplace;
    private final boolean inSonicRushMusicTerritory;
    private final boolean inPrimeMarketplace;
    private final boolean inHawkfireMarketplace;
    private final boolean inBundesligaMarketplace;
    private final CloudAccountStatus cloudAccountStatus;
    /**
     * Held as the caller passed it; later edits to that set change this user's equals and hashCode
     * results.
     */
    private final Set<Benefit> benefits;
    private final boolean isExplicitFilterEnabledOnDevice;
    private final boolean isTargetedAdsEnabled;
    /**
     * Compared by equals but left out of hashCode.
     */
    private final long creationDate;

    /**
     * Constants appear only as members of the benefits set; User itself never tests for any of
     * them.
     */
    public enum Benefit {
        SONIC_RUSH,
        PRIME_MUSIC_BROWSE,
        PRIME_MUSIC_CONTENT_ACCESS,
        HAWKFIRE_PLAYBACK_ACCESS,
        HAWKFIRE_BROWSE_AND_ADD,
        BUNDESLIGA_BROWSE,
        BUNDESLIGA_FREE_PLAYBACK,
        BUNDESLIGA_PRIME_PLAYBACK,
        BUNDESLIGA_UNLIMITED_PLAYBACK,
        NIGHTWING,
        HAWKFIRE_KATANA_ACCESS
    }

    /**
     * Each constant's mStatus is its own name, so toString matches name() and
     * fromString(s.toString()) returns s.
     */
    public enum CloudAccountStatus {
        ACTIVE("ACTIVE"),
        INACTIVE("INACTIVE"),
        LOCKED("LOCKED"),
        UNKNOWN("UNKNOWN");
        
        public final String mStatus;

        private CloudAccountStatus(String status) {
            this.mStatus = status;
        }

        /**
         * Uses Enum.valueOf, an exact, case-sensitive name match; an unknown string throws
         * IllegalArgumentException and null throws NullPointerException.
         */
        public static CloudAccountStatus fromString(String status) {
            return valueOf(status);
        }

        @Override // java.lang.Enum
        public String toString() {
            return this.mStatus;
        }
    }

    public enum MusicAccountStatus {
        VALID("VALID"),
        INVALID("INVALID"),
        NOT_CREATED("NOT_CREATED");
        
        public final String mStatus;

        private MusicAccountStatus(String status) {
            this.mStatus = status;
        }

        /**
         * Same lookup as CloudAccountStatus.fromString: "VALID" gives VALID, while "valid" throws
         * IllegalArgumentException.
         */
        public static MusicAccountStatus fromString(String status) {
            return valueOf(status);
        }

        @Override // java.lang.Enum
        public String toString() {
            return this.mStatus;
        }
    }

    /**
     * Takes all twenty values by position, with many booleans in a row, so callers must keep the
     * exact order; no argument is checked, so nulls are stored and later handled by the null-safe
     * helpers.
     */
    public User(String customerId, MusicAccountStatus musicAccountStatus, Marketplace countryOfResidence, Marketplace libraryHomeMarketplace, Marketplace termsOfUseMarketplace, String musicTerritoryOfResidence, boolean acceptedTermsOfUse, boolean cloudPlayerAccountExists, boolean accountVerified, boolean inKatanaMarketplace, boolean inNightwingMarketplace, boolean inSonicRushMusicTerritory, boolean inPrimeMarketplace, boolean inHawkfireMarketplace, boolean inBundesligaMarketplace, CloudAccountStatus cloudAccountStatus, Set<Benefit> benefits, boolean isExplicitFilterEnabledOnDevice, boolean isTargetedAdsEnabled, long creationDate) {
        this.customerId = customerId;
        this.musicAccountStatus = musicAccountStatus;
        this.countryOfResidence = countryOfResidence;
        this.libraryHomeMarketplace = libraryHomeMarketplace;
        this.termsOfUseMarketplace = termsOfUseMarketplace;
        this.musicTerritoryOfResidence = musicTerritoryOfResidence;
        this.acceptedTermsOfUse = acceptedTermsOfUse;
        this.cloudPlayerAccountExists = cloudPlayerAccountExists;
        this.accountVerified = accountVerified;
        this.inKatanaMarketplace = inKatanaMarketplace;
        this.inNightwingMarketplace = inNightwingMarketplace;
        this.inSonicRushMusicTerritory = inSonicRushMusicTerritory;
        this.inPrimeMarketplace = inPrimeMarketplace;
        this.inHawkfireMarketplace = inHawkfireMarketplace;
        this.inBundesligaMarketplace = inBundesligaMarketplace;
        this.cloudAccountStatus = cloudAccountStatus;
        this.benefits = benefits;
        this.isExplicitFilterEnabledOnDevice = isExplicitFilterEnabledOnDevice;
        this.isTargetedAdsEnabled = isTargetedAdsEnabled;
        this.creationDate = creationDate;
    }

    /**
     * Null-safe equality: two nulls match, a single null does not, otherwise the first operand's
     * equals decides.
     */
    private boolean equals(Object first, Object second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.equals(second);
    }

    /**
     * Starts at 1 and, for each value, multiplies by 31 and adds its hash, with null counting as
     * 0; for example, values (null, true) give (1*31+0)*31+1231 = 2192, since Boolean.TRUE hashes
     * to 1231.
     */
    private int hash(Object... values) {
        int i = 1;
        for (Object obj : values) {
            i = (i * 31) + (obj == null ? 0 : obj.hashCode());
        }
        return i;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
        // equals a plain User.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        User user = (User) obj;
        // Primitives are boxed to reuse the helper; benefits compare through Set.equals, which
        // checks membership, not order.
        return equals(this.customerId, user.customerId) && equals(this.musicAccountStatus, user.musicAccountStatus) && equals(Boolean.valueOf(this.acceptedTermsOfUse), Boolean.valueOf(user.acceptedTermsOfUse)) && equals(Boolean.valueOf(this.cloudPlayerAccountExists), Boolean.valueOf(user.cloudPlayerAccountExists)) && equals(Boolean.valueOf(this.accountVerified), Boolean.valueOf(user.accountVerified)) && equals(Boolean.valueOf(this.inKatanaMarketplace), Boolean.valueOf(user.inKatanaMarketplace)) && equals(Boolean.valueOf(this.inNightwingMarketplace), Boolean.valueOf(user.inNightwingMarketplace)) && equals(Boolean.valueOf(this.inSonicRushMusicTerritory), Boolean.valueOf(user.inSonicRushMusicTerritory)) && equals(Boolean.valueOf(this.inPrimeMarketplace), Boolean.valueOf(user.inPrimeMarketplace)) && equals(Boolean.valueOf(this.inHawkfireMarketplace), Boolean.valueOf(user.inHawkfireMarketplace)) && equals(Boolean.valueOf(this.inBundesligaMarketplace), Boolean.valueOf(user.inBundesligaMarketplace)) && equals(this.cloudAccountStatus, user.cloudAccountStatus) && equals(this.countryOfResidence, user.countryOfResidence) && equals(this.libraryHomeMarketplace, user.libraryHomeMarketplace) && equals(this.termsOfUseMarketplace, user.termsOfUseMarketplace) && equals(this.musicTerritoryOfResidence, user.musicTerritoryOfResidence) && equals(this.benefits, user.benefits) && equals(Boolean.valueOf(this.isExplicitFilterEnabledOnDevice), Boolean.valueOf(user.isExplicitFilterEnabledOnDevice)) && equals(Boolean.valueOf(this.isTargetedAdsEnabled), Boolean.valueOf(user.isTargetedAdsEnabled)) && equals(Long.valueOf(this.creationDate), Long.valueOf(user.creationDate));
    }

    /**
     * Returns that same stored set, not a copy.
     */
    public Set<Benefit> getBenefits() {
        return this.benefits;
    }

    public CloudAccountStatus getCloudAccountStatus() {
        return this.cloudAccountStatus;
    }

    public Marketplace getCountryOfResidence() {
        return this.countryOfResidence;
    }

    public long getCreationDate() {
        return this.creationDate;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public Marketplace getLibraryHomeMarketplace() {
        return this.libraryHomeMarketplace;
    }

    /**
     * Protected, so only this package and subclasses read it; isAccountValid is the public view.
     */
    protected MusicAccountStatus getMusicAccountStatus() {
        return this.musicAccountStatus;
    }

    public String getMusicTerritoryOfResidence() {
        return this.musicTerritoryOfResidence;
    }

    public Marketplace getTermsOfUseMarketplace() {
        return this.termsOfUseMarketplace;
    }

    public boolean hasAcceptedTermsOfUse() {
        return this.acceptedTermsOfUse;
    }

    public boolean hasCloudPlayerAccount() {
        return this.cloudPlayerAccountExists;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // creationDate is absent here, so users that differ only in it collide in hash yet stay
        // unequal, which still keeps the equals/hashCode contract.
        return hash(this.customerId, this.musicAccountStatus, this.countryOfResidence, this.libraryHomeMarketplace, this.termsOfUseMarketplace, this.musicTerritoryOfResidence, Boolean.valueOf(this.acceptedTermsOfUse), Boolean.valueOf(this.cloudPlayerAccountExists), Boolean.valueOf(this.accountVerified), Boolean.valueOf(this.inKatanaMarketplace), Boolean.valueOf(this.inNightwingMarketplace), Boolean.valueOf(this.inSonicRushMusicTerritory), Boolean.valueOf(this.inPrimeMarketplace), Boolean.valueOf(this.inHawkfireMarketplace), Boolean.valueOf(this.inBundesligaMarketplace), this.cloudAccountStatus, this.benefits, Boolean.valueOf(this.isExplicitFilterEnabledOnDevice), Boolean.valueOf(this.isTargetedAdsEnabled));
    }

    public boolean isAccountLocked() {
        // Called on the constant, so a null status gives false rather than an exception.
        return CloudAccountStatus.LOCKED.equals(this.cloudAccountStatus);
    }

    public boolean isAccountValid() {
        MusicAccountStatus status = this.musicAccountStatus;
        // False for a null status as well as for INVALID and NOT_CREATED.
        return status != null && status.equals(MusicAccountStatus.VALID);
    }

    public boolean isAccountVerified() {
        return this.accountVerified;
    }

    public boolean isExplicitFilterEnabledOnDevice() {
        return this.isExplicitFilterEnabledOnDevice;
    }

    public boolean isInBundesligaMarketplace() {
        return this.inBundesligaMarketplace;
    }

    public boolean isInHawkfireMarketplace() {
        return this.inHawkfireMarketplace;
    }

    public boolean isInKatanaMarketplace() {
        return this.inKatanaMarketplace;
    }

    public boolean isInNightwingMarketplace() {
        return this.inNightwingMarketplace;
    }

    public boolean isInPrimeMarketplace() {
        return this.inPrimeMarketplace;
    }

    public boolean isInSonicRushMusicTerritory() {
        return this.inSonicRushMusicTerritory;
    }

    public boolean isTargetedAdsEnabled() {
        return this.isTargetedAdsEnabled;
    }
}
