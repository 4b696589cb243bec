/*
 * Loads a JSON environment description once, when the parser is built, and on request turns its
 * "endpoint" and "marketplace" arrays into EndPoint and MarketPlaceMap objects. The JSON comes
 * from a developer override file when developer tools are enabled, otherwise from the bundled raw
 * resource. Each getter parses its array on the first call and caches the result in a field.
 * Endpoint fields are maps from market to value. A field given as a single string is copied to
 * every market found in the same endpoint's dictionary fields. Missing or malformed required
 * entries throw RuntimeException instead of returning partial data.
 */
package com.amazon.mp3.configuration.parsers;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.configuration.maps.MarketPlaceMap;
import com.amazon.mp3.configuration.models.EndPoint;
import com.amazon.mp3.configuration.models.MarketPlace;
import com.amazon.mp3.util.JsonUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentParser {
    private static final String TAG = EnvironmentParser.class.getName();
    /**
     * Root JSON object, set by the constructor. The constructor throws instead of leaving it null,
     * so the parse methods can read it directly.
     */
    private JSONObject mEnvironment;
    /**
     * Cache for getEndPoints, null until its first successful parse.
     */
    private HashMap<String, EndPoint> mEndPoints;
    /**
     * Cache for getMarketPlaces, null until its first successful parse.
     */
    private MarketPlaceMap mMarketPlaces;

    /**
     * Loading happens eagerly here, so a missing file, or a missing "custombuildby" entry (read by
     * the load log line), makes construction throw.
     */
    public EnvironmentParser(Context context) {
        loadEnvironmentFile(context);
    }

    /**
     * Parse and return default values from the environment file.
     *
     * @param key    The key under which all the environments will be memorized
     * @param envs   The set of environments.
     * @param value  The default value (can be null)
     * @return A mapping of default values per market.
     */
    private HashMap<String, String> getDefaultValues(String key, Set<String> envs, String value)  {

        // Gives the same value to every market. For example, key "protocol", envs {US, DE} and
        // value "https" give {US: https, DE: https}. An empty env set gives an empty map.
        StringBuilder sb = new StringBuilder();
        sb.append("         " + key + ": ");

        HashMap<String, String> values = new HashMap<>();
        for(String env : envs) {
            sb.append('(');
            sb.append(env);
            sb.append('/');
            sb.append(value);
            sb.append(')');
            values.put(env, value);
        }

        Log.verbose(TAG, sb.toString());
        return values;
    }
    /**
     * Turns the checked JSONException into an unchecked error that names the index, so callers
     * need no try block.
     */
    private JSONObject getJSONObject(JSONArray jsonEntries, int indx) {
        try {
            return jsonEntries.getJSONObject(indx);
        } catch (JSONException e) {
            throw new RuntimeException("There is no JSONObject at "+ indx);
        }
    }
    /**
     * A missing key becomes a RuntimeException naming the key.
     */
    private String getValue(JSONObject jsonObject, String key)  {
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            throw new RuntimeException(key + " is not correctly declared");
        }
    }

    /**
     * Shorthand for a required dictionary, which throws if the key is absent or not an object.
     */
    private HashMap<String, String> getValues(JSONObject jsonObject, String key) {
        return getValues(jsonObject, key, true);
    }

    /**
     * Reads key as a nested object of market-to-value pairs. If the key is missing or not an
     * object, required callers get a RuntimeException and optional callers get a warning and an
     * empty map.
     */
    private HashMap<String, String> getValues(JSONObject jsonObject, String key, boolean required) {
        HashMap<String, String> values = new HashMap<>();
        try {
            // The parameter is reassigned to the nested object, so the loop below reads market
            // entries from it and not from the endpoint.
            jsonObject = jsonObject.getJSONObject(key);
            JSONArray jsonArray = jsonObject.names();
            // names() is null for an empty object, which leaves the result empty and logs nothing.
            if(jsonArray != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("         " + key + ": ");
                for(int i = 0 ; i < jsonArray.length() ; i++) {
                    String market = jsonArray.getString(i);
                    String obfuscatedPart = jsonObject.getString(market);
                    sb.append('(');
                    sb.append(market);
                    sb.append('/');
                    sb.append(obfuscatedPart);
                    sb.append(')');
                    values.put(market, obfuscatedPart);
                }
                Log.verbose(TAG, sb.toString());
            }
        } catch (JSONException e) {
            if(required) {
                throw new RuntimeException(key + " is not correctly declared");
            }
            else {
                Log.warning(TAG, "         " + key + " not declared.");
            }
        }

        return values;
    }

    /**
     * Returns a map with all the obfuscated values per market for every keys.
     */
    private HashMap<String, HashMap<String, String>> getValues(JSONObject jsonObject, String... keys) {
        // Works in two passes. The first reads the dictionary keys, so that occurences holds every
        // market they mention. The second expands each string key over those markets. For example,
        // domainName {US: a, DE: b} and protocol "https" give protocol {US: https, DE: https}. If
        // no key is a dictionary, the string keys get empty maps.
        int size = keys.length;
        HashMap<String, HashMap<String, String>> allValues = new HashMap<>(size);
        ArrayList<String> defaultsKeys = new ArrayList<String>();
        HashMap<String, Integer> occurences = new HashMap<>();
        for(String key : keys) {
            // Only dictionary values pass through populateKeys and its count check. String values
            // are expanded afterwards from the markets collected here.
            if(isDictionnary(jsonObject, key)) {
                HashMap<String, String> values = getValues(jsonObject, key);
                populateKeys(values.keySet(), occurences);
                allValues.put(key, values);
            } else {
                defaultsKeys.add(key);
            }
        }

        for(String key : defaultsKeys) {
            if(isString(jsonObject, key)) {
                // The market set comes from occurences, so every dictionary key must be read
                // before any default is expanded.
                allValues.put(key, getDefaultValues(key, occurences.keySet(), getValue(jsonObject, key)));
            }
            else {
                throw new RuntimeException(key + " is not correctly declared.");
            }
        }
        return allValues;
    }

    /**
     * Throws if the key is absent or not an array, or if an element cannot be read as a string.
     */
    private String[] getValuesArray(JSONObject jsonObject, String key) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            String[] results = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                results[i] = jsonArray.getString(i);
            }
            return results;
        } catch (JSONException e) {
            throw new RuntimeException("Unable to parse array for " + key);
        }
    }
    /**
     * The opt* lookups return null instead of throwing when the key is absent or holds another
     * type, so these checks can test a shape without a try block.
     */
    private boolean isArray(JSONObject jsonObject, String key) {
        return jsonObject.optJSONArray(key) != null;
    }
    private boolean isDictionnary(JSONObject jsonObject, String key) {
        return jsonObject.optJSONObject(key) != null;
    }
    private boolean isString(JSONObject jsonObject, String key) {
        return jsonObject.optString(key) != null;
    }
    /**
     * Passes only if every count equals the one before it, meaning all counts are the same. An
     * empty collection passes. For example, counts {US: 2, DE: 2} pass, while {US: 2, DE: 1}
     * throw.
     */
    private void keysVerified(Collection<Integer> occurences) {
        Integer key = null;
        for(Integer occurence : occurences) {
            boolean valid = (key == null) ? true : ((key.equals(occurence)) ? true : false);
            if(!valid) {
                throw new RuntimeException("Invalid number of keys. Mismatch between the list of keys.");
            }
            key = occurence;
        }
    }
    /**
     * The override path is checked only when developer tools are enabled. If the file is absent, a
     * debug line is logged and loading falls through to the resource.
     */
    private void loadEnvironmentFile(Context context) {
        if (AmazonApplication.getDevModeCapabilities().isDeveloperToolEnabled()) {
            String path = String.format(Locale.US, "%s/%s", "mnt/sdcard/Music/.dev", "environment");
            File file = new File(path);
            if (file.exists()) {
                mEnvironment = JsonUtil.loadFromFile(file);
            } else {
                Log.debug(TAG, "custom environment file not found, using the default file");
            }
        }

        // This also covers an override file that exists but yielded no object.
        if (mEnvironment == null) {
            mEnvironment = JsonUtil.loadFromResource(context, R.raw.environment);
        }
        if (mEnvironment == null) {
            throw new RuntimeException("Unable to load environment file.");
        }
        // getCustomBuildInfo throws if "custombuildby" is absent, so this log line makes that key
        // required at construction.
        Log.debug(TAG, "***************** Environment file loaded (Build: " + getCustomBuildInfo() + "). Ready for parsing...");
    }
    /**
     * Unlike the opt* helpers, a missing or non-array root key throws here.
     */
    private JSONArray loadRootJSONArray(String key) {
        JSONArray jsonArray;
        try {
            jsonArray = mEnvironment.getJSONArray(key);
        }  catch (JSONException e) {
            throw new RuntimeException(key + " is not declared.");
        }
        return jsonArray;
    }
    /**
     * "id" and the four dictionary-or-string fields are required. "path", "url_params" and
     * "assochandle" are optional dictionaries that become empty maps when absent. They do not take
     * part in the market-count check.
     */
    private EndPoint parseEndPoint(JSONObject jsonObject) {
        String id = getValue(jsonObject, "id");
        Log.verbose(TAG, "     $" + id + " loading...");
        HashMap<String, HashMap<String, String>> allOtherValues
                = getValues(jsonObject, "domainName"
                , "subdomainPrefix"
                , "port"
                , "protocol");
        HashMap<String, String> domainNames = allOtherValues.get("domainName");
        HashMap<String, String> subdomainPrefixes = allOtherValues.get("subdomainPrefix");
        HashMap<String, String> subdomainPorts = allOtherValues.get("port");
        HashMap<String, String> subdomainProtocols = allOtherValues.get("protocol");
        HashMap<String, String> paths = getValues(jsonObject, "path", false);
        HashMap<String, String> urlParams = getValues(jsonObject, "url_params", false);
        HashMap<String, String> assocHandles = getValues(jsonObject, "assochandle", false);
        Log.verbose(TAG, "     $" + id + " loaded.");
        // assocHandles is passed second to the EndPoint constructor, not in the order the fields
        // were read.
        return new EndPoint(id, domainNames, assocHandles, subdomainPrefixes, subdomainPorts, subdomainProtocols, paths, urlParams);
    }
    /**
     * Endpoints are keyed by id, so a later entry with an id already seen replaces the earlier one
     * in the map.
     */
    private HashMap<String, EndPoint> parseEndPoints() {
        Log.verbose(TAG, "*** EndpointsProvider loading...");
        HashMap<String, EndPoint> endpoints = new HashMap<String, EndPoint>();
        JSONArray jsonArray = loadRootJSONArray("endpoint");
        for(int i = 0 ; i < jsonArray.length() ; i++) {
            JSONObject jsonObject = getJSONObject(jsonArray, i);
            EndPoint endpoint = parseEndPoint(jsonObject);
            endpoints.put(endpoint.id(), endpoint);
        }
        Log.verbose(TAG, "*** EndpointsProvider done.");
        return endpoints;
    }
    /**
     * "locale" may be a JSON array or a single string. A string becomes a one-element array, and
     * any other shape makes getValue throw.
     */
    private String[] parseLocales(JSONObject jsonObject) {
        return (isArray(jsonObject, "locale") ? getValuesArray(jsonObject, "locale")
                : new String[] {getValue(jsonObject, "locale")});
    }
    private MarketPlace parseMarketPlace(JSONObject jsonObject) {
        String countryCode = getValue(jsonObject, "countryCode");
        String id = getValue(jsonObject, "id");
        String obfuscatedId = getValue(jsonObject, "obfuscatedId");
        String[] locales = parseLocales(jsonObject);
        return new MarketPlace(countryCode, id, obfuscatedId, locales);
    }
    private MarketPlaceMap parseMarketPlaces() {
        Log.verbose(TAG, "*** Marketplaces loading...");
        MarketPlaceMap marketplaces = new MarketPlaceMap();
        JSONArray jsonArray = loadRootJSONArray("marketplace");
        for(int i = 0 ; i < jsonArray.length() ; i++) {
            JSONObject jsonObject = getJSONObject(jsonArray, i);
            MarketPlace marketplace = parseMarketPlace(jsonObject);
            marketplaces.put(marketplace);
            Log.debug(TAG, "     (%s/%s/%s)", marketplace.countryCode(), marketplace.id(), marketplace.obfuscatedId());
        }
        Log.verbose(TAG, "*** Marketplaces done.");
        return marketplaces;
    }
    /**
     * Adds one to each market's count, then checks that all counts are still equal. For example,
     * domainName {US, DE} followed by port {US} leaves US at 2 and DE at 1, which throws.
     */
    private void populateKeys(Set<String> strings, HashMap<String, Integer> occurences) {
        for(String string : strings) {
            Integer value = occurences.get(string);
            if(value == null) {
                value = Integer.valueOf(1);
            }
            else {
                value = value + 1;
            }
            occurences.put(string, value);
        }
        keysVerified(occurences.values());
    }
    /**
     * Throws a RuntimeException when "custombuildby" is not declared.
     */
    public String getCustomBuildInfo() {
        String buildi;
        try {
            buildi = mEnvironment.getString("custombuildby");
        } catch (JSONException e) {
            throw new RuntimeException("custombuildby" + "needs to be declared.");
        }
        return buildi;
    }
    /**
     * Parses on the first call only. If parsing throws, the cache stays null, so a later call
     * parses again.
     */
    public HashMap<String, EndPoint> getEndPoints() {
        if(mEndPoints == null) {
            mEndPoints = parseEndPoints();
        }
        return mEndPoints;
    }
    /**
     * Same lazy caching as getEndPoints. A failed parse leaves the field null.
     */
    public MarketPlaceMap getMarketPlaces() {
        if(mMarketPlaces == null) {
            mMarketPlaces = parseMarketPlaces();
        }
        return mMarketPlaces;
    }
}
