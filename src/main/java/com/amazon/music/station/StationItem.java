/*
 * Holds one station's display data, its seed and request keys, the set of access tiers it can be
 * played in, and a map of tiers flagged as explicit. Static builders turn boolean flags into that
 * set and that map. `from` converts a service station record plus its key into an item by passing
 * the record's tier flags and per-tier parental controls through those builders. The explicit
 * checks read the map and treat a missing entry as not explicit, and isExplicit picks the check by
 * tier. The final fields are fixed at construction, the identifier fields are set only by the
 * longer constructors, and nextToken can change later through its setter.
 */
package com.amazon.music.station;

import com.amazon.music.ContentAccessType;
import com.amazon.musicensembleservice.ParentalControls;
import com.amazon.musicensembleservice.StationSubscriptionTierDetail;
import com.amazon.musicplayqueueservice.client.common.casting.Track;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Represents a Station. A Station contains the same attributes which can be shared across different
 * Marketplaces.
 */
public class StationItem
{
   // The content access control types
   private final Set<ContentAccessType> supportedTiers;

   // Mapping between ContentAccessType and explicit content
   private final Map<ContentAccessType, Boolean> explicitMap;

   // Title of this Station.
   private final String title;

   // URL of the image for this Station.
   private final String imageUrl;

   // Unique ID for this Station.
   private final String seedId;

   // Type of the Station Seed
   private final String seedType;

   // the key to use for GetTracksForStationRequest
   private final String key;

   // The sfaSeedType to use for GetTracksForProfileItemRequest
   private final String sfaSeed;

   // The identifier type.
   private String identifierType;

   // The identifier of this Station.
   private String identifier;

   // List of artist / tracks to be used for recommendation of this Station.
   private List<Track> identifiers;

   // Token to use to get the next set of recommended Tracks for GetStationRecommendationRequest
   private String nextToken;

   /**
    * Base constructor: the tier set and explicit map are stored by reference, so later changes the
    * caller makes to either collection show up in the getters and the explicit checks;
    * identifierType, identifier, identifiers and nextToken stay null.
    */
   public StationItem(final Set<ContentAccessType> supportedTiers,
      final Map<ContentAccessType, Boolean> explicitMap, final String title, final String imageUrl,
      final String seedId, final String seedType, final String key, final String sfaSeed)
   {
      this.supportedTiers = supportedTiers;
      this.explicitMap = explicitMap;
      this.title = title;
      this.imageUrl = imageUrl;
      this.seedId = seedId;
      this.seedType = seedType;
      this.key = key;
      this.sfaSeed = sfaSeed;
   }

   /**
    * Chains to the base constructor and then adds a single identifier; the identifiers list stays
    * null.
    */
   public StationItem(final Set<ContentAccessType> supportedTiers,
      final Map<ContentAccessType, Boolean> explicitMap, final String title, final String imageUrl,
      final String seedId, final String seedType, final String key, final String sfaSeed,
      final String identifierType, final String identifier)
   {
      this(supportedTiers, explicitMap, title, imageUrl, seedId, seedType, key, sfaSeed);
      this.identifierType = identifierType;
      this.identifier = identifier;
   }

   /**
    * Same as the single-identifier form but stores a list of tracks instead; identifier stays
    * null.
    */
   public StationItem(final Set<ContentAccessType> supportedTiers,
      final Map<ContentAccessType, Boolean> explicitMap, final String title, final String imageUrl,
      final String seedId, final String seedType, final String key, final String sfaSeed,
      final String identifierType, final List<Track> identifiers)
   {
      this(supportedTiers, explicitMap, title, imageUrl, seedId, seedType, key, sfaSeed);
      this.identifierType = identifierType;
      this.identifiers = identifiers;
   }

