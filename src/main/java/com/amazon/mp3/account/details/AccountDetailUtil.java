package com.amazon.mp3.account.details;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MarketplaceResolver;
import com.amazon.music.subscription.UserSubscription;
import com.google.common.collect.ImmutableSet;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to interact with AccountDetailStorage.
 * Services should use this class to determine actions required based on account details or
 * territory, such as for sync and capability validations.
 */
public class AccountDetailUtil {
    private static final String TAG = AccountDetailUtil.class.getSimpleName();

    private static final long SEVEN_DAYS_MILLISECONDS = TimeUnit.DAYS.toMillis(7);

    private static final List<Marketplace> ROW_MARKETPLACE = Arrays.asList(
            Marketplace.ROW_NA,
            Marketplace.ROE_EU,
            Marketplace.ROW_FE
    );

    private static AccountDetailUtil sInstance;

    private final Context mContext;
    private final AccountDetailStorage mDetails;
    private final BehaviorSubject<String> mMarketPlaceIdSubject;

    /**
     * Storage is fetched with the application context, so both singletons share one context and
     * preference file.
     */
    private AccountDetailUtil(Context context) {
        mContext = context.getApplicationContext();
        mDetails = AccountDetailStorage.get(mContext);
        // BehaviorSubject replays the last id to new subscribers; nothing is emitted until
        // getHomeMarketPlaceId is first called.
        mMarketPlaceIdSubject = BehaviorSubject.create();
    }

