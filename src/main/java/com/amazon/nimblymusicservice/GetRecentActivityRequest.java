package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Request for recent activity; equality, hashing and ordering cover every field here plus whatever
 * the base request compares, so a new field must be added to all three methods.
 */
public class GetRecentActivityRequest extends BaseRequest {

    /**
     * Mixed into hashCode so an instance of this class and of another class with equal field
     * values tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute(GetRecentActivityRequest.class.getName());

    /**
     * List of Activity Type(s) to filter activity.
     */
    private List<String> activityTypeFilters;

    /**
     * Show only filtered activities and exclude everything else
     */
    private AllowedParentalControls allowedParentalControls;

    /**
     * Latest time for the Recent Activity Items
     */
    private Date endTime;

    /**
     * List of Entity Type(s) to filter for items in the activity.
     */
    private List<String> entityTypeFilters;

    /**
     * The features for support content resources.
     */
    private List<String> features;

    /**
     * Preferred language locale used to return the response.
     */
    private String languageLocale;

    /**
     * The maximum number of items that should be sent to client per request
     */
    private Integer maxResultSize;

    /**
     * Identity context of the user making the request
     */
    private MusicRequestIdentityContext musicRequestIdentityContext;

    private String musicRequestIdentityContextToken;

    /**
     * The page token start pagination at the service for the subsequent pages of response
     * No default value
     */
    private String pageToken;

    /**
     * Entry point time for the Recent Activity Items
     */
    private Date startTime;

    /**
     * True when both are the same reference or both null; otherwise defers to the first value's
     * equals.
     */
    private static boolean internalEqualityCheck(Object o, Object o1) {
        return o == o1 || o != null && o.equals(o1);
    }

    /**
     * Arrays.hashCode gives 0 for a null array and treats each null element as 0, so null fields
     * never throw.
     */
    private static int internalHashCodeCompute(Object... os) {
        return Arrays.hashCode(os);
    }

    // Nulls sort first; non-comparable values that differ are ordered by hash code
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int internalCompareObject(Object o, Object o1) {
        // The comparable branch passes o1 straight to compareTo, so a value of a different class
        // there can throw ClassCastException. Two lists are not Comparable and fall to hash order,
        // which is not consistent with their element order.
        if (o == o1) return 0;
        if (o == null) return -1;
        if (o1 == null) return 1;
        if (o instanceof Comparable) return ((Comparable) o).compareTo(o1);
        if (!o.equals(o1)) return Integer.compare(o.hashCode(), o1.hashCode());
        return 0;
    }

    /**
     * Fields are compared in a fixed order, maxResultSize first, and the first difference decides;
     * only when all are equal does the base request decide. A null argument sorts this instance
     * first, and any other request type sorts after it.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
        if (other == null) return -1;
        if (other == this) return 0;
        // Any request that is not of this class orders as smaller than this one, whatever its
        // fields hold.
        if (!(other instanceof GetRecentActivityRequest)) return 1;

        GetRecentActivityRequest _other = (GetRecentActivityRequest) other;
        int comparison_result = 0;
        comparison_result = internalCompareObject(getMaxResultSize(), _other.getMaxResultSize());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getEndTime(), _other.getEndTime());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getStartTime(), _other.getStartTime());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getActivityTypeFilters(), _other.getActivityTypeFilters());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getFeatures(), _other.getFeatures());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getAllowedParentalControls(), _other.getAllowedParentalControls());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getMusicRequestIdentityContextToken(), _other.getMusicRequestIdentityContextToken());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getLanguageLocale(), _other.getLanguageLocale());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getMusicRequestIdentityContext(), _other.getMusicRequestIdentityContext());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getEntityTypeFilters(), _other.getEntityTypeFilters());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getPageToken(), _other.getPageToken());
        if (comparison_result != 0) return comparison_result;
        // Reached only when every field here compares equal.
        return super.compareTo(other);
    }

    /**
     * No null check is needed: instanceof is false for null, so equals(null) returns false. Base
     * request equality is checked first and short-circuits the field checks.
     */
    public boolean equals(Object other) {
        if (!(other instanceof GetRecentActivityRequest)) return false;
        GetRecentActivityRequest _other = (GetRecentActivityRequest) other;
        boolean _equals = true;
        // Fields inherited from the base request count toward equality, matching the
        // super.hashCode term in hashCode.
        _equals = _equals && super.equals(_other);
        _equals = _equals && internalEqualityCheck(getMaxResultSize(), _other.getMaxResultSize());
        _equals = _equals && internalEqualityCheck(getEndTime(), _other.getEndTime());
        _equals = _equals && internalEqualityCheck(getStartTime(), _other.getStartTime());
        _equals = _equals && internalEqualityCheck(getActivityTypeFilters(), _other.getActivityTypeFilters());
        _equals = _equals && internalEqualityCheck(getFeatures(), _other.getFeatures());
        _equals = _equals && internalEqualityCheck(getAllowedParentalControls(), _other.getAllowedParentalControls());
        _equals = _equals && internalEqualityCheck(getMusicRequestIdentityContextToken(),
                                                   _other.getMusicRequestIdentityContextToken());
        _equals = _equals && internalEqualityCheck(getLanguageLocale(), _other.getLanguageLocale());
        _equals = _equals && internalEqualityCheck(getMusicRequestIdentityContext(),
                                                   _other.getMusicRequestIdentityContext());
        _equals = _equals && internalEqualityCheck(getEntityTypeFilters(), _other.getEntityTypeFilters());
        _equals = _equals && internalEqualityCheck(getPageToken(), _other.getPageToken());

        return _equals;
    }

