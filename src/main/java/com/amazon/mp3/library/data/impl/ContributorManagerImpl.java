/*
 * Refreshes contributor image and xray data from a remote batch service, then saves the
 * contributor payload and starts image prefetching. update takes the first payload in the list and
 * hands its contributors to refreshContributorInfo in groups of up to 50. It then writes the
 * payload inside one database transaction and passes prefetchImages two things: the contributor
 * ASINs that are not values of the artist-to-contributor map, and that map's artist keys.
 * refreshContributorInfo builds one JSON request per group, sends it through
 * invokeBatchContributorService, and sets new resized image URLs, sizes and xray flags directly on
 * the contributor objects it was given. The instance is a lazily created singleton.
 */
package com.amazon.mp3.library.data.impl;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.data.ContributorManager;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * The manager for content contributor
 */
public final class ContributorManagerImpl extends ContributorManager {
    /** Logging tag */
    private static final String TAG =
            ContributorManagerImpl.class.getSimpleName();

    /** Largest image size requested for contributor images */
    private static final int LARGEST_IMAGE_SIZE = CacheManager.GRID_VIEW_IMAGE_SIZE;

    /** Singleton instance */
    private static ContributorManager sInstance;
    private ContributorManagerImpl() { }

    /**
     * Creation happens under the class lock, so concurrent first calls still produce a single
     * instance, and every later call returns that same object.
     */
    public static ContributorManager getInstance() {
        synchronized (ContributorManagerImpl.class) {
            if(sInstance == null) {
                sInstance = new ContributorManagerImpl();
            }
        }
        return sInstance;
    }

    /**
     * Returns the image URL with its size command rewritten for the requested cap. If the "url",
     * "width" or "height" key is missing, the org.json getters throw JSONException, which the
     * caller logs for that one contributor.
     */
    private String generateResizedImageUrl(final JSONObject imageInfo, final boolean isHeroImage,
            final int maxImageSize) throws JSONException {
        String url = imageInfo.getString("url");
        if(url == null) {
            return null;
        }

        int origWidth = imageInfo.getInt("width");
        int origHeight = imageInfo.getInt("height");

        // We'll make sure the image request is going to the proper command by using either the
        // information returned (if present) or the value passed in for hero image.
        boolean isSourceHeroImage = isHeroImage;
        // A "source" field in the response overrides the caller's flag. For example, thumbnail
        // data passed with false but marked source "heroImage" (any letter case) still gets the
        // hero command, and any other source value gets the regular one.
        if (imageInfo.has("source")) {
            String imageSource = imageInfo.getString("source");
            isSourceHeroImage = "heroImage".equalsIgnoreCase(imageSource);
        }

        String imageServerCommand;
        if (isSourceHeroImage) {
            imageServerCommand = getHeroImageServerCommand(origWidth, origHeight, maxImageSize);
        } else {
            imageServerCommand = getRegImageServerCommand(origWidth, origHeight, maxImageSize);
        }
        // String.replace matches the three characters ".*_" literally, not as a pattern, and swaps
        // every such occurrence for the chosen command.
        url = url.replace(".*_", imageServerCommand);
        return url;
    }