    /**
     * Create the single instance of the AccountDetailUtil
     */
    public static synchronized void createInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new AccountDetailUtil(context);
        }
    }

    @Deprecated
    public static AccountDetailUtil get() {
        if (sInstance == null) {
            createInstance(AmazonApplication.getContext());
        }
        return sInstance;
    }

    /**
     * Unlike AccountDetailStorage.get(Context), a null context does not fall back to the
     * application context, so this may return null.
     */
    public static AccountDetailUtil get(Context context) {
        if (sInstance == null) {
            createInstance(context);
        }
        return sInstance;
    }

    /**
     * Gets the market place id associated with the user without defaulting to USA
     */
    private String getHomeMarketPlaceIdNotDefaulted()
            throws DataNotReadyException, MusicAccountNotCreatedException {
        final User user = AccountManagerSingleton.get().getUser();
        return user.getLibraryHomeMarketplace().getObfuscatedId();
    }

    /**
     * Returns the territory of residence for the current user.
     * If the user does not have the necessary data yet to determine this, the music territory
     * is returned instead.
     * @return The music territory of residence for the current user.
     */
    public static String getMusicTerritoryOfResidence() {
        try {
            final String territoryFromUser = AccountManagerSingleton
                    .get()
                    .getUser()
                    .getMusicTerritoryOfResidence();
            // An empty territory is handled like data not being ready, so both cases fall back to
            // the music territory below.
            if (!TextUtils.isEmpty(territoryFromUser)) {
                return territoryFromUser;
            }
            throw new DataNotReadyException();
        } catch (DataNotReadyException|MusicAccountNotCreatedException exception) {
            return AccountManagerSingleton.get().getMusicTerritory();
        }
    }

    /**
     * @return true if the music territory is one that has a territory-specific music domain
     */
    public static boolean isROWMarketplaceWithMusicTerritorySpecificMusicDomain(final String musicTerritory) {
        return MusicTerritory.CANADA.equalsIgnoreCase(musicTerritory) ||
                MusicTerritory.INDIA.equalsIgnoreCase(musicTerritory) ||
                MusicTerritory.AUSTRALIA.equalsIgnoreCase(musicTerritory) ||
                MusicTerritory.MEXICO.equalsIgnoreCase(musicTerritory) ||
                MusicTerritory.NEW_ZEALAND.equalsIgnoreCase(musicTerritory) ||
                MusicTerritory.BRAZIL.equalsIgnoreCase(musicTerritory);
    }

    /**
     * If the current user's cloud account status indicates that they should be able to complete
     * remote content synchronization.
     *
     * @return if remote content can be sync'd
     */
    public boolean canSyncRemoteContent() {
        boolean canSync = false;
        try {
            final User user = AccountManagerSingleton.get().getUser();
            final User.CloudAccountStatus cloudAccountStatus = user.getCloudAccountStatus();
            // Sync needs a valid account whose status is neither INACTIVE nor UNKNOWN; any other
            // status allows it.
            if (user.isAccountValid() &&
                    cloudAccountStatus != User.CloudAccountStatus.INACTIVE &&
                    cloudAccountStatus != User.CloudAccountStatus.UNKNOWN) {
                canSync = true;
            }
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            canSync = false;
        }
        return canSync;
    }

    /**
     * If the current user has remote content which can be viewed or played.
     *
     * @return if remote content can be viewed or played
     */
    public boolean canViewAndPlayCloudContent() {
        // Mixes live user data (terms of use) with the stored status; a stored UNKNOWN status does
        // not block access, only LOCKED does.
        return mDetails.hasAcceptedTermsOfUse() &&
                mDetails.getAccountStatus() != User.CloudAccountStatus.LOCKED &&
                DeviceAuthorizationManager.getInstance().isAuthorized() &&
                AccountCredentialUtil.get(mContext).isSignedIn();
    }

    public long getCreationDate() {
        long creationDate = mDetails.getCreationDate();
        // -1 means nothing is cached; on success the live value is stored so the user is looked up
        // only once.
        if (creationDate == -1) {
            try {
                creationDate = AccountManagerSingleton.get().getUser().getCreationDate();
                mDetails.setCreationDate(creationDate);
            } catch (Exception e) {
                Log.error(TAG, "Can't get user");
            }
        }
        return creationDate;
    }

    /**
     * @return the customerId for the current user or null if could not be retrieved
     */
    public String getCustomerId() {
        String customerId = null;
        try {
            final User user = AccountManagerSingleton.get().getUser();
            customerId = user.getCustomerId();
        } catch (Exception e) {
            Log.error(TAG, "Can't get user");
        }
        return customerId;
    }

    /**
     * @return the home marketplace of the user based on the home marketplace id
     * of the user.
     */
    public Marketplace getHomeMarketPlace() {
        return MarketplaceResolver.lookupByObfuscatedId(getHomeMarketPlaceId());
    }

    /**
     * @return the home marketplace id of the user. If the value is not available,
     * a default value is returned.
     */
    public String getHomeMarketPlaceId() {
        String accountHomeMarketId;
        try {
            accountHomeMarketId = getHomeMarketPlaceIdNotDefaulted();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            final Marketplace marketplace = AccountManagerSingleton.get().getMarketplace();
            // Falls back to the current marketplace, then to USA, so this never returns a value
            // derived from a missing user.
            accountHomeMarketId = (marketplace != null)
                    ? marketplace.getObfuscatedId() : Marketplace.USA.getObfuscatedId();
        }
        // Every call pushes the id, even when it repeats the previous one, so subscribers may see
        // duplicates.
        mMarketPlaceIdSubject.onNext(accountHomeMarketId);
        return accountHomeMarketId;
    }

    /**
     * @return the home marketplace of the user based on the home marketplace id
     * of the user, without defaulting.
     */
    public Marketplace getHomeMarketPlaceNotDefaulted()
            throws DataNotReadyException, MusicAccountNotCreatedException {
        return MarketplaceResolver.lookupByObfuscatedId(getHomeMarketPlaceIdNotDefaulted());
    }

    public Observable<String> getMarketPlaceIdObservable() {
        // hide() keeps callers from casting back to the subject and emitting ids themselves.
        return mMarketPlaceIdSubject.hide();
    }

    /**
     * @return whether the account was created within the last 7 days
     */
    public boolean isNewCustomer() {
        long creationDate = getCreationDate();
        long now = Calendar.getInstance().getTimeInMillis();
        // With an unknown date (-1) the age is roughly now, far above seven days, so the result is
        // false. Example: created 3 days ago gives 259200000 ms, which is within 604800000.
        long accountAgeMillis = now - creationDate;
        // A negative age (creation date in the future) is not counted as new.
        return accountAgeMillis >= 0 && accountAgeMillis <= SEVEN_DAYS_MILLISECONDS;
    }

    /**
     * @return true if the user is a new Nightwing-only customer
     */
    public boolean isNewFreeTierCustomer() {
        return UserSubscriptionUtil.isNightwingOnly() && isNewCustomer();
    }

    /**
     * @return whether the user has a Prime Music market or Prime Music is accessible.
     */
    public boolean isPrimeMusicSupported() {
        return mDetails.isPrimeMusicMarket() || mDetails.isPrimeMusicAccessible();
    }

    /**
     * Method to determine if the user's marketplace is a ROW marketplace
     *
     * @return true if user's marketplace is a ROW marketplace
     */
    public boolean isRowMarketplace() {
        Marketplace userMarketplace = getHomeMarketPlace();
        // Only the three ROW groupings count; single-country marketplaces are never ROW here.
        return ROW_MARKETPLACE.contains(userMarketplace);
    }

    /**
     * Method to determine if the user's marketplace is a ROW-Prime Only marketplace
     *
     * @return true if user's marketplace is a ROW-Prime Only marketplace
     */
    public boolean isRowPrimeOnlyMarketplace() {
        return isUserInPrimeOnlyMarketplace() && isRowMarketplace();
    }

    /**
     * Method to determine if the user's marketplace is an EU marketplace
     * using Marketplace enums.
     *
     * @return true if the user is in an EU marketplace
     */
    public boolean isUserInEUMarketplace() {
        ImmutableSet<Marketplace> europeanMarkets = ImmutableSet.of(
            Marketplace.UK,
            Marketplace.GERMANY,
            Marketplace.FRANCE,
            Marketplace.ITALY,
            Marketplace.SPAIN,
            Marketplace.ROE_EU
        );
        return europeanMarkets.contains(getHomeMarketPlace());
    }

    /**
     * @return true if user is in the Hawkfire subscription service marketplace, otherwise false.
     */
    public boolean isUserInHawkfireMarketplace() {
        return ContentAccessUtil.canBrowseContent(ContentAccessType.HAWKFIRE);
    }

    /**
     * @return true if user is in the Prime only subscription service marketplace, otherwise false.
     */
    public boolean isUserInPrimeOnlyMarketplace() {
        // Prime-only excludes anyone who can also browse Hawkfire content.
        return ContentAccessUtil.canBrowseContent(ContentAccessType.PRIME) && !isUserInHawkfireMarketplace();
    }

    /**
     * @return true if user is in a Sonic Rush music territory, otherwise false.
     */
    public boolean isUserInSonicRushMusicTerritory() {
        return ContentAccessUtil.canBrowseContent(ContentAccessType.SONIC_RUSH);
    }

    /**
     * Logs useful app state for debugging.
     */
    public void logDebugInfo() {

        UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
        Log.info(TAG, "Market: " + getHomeMarketPlaceId()
                + ", canViewAndPlayCloudContent: " + canViewAndPlayCloudContent()
                + ", isPrimeMusicSupported: " + isPrimeMusicSupported()
                + ", isPrimeMusicAccessible: " + mDetails.isPrimeMusicAccessible()
                + ", isUnlimitedAllDevices: " + userSubscription.isHawkfireAllDevices()
                + ", isUnlimitedHomeOnly: " + userSubscription.isHawkfireHome());
    }

    /**
     * Determines if the user is in a market where free wording should be avoided for Prime.
     *
     * @return true if the user is in a market where free wording should be avoided, false otherwise.
     */
    public boolean shouldAvoidFreeWordingForPrime() {
        String marketplaceList = AmazonApplication.getConfiguration(mContext).getString("avoid_free_wording_markets", Marketplace.USA.getObfuscatedId());
        if (!TextUtils.isEmpty(marketplaceList)) {
            // The default list holds only the USA id; a configured empty string turns the check
            // off.
            return StringUtil.csvContains(marketplaceList, AccountDetailUtil.get().getHomeMarketPlaceId());
        }
        return false;
    }
}
