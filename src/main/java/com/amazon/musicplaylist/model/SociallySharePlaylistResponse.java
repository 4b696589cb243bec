/*
 * Holds the result of socially sharing a playlist as a mutable bean: ten reference fields (two
 * track lists, eight strings) and two int counts, each with a getter and setter. equals, hashCode
 * and compareTo all read the same twelve values through the getters, so the three stay consistent
 * with each other. compareTo walks the fields in a fixed order and the first field that differs
 * decides the result. An instance is typically filled by the matching deserializer, which calls
 * the setters one JSON field at a time.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

/**
 * Instances can be sorted or kept in sorted collections through compareTo, whose field order
 * defines the sort precedence.
 */
public class SociallySharePlaylistResponse implements Comparable<SociallySharePlaylistResponse> {
    /**
     * The varargs are packed into an array and Arrays.hashCode folds them as 31 * h + element
     * hash, starting from 1, with null counting as 0. Element order therefore changes the result,
     * and int arguments are autoboxed to Integer.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Two nulls, or the same object twice, pass the reference check. A null lhs with a non-null
     * rhs fails without calling equals. Ints passed in are autoboxed, so Integer.equals compares
     * their values, not their boxes.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SociallySharePlaylistResponse other) {
        // A null argument returns -1, so this instance sorts before null instead of throwing.
        if (other == null) {
            return -1;
        }
        // The identity shortcut returns 0 before any getter is read.
        if (other == this) {
            return 0;
        }
        // Fields are compared in this order: unshareableTracks, shareBlurb, collaborativeMode,
        // url, shareableTracks, playlistVersion, visibility, socialPlaylistId, profileId,
        // numberOfTracksInPlaylist, curatedBy, numberOfShareableTracks. Each block returns as soon
        // as its field differs, so reordering the blocks changes the sort order.
        final List<PlaylistTrackEntry> objectUnshareableTracks = getUnshareableTracks();
        final List<PlaylistTrackEntry> otherUnshareableTracks = other.getUnshareableTracks();
        // Same reference, including both null, means the field is tied and the next field is
        // checked.
        if (objectUnshareableTracks != otherUnshareableTracks) {
            // A null field sorts before a non-null one: this side null with the other set returns
            // -1, and the mirror case returns 1.
            if (objectUnshareableTracks == null) {
                return -1;
            }
            if (otherUnshareableTracks == null) {
                return 1;
            }
            // Whether the list is Comparable depends on its runtime class. Lists that do not
            // implement Comparable take the equals and hashCode branch below.
            if (objectUnshareableTracks instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable<Object>) objectUnshareableTracks)
                    .compareTo(otherUnshareableTracks);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                // Equal lists tie and move on. Unequal lists are ordered by hashCode, for example
                // hashes 10 and 20 give -1. Two unequal lists whose hash codes happen to match
                // also fall through to the next field, as if tied here.
                if (!objectUnshareableTracks.equals(otherUnshareableTracks)) {
                    final int objectHashCode = objectUnshareableTracks.hashCode();
                    final int otherHashCode = otherUnshareableTracks.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Strings implement Comparable, so String.compareTo decides lexicographically. The value
        // returned is that raw difference, for example "ab" against "ad" gives -2, not just -1.
        final String objectShareBlurb = getShareBlurb();
        final String otherShareBlurb = other.getShareBlurb();
        if (objectShareBlurb != otherShareBlurb) {
            if (objectShareBlurb == null) {
                return -1;
            }
            if (otherShareBlurb == null) {
                return 1;
            }
            if (objectShareBlurb instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectShareBlurb)
                    .compareTo(otherShareBlurb);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectShareBlurb.equals(otherShareBlurb)) {
                    final int objectHashCode = objectShareBlurb.hashCode();
                    final int otherHashCode = otherShareBlurb.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Third key. Same null-first, then lexicographic rule as shareBlurb.
        final String objectCollaborativeMode = getCollaborativeMode();
        final String otherCollaborativeMode = other.getCollaborativeMode();
        if (objectCollaborativeMode != otherCollaborativeMode) {
            if (objectCollaborativeMode == null) {
                return -1;
            }
            if (otherCollaborativeMode == null) {
                return 1;
            }
            if (objectCollaborativeMode instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectCollaborativeMode)
                    .compareTo(otherCollaborativeMode);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectCollaborativeMode.equals(otherCollaborativeMode)) {
                    final int objectHashCode = objectCollaborativeMode.hashCode();
                    final int otherHashCode = otherCollaborativeMode.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Fourth key. The url strings are compared as text, not as parsed addresses.
        final String objectUrl = getUrl();
        final String otherUrl = other.getUrl();
        if (objectUrl != otherUrl) {
            if (objectUrl == null) {
                return -1;
            }
            if (otherUrl == null) {
                return 1;
            }
            if (objectUrl instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectUrl).compareTo(otherUrl);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectUrl.equals(otherUrl)) {
                    final int objectHashCode = objectUrl.hashCode();
                    final int otherHashCode = otherUrl.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Fifth key. The shareable list is reached only when the four fields above all tie, and it
        // follows the same Comparable-or-hashCode path as the unshareable list.
        final List<PlaylistTrackEntry> objectShareableTracks = getShareableTracks();
        final List<PlaylistTrackEntry> otherShareableTracks = other.getShareableTracks();
        if (objectShareableTracks != otherShareableTracks) {
            if (objectShareableTracks == null) {
                return -1;
            }
            if (otherShareableTracks == null) {
                return 1;
            }
            if (objectShareableTracks instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable<Object>) objectShareableTracks)
                    .compareTo(otherShareableTracks);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectShareableTracks.equals(otherShareableTracks)) {
                    final int objectHashCode = objectShareableTracks.hashCode();
                    final int otherHashCode = otherShareableTracks.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Sixth key. playlistVersion is compared as a string, so "10" sorts before "9".
        final String objectPlaylistVersion = getPlaylistVersion();
        final String otherPlaylistVersion = other.getPlaylistVersion();
        if (objectPlaylistVersion != otherPlaylistVersion) {
            if (objectPlaylistVersion == null) {
                return -1;
            }
            if (otherPlaylistVersion == null) {
                return 1;
            }
            if (objectPlaylistVersion instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectPlaylistVersion)
                    .compareTo(otherPlaylistVersion);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectPlaylistVersion.equals(otherPlaylistVersion)) {
                    final int objectHashCode = objectPlaylistVersion.hashCode();
                    final int otherHashCode = otherPlaylistVersion.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Seventh key. Null-first, then lexicographic.
        final String objectVisibility = getVisibility();
        final String otherVisibility = other.getVisibility();
        if (objectVisibility != otherVisibility) {
            if (objectVisibility == null) {
                return -1;
            }
            if (otherVisibility == null) {
                return 1;
            }
            if (objectVisibility instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectVisibility)
                    .compareTo(otherVisibility);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectVisibility.equals(otherVisibility)) {
                    final int objectHashCode = objectVisibility.hashCode();
                    final int otherHashCode = otherVisibility.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Eighth key. Null-first, then lexicographic.
        final String objectSocialPlaylistId = getSocialPlaylistId();
        final String otherSocialPlaylistId = other.getSocialPlaylistId();
        if (objectSocialPlaylistId != otherSocialPlaylistId) {
            if (objectSocialPlaylistId == null) {
                return -1;
            }
            if (otherSocialPlaylistId == null) {
                return 1;
            }
            if (objectSocialPlaylistId instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectSocialPlaylistId)
                    .compareTo(otherSocialPlaylistId);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectSocialPlaylistId.equals(otherSocialPlaylistId)) {
                    final int objectHashCode = objectSocialPlaylistId.hashCode();
                    final int otherHashCode = otherSocialPlaylistId.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Ninth key. Null-first, then lexicographic.
        final String objectProfileId = getProfileId();
        final String otherProfileId = other.getProfileId();
        if (objectProfileId != otherProfileId) {
            if (objectProfileId == null) {
                return -1;
            }
            if (otherProfileId == null) {
                return 1;
            }
            if (objectProfileId instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectProfileId)
                    .compareTo(otherProfileId);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectProfileId.equals(otherProfileId)) {
                    final int objectHashCode = objectProfileId.hashCode();
                    final int otherHashCode = otherProfileId.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // The counts are ordered with explicit less-than and greater-than tests rather than by
        // subtracting, so extreme values cannot overflow. For example, 5 tracks against 8 returns
        // -1.
        if (getNumberOfTracksInPlaylist() < other.getNumberOfTracksInPlaylist()) {
            return -1;
        }
        if (getNumberOfTracksInPlaylist() > other.getNumberOfTracksInPlaylist()) {
            return 1;
        }
        // curatedBy sits between the two int counts in the precedence order.
        final String objectCuratedBy = getCuratedBy();
        final String otherCuratedBy = other.getCuratedBy();
        if (objectCuratedBy != otherCuratedBy) {
            if (objectCuratedBy == null) {
                return -1;
            }
            if (otherCuratedBy == null) {
                return 1;
            }
            if (objectCuratedBy instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int comparison = ((Comparable) objectCuratedBy)
                    .compareTo(otherCuratedBy);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!objectCuratedBy.equals(otherCuratedBy)) {
                    final int objectHashCode = objectCuratedBy.hashCode();
                    final int otherHashCode = otherCuratedBy.hashCode();
                    if (objectHashCode < otherHashCode) {
                        return -1;
                    }
                    if (objectHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // This last key is compared only when every earlier field tied.
        if (getNumberOfShareableTracks() < other.getNumberOfShareableTracks()) {
            return -1;
        }
        if (getNumberOfShareableTracks() > other.getNumberOfShareableTracks()) {
            return 1;
        }
        // Zero is reached only when all twelve values tie, the same values equals checks.
        return 0;
    }

    /**
     * Arrays.hashCode of a one-element array is 31 plus the name's String hash. This seed goes
     * first into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.SociallySharePlaylistResponse");

    /**
     * The list is stored and returned by reference, so changes the caller makes to it later also
     * change equals, hashCode and compareTo.
     */
    private List<PlaylistTrackEntry> unshareableTracks;