    /**
     * Fetches contributor info from the batch service and updates the passed contributors,
     * returning those that changed
     */
    private List<ContributorAccessObject.Contributor> refreshContributorInfo(Collection<ContributorAccessObject.Contributor> contributors) {
        // Profiler.end below is reached on every normal return path, including the empty-input and
        // failed-request ones, so begin and end stay paired.
        Profiler.begin("Fetching contributor thumbnails");

        // used to track those items that have changed
        List<ContributorAccessObject.Contributor> updatedContributors = new ArrayList<ContributorAccessObject.Contributor>();

        JSONObject batchRequest = new JSONObject();
        JSONArray contributorASINs = new JSONArray();
        for(ContributorAccessObject.Contributor contributor : contributors) {
            contributorASINs.put(contributor.getAsin());
        }

        // An empty collection sends no request and yields an empty list.
        if(contributorASINs.length() > 0) {
            try {
                batchRequest.put("contributorAsins", contributorASINs);
                // A network failure or a malformed top-level response lands in the outer catch
                // blocks, so no contributor in this group is changed and the empty list is
                // returned.
                JSONObject batchResponse = invokeBatchContributorService(batchRequest);
                JSONObject cirrusContributorData =
                    batchResponse.getJSONObject("contributors");

                for(ContributorAccessObject.Contributor contributor : contributors) {
                    final String asin = contributor.getAsin();
                    boolean isUpdated = false;

                    // Errors are caught per contributor, so one bad entry is logged and skipped
                    // while the rest of the group is still processed.
                    try {
                        // Contributors absent from the response, or mapped to JSON null, keep
                        // their current values and are not reported as updated.
                        if(!cirrusContributorData.has(asin) || cirrusContributorData.isNull(asin)) {
                            Log.error(TAG, "No data found for contributor: %s", asin);
                            continue;
                        }

                        JSONObject jsonContributor = cirrusContributorData.getJSONObject(asin);
                        if(jsonContributor.has("thumbnail") &&
                                !jsonContributor.isNull("thumbnail")) {
                            JSONObject thumbnailImageInfo = jsonContributor.getJSONObject("thumbnail");
                            String newThumbnailImageUrl = generateResizedImageUrl(thumbnailImageInfo, false, LARGEST_IMAGE_SIZE);
                            // When the stored URL is null the comparison is false, so a first-time
                            // thumbnail is always recorded. Width and height are set only together
                            // with a URL change.
                            if(!newThumbnailImageUrl.equals(contributor.getThumbnailImageURL())) {
                                // only if changed
                                contributor.setThumbnailImageURL(newThumbnailImageUrl);
                                contributor.setThumbnailImageMaxHeight(thumbnailImageInfo.getInt("height"));
                                contributor.setThumbnailImageMaxWidth(thumbnailImageInfo.getInt("width"));
                                isUpdated = true;
                            }
                        }

                        if(jsonContributor.has("heroImage") &&
                                !jsonContributor.isNull("heroImage")) {
                            JSONObject heroImageInfo = jsonContributor.getJSONObject("heroImage");
                            String newHeroImageUrl = generateResizedImageUrl(heroImageInfo, true, LARGEST_IMAGE_SIZE);
                            if(!newHeroImageUrl.equals(contributor.getHeroImageURL())) {
                                // only if changed
                                contributor.setHeroImageURL(newHeroImageUrl);
                                contributor.setHeroImageMaxHeight(heroImageInfo.getInt("height"));
                                contributor.setHeroImageMaxWidth(heroImageInfo.getInt("width"));
                                isUpdated = true;
                            }
                        }

                        // set the new xray readiness information (boolean)
                        if(jsonContributor.has("xrayReady") &&
                                !jsonContributor.isNull("xrayReady")) {
                            boolean xrayReady = jsonContributor.getBoolean("xrayReady");
                            // Only a differing flag marks the contributor changed; an equal value
                            // leaves it out of the returned list unless an image changed.
                            if(xrayReady != contributor.isXrayReady()) {
                                contributor.setXrayReady(xrayReady);
                                isUpdated = true;
                            }
                        }

                        // The flag is checked once after all three fields, so a contributor is
                        // added at most once even if several fields changed.
                        if(isUpdated) {
                            Log.verbose(TAG, "New/Changed contributor: %s", contributor.toString());
                            updatedContributors.add(contributor);
                        }
                    } catch (JSONException exception) {
                        Log.warning(TAG, "MC2 Data Error parsing contributor: %s, err: %s", asin, exception.getMessage());
                    }
                }
            } catch (AbstractHttpClient.HttpClientException exception) {
                Log.warning(TAG, "Error encountered in invoking contributor request", exception);
            } catch (JSONException exception) {
                Log.warning(TAG, "Error encountered in creating contributor JSON Request", exception);
            }
        }

        Profiler.end();

        return updatedContributors;
    }

