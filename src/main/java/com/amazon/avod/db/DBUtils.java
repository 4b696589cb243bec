package com.amazon.avod.db;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class provides helper functions to convert a List or Set to a JSON array string and vice versa.
 * The JSON string is expected to contain a simple list of strings.
 */
public class DBUtils {

    /**
     * Shared empty results: the list is immutable, but the set is copied for each caller, since
     * callers may add to the returned set.
     */
    private static final ImmutableList<String> EMPTY_LIST = ImmutableList.of();
    private static final Set<String> EMPTY_SET = Sets.newHashSet();

    /**
     * Convert JSON string to ImmutableList.
     */
    public static ImmutableList<String> convertJSONToList(final String jsonString) {
        Preconditions.checkNotNull(jsonString, "JSON String to convert to ImmutableList cannot be null");
        if (jsonString.isEmpty()) {
            return EMPTY_LIST;
        }
        final ImmutableList.Builder<String> list = ImmutableList.builder();
        try {
            JSONArray jsonArray;
            jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (final JSONException e) {
            DLog.errorf("Error converting json String to json Array");
        }
        return list.build();
    }

    /**
     * Convert JSON string to Set.
     */
    public static Set<String> convertJSONToSet(final String jsonString) {
        Preconditions.checkNotNull(jsonString, "JSON String to convert to Set cannot be null");
        if (jsonString.isEmpty()) {
            return new HashSet<>(EMPTY_SET);
        }

        final Set<String> set = new HashSet<>();
        try {
            JSONArray jsonArray;
            jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getString(i));
            }
        } catch (final JSONException e) {
            DLog.errorf("Error converting json String to json Array");
        }
        return set;
    }

    /**
     * Convert ImmutableList to JSONArray string.
     */
    public static String convertListToJSON(final ImmutableList<String> list) {
        // Example: an empty list gives "[]" and ["a","b"] gives ["a","b"], which convertJSONToList
        // can read back.
        if (list.isEmpty()) {
            return "[]";
        }
        return new JSONArray(list).toString();
    }

    /**
     * Convert Set to JSONArray string. The order of elements follows the Set's iteration order.
     */
    public static String convertSetToJSON(final Set<String> set) {
        if (set.isEmpty()) {
            return "[]";
        }
        return new JSONArray(set).toString();
    }

}