    private List<PlaylistTrackEntry> shareableTracks;

    /**
     * Reference fields stay null until set. The deserializer leaves a field null when its JSON key
     * is absent.
     */
    private String shareBlurb;

    private String collaborativeMode;

    private String url;

    private String playlistVersion;

    private String visibility;

    private String socialPlaylistId;

    private String profileId;

    private String curatedBy;

    /**
     * Defaults to 0 when never set. Nothing ties it to the size of either list.
     */
    private int numberOfTracksInPlaylist;

    /**
     * Set independently of shareableTracks. The setters never recompute it from the list.
     */
    private int numberOfShareableTracks;

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false. Subclass instances pass
        // this test.
        if (obj instanceof SociallySharePlaylistResponse == false) {
            return false;
        }
        final SociallySharePlaylistResponse other = (SociallySharePlaylistResponse) obj;
        // The && chain stops at the first unequal value, checking fields in the same order as
        // compareTo. The two int counts are boxed before the check.
        return internalEqualityCheck(getUnshareableTracks(), other.getUnshareableTracks())
                && internalEqualityCheck(getShareBlurb(), other.getShareBlurb())
                && internalEqualityCheck(getCollaborativeMode(), other.getCollaborativeMode())
                && internalEqualityCheck(getUrl(), other.getUrl())
                && internalEqualityCheck(getShareableTracks(), other.getShareableTracks())
                && internalEqualityCheck(getPlaylistVersion(), other.getPlaylistVersion())
                && internalEqualityCheck(getVisibility(), other.getVisibility())
                && internalEqualityCheck(getSocialPlaylistId(), other.getSocialPlaylistId())
                && internalEqualityCheck(getProfileId(), other.getProfileId())
                && internalEqualityCheck(getNumberOfTracksInPlaylist(), other.getNumberOfTracksInPlaylist())
                && internalEqualityCheck(getCuratedBy(), other.getCuratedBy())
                && internalEqualityCheck(getNumberOfShareableTracks(), other.getNumberOfShareableTracks());
    }

    public String getCollaborativeMode() {
        return this.collaborativeMode;
    }

    public String getCuratedBy() {
        return this.curatedBy;
    }

    public int getNumberOfShareableTracks() {
        return this.numberOfShareableTracks;
    }

    public int getNumberOfTracksInPlaylist() {
        return this.numberOfTracksInPlaylist;
    }

    public String getPlaylistVersion() {
        return this.playlistVersion;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public String getShareBlurb() {
        return this.shareBlurb;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PlaylistTrackEntry> getShareableTracks() {
        return this.shareableTracks;
    }

    public String getSocialPlaylistId() {
        return this.socialPlaylistId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PlaylistTrackEntry> getUnshareableTracks() {
        return this.unshareableTracks;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVisibility() {
        return this.visibility;
    }

    @Override
    public int hashCode() {
        // Hashes a thirteen-element array: the class seed followed by the twelve values equals
        // compares. Objects that are equal therefore share a hash. The list hashes depend on their
        // elements, so mutating a list after putting this object in a hash-based collection
        // changes its hash.
        return internalHashCodeCompute(classNameHashCode, getUnshareableTracks(), getShareBlurb(), getCollaborativeMode(), getUrl(), getShareableTracks(), getPlaylistVersion(), getVisibility(), getSocialPlaylistId(), getProfileId(), getNumberOfTracksInPlaylist(), getCuratedBy(), getNumberOfShareableTracks());
    }

    /**
     * The setters store whatever they are given, null included, with no validation.
     */
    public void setCollaborativeMode(final String collaborativeMode) {
        this.collaborativeMode = collaborativeMode;
    }

    public void setCuratedBy(final String curatedBy) {
        this.curatedBy = curatedBy;
    }

    /**
     * Negative values are accepted. No check ties this count to shareableTracks or to the total
     * track count.
     */
    public void setNumberOfShareableTracks(final int numberOfShareableTracks) {
        this.numberOfShareableTracks = numberOfShareableTracks;
    }

    public void setNumberOfTracksInPlaylist(final int numberOfTracksInPlaylist) {
        this.numberOfTracksInPlaylist = numberOfTracksInPlaylist;
    }

    public void setPlaylistVersion(final String playlistVersion) {
        this.playlistVersion = playlistVersion;
    }

    public void setProfileId(final String profileId) {
        this.profileId = profileId;
    }

    public void setShareBlurb(final String shareBlurb) {
        this.shareBlurb = shareBlurb;
    }

    /**
     * Stores the caller's list as is, without copying it or updating numberOfShareableTracks.
     */
    public void setShareableTracks(final List<PlaylistTrackEntry> shareableTracks) {
        this.shareableTracks = shareableTracks;
    }

    public void setSocialPlaylistId(final String socialPlaylistId) {
        this.socialPlaylistId = socialPlaylistId;
    }

    /**
     * Stores the caller's list as is, without copying it.
     */
    public void setUnshareableTracks(final List<PlaylistTrackEntry> unshareableTracks) {
        this.unshareableTracks = unshareableTracks;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setVisibility(final String visibility) {
        this.visibility = visibility;
    }
}