   @Deprecated
   public StationItem(final boolean hasMusicSubscription, final boolean hasPrime,
      final boolean hasNightwingExplicitContent, final boolean hasUnlimitedExplicitContent,
      final String title, final String imageUrl, final String seedId, final String seedType,
      final String key)
   {
      // hasMusicSubscription becomes the HAWKFIRE tier and hasPrime the PRIME tier; SONIC_RUSH,
      // NIGHTWING and NIGHTWING_ONDEMAND_PLAYABLE are never added here, and sfaSeed is left null.
      this(buildSupportedTier(hasMusicSubscription, hasPrime, false, false, false),
         buildExplicitMap(hasUnlimitedExplicitContent, hasNightwingExplicitContent, false), title,
         imageUrl, seedId, seedType, key, null);
   }

   /**
    * Applies one flag to HAWKFIRE, PRIME and NIGHTWING alike; passing false yields an empty map,
    * which every has...ExplicitContent check reads as false.
    */
   public static Map<ContentAccessType, Boolean> buildExplicitMap(boolean hasExplicitContent)
   {
      return buildExplicitMap(hasExplicitContent, hasExplicitContent, hasExplicitContent);
   }

   /**
    * Only true flags create entries, so a tier is never stored as false and absence alone means
    * not explicit; each call returns a new mutable HashMap.
    */
   static Map<ContentAccessType, Boolean> buildExplicitMap(boolean hawkfire, boolean prime,
      boolean nightwing)
   {
      final Map<ContentAccessType, Boolean> explicitMap = new HashMap<ContentAccessType, Boolean>();
      final Boolean true_val = true;

      if (hawkfire)
      {
         explicitMap.put(ContentAccessType.HAWKFIRE, true_val);
      }

      if (prime)
      {
         explicitMap.put(ContentAccessType.PRIME, true_val);
      }

      if (nightwing)
      {
         explicitMap.put(ContentAccessType.NIGHTWING, true_val);
      }

      return explicitMap;
   }

   static Set<ContentAccessType> buildSupportedTier(boolean hawkfire, boolean prime,
      boolean sonicrush, boolean nightwing, boolean nightwingOnDemand)
   {
      // Each true flag adds one tier, e.g. (true, false, false, true, false) yields {HAWKFIRE,
      // NIGHTWING}; all-false yields an empty set, so isPrime and isMusicSubscription both return
      // false.
      final Set<ContentAccessType> supported = new HashSet<ContentAccessType>();

      if (hawkfire)
      {
         supported.add(ContentAccessType.HAWKFIRE);
      }

      if (sonicrush)
      {
         supported.add(ContentAccessType.SONIC_RUSH);
      }

      if (prime)
      {
         supported.add(ContentAccessType.PRIME);
      }

      if (nightwing)
      {
         supported.add(ContentAccessType.NIGHTWING);
      }

      if (nightwingOnDemand)
      {
         supported.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
      }

      return supported;
   }

   static StationItem from(final com.amazon.musicensembleservice.stations.Station station,
      final String key)
   {
      // Maps the record's flags as music subscription to HAWKFIRE, prime to PRIME, sonic rush to
      // SONIC_RUSH and free to NIGHTWING, never setting the on-demand tier; explicit flags come
      // from the "MUSIC_SUBSCRIPTION", "PRIME" and "FREE" tier details for HAWKFIRE, PRIME and
      // NIGHTWING. For example, a prime-only record whose "PRIME" detail reports explicit language
      // gives tiers {PRIME} and explicit map {PRIME: true}.
      return new StationItem(buildSupportedTier(station.isIsMusicSubscription(), station
         .isIsPrime(), station.isIsSonicRush(), station.isIsFree(), false), buildExplicitMap(
         getExplicitValueFromStationSubscriptionTierDetail(station
            .getSubscriptionTierToDetails(), "MUSIC_SUBSCRIPTION"),
         getExplicitValueFromStationSubscriptionTierDetail(station
            .getSubscriptionTierToDetails(), "PRIME"),
         getExplicitValueFromStationSubscriptionTierDetail(station
            .getSubscriptionTierToDetails(), "FREE")), station.getStationTitle(), station
         .getStationImageUrl(), station.getSeedId(), station.getSeedType(), key, null);

   }