    // Posts the JSON request as a form-encoded body to the batch contributor service and returns
    // the JSON response.
    public JSONObject invokeBatchContributorService(JSONObject jsonObject) throws AbstractHttpClient.HttpClientException, JSONException {
        final JsonHttpClient httpClient = new JsonHttpClient();
        // The store host of the current environment is contacted over HTTPS on port 443 at a fixed
        // batch path.
        final HttpRequestBuilder batchContributorService = new HttpRequestBuilder(Environment.STORE.get().toHost(), 443,
                "/gp/dmusic/artist-content-2012-08-15/batch-artist-photos-heroes-and-xrays");
        batchContributorService.setUseHttps(true)
            .setMethod(1)
            .addHeader(
                "Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");

        List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> ();
        // The JSON goes out as the single form field requestJson; for example
        // {"contributorAsins":["A1"]} encodes to
        // requestJson=%7B%22contributorAsins%22%3A%5B%22A1%22%5D%7D.
        nameValuePairs.add(new BasicNameValuePair("requestJson", jsonObject.toString()));
        batchContributorService.setBody(URLEncodedUtils.format(nameValuePairs,
                "UTF-8"));
        // The response body is assumed to be a JSON object; any other result type throws
        // ClassCastException.
        JSONObject output = httpClient.execute(batchContributorService).getResult();
        return output;
    }

    @Override
    public void update(List<ContributorAccessObject.ContributorData> artistsPayload) {
        // A null list does nothing. An empty list makes get(0) throw IndexOutOfBoundsException,
        // and any entries after the first are ignored.
        if(artistsPayload == null) {
            return;
        }
        final ContributorAccessObject.ContributorData payload = artistsPayload.get(0);

        Set<ContributorAccessObject.Contributor> allContributors = payload.getAllContributors();
        List<ContributorAccessObject.Contributor> updatedContributors = new ArrayList<ContributorAccessObject.Contributor> ();
        Set<String> contributorsToFetch = new HashSet<String>();
        for(ContributorAccessObject.Contributor contributor : allContributors) {
            // Returning here skips the remaining refreshes, the database write and the prefetch,
            // so a run that is interrupted or overlaps cache clearing persists nothing.
            // Thread.interrupted also clears the thread's interrupt flag.
            if(ClearCacheService.isRunning() || Thread.interrupted()) {
                // if we've been shutdown or  are running clear cache, then we should ignore this
                // update.
                return;
            }

            contributorsToFetch.add(contributor.getAsin());
            updatedContributors.add(contributor);
            // Example: 120 contributors trigger refreshes at the 50th and 100th, and the remaining
            // 20 are sent after the loop. Clearing lets the list be reused for the next group.
            if(updatedContributors.size() >= 50) {
                // refresh in batches of 50 contributors
                refreshContributorInfo(updatedContributors);
                updatedContributors.clear();
            }
        }
        // Sends the final partial group; this is skipped when the count was zero or an exact
        // multiple of 50.
        if(updatedContributors.size() > 0) {
            refreshContributorInfo(updatedContributors);
        }

        // The refreshes above run before this write, so the values they set on the contributor
        // objects are already in place when insertOrUpdate runs. If insertOrUpdate throws,
        // endTransaction runs without the success mark and the transaction is rolled back.
        final SQLiteDatabase db = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext());
        db.beginTransaction();
        try {
            ContributorAccessObject.insertOrUpdate(payload);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Now that we have persisted our contributor and artist map. Figure out what we are missing
        // and prefetch those images.
        final Set<String> artistASINs = payload.getArtistContributorMap().keySet();
        // Contributors that appear as values in the artist map are removed, so only the remaining
        // contributor ASINs are prefetched alongside the artist ASINs.
        for(ContributorAccessObject.Contributor contributor : payload.getArtistContributorMap().values()) {
            contributorsToFetch.remove(contributor.getAsin());
        }
        prefetchImages(contributorsToFetch, artistASINs);
    }
}
