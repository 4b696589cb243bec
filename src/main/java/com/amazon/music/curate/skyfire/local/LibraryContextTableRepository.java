/*
 * Turns a library page sync payload from JSON into LibraryContextMapping rows, then replaces the
 * stored rows for that page context. saveMappingsToDB parses on the caller's thread. It keeps only
 * payloads whose pageContext is LIBRARY_FRONT_PAGE and whose interface is the widget sync method,
 * and convertMappingsFromJson flattens each element's items into one row per item. The database
 * work is then posted to the background handler, which deletes the old rows for the page context
 * before it inserts the new list.
 */
package com.amazon.music.curate.skyfire.local;

import com.amazon.music.curate.Handlers;
import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.data.database.LibraryContextMappingDao;
import com.amazon.music.curate.model.LibraryContextMapping;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibraryContextTableRepository {
    private static final String TAG = LibraryContextTableRepository.class.getSimpleName();

    private static final Logger logger = LoggerFactory.getLogger(LibraryContextTableRepository.class.getSimpleName());

    /**
     * Joins the badge values with commas in array order, so ["a","b"] gives "a,b"; a null or empty
     * array gives null rather than an empty string. On a JSONException the loop stops and returns
     * whatever it has built so far.
     */
    private static String convertBadgesToString(JSONArray badges) {
        if (badges == null || badges.length() == 0){
            return null;
        }

        int len = badges.length();
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < len; ++index) {
            try {
                builder.append(badges.get(index).toString());
                if (index < len - 1) {
                    builder.append(",");
                }
            } catch (JSONException e) {
                logger.error("failed to parse array", e);
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Each item under each element becomes one mapping that carries the page context, its
     * element's widgetContext and an id of 0. A JSONException, for example from a missing
     * elements, widgetContext or items key, ends parsing and returns the mappings collected before
     * it, so the result can be partial or empty.
     */
    private static List<LibraryContextMapping> convertMappingsFromJson(String pageContext, JSONObject inputJson) {
        List<LibraryContextMapping> returnList = new ArrayList<>();
        try {
            JSONArray elements = inputJson.getJSONArray("elements");
            if (elements != null) {
                for (int index = 0; index < elements.length(); ++index) {
                    JSONObject element = elements.getJSONObject(index);
                    String widgetContext = element.getString("widgetContext");
                    JSONArray items = element.getJSONArray("items");
                    if (items != null) {
                        for (int i = 0; i < items.length(); ++i) {
                            JSONObject item = items.getJSONObject(i);
                            // A missing or JSON-null string key becomes an empty string, while
                            // contentEncoding is joined into one comma string or null.
                            LibraryContextMapping mapping = new LibraryContextMapping(
                                    0,
                                    pageContext,
                                    widgetContext,
                                    jsonOptString(item, "widgetItemContext", ""),
                                    jsonOptString(item, "entityIdType", ""),
                                    jsonOptString(item, "entityId", ""),
                                    jsonOptString(item, "label", ""),
                                    jsonOptString(item, "primaryText", ""),
                                    jsonOptString(item, "secondaryText", ""),
                                    jsonOptString(item, "tertiaryText", ""),
                                    jsonOptString(item, "image", ""),
                                    convertBadgesToString(item.optJSONArray("contentEncoding")),
                                    jsonOptString(item, "contentSrc", ""),
                                    jsonOptString(item, "contentInfoInstId", ""),
                                    jsonOptString(item, "playMode", "")
                            );
                            logger.debug("Converted to context map: {}", mapping.toString());
                            returnList.add(mapping);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            logger.error("failed to get widgets", e);
        }

        return returnList;
    }

    // Returns the default value when the key holds JSON null.
    private static String jsonOptString(JSONObject inputJson, String name, String defaultValue) {
        // In org.json, isNull is true for a missing key as well as for JSON null, so both cases
        // fall through to the default.
        if (inputJson == null || (!inputJson.isNull(name))) {
            return inputJson.optString(name, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Blank input stores nothing. pageContext is read before the payload checks, so a payload with
     * a non-blank pageContext still clears that context's stored rows and inserts an empty list
     * when it fails the checks or a later parse step. The method returns before the database
     * writes run.
     */
    public static void saveMappingsToDB(final AppDatabase appDatabase, String libraryInputString) {
        String pageContext = null;
        final List<LibraryContextMapping> mappings = new ArrayList<>();
        if (StringUtils.isNotBlank(libraryInputString)) {
            try {
                final JSONObject inputJson = new JSONObject(libraryInputString);
                pageContext = inputJson.getString("pageContext");
                String methodInterface = inputJson.getString("interface");
                if ("LIBRARY_FRONT_PAGE".equalsIgnoreCase(pageContext) && "Touch.SyncInterface.v1_0.SetWidgetSyncElementsMethod".equalsIgnoreCase(methodInterface)) {
                    final List<LibraryContextMapping> mappingList = convertMappingsFromJson(pageContext, inputJson);
                    mappings.addAll(mappingList);
                }
            } catch (Exception e) {
                logger.error("failed to update context mapping table", e);
            }
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final String libraryPageContext = pageContext;
        // The delete and insert run later on the background handler, not before this method
        // returns.
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                // Without a page context the delete has nothing to scope it, so the task does
                // nothing.
                if (StringUtils.isNotBlank(libraryPageContext)) {
                    LibraryContextMappingDao dao = appDatabase.libraryContextMappingDao();

                    // replace the mappings of this page context with the new ones
                    dao.deleteByPageContext(libraryPageContext);
                    dao.insertMappings(mappings);
                    logger.debug("Saved context mapping to DB");
                }
            }
        });
    }
}
