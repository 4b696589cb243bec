package com.amazon.music.station;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.musicplayqueueservice.client.common.ParentalControls;
import com.amazon.musicplayqueueservice.client.common.TrackMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public class SynchronizedTrackItem
{
   private final Marketplace marketplace;

   // Station Id for this Track
   private final String stationId;

   // All Track details
   private final TrackMetadata trackItem;

   // Rating of the current track
   private Rating trackRating;

   private SynchronizedTrackItem(final TrackMetadata trackItem,
       final Marketplace marketplace, final String stationId)
   {
      this.trackItem = trackItem;
      // A missing rating is treated as NEUTRAL. A rating string that matches no Rating constant
      // makes valueOf throw.
      this.trackRating = trackItem.getRating() == null ? Rating.NEUTRAL : Rating.valueOf(trackItem
         .getRating());
      this.marketplace = marketplace;
      this.stationId = stationId;
   }

   static List<SynchronizedTrackItem> createAll(final List<TrackMetadata> trackItems,
      final Marketplace marketplace, final String stationId)
   {
      Validate.notNull(trackItems, "trackItems can't be null");
      Validate.notNull(marketplace, "marketplace can't be null");
      // notEmpty rejects an empty stationId as well as null.
      Validate.notEmpty(stationId, "stationId can't be null");
      final List<SynchronizedTrackItem> synchronizedTrackItems = new ArrayList<SynchronizedTrackItem>();
      for (TrackMetadata trackItem : trackItems)
      {
         final SynchronizedTrackItem synchronizedTrackItem = new SynchronizedTrackItem(trackItem,
            marketplace, stationId);
         synchronizedTrackItems.add(synchronizedTrackItem);
      }

      return synchronizedTrackItems;
   }

   /**
    * Change the rating of the associated track. If this rating is same as the current rating, then
    * the neutral rating is applied, otherwise a new rating is applied.
    * 
    * @param rating
    *           The rating that is required for the track.
    * @return The final rating for the track.
    */
   synchronized Rating changeTrackRating(final Rating rating)
   {
      // Applying the same rating twice toggles it back to NEUTRAL. For example, LIKE on an already
      // liked track returns NEUTRAL.
      if (rating.equals(trackRating))
         trackRating = Rating.NEUTRAL;
      else
         trackRating = rating;

      return trackRating;
   }

   /**
    * Returns the URL for LARGE album art.
    * 
    * @return URL of the large album art.
    */
   public String getAlbumArtImageUrl()
   {
      final Map<String, String> artUrlMap = trackItem.getArtUrlMap();
      // A null art map throws here. A missing "LARGE" entry returns null.
      return artUrlMap.get("LARGE");
   }

   public String getAlbumAsin()
   {
      // An empty string is returned when there is no album, unlike getTrackArtistAsin, which
      // returns null.
      return trackItem.getAlbum() == null ? "" : trackItem.getAlbum().getAsin();
   }

   public String getAlbumTitle()
   {
      return trackItem.getAlbum() == null ? "" : trackItem.getAlbum().getName();
   }

   public String getArtistName()
   {
      return trackItem.getArtistName();
   }

   public String getIdentifier()
   {
      return trackItem.getIdentifier();
   }

   public String getIdentifierType()
   {
      return trackItem.getIdentifierType();
   }

   public Marketplace getMarketplace()
   {
      return marketplace;
   }

   public Map<String, String> getMetricsContext()
   {
      return trackItem.getMetricsContext();
   }

   public String getStationId()
   {
      return stationId;
   }

   public String getStreamingURL()
   {
      return trackItem.getStreamingURL();
   }

   /**
    * Returns the Title of this Track.
    */
   public String getTitle()
   {
      return trackItem.getName();
   }

   public String getTrackArtistAsin()
   {
      // Only the first listed artist is used, and the method returns null when there are none.
      return trackItem.getArtists() != null && trackItem.getArtists().size() > 0 ? trackItem
         .getArtists().get(0).getAsin() : null;
   }

   /**
    * Returns the duration of the Track in seconds.
    */
   public Double getTrackDuration()
   {
      return trackItem.getDurationInSeconds();
   }

   /**
    * Returns the TrackId of this Track.
    */
   public String getTrackId()
   {
      return trackItem.getTrackId();
   }

   /**
    * Returns the current Rating of this Track
    */
   public synchronized Rating getTrackRating()
   {
      return trackRating;
   }

   public boolean isExplicit()
   {
      ParentalControls parentalControls = trackItem.getParentalControls();
      if (parentalControls == null)
      {
         return false;
      }
      else
      {
         // A null hasExplicitLanguage value throws when unboxed.
         return parentalControls.isHasExplicitLanguage();
      }
   }

   public Boolean isMusicSubscription()
   {
      // Compares against the exact service tier string. A null tier gives false.
      return "SUBSCRIPTION".equals(trackItem.getServiceTier());
   }

   public Boolean isPrime()
   {
      return "PRIME".equals(trackItem.getServiceTier());
   }
}
