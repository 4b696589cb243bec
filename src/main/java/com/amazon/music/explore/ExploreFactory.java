/*
 * Builds navigation targets for SkyFire-driven screens, each around one HTTP skill method made by
 * SkyFireUtils.getInvokeHttpSkillMethod from a deeplink, a parameter map and a list of methods to
 * run on error. The init methods fill an Intent that the caller supplies: they put a screen id and
 * the serialized initial method into an extras Bundle, then attach the fragment class name, the
 * screen id as tag, and that bundle. The open methods that start activities create their own
 * Intent, store the serialized method list under the target activity's METHODS_TO_INVOKE key, and
 * start it. openMusicExperience instead hands the methods to a new PlaybackFragment.
 */
package com.amazon.music.explore;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.LiveStreamPlayerTemplateInterface.v1_0.ImmutableDisplayGenericErrorMethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.amazon.music.destination.AllArtistMerchDestination;
import com.amazon.music.destination.ArtistDetailDestination;
import com.amazon.music.destination.LiveEventDetailDestination;
import com.amazon.music.destination.MerchDetailDestination;
import com.amazon.music.destination.MerchShopDestination;
import com.amazon.music.explore.activity.AmpPlaybackActivity;
import com.amazon.music.explore.activity.LiveStreamActivity;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.feature_gating.FeatureGating;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.explore.skyfire.SkyFireUtils;
import com.amazon.music.skyfire.ui.fragment.DetailFragment;
import com.amazon.music.skyfire.ui.fragment.GalleryFragment;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExploreFactory {

  public static String METHODS_TO_INVOKE = "METHODS_TO_INVOKE";

  /**
   * Creates the error action that openMusicExperience uses: an external action named
   * DISPLAY_ERROR_SCREEN whose context map carries the localized error and close-button texts.
   * Resources are captured here, but the strings are looked up again on each context() call, so
   * each call returns a fresh map.
   */
  private static TriggerExternalActionMethod createDisplayErrorScreenMethod(final Context context) {
    final Resources resources = context.getResources();
    return new TriggerExternalActionMethod() {
      @Override
      public Map<String, String> context() {
        return new HashMap<String, String>() {
          {
            put("PRIMARY_TEXT", resources.getString(R.string.explore_something_went_wrong));
            put("BUTTON_TEXT", resources.getString(R.string.explore_close));
          }
        };
      }

      @Override
      public String name() {
        return "DISPLAY_ERROR_SCREEN";
      }

      @Override
      public Queue queue() {
        return SkyFireUtils.stHttpQueue();
      }
    };
  }


  /**
   * Prepares the merch-listing screen for one artist in one of two forms. With
   * isInShowMerchAllPage true, e.g. artist B01, it targets GalleryFragment at /showMerchAll/ with
   * artistId=B01, plus category when set, as parameters. With false it targets DetailFragment at
   * /showAllArtistMerch/B01, and the artist is carried only in the path. Both forms use the screen
   * id allArtistMerch/B01.
   */
  public static void initAllArtistMerchIntent(
      Intent intent,
      AllArtistMerchDestination destination,
      boolean isInShowMerchAllPage) {

    // Each init method builds this same one-element error list: a generic error display method on
    // SkyFireUtils.stHttpQueue().
    List<Method> onErrorMethodList = Collections.singletonList(
        ImmutableDisplayGenericErrorMethod.builder()
            .queue(SkyFireUtils.stHttpQueue())
            .build());

    Bundle extras = new Bundle();
    String screenId = "allArtistMerch/" + destination.getArtistAsin();
    Map<String, String> paramMap = new HashMap<>();
    String refMarker = destination.getRef();
    // Optional values are left out of the map rather than stored as null.
    if (refMarker != null) {
      paramMap.put("refMarker", refMarker);
    }
    String associateTag = destination.getTag();
    if (associateTag != null) {
      paramMap.put("associateTag", associateTag);
    }

    String fragmentName;
    String deeplink;
    if (isInShowMerchAllPage) {
      fragmentName = GalleryFragment.class.getName();
      deeplink = "/showMerchAll/";
      paramMap.put("artistId", destination.getArtistAsin());
      if (destination.getCategory() != null) {
        paramMap.put("category", destination.getCategory());
      }
    } else {
      fragmentName = DetailFragment.class.getName();
      deeplink = "/showAllArtistMerch/" + destination.getArtistAsin();
    }

    // A serialization failure is rethrown unchecked. The fragment, tag and extras are attached
    // only after this block, so when it throws the caller's intent gets none of them.
    try {
      extras.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
      extras.putString("com.amazon.music.skyfire.ui.InitialMethods",
          SkyFireUtils.getSerializedMethods(Collections.singletonList(SkyFireUtils.getInvokeHttpSkillMethod(deeplink, paramMap, onErrorMethodList))));
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }

    // The tag repeats the screen id, so the tag and the ScreenId extra always match.
    intent.putExtra("com.amazon.music.skyfire.ui.Fragment", fragmentName);
    intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
    intent.putExtra("com.amazon.music.skyfire.ui.Extras", extras);
  }

  /**
   * Prepares the artist page. The deeplink depends on the ADPMobileSkillUnificationFeature gate:
   * /explore/v1/showCatalogArtist when on, /showCatalogArtist when off. When the destination asks
   * for releases, both the screen id and the deeplink are replaced, so /showReleasesDetail is used
   * whatever the gate says.
   */
  public static void initArtistDetailIntent(
      Intent intent,
      ArtistDetailDestination destination) {

    List<Method> onErrorMethodList = Collections.singletonList(
        ImmutableDisplayGenericErrorMethod.builder()
            .queue(SkyFireUtils.stHttpQueue())
            .build());

    Bundle extras = new Bundle();
    String screenId = "artistDetail/" + destination.getArtistAsin();

    String deeplink = FeatureGating.ADPMobileSkillUnificationFeature.isEnabled() ?
        "/explore/v1" + "/showCatalogArtist" : "/showCatalogArtist";

    if (destination.getShowReleases()) {
      screenId = "artistReleasesDetail/" + destination.getArtistAsin();
      deeplink = "/showReleasesDetail";
    }

    try {
      // Only this init method sets a navigation behaviour value, here 1.
      extras.putInt(
          "com.amazon.music.skyfire.ui.NavigationBehavior",
          1);
      extras.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
      extras.putString("com.amazon.music.skyfire.ui.InitialMethods",
          SkyFireUtils.getSerializedMethods(Collections.singletonList(
              SkyFireUtils.getInvokeHttpSkillMethod(deeplink, new HashMap<String, String>() {{
                  put("id", destination.getArtistAsin());
                  put("libraryArtistId", destination.getArtistId());
              }}, onErrorMethodList))));
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }

    intent.putExtra("com.amazon.music.skyfire.ui.Fragment", GalleryFragment.class.getName());
    intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
    intent.putExtra("com.amazon.music.skyfire.ui.Extras", extras);
  }

  /**
   * Prepares a live event page with a single id parameter, taken from the event id, in an
   * immutable one-entry map; the screen id is liveEventDetail/ followed by the event id.
   */
  public static void initLiveEventDetailIntent(
      Intent intent,
      LiveEventDetailDestination destination) {

    List<Method> onErrorMethodList = Collections.singletonList(
        ImmutableDisplayGenericErrorMethod.builder()
            .queue(SkyFireUtils.stHttpQueue())
            .build());

    Bundle extras = new Bundle();
    String screenId = "liveEventDetail/" + destination.getEventId();

    try {
      extras.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
      extras.putString("com.amazon.music.skyfire.ui.InitialMethods",
          SkyFireUtils.getSerializedMethods(Collections.singletonList(
              SkyFireUtils.getInvokeHttpSkillMethod("/showLiveEventDetail", Collections.singletonMap("id", destination.getEventId()), onErrorMethodList))));
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }

    intent.putExtra("com.amazon.music.skyfire.ui.Fragment", GalleryFragment.class.getName());
    intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
    intent.putExtra("com.amazon.music.skyfire.ui.Extras", extras);
  }

  /**
   * Prepares a merch item page. The screen id carries both asins, e.g. artist A1 and item M9 give
   * merchDetail/A1/M9, so each artist-item pair gets its own tag.
   */
  public static void initMerchDetailIntent(
      Intent intent,
      MerchDetailDestination destination) {

    List<Method> onErrorMethodList = Collections.singletonList(
        ImmutableDisplayGenericErrorMethod.builder()
            .queue(SkyFireUtils.stHttpQueue())
            .build());

    Bundle extras = new Bundle();
    String screenId = "merchDetail/" + destination.getArtistAsin() + "/" + destination.getMerchAsin();
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("artistId", destination.getArtistAsin());
    paramMap.put("id", destination.getMerchAsin());

    try {
      extras.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
      extras.putString("com.amazon.music.skyfire.ui.InitialMethods",
          SkyFireUtils.getSerializedMethods(Collections.singletonList(
          SkyFireUtils.getInvokeHttpSkillMethod("/showMerchDetail", paramMap, onErrorMethodList))));
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }

    intent.putExtra("com.amazon.music.skyfire.ui.Fragment", GalleryFragment.class.getName());
    intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
    intent.putExtra("com.amazon.music.skyfire.ui.Extras", extras);
  }

  /**
   * Prepares the merch shop page, where the destination's category is sent as campaignId. Each
   * optional value is added only when non-null, and the associate tag goes in under both tagId and
   * associateTag.
   */
  public static void initMerchShopIntent(
    Intent intent,
    MerchShopDestination destination) {

    List<Method> onErrorMethodList = Collections.singletonList(
            ImmutableDisplayGenericErrorMethod.builder()
              .queue(SkyFireUtils.stHttpQueue())
              .build());

    Bundle extras = new Bundle();
    // The screen id grows only with the campaign: no category gives merchShop, and category summer
    // gives merchShop/summer. Sequence, ref and tag do not change it.
    StringBuilder screenIdBuilder = new StringBuilder("merchShop");
    Map<String, String> paramMap = new HashMap<>();
    String campaignId = destination.getCategory();
    if (campaignId != null) {
      paramMap.put("campaignId", campaignId);
      screenIdBuilder.append("/").append(campaignId);
    }
    String screenId = screenIdBuilder.toString();
    String campaignSequence = destination.getSequence();
    if (campaignSequence != null) {
      paramMap.put("sequence", campaignSequence);
    }
    String refMarker = destination.getRef();
    if (refMarker != null) {
      paramMap.put("refMarker", refMarker);
    }
    String associateTag = destination.getTag();
    if (associateTag != null) {
      paramMap.put("tagId", associateTag);
      paramMap.put("associateTag", associateTag);
    }
    String subPageTitle = destination.getName();
    if (subPageTitle != null) {
      // A non-null name becomes the gallery's action bar title.
      extras.putString("com.amazon.music.skyfire.ui.fragment.GalleryFragment.configureActionBarTitle", subPageTitle);
    }

    // True only when category, sequence and name are all null; e.g. a category alone makes it
    // false.
    boolean shouldShowActionBar = (campaignId == null && campaignSequence == null && subPageTitle == null);

    // In that false case the overlay flag is stored as false; otherwise the key is left out of the
    // bundle.
    if (!shouldShowActionBar) {
      extras.putBoolean("com.amazon.music.skyfire.ui.fragment.GalleryFragment.isActionBarOverlay", false);
    }

    try {
      extras.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
      extras.putString("com.amazon.music.skyfire.ui.InitialMethods",
              SkyFireUtils.getSerializedMethods(Collections.singletonList(
                      SkyFireUtils.getInvokeHttpSkillMethod("/showMerchShop", paramMap, onErrorMethodList))));
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }

    intent.putExtra("com.amazon.music.skyfire.ui.Fragment", GalleryFragment.class.getName());
    intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
    intent.putExtra("com.amazon.music.skyfire.ui.Extras", extras);
  }

  /**
   * Starts AmpPlaybackActivity with one method calling /ampplayback/loadAmpPlayback. The show id
   * is kept only when not blank, so null, empty or whitespace-only ids are dropped. The ref marker
   * and associate tag are dropped only when null.
   */
  public static void openAmpPlayback(Context context, String showId, String refMarker, String associateTag) {
    Intent intent = new Intent(context, AmpPlaybackActivity.class);
    // Starting an activity from a Context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
    // and any Context can be passed here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    Map<String, String> paramMap = new HashMap<>();

    if (StringUtils.isNotBlank(showId)) {
      paramMap.put("showId", showId);
    }

    if (refMarker != null) {
      paramMap.put("refMarker", refMarker);
    }
    if (associateTag != null) {
      paramMap.put("associateTag", associateTag);
    }

    List<Method> onErrorMethodList = new ArrayList<>();
    onErrorMethodList.add(ImmutableDisplayGenericErrorMethod.builder()
        .queue(SkyFireUtils.stHttpQueue())
        .build());

    List<Method> methods =  new ArrayList<>();
    methods.add(SkyFireUtils.getInvokeHttpSkillMethod("/ampplayback/loadAmpPlayback", paramMap, onErrorMethodList));

    try {
      // The writer is built explicitly for a List of Method, so Jackson serializes the list with
      // that declared element type.
      intent.putExtra(AmpPlaybackActivity.METHODS_TO_INVOKE, Mappers.mapper()
        .writerFor(Mappers.mapper().getTypeFactory().constructCollectionType(List.class, Method.class))
        .writeValueAsString(methods));
    } catch (JsonProcessingException e) {
      // Unlike the init methods, a serialization failure here is only printed. The activity still
      // starts, without the METHODS_TO_INVOKE extra.
      e.printStackTrace();
    }

    context.startActivity(intent);

  }

  /**
   * Same as the four-argument form with no ref marker or associate tag.
   */
  public static void openLiveStreamPage(Context context, String liveStreamId) {
    openLiveStreamPage(context, liveStreamId, null, null);
  }

  public static void openLiveStreamPage(Context context, String liveStreamId, String refMarker, String associateTag) {
    Intent intent = new Intent(context, LiveStreamActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // The id is placed in the path; String.format turns a null id into the text null.
    String deepLink = String.format("/showLiveStream/%s", liveStreamId);
    Map<String, String> paramMap = new HashMap<>();

    if (refMarker != null) {
      paramMap.put("refMarker", refMarker);
    }
    if (associateTag != null) {
      paramMap.put("associateTag", associateTag);
    }

    List<Method> onErrorMethodList = new ArrayList<>();
    onErrorMethodList.add(ImmutableDisplayGenericErrorMethod.builder()
        .queue(SkyFireUtils.stHttpQueue())
        .build());

    List<Method> methods =  new ArrayList<>();
    methods.add(SkyFireUtils.getInvokeHttpSkillMethod(deepLink, paramMap, onErrorMethodList));

    try {
      intent.putExtra(LiveStreamActivity.METHODS_TO_INVOKE, Mappers.mapper()
          .writerFor(Mappers.mapper().getTypeFactory().constructCollectionType(List.class, Method.class))
          .writeValueAsString(methods));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    context.startActivity(intent);
  }

  /**
   * Returns a PlaybackFragment instead of starting anything. With an experience id, e.g. deepLink
   * abc and id e1, it calls /playMusicExperience/abc with experienceId=e1. With a null id it calls
   * /openAndPlayArtistSpotlight/abc with no parameters. The error path uses the
   * DISPLAY_ERROR_SCREEN action, and because the methods are handed over as objects, no
   * serialization step can fail.
   */
  public static PlaybackFragment openMusicExperience(
      Context context,
      String deepLink,
      String experienceId) {

    String actualDeepLink;
    Map<String, String> paramMap = new HashMap<>();

    if (experienceId != null) {
      paramMap.put("experienceId", experienceId);
      actualDeepLink = String.format("/playMusicExperience/%s", deepLink);
    } else {
      actualDeepLink = String.format("/openAndPlayArtistSpotlight/%s", deepLink);
    }

    Method skyfireMethod =
        SkyFireUtils.getInvokeHttpSkillMethod(
            actualDeepLink, paramMap, Collections.singletonList(createDisplayErrorScreenMethod(context)));

    List<Method> methods = Collections.singletonList(skyfireMethod);
    PlaybackFragment fragment = new PlaybackFragment();
    fragment.setInitialMethods(methods);
    return fragment;
  }

  /**
   * Starts VideoQueueActivity for /showVideoStory/ followed by the id. associationId is always
   * put, even when null, and the list is serialized through SkyFireUtils rather than Mappers. A
   * serialization failure is printed and the activity still starts.
   */
  public static void openVideoStoriesPage(Activity activity, String id, String associationId) {
    Intent intent = new Intent(activity, VideoQueueActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    String deepLink = String.format("/showVideoStory/%s", id);
    Map<String, String> paramMap = new HashMap<>();

    paramMap.put("associationId", associationId);

    List<Method> onErrorMethodList = new ArrayList<>();
    onErrorMethodList.add(ImmutableDisplayGenericErrorMethod.builder()
        .queue(SkyFireUtils.stHttpQueue())
        .build());

    List<Method> methods =  new ArrayList<>();
    methods.add(SkyFireUtils.getInvokeHttpSkillMethod(deepLink, paramMap, onErrorMethodList));

    try {
      intent.putExtra(VideoQueueActivity.METHODS_TO_INVOKE, SkyFireUtils.getSerializedMethods(methods));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    activity.startActivity(intent);
  }
}
