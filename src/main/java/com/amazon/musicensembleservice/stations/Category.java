/*
 * Holds one station category as six nullable fields with plain getters and setters. It defines
 * equality, hashing and ordering over all six fields in the same fixed order: browseId,
 * contentInfo, categoryId, foregroundImageUrl, stationMapIds, title. equals, hashCode and
 * compareTo read the fields through the getters, so their results change whenever a setter is
 * called. A Category stored as a HashMap key or in a sorted set must therefore not be modified
 * while it is there. CategoryDeserializer builds instances through the setters.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.musicensembleservice.ContentInfo;

import java.util.Arrays;
import java.util.List;

public class Category implements Comparable<Category> {

    /**
     * Added to every hashCode as its first element, so the result mixes in the class name as well
     * as the six fields. It is computed once, as Arrays.hashCode of a one-element array holding
     * the class name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.stations.Category");

    /**
     * Null-safe equality: two nulls or the same reference are equal, and otherwise the left
     * value's equals decides, so a null on the left only matches null.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which starts at 1 and for each element multiplies by
     * 31 and adds the element's hashCode, or 0 for null. The order of the arguments therefore
     * changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders categories field by field, in the same order as equals, and returns at the first
     * field that differs. A null argument sorts after this instance, and a null field sorts before
     * a non-null one. For Comparable values such as the String fields, their natural order
     * decides. For example, if all earlier fields tie and the titles are "Rock" and "Jazz",
     * String.compareTo returns 'R' minus 'J', which is 82 - 74 = 8. Other values compare by
     * hashCode, and two unequal values with equal hash codes count as a tie for that field.
     */
    @Override
    @SuppressWarnings("unchecked")
    @Deprecated
    public int compareTo(@Deprecated Category listed) {
        if (listed == null) {
            return -1;
        }
        if (listed == this) {
            return 0;
        }

        Object lhsBrowseId = this.getBrowseId();
        Object rhsBrowseId = listed.getBrowseId();
        // Reference check first: identical references, including two nulls, skip straight to the
        // next field without calling compareTo or equals.
        if (lhsBrowseId != rhsBrowseId) {
            if (lhsBrowseId == null) {
                return -1;
            }
            if (rhsBrowseId == null) {
                return 1;
            }
            if ((lhsBrowseId instanceof Comparable)) {
                int res = ((Comparable) lhsBrowseId).compareTo(rhsBrowseId);
                if (res != 0) {
                    return res;
                }
            } else {
                if (!lhsBrowseId.equals(rhsBrowseId)) {
                    // Used for values that are not Comparable: ordering follows the signed hash
                    // codes, so it stays stable only while those hash codes stay the same.
                    int lhsHashcode = lhsBrowseId.hashCode();
                    int rhsHashcode = rhsBrowseId.hashCode();
                    if (lhsHashcode < rhsHashcode) {
                        return -1;
                    }
                    if (lhsHashcode > rhsHashcode) {
                        return 1;
                    }
                }
            }
        }

        Object lhsContentInfo = this.getContentInfo();
        Object rhsContentInfo = listed.getContentInfo();
        if (lhsContentInfo != rhsContentInfo) {
            if (lhsContentInfo == null) {
                return -1;
            }
            if (rhsContentInfo == null) {
                return 1;
            }
            if ((lhsContentInfo instanceof Comparable)) {
                int res = ((Comparable) lhsContentInfo).compareTo(rhsContentInfo);
                if (res != 0) {
                    return res;
                }
            } else {
                if (!lhsContentInfo.equals(rhsContentInfo)) {
                    int lhsHashcode = lhsContentInfo.hashCode();
                    int rhsHashcode = rhsContentInfo.hashCode();
                    if (lhsHashcode < rhsHashcode) {
                        return -1;
                    }
                    if (lhsHashcode > rhsHashcode) {
                        return 1;
                    }
                }
            }
        }

        Object lhsCategoryId = this.getCategoryId();
        Object rhsCategoryId = listed.getCategoryId();
        if (lhsCategoryId != rhsCategoryId) {
            if (lhsCategoryId == null) {
                return -1;
            }
            if (rhsCategoryId == null) {
                return 1;
            }
            if ((lhsCategoryId instanceof Comparable)) {
                int res = ((Comparable) lhsCategoryId).compareTo(rhsCategoryId);
                if (res != 0) {
                    return res;
                }
            } else {
                if (!lhsCategoryId.equals(rhsCategoryId)) {
                    int lhsHashcode = lhsCategoryId.hashCode();
                    int rhsHashcode = rhsCategoryId.hashCode();
                    if (lhsHashcode < rhsHashcode) {
                        return -1;
                    }
                    if (lhsHashcode > rhsHashcode) {
                        return 1;
                    }
                }
            }
        }

        Object lhsForegroundImageUrl = this.getForegroundImageUrl();
        Object rhsForegroundImageUrl = listed.getForegroundImageUrl();
        if (lhsForegroundImageUrl != rhsForegroundImageUrl) {
            if (lhsForegroundImageUrl == null) {
                return -1;
            }
            if (rhsForegroundImageUrl == null) {
                return 1;
            }
            if ((lhsForegroundImageUrl instanceof Comparable)) {
                int res = ((Comparable) lhsForegroundImageUrl).compareTo(rhsForegroundImageUrl);
                if (res != 0) {
                    return res;
                }
            } else {
                if (!lhsForegroundImageUrl.equals(rhsForegroundImageUrl)) {
                    int lhsHashcode = lhsForegroundImageUrl.hashCode();
                    int rhsHashcode = rhsForegroundImageUrl.hashCode();
                    if (lhsHashcode < rhsHashcode) {
                        return -1;
                    }
                    if (lhsHashcode > rhsHashcode) {
                        return 1;
                    }
                }
            }
        }

        // The List interface does not extend Comparable, so unless the concrete list class
        // implements Comparable, this field is ordered through equals and hashCode below.
        Object lhsStationMapIds = this.getStationMapIds();
        Object rhsStationMapIds = listed.getStationMapIds();
        if (lhsStationMapIds != rhsStationMapIds) {
            if (lhsStationMapIds == null) {
                return -1;
            }
            if (rhsStationMapIds == null) {
                return 1;
            }
            if ((lhsStationMapIds instanceof Comparable)) {
                int res = ((Comparable) lhsStationMapIds).compareTo(rhsStationMapIds);
                if (res != 0) {
                    return res;
                }
            } else {
                if (!lhsStationMapIds.equals(rhsStationMapIds)) {
                    int lhsHashcode = lhsStationMapIds.hashCode();
                    int rhsHashcode = rhsStationMapIds.hashCode();
                    if (lhsHashcode < rhsHashcode) {
                        return -1;
                    }
                    if (lhsHashcode > rhsHashcode) {
                        return 1;
                    }
                }
            }
        }

        Object lhsTitle = this.getTitle();
        Object rhsTitle = listed.getTitle();
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if ((lhsTitle instanceof Comparable)) {
                int res = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if (res != 0) {
                    return res;
                }
            } else {
                if (!lhsTitle.equals(rhsTitle)) {
                    int lhsHashcode = lhsTitle.hashCode();
                    int rhsHashcode = rhsTitle.hashCode();
                    if (lhsHashcode < rhsHashcode) {
                        return -1;
                    }
                    if (lhsHashcode > rhsHashcode) {
                        return 1;
                    }
                }
            }
        }

        // Reached when every field ties, which includes unequal values with matching hash codes,
        // so a 0 here does not by itself mean equals returns true.
        return 0;
    }

    @Override
    public boolean equals(Object instance) {
        // The instanceof test also rejects null, and a subclass instance can be equal to a
        // Category with the same field values.
        if (!(instance instanceof Category)) {
            return false;
        }
        Category listed = ((Category) instance);

        // All six fields must match through internalEqualityCheck, so two fresh instances with
        // every field null are equal. stationMapIds is compared element by element through
        // List.equals.
        return (
                 internalEqualityCheck(getBrowseId(), listed.getBrowseId())
                 &&
                 internalEqualityCheck(getContentInfo(), listed.getContentInfo())
                 &&
                 internalEqualityCheck(getCategoryId(), listed.getCategoryId())
                 &&
                 internalEqualityCheck(getForegroundImageUrl(), listed.getForegroundImageUrl())
                 &&
                 internalEqualityCheck(getStationMapIds(), listed.getStationMapIds())
                 &&
                 internalEqualityCheck(getTitle(), listed.getTitle())
        );
    }

    /**
     * Browse node for the category.
     */
    private String browseId;
    /**
     * Content info associated with a category.
     */
    private ContentInfo contentInfo;
    /**
     * Unique identifier for the category.
     */
    private String categoryId;
    /**
     * An image which can be displayed with the category.
     */
    private String foregroundImageUrl;
    /**
     * List of station map id for the category.
     */
    private List<String> stationMapIds;
    /**
     * Title for the category.
     */
    private String title;
    /**
     * Browse node for the category.
     */
    public String getBrowseId() {
        return browseId;
    }
    /**
     * Content info associated with a category.
     */
    public ContentInfo getContentInfo() {
        return contentInfo;
    }
    /**
     * Unique identifier for the category.
     */
    public String getCategoryId() {
        return categoryId;
    }
    /**
     * An image which can be displayed with the category.
     */
    public String getForegroundImageUrl() {
        return foregroundImageUrl;
    }
    /**
     * List of station map id for the category.
     */
    public List<String> getStationMapIds() {
        return stationMapIds;
    }
    /**
     * Title for the category.
     */
    public String getTitle() {
        return title;
    }
    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, in the same order, so equal categories
        // get equal hash codes as long as each field's own equals and hashCode agree.
        return internalHashCodeCompute(
                 classNameHashCode
                 ,
                 getBrowseId()
                 ,
                 getContentInfo()
                 ,
                 getCategoryId()
                 ,
                 getForegroundImageUrl()
                 ,
                 getStationMapIds()
                 ,
                 getTitle()
        );
    }
    /**
     * The setters apply no checks, so any field may be left or set to null. CategoryDeserializer
     * calls them once per matching JSON key.
     */
    public void setBrowseId(String browseId) {
        this.browseId = browseId;
    }
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }
    /**
     * Stores the caller's list reference, so later changes to that list change this category's
     * equals, hashCode and ordering.
     */
    public void setStationMapIds(List<String> stationMapIds) {
        this.stationMapIds = stationMapIds;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