   private static boolean getExplicitValueFromStationSubscriptionTierDetail(
      final Map<String, StationSubscriptionTierDetail> tierMap, String tier)
   {
      // Each missing layer (no tier map, no entry for the tier, no parental controls) yields false
      // rather than throwing.
      if (tierMap == null)
         return false;
      final StationSubscriptionTierDetail stationSubscriptionTier = tierMap.get(tier);
      if (stationSubscriptionTier == null)
         return false;
      final ParentalControls parentalControls = stationSubscriptionTier.getParentalControls();
      if (parentalControls == null)
         return false;
      // BooleanUtils.isTrue returns false for null as well as for false, so an unset flag counts
      // as not explicit.
      return BooleanUtils.isTrue(parentalControls.isHasExplicitLanguage());
   }

   public Map<ContentAccessType, Boolean> getExplicitMap()
   {
      return explicitMap;
   }

   public String getIdentifier()
   {
      return identifier;
   }

   public String getIdentifierType()
   {
      return identifierType;
   }

   public List<Track> getIdentifiers()
   {
      return identifiers;
   }

   public String getImageUrl()
   {
      return imageUrl;
   }

   public String getKey()
   {
      return key;
   }

   public String getNextToken()
   {
      return nextToken;
   }

   public String getSFASeed()
   {
      return sfaSeed;
   }

   public String getSeedId()
   {
      return seedId;
   }

   public String getSeedType()
   {
      return seedType;
   }

   public Set<ContentAccessType> getSupportedTiers()
   {
      return supportedTiers;
   }

   public String getTitle()
   {
      return title;
   }

   public boolean hasNightwingExplicitContent()
   {
      // The null check comes first because unboxing a missing entry would throw
      // NullPointerException; the second lookup returns the stored value, which can be false only
      // in a map supplied through a constructor.
      return explicitMap.get(ContentAccessType.NIGHTWING) != null
         && explicitMap.get(ContentAccessType.NIGHTWING);
   }

   public boolean hasPrimeExplicitContent()
   {
      return explicitMap.get(ContentAccessType.PRIME) != null
         && explicitMap.get(ContentAccessType.PRIME);
   }

   /**
    * Returns true if this Station contains Unlimited explicit content.
    */
   public boolean hasUnlimitedExplicitContent()
   {
      return explicitMap.get(ContentAccessType.HAWKFIRE) != null
         && explicitMap.get(ContentAccessType.HAWKFIRE);
   }

   /**
    * Only PRIME, HAWKFIRE and NIGHTWING are checked; SONIC_RUSH, NIGHTWING_ONDEMAND_PLAYABLE and a
    * null mode all fall through to false without throwing, since the constant is the receiver of
    * equals.
    */
   public boolean isExplicit(ContentAccessType mode)
   {
      if (ContentAccessType.PRIME.equals(mode))
      {
         return hasPrimeExplicitContent();
      }

      if (ContentAccessType.HAWKFIRE.equals(mode))
      {
         return hasUnlimitedExplicitContent();
      }

      if (ContentAccessType.NIGHTWING.equals(mode))
      {
         return hasNightwingExplicitContent();
      }

      return false;
   }

   /**
    * Returns true if this Station has content accessible via the music subscription offering.
    */
   public Boolean isMusicSubscription()
   {
      // Music subscription is represented by the HAWKFIRE tier, matching how from maps the
      // record's subscription flag; the boxed result is never null.
      return supportedTiers.contains(ContentAccessType.HAWKFIRE);
   }

   /**
    * Returns true if this Station has content accessible via the Prime membership.
    */
   public Boolean isPrime()
   {
      return supportedTiers.contains(ContentAccessType.PRIME);
   }

   /**
    * nextToken is the only field with a setter, so one item can be updated in place as further
    * recommendation pages are requested.
    */
   public void setNextToken(final String nextToken)
   {
      this.nextToken = nextToken;
   }
}
