/*
 * Mutable holder for a queue's playback settings: three int limits, three boolean flags, an image
 * map, a service tier and a title. The ints and booleans are primitives, so an unset one reads as
 * 0 or false and can never be null, while the map and the two Strings can be null. equals,
 * hashCode and compareTo read the same nine fields in the same order. compareTo returns at the
 * first field that differs: ints compare numerically, booleans put false before true, and a null
 * object field sorts first.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.Map;

public class QueueMetadata implements Comparable<QueueMetadata> {

    /**
     * Equals 31 plus the String hash of the class name, and is fed into hashCode as its first
     * element.
     */
    private static final int classNameHashCode = QueueMetadata.internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.QueueMetadata");
    /**
         * The number of tracks remaining in the queue before tracks need to be replenished.
         */
    private int numberOfTracksRemainingBeforeReplenishing;
    /**
         * Whether the tracks after the current track are hidden from the user.
         */
    private boolean hideUpcomingTracks;
    /**
         * A map of image URLs associated with the queue.
         */
    private Map<String, String> imageUrlMap;
    /**
         * The service tier applied to tracks in the queue.
         */
    private String serviceTier;
    /**
         * Whether skipping backward is allowed.
         */
    private boolean canSkipBackward;
    /**
         * The maximum number of tracks to keep in the look ahead.
         */
    private int maximumTrackLookAhead;
    /**
         * The title of the queue.
         */
    private String title;
    /**
         * Whether skipping forward is allowed.
         */
    private boolean canSkipForward;
    /**
         * The maximum number of tracks that can be requested per page.
         */
    private int maximumNumberOfTracksThatCanBeRequestedPerPage;

    /**
     * Arrays.hashCode over the varargs: 1, then 31 * result + element hash for each element. Boxed
     * ints hash to their value, and Boolean hashes to 1231 for true or 1237 for false.
     */
    private static int internalHashCodeCompute(Object ... input) {
            return Arrays.hashCode(input);
    }
    
    /**
     * Null-safe equality; with the primitive getters both sides arrive boxed, so Integer.equals or
     * Boolean.equals does the work.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return ((first == second)||((first != null)&&first.equals(second)));
    }
    
    /**
     * Field order is numberOfTracksRemainingBeforeReplenishing, hideUpcomingTracks, imageUrlMap,
     * serviceTier, canSkipBackward, maximumTrackLookAhead, title, canSkipForward, then
     * maximumNumberOfTracksThatCanBeRequestedPerPage. A null argument returns -1, so this object
     * ranks before null.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated QueueMetadata rhs) {
        QueueMetadata lhs = this;
        if (rhs == null) {
            return -1;
        }
        if (rhs == lhs) {
            return  0;
        }
        int comparison;
        // Uses < and > rather than subtraction, so extreme values cannot overflow. For example, 3
        // versus 5 returns -1.
        if (lhs.getNumberOfTracksRemainingBeforeReplenishing()< rhs.getNumberOfTracksRemainingBeforeReplenishing()) {
            return -1;
        }
        if (lhs.getNumberOfTracksRemainingBeforeReplenishing() > rhs.getNumberOfTracksRemainingBeforeReplenishing()) {
            return 1;
        }
        // false ranks below true, so a queue that shows upcoming tracks sorts before one that
        // hides them.
        if ((!lhs.isHideUpcomingTracks())&&rhs.isHideUpcomingTracks()) {
            return -1;
        }
        if ((lhs.isHideUpcomingTracks())&&(!rhs.isHideUpcomingTracks())) {
            return 1;
        }
        Map<String, String> lhsImageUrlMap = lhs.getImageUrlMap();
        Map<String, String> rhsImageUrlMap = rhs.getImageUrlMap();
        // Reference check: both null or the same map object counts as a tie for this field.
        if (lhsImageUrlMap!= rhsImageUrlMap) {
            if (lhsImageUrlMap == null) {
                return -1;
            }
            if (rhsImageUrlMap == null) {
                return 1;
            }
            // Taken only when the map's runtime class implements Comparable. Otherwise the map's
            // hashCode orders the pair.
            if (lhsImageUrlMap instanceof Comparable) {
                comparison = ((Comparable)lhsImageUrlMap).compareTo(((Comparable)rhsImageUrlMap));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                // Map hash codes follow the Map contract: the sum over entries of key hash XOR
                // value hash. {"a":"b"} and {"b":"a"} both hash to 97 ^ 98 = 3, so these unequal
                // maps tie here and the next field decides.
                if (!lhsImageUrlMap.equals(rhsImageUrlMap)) {
                    int code = lhsImageUrlMap.hashCode();
                    int rhsCode = rhsImageUrlMap.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsServiceTier = lhs.getServiceTier();
        String rhsServiceTier = rhs.getServiceTier();
        if (lhsServiceTier!= rhsServiceTier) {
            if (lhsServiceTier == null) {
                return -1;
            }
            if (rhsServiceTier == null) {
                return 1;
            }
            // A String is always Comparable, so non-null tiers compare lexicographically by
            // String.compareTo.
            if (lhsServiceTier instanceof Comparable) {
                comparison = ((Comparable)lhsServiceTier).compareTo(((Comparable)rhsServiceTier));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsServiceTier.equals(rhsServiceTier)) {
                    int code = lhsServiceTier.hashCode();
                    int rhsCode = rhsServiceTier.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        // Same false-before-true rule as hideUpcomingTracks.
        if ((!lhs.isCanSkipBackward())&&rhs.isCanSkipBackward()) {
            return -1;
        }
        if ((lhs.isCanSkipBackward())&&(!rhs.isCanSkipBackward())) {
            return 1;
        }
        // Plain numeric comparison, so a look-ahead of 10 sorts before 20.
        if (lhs.getMaximumTrackLookAhead()< rhs.getMaximumTrackLookAhead()) {
            return -1;
        }
        if (lhs.getMaximumTrackLookAhead() > rhs.getMaximumTrackLookAhead()) {
            return 1;
        }
        String lhsTitle = lhs.getTitle();
        String rhsTitle = rhs.getTitle();
        if (lhsTitle!= rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            // Titles compare with String.compareTo, which is case-sensitive, so "B" sorts before
            // "a".
            if (lhsTitle instanceof Comparable) {
                comparison = ((Comparable)lhsTitle).compareTo(((Comparable)rhsTitle));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsTitle.equals(rhsTitle)) {
                    int code = lhsTitle.hashCode();
                    int rhsCode = rhsTitle.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        // Last boolean field, again with false before true.
        if ((!lhs.isCanSkipForward())&&rhs.isCanSkipForward()) {
            return -1;
        }
        if ((lhs.isCanSkipForward())&&(!rhs.isCanSkipForward())) {
            return 1;
        }
        // Final tiebreaker; past this point every compared field has tied and the method returns
        // 0.
        if (lhs.getMaximumNumberOfTracksThatCanBeRequestedPerPage()< rhs.getMaximumNumberOfTracksThatCanBeRequestedPerPage()) {
            return -1;
        }
        if (lhs.getMaximumNumberOfTracksThatCanBeRequestedPerPage() > rhs.getMaximumNumberOfTracksThatCanBeRequestedPerPage()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object another) {
        // A null argument or any other type gives false.
        if (!(another instanceof QueueMetadata)) {
            return false;
        }
        QueueMetadata it = ((QueueMetadata) another);
        // Compares the nine fields in compareTo's order with short-circuit &&. Maps are compared
        // by content through Map.equals.
        return ((((((((((QueueMetadata.internalEqualityCheck(this.getNumberOfTracksRemainingBeforeReplenishing(), it.getNumberOfTracksRemainingBeforeReplenishing())&&QueueMetadata.internalEqualityCheck(this.isHideUpcomingTracks(), it.isHideUpcomingTracks()))&&QueueMetadata.internalEqualityCheck(this.getImageUrlMap(), it.getImageUrlMap()))&&QueueMetadata.internalEqualityCheck(this.getServiceTier(), it.getServiceTier()))&&QueueMetadata.internalEqualityCheck(this.isCanSkipBackward(), it.isCanSkipBackward()))&&QueueMetadata.internalEqualityCheck(this.getMaximumTrackLookAhead(), it.getMaximumTrackLookAhead()))&&QueueMetadata.internalEqualityCheck(this.getTitle(), it.getTitle()))&&QueueMetadata.internalEqualityCheck(this.isCanSkipForward(), it.isCanSkipForward()))&&QueueMetadata.internalEqualityCheck(this.getMaximumNumberOfTracksThatCanBeRequestedPerPage(), it.getMaximumNumberOfTracksThatCanBeRequestedPerPage()))));
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals reads, so equal objects hash alike. The image
        // map's content feeds the result, so changing the map after storing this object in a
        // hash-based collection changes its hash.
        return QueueMetadata.internalHashCodeCompute(QueueMetadata.classNameHashCode, this.getNumberOfTracksRemainingBeforeReplenishing(), this.isHideUpcomingTracks(), this.getImageUrlMap(), this.getServiceTier(), this.isCanSkipBackward(), this.getMaximumTrackLookAhead(), this.getTitle(), this.isCanSkipForward(), this.getMaximumNumberOfTracksThatCanBeRequestedPerPage());
    }

    public Map<String, String> getImageUrlMap() {
        return imageUrlMap;
    }

    public int getMaximumNumberOfTracksThatCanBeRequestedPerPage() {
        return maximumNumberOfTracksThatCanBeRequestedPerPage;
    }

    public int getMaximumTrackLookAhead() {
        return maximumTrackLookAhead;
    }

    public int getNumberOfTracksRemainingBeforeReplenishing() {
        return numberOfTracksRemainingBeforeReplenishing;
    }

    public String getServiceTier() {
        return serviceTier;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCanSkipBackward() {
        return canSkipBackward;
    }

    public boolean isCanSkipForward() {
        return canSkipForward;
    }

    public boolean isHideUpcomingTracks() {
        return hideUpcomingTracks;
    }

    public void setCanSkipBackward(boolean canSkipBackward) {
        this.canSkipBackward = canSkipBackward;
    }

    public void setCanSkipForward(boolean canSkipForward) {
        this.canSkipForward = canSkipForward;
    }

    public void setHideUpcomingTracks(boolean hideUpcomingTracks) {
        this.hideUpcomingTracks = hideUpcomingTracks;
    }

    /**
     * Stores the given map reference directly, so later changes made through that reference show
     * up in equals, hashCode and compareTo.
     */
    public void setImageUrlMap(Map<String, String> imageUrlMap) {
        this.imageUrlMap = imageUrlMap;
    }

    public void setMaximumNumberOfTracksThatCanBeRequestedPerPage(int maximumNumberOfTracksThatCanBeRequestedPerPage) {
        this.maximumNumberOfTracksThatCanBeRequestedPerPage = maximumNumberOfTracksThatCanBeRequestedPerPage;
    }

    public void setMaximumTrackLookAhead(int maximumTrackLookAhead) {
        this.maximumTrackLookAhead = maximumTrackLookAhead;
    }

    public void setNumberOfTracksRemainingBeforeReplenishing(int numberOfTracksRemainingBeforeReplenishing) {
        this.numberOfTracksRemainingBeforeReplenishing = numberOfTracksRemainingBeforeReplenishing;
    }

    public void setServiceTier(String serviceTier) {
        this.serviceTier = serviceTier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
