/*
 * Reads a bridge message's options into a collection ASIN, a collection type and an array of added
 * ASINs, all fixed once the constructor returns.
 */
package com.amazon.mp3.store.html5.bridge;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowInLibraryBroadcast implements Serializable {
    private final CollectionType mCollectionType;
    private final String mCollecionAsin;
    private final String[] mAddedAsins;

    public ShowInLibraryBroadcast(Message message){
        try {
            final JSONObject options = message.getOptions();

            // optString yields an empty string rather than null when "collectionAsin" is absent.
            mCollecionAsin = options.optString("collectionAsin");
            // This stays null when "collectionType" is missing or matches neither album nor
            // playlist.
            mCollectionType = CollectionType.getCollectionType(options.optString("collectionType"));

            final JSONArray addedAsins = options.optJSONArray("addedAsins");
            // optJSONArray returns null when the key is missing or not an array, so that case gets
            // an empty array instead of null.
            if (null != addedAsins) {
                mAddedAsins = new String[addedAsins.length()];
                for (int index = 0; index < addedAsins.length(); ++index) {
                    mAddedAsins[index] = addedAsins.getString(index);
                }
            } else {
                mAddedAsins = new String[0];
            }
        } catch (final JSONException e) {
            // The only checked failure is getString on an array element; it is rethrown unchecked,
            // so callers get no partially built object.
            throw new RuntimeException("Unable to parse ShowInLibraryBroadcast broadcast", e);
        }
    }

    public String getCollecionAsin() {
        return mCollecionAsin;
    }

    public CollectionType getCollectionType() {
        return mCollectionType;
    }
}
