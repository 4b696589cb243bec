package com.amazon.music.station;

import android.net.Uri;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.GetStationRecommendationsRequest;
import com.amazon.music.storeservice.model.GetStationRecommendationsResponse;
import com.amazon.musicensembleservice.GetStationRecommendationsCall;
import com.amazon.musicensembleservice.GetStationSectionsCall;
import com.amazon.musicensembleservice.stations.GetStationSectionsRequest;
import com.amazon.musicensembleservice.stations.GetStationSectionsResponse;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksRequest;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksResponse;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequest;
import com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled.CreateQueueCall;
import com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled.GetNextTracksCall;
import com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled.RateEntityCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Class to send requests to the Station Service.
 * 
 */
public class StationService
{

   // Shared Jackson ObjectMapper instance
   private static final ObjectMapper MAPPER = Mappers.getMapper();

   // Holds region information for this service.
   private Configuration configuration;

   /**
    * Sets a 20000 ms timeout, 1 retry and a backoff multiplier of 1. Only the sections call
    * applies it.
    */
   private RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1f);

   /**
    * Constructor.
    * 
    * @param configuration
    *           Region information for the this service, must not be null
    */
   public StationService(final Configuration configuration)
   {
      this.configuration = Validate.notNull(configuration);
   }

   private final URL getUrl(final URL serviceEndPoint, final String path)
   {
      try
      {
         // The path is appended already encoded, and an empty path leaves the endpoint unchanged.
         final String url = Uri.parse(serviceEndPoint.toString()).buildUpon().appendEncodedPath(path)
            .build().toString();

         return new URL(url);
      }
      catch (final MalformedURLException e)
      {
         // The endpoint comes from configuration, so a malformed URL is surfaced unchecked.
         throw new RuntimeException(e);
      }
   }

   public Configuration getConfiguration()
   {
      return configuration;
   }

   /**
    * Get recommended Stations from the service.
    * 
    * @param getStationRecommendationsRequest
    *           Request to send to the service
    * @throws VolleyError
    *            Network error from Volley
    */
   public GetStationRecommendationsResponse getStationRecommendations(
      final GetStationRecommendationsRequest getStationRecommendationsRequest) throws VolleyError
   {
      final String path = "stations";
      // Recommendations share the "stations" path with sections, and the request type tells them
      // apart.
      final URL url = getUrl(configuration.getstationBrowseURL(), path);
      String musicTerritory = getConfiguration().getMusicTerritory();
      // A music territory takes precedence. The marketplace id is sent only when the territory is
      // empty or null. If both are absent, neither is sent.
      if (!StringUtils.isEmpty(musicTerritory))
      {
         getStationRecommendationsRequest.setMusicTerritory(musicTerritory);
      }
      else
      {
         final Marketplace marketplace = getConfiguration().getMarketplace();
         if (marketplace != null)
         {
            getStationRecommendationsRequest.setMarketplaceId(marketplace.getObfuscatedId());
         }
      }
      // The passed request is modified in place with device and locale details before it is sent.
      getStationRecommendationsRequest.setRequestedContent(getConfiguration().getContentSelector().value);
      getStationRecommendationsRequest.setDeviceId(getConfiguration().getDeviceId());
      getStationRecommendationsRequest.setDeviceType(getConfiguration().getDeviceType());
      getStationRecommendationsRequest.setLang(getConfiguration().getLanguage());
      final GetStationRecommendationsCall getStationRecommendationsCall = new GetStationRecommendationsCall(
         url, getStationRecommendationsRequest, configuration.getRequestInterceptor());
      return getStationRecommendationsCall.execute(MAPPER);
   }

   /**
    * This gets the mapping between the Categories and the corresponding Stations.
    * 
    * @param getStationSectionsRequest
    *           Request to send to the service
    * @throws VolleyError
    *            Network error from Volley
    */
   public GetStationSectionsResponse getStationSections(
      final GetStationSectionsRequest getStationSectionsRequest) throws VolleyError
   {
      final String path = "stations";
      final URL url = getUrl(configuration.getstationBrowseURL(), path);
      String musicTerritory = getConfiguration().getMusicTerritory();
      if (!StringUtils.isEmpty(musicTerritory))
      {
         getStationSectionsRequest.setMusicTerritory(musicTerritory);
      }
      else
      {
         final Marketplace marketplace = getConfiguration().getMarketplace();
         if (marketplace != null)
         {
            getStationSectionsRequest.setMarketplaceId(marketplace.getObfuscatedId());
         }
      }
      getStationSectionsRequest.setRequestedContent(getConfiguration().getContentSelector().value);
      getStationSectionsRequest.setDeviceId(getConfiguration().getDeviceId());
      getStationSectionsRequest.setDeviceType(getConfiguration().getDeviceType());
      getStationSectionsRequest.setLang(getConfiguration().getLanguage());
      final GetStationSectionsCall getStationSectionsCall = new GetStationSectionsCall(url,
         getStationSectionsRequest, configuration.getRequestInterceptor());
      // Applied only to the sections call, which loads the whole cache.
      if(this.retryPolicy != null)
      {
    	  getStationSectionsCall.setRetryPolicy(this.retryPolicy);
      }
      return getStationSectionsCall.execute(MAPPER);
   }

   /**
    * Retrieve the next list of tracks for the current Station.
    * 
    * @param getNextTracksRequest
    *           Request to send to the service
    * @throws VolleyError
    *            Network error from Volley
    */
   public GetNextTracksResponse getTracksForStation(final GetNextTracksRequest getNextTracksRequest)
      throws VolleyError
   {
      // The queue endpoint is used as is, with no extra path.
      final String path = "";
      final URL url = getUrl(configuration.getStationURL(), path);

      final GetNextTracksCall playerCall = new GetNextTracksCall(url, getNextTracksRequest,
         configuration.getRequestInterceptor());
      return playerCall.execute(MAPPER);
   }

   /**
    * Rate the station / track identified by this request metadata <br />
    * Note: This method is synchronous and makes a network call, so do not call it on the UI
    * Thread.
    * 
    * @param rateEntityRequest
    *           Request to send to the service
    * @throws VolleyError
    *            Network error from Volley
    */
   public void rateEntity(final RateEntityRequest rateEntityRequest) throws VolleyError
   {
      final String path = "";
      final URL url = getUrl(configuration.getStationURL(), path);
      final RateEntityCall rateEntityCall = new RateEntityCall(url, rateEntityRequest, configuration
         .getRequestInterceptor());
      // The response is discarded; only errors reach the caller.
      rateEntityCall.execute(MAPPER);
   }

   /**
    * Starts the given Station by creating a queue for it.
    * 
    * @param startStationRequest
    *           Request to send to the service
    * @throws VolleyError
    *            Network error from Volley
    */
   public CreateQueueResponse startStation(final CreateQueueRequest startStationRequest)
      throws VolleyError
   {
      final String path = "";
      final URL url = getUrl(configuration.getStationURL(), path);

      final CreateQueueCall playerCall = new CreateQueueCall(url, startStationRequest, configuration
         .getRequestInterceptor());
      return playerCall.execute(MAPPER);
   }
}