    /**
     * @return List of Activity Type(s) to filter activity.
     */
    public List<String> getActivityTypeFilters() {
        // The stored list is returned as is, so changes made through it alter this request and its
        // hash code.
        return activityTypeFilters;
    }

    /**
     * @return Show only filtered activities and exclude everything else
     */
    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    /**
     * @return Latest time for the Recent Activity Items
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @return List of Entity Type(s) to filter for items in the activity.
     */
    public List<String> getEntityTypeFilters() {
        return entityTypeFilters;
    }

    /**
     * @return The features for support content resources.
     */
    public List<String> getFeatures() {
        return features;
    }

    /**
     * @return Preferred language locale used to return the response.
     */
    public String getLanguageLocale() {
        return languageLocale;
    }

    /**
     * @return The maximum number of items that should be sent to client per request
     */
    public Integer getMaxResultSize() {
        return maxResultSize;
    }

    /**
     * @return Identity context of the user making the request
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    /**
     * Included in equals, hashCode and compareTo although it has no description.
     */
    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    /**
     * @return The page token start pagination at the service for the subsequent pages of response
     * No default value
     */
    public String getPageToken() {
        return pageToken;
    }

    /**
     * @return Entry point time for the Recent Activity Items
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Uses the same fields as equals plus the base hash, so requests that are equal always hash
     * equally. Mutating a field after using the request as a hash key loses that key.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
                                       classNameHashCode,
                                       getMaxResultSize(),
                                       getEndTime(),
                                       getStartTime(),
                                       getActivityTypeFilters(),
                                       getFeatures(),
                                       getAllowedParentalControls(),
                                       getMusicRequestIdentityContextToken(),
                                       getLanguageLocale(),
                                       getMusicRequestIdentityContext(),
                                       getEntityTypeFilters(),
                                       getPageToken());
    }

    /**
     * @param activityTypeFilters
     *            List of Activity Type(s) to filter activity.
     */
    public void setActivityTypeFilters(List<String> activityTypeFilters) {
        // The list reference is kept, not copied; later changes by the caller show through here.
        this.activityTypeFilters = activityTypeFilters;
    }

    /**
     * @param allowedParentalControls
     *            Show only filtered activities and exclude everything else
     */
    public void setAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    /**
     * @param endTime
     *            Latest time for the Recent Activity Items
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @param entityTypeFilters
     *            List of Entity Type(s) to filter for items in the activity.
     */
    public void setEntityTypeFilters(List<String> entityTypeFilters) {
        this.entityTypeFilters = entityTypeFilters;
    }

    /**
     * @param features
     *            The features for support content resources.
     */
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    /**
     * @param languageLocale
     *            Preferred language locale used to return the response.
     */
    public void setLanguageLocale(String languageLocale) {
        this.languageLocale = languageLocale;
    }

    /**
     * @param maxResultSize
     *            The maximum number of items that should be sent to client per request
     */
    public void setMaxResultSize(Integer maxResultSize) {
        this.maxResultSize = maxResultSize;
    }

    /**
     * @param musicRequestIdentityContext
     *            Identity context of the user making the request
     */
    public void setMusicRequestIdentityContext(MusicRequestIdentityContext musicRequestIdentityContext) {
        this.musicRequestIdentityContext = musicRequestIdentityContext;
    }

    /**
     * Stored without any check; null is allowed and serializes as written by serializeString.
     */
    public void setMusicRequestIdentityContextToken(String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
    }

    /**
     * @param pageToken
     *            The page token start pagination at the service for the subsequent pages of response
     *            No default value
     */
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * @param startTime
     *            Entry point time for the Recent Activity Items
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

}
