package com.amazon.music.station;

import com.amazon.music.station.model.RefinementItem;
import com.amazon.music.station.model.SectionItem;
import com.amazon.music.storeservice.model.GetStationRecommendationsRequest;
import com.amazon.music.storeservice.model.GetStationRecommendationsResponse;
import com.amazon.musicensembleservice.AllowedParentalControls;
import com.amazon.musicensembleservice.stations.Category;
import com.amazon.musicensembleservice.stations.GetStationSectionsRequest;
import com.amazon.musicensembleservice.stations.GetStationSectionsResponse;
import com.amazon.musicensembleservice.stations.Section;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Class to retrieve Stations and the associated section and refinement data. The data is fetched
 * over the network on first use and then served from an in-memory cache until
 * {@link #rebuildCache()} is called.
 * 
 */
public final class StationManager
{
   /**
    * Sent with every sections request, so the cache reflects these controls.
    */
   private AllowedParentalControls allowedParentalControls;

   // Used to cache the sections and refinement
   private List<SectionItem> sectionItems;

   // Mapping between a section and its refinements
   private Map<SectionItem, List<RefinementItem>> refinementsBySection;

   private String musicRequestIdentityContextToken;

   // Mapping between a refinement and the Stations
   private Map<RefinementItem, List<StationItem>> stationItemsByRefinement;

   // Mapping between a Station seed and its item
   private Map<String, StationItem> stationItemBySeedId;

   // Mapping between a Station key and its item
   private Map<String, StationItem> stationItemByKey;

   // Handles communication with the service endpoint for sending Station requests
   private final StationService stationService;

   /**
    * Constructor.
    * 
    * @param stationService
    *           Handles network calls for the service endpoint
    * @param allowedParentalControls
    *           Content levels to filter
    */
   public StationManager(StationService stationService,
      AllowedParentalControls allowedParentalControls, String musicRequestIdentityContextToken)
   {
      this.stationService = stationService;
      this.allowedParentalControls = allowedParentalControls;
      this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
   }

   /**
    * Builds the necessary cache. Callers are expected to hold the lock.
    * 
    * @throws StationException
    */
   private void buildCache() throws StationException
   {
      // Read data from the network and cache the required data
      try
      {
         // The fetch happens before any map is replaced. A network failure therefore leaves the
         // previous cache intact, but a failure partway through the builders leaves the maps
         // mixed.
         final GetStationSectionsResponse response = fetchDataOverNetwork();

         // Build the various pieces of information required
         buildRefinementsBySection(response);
         buildSectionItems(response);
         buildStationItemsByRefinement(response);
         buildStationItemsByKeyAndSeedId(response);
      }
      catch (final Exception e)
      {
         // Any failure, network or parsing, is wrapped so callers only see StationException.
         throw new StationException(e);
      }
   }

   private void buildRefinementsBySection(final GetStationSectionsResponse response)
   {
      final List<Section> sections = response.getSections();
      final Map<String, Category> categoryMap = response.getCategories();

      final Map<SectionItem, List<RefinementItem>> newRefinementsBySection = new HashMap<SectionItem, List<RefinementItem>>(
         sections.size());

      for (final Section section : sections)
      {
         final List<RefinementItem> refinements = new ArrayList<RefinementItem>();

         // Build the RefinementItems for this section
         for (final String categoryMapId : section.getCategoryMapIds())
         {
            // A category id that is missing from the map gives null here and a
            // NullPointerException on the next line.
            final Category category = categoryMap.get(categoryMapId);
            refinements.add(new RefinementItem(category.getTitle(), category.getCategoryId(),
               category.getForegroundImageUrl()));
         }

         final SectionItem sectionItem = new SectionItem(section.getSectionId(), section
            .getSectionTitle());

         // This relies on SectionItem equality so that callers' SectionItem instances find their
         // entries.
         newRefinementsBySection.put(sectionItem, refinements);
      }
      refinementsBySection = newRefinementsBySection;
   }

   private void buildSectionItems(final GetStationSectionsResponse response)
   {
      final List<Section> sections = response.getSections();
      sectionItems = new ArrayList<SectionItem>(sections.size());
      for (final Section section : sections)
         sectionItems.add(new SectionItem(section.getSectionId(), section.getSectionTitle()));
   }

   private void buildStationItemsByKeyAndSeedId(final GetStationSectionsResponse response)
   {
      // Build the StationItems by key and by seed ID
      final Set<Map.Entry<String, com.amazon.musicensembleservice.stations.Station>> entrySet = response
         .getStations().entrySet();
      // Both maps are sized from the station count, since every station goes into each.
      stationItemByKey = new HashMap<String, StationItem>(entrySet.size());
      stationItemBySeedId = new HashMap<String, StationItem>(stationItemByKey.size());
      for (final Map.Entry<String, com.amazon.musicensembleservice.stations.Station> entry : entrySet)
      {
         final String key = entry.getKey();

         final StationItem stationItem = StationItem.from(entry.getValue(), key);

         stationItemByKey.put(key, stationItem);

         // Fill the seedId Map as well
         stationItemBySeedId.put(stationItem.getSeedId(), stationItem);
      }
   }

   private void buildStationItemsByRefinement(final GetStationSectionsResponse response)
   {
      stationItemsByRefinement = new HashMap<RefinementItem, List<StationItem>>();
      final Map<String, Category> categoryMap = response.getCategories();
      final Map<String, com.amazon.musicensembleservice.stations.Station> stationMap = response
         .getStations();

      for (final Category category : categoryMap.values())
      {
         // These RefinementItems are built the same way as in buildRefinementsBySection, so
         // lookups depend on RefinementItem equality across the two maps.
         final RefinementItem refinementItem = new RefinementItem(category.getTitle(), category
            .getCategoryId(), category.getForegroundImageUrl());
         final List<String> stationMapIds = category.getStationMapIds();
         final List<StationItem> stationItems = new ArrayList<StationItem>(stationMapIds.size());

         for (final String stationMapId : stationMapIds)
         {
            // Creates a new StationItem per category. The same station in two categories yields
            // separate objects, distinct from the ones in stationItemByKey.
            stationItems.add(StationItem.from(stationMap.get(stationMapId), stationMapId));
         }
         stationItemsByRefinement.put(refinementItem, stationItems);
      }
   }

   /**
    * Fetch the data to cache over the network.
    * 
    * @throws VolleyError
    */
   private GetStationSectionsResponse fetchDataOverNetwork() throws VolleyError
   {
      final GetStationSectionsRequest request = new GetStationSectionsRequest();
      request.setAllowedParentalControls(allowedParentalControls);
      request.setMusicRequestIdentityContextToken(musicRequestIdentityContextToken);
      return stationService.getStationSections(request);
   }

   /**
    * Returns a list of refinements within a section.
    * 
    * @param sectionItem
    * @throws StationException
    */
   public synchronized List<RefinementItem> getRefinementsBySection(final SectionItem sectionItem)
      throws StationException
   {
      Validate.notNull(sectionItem, "section can't be null");
      // Lazy load on first use. A null map means buildCache has not yet succeeded.
      if (refinementsBySection == null)
      {
         buildCache();
      }
      final List<RefinementItem> refinementItems = refinementsBySection.get(sectionItem);
      if (refinementItems == null)
      {
         throw new StationException("Section: " + sectionItem + " does not exist");
      }
      return refinementItems;
   }

   /**
    * Returns a list of all the sections.
    * 
    * @throws StationException
    */
   public synchronized List<SectionItem> getSectionItems() throws StationException
   {
      if (sectionItems == null)
         buildCache();
      return sectionItems;
   }

   /**
    * Gets a StationItem by key. <br />
    * The key is obtained from GetStationSectionsResponse#getStationMapIds or
    * GetStationRecommendationsResponse#getStationKeys or item.getKey() on a StationItem is also a
    * Key.
    * 
    * @param key
    * @throws StationNotFoundException
    *            If the key cannot be found
    */
   public synchronized StationItem getStationItemByKey(final String key)
      throws StationNotFoundException, StationException
   {
      Validate.notNull(key, "key can't be null");
      if (stationItemByKey == null)
         buildCache();
      StationItem stationItem = stationItemByKey.get(key);
      if (stationItem == null)
      {
         // This one key falls back to a placeholder Station instead of throwing: music
         // subscription and Prime tiers, no explicit content, empty title.
         if (!"A2TD3E6KPR6WBW".equals(key))
            throw new StationNotFoundException("key " + key + " does not exist");
         stationItem = new StationItem(true, true, false, false, "", null, null, null, key);
      }
      return stationItem;
   }

   /**
    * Gets the StationItem for a given Station Seed Id. The Station Seed ID is obtained from
    * StationItem#getSeedId() or PlaylistItem#getSeedId() <br />
    * Note: If 2 StationItems have the same seedId, then only 1 will be returned from this method.
    * 
    * @param seedId
    * @throws StationNotFoundException
    *            If the seedId cannot be found
    */
   public synchronized StationItem getStationItemBySeedId(final String seedId)
      throws StationNotFoundException, StationException
   {
      Validate.notNull(seedId, "seedId can't be null");
      if (stationItemBySeedId == null)
         buildCache();

      // Let's find the station which matches this seedId
      final StationItem stationItem = stationItemBySeedId.get(seedId);
      if (stationItem == null)
      {
         throw new StationNotFoundException("seedId " + seedId + " does not exist");
      }

      return stationItem;
   }

   /**
    * Returns the list of corresponding stations
    * 
    * @param refinement
    * @return List of {@link StationItem}
    * @throws StationException
    */
   public synchronized List<StationItem> getStationItemsByRefinement(
      final RefinementItem refinement) throws StationException
   {
      Validate.notNull(refinement, "refinement can't be null");
      if (stationItemsByRefinement == null)
      {
         buildCache();
      }
      final List<StationItem> stationItems = stationItemsByRefinement.get(refinement);
      if (stationItems == null)
      {
         throw new StationException("Refinement: " + refinement + " does not exist");
      }
      return stationItems;
   }

   /**
    * Get the recommended Stations.
    * 
    * @param minGuaranteedResults
    *           Minimum number of results required per widget
    * @param maxResults
    *           Maximum number of results required per widget
    * @param allowedParentalControls
    *           Content types to filter
    * @param widgetIdTokenMap
    *           Tokens previously retrieved for each widget ID. Can be null.
    */
   public synchronized GetStationRecommendationsResponse getStationRecommendations(
      final int minGuaranteedResults, final int maxResults,
      final AllowedParentalControls allowedParentalControls, final Map widgetIdTokenMap)
      throws VolleyError
   {
      // Requires 0 <= minGuaranteedResults <= maxResults and maxResults >= 1. For example, (0, 5)
      // is accepted and (6, 5) is rejected.
      Validate.isTrue(minGuaranteedResults >= 0);
      Validate.isTrue(maxResults > 0);
      Validate.isTrue(maxResults >= minGuaranteedResults);
      Validate.notNull(allowedParentalControls);

      final GetStationRecommendationsRequest request = new GetStationRecommendationsRequest();
      request.setMinResultsPerWidget(minGuaranteedResults);
      request.setMaxResultsPerWidget(maxResults);
      request.setAllowedParentalControls(allowedParentalControls);
      // A null map leaves the request's token map unset rather than setting it to null.
      if (widgetIdTokenMap != null)
      {
         request.setWidgetIdTokenMap(widgetIdTokenMap);
      }
      final GetStationRecommendationsResponse stationRecResponse = stationService
         .getStationRecommendations(request);

      return stationRecResponse;
   }

   /**
    * Rebuild the local Station cache.
    */
   public synchronized void rebuildCache() throws StationException
   {
      // Refetches even when the cache is already populated. The call is synchronized, so readers
      // wait until it finishes.
      buildCache();
   }
}
