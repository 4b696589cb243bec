/*
 * Parses a JSON feed response string into a list of FeedItem objects during construction and keeps
 * the raw string alongside it. The constructor hands the string to interpretRawResponse. That
 * method walks the top-level "feedItems" array, reads each item's identifiers, timestamp, type,
 * image URL, metadata and localized attributes, and builds a FeedItem through its Builder. Missing
 * required fields throw JSONException out of the constructor, while bad optional blocks are logged
 * and left null, so a caller gets either a fully parsed list or no object.
 */
package com.amazon.music.connect.feed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServiceResponse {
  private static final String TAG = FeedServiceResponse.class.getSimpleName();
  private final ArrayList<FeedItem> feedItems = new ArrayList<>();
  private final String rawResponse;

  public FeedServiceResponse(final String rawResponseToParse) throws JSONException {
    rawResponse = rawResponseToParse;
    interpretRawResponse(rawResponseToParse);
  }

  /**
   * Malformed top-level JSON throws from here. A missing or non-array "feedItems" is only logged
   * and returns early, which leaves the list empty.
   */
  private void interpretRawResponse(final String rawResponse) throws JSONException {
    JSONObject jsonObject = new JSONObject(rawResponse);

    JSONArray jsonArrayFeedItems = null;
    try {
      jsonArrayFeedItems = jsonObject.getJSONArray("feedItems");
    } catch (JSONException ex) {
      Log.e(TAG, "Encountered JSON exception when parsing feedItems JSON", ex);
    }
    if (jsonArrayFeedItems == null) {
      return;
    }
    for (int i = 0; i < jsonArrayFeedItems.length(); i++) {
      JSONObject jsonObjectFeedItem = jsonArrayFeedItems.getJSONObject(i);

      String id = null;
      String baseItemId = null;
      String entityCanonicalId = null;
      FeedItem.EntityType entityType = null;
      String createdAt = null;
      String imageUrl = null;
      JSONObject baseItemMetaData = null;
      JSONObject entityMetaData = null;
      JSONArray localizedAttributes = null;
      int feedItemType = 1000;

      if (jsonObjectFeedItem != null) {
        // baseItemId, id, createdAt, baseItem, imageUrl and entity are read with getString or
        // getJSONObject, so if any one is missing the whole parse aborts instead of skipping this
        // item.
        baseItemId = jsonObjectFeedItem.getString("baseItemId");
        id = jsonObjectFeedItem.getString("id");
        createdAt = jsonObjectFeedItem.getString("createdAt");
        // An absent or non-numeric feedItemType falls back to 1000. The entity type below uses the
        // same fallback before fromInteger.
        feedItemType = jsonObjectFeedItem.optInt("feedItemType", 1000);

        JSONObject jsonObjectBaseItem = jsonObjectFeedItem.getJSONObject("baseItem");
        if (jsonObjectBaseItem != null) {
          imageUrl = jsonObjectBaseItem.getString("imageUrl");
          JSONObject jsonObjectEntity = jsonObjectBaseItem.getJSONObject("entity");

          try {
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // gives null metadata. A value of the wrong type throws, is logged, and also stays
            // null.
            baseItemMetaData = jsonObjectBaseItem.isNull("metadata") ? null : jsonObjectBaseItem.getJSONObject("metadata");
          } catch (JSONException ex) {
            Log.e(TAG, "Encountered JSON exception when parsing baseItemMetaData", ex);
          }

          try {
            localizedAttributes = jsonObjectBaseItem.isNull("localizedAttributes") ? null : jsonObjectBaseItem.getJSONArray("localizedAttributes");
          } catch (JSONException ex) {
            Log.e(TAG, "Encountered JSON exception when parsing localizedAttributes", ex);
          }

          if (jsonObjectEntity != null) {
            entityCanonicalId = jsonObjectEntity.getString("canonicalId");
            entityType = FeedItem.EntityType.fromInteger(jsonObjectEntity.optInt("type", 1000));
            try {
              entityMetaData = jsonObjectEntity.isNull("metadata") ? null : jsonObjectEntity.getJSONObject("metadata");
            } catch (JSONException ex) {
              Log.e(TAG, "Encountered JSON exception when parsing entityMetaData", ex);
            }
          }
        }
      }

      FeedItem feedItem = new FeedItem.Builder(id, baseItemId, feedItemType, createdAt)
          .withBaseItemMetaData(baseItemMetaData)
          .withLocalizedAttributes(localizedAttributes)
          .withEntityCanonicalId(entityCanonicalId)
          .withEntityMetaData(entityMetaData)
          .withEntityType(entityType)
          .withImageUrl(imageUrl)
          .build();
      feedItems.add(feedItem);
    }
  }

  /**
   * Returns the internal list itself, so changes the caller makes affect this response.
   */
  public ArrayList<FeedItem> getFeedItems() {
    return feedItems;
  }
}
