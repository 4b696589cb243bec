/*
 * Holds the fields of a user playlist on top of MusicEntity, with null-tolerant equality, hashing
 * and ordering over all twelve fields. equals, hashCode and compareTo visit the fields in the same
 * order: profileId, playlistId, isOwned, tracksCount, sharingUrl, title, playmodeEligibility,
 * contentTypes, curator, duration, images and description. Each also folds in the superclass
 * result, equals and hashCode before the fields and compareTo after them as the final tie-break.
 * The setters store references as given, so changing a playlist, or a list it holds, changes its
 * hash and its order while it sits in a hash-based or sorted collection.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

public class UserPlaylist extends com.amazon.musicensembleservice.brush.MusicEntity {
    /**
     * Every field is a nullable reference; in equals null matches only null, and in compareTo null
     * sorts before any value.
     */
    private List<String> contentTypes;
    private String curator;
    private String description;
    private Long duration;
    private List<Image> images;
    private Boolean isOwned;
    private String playlistId;
    private PlaymodeEligibility playmodeEligibility;
    private String profileId;
    private String sharingUrl;
    private String title;
    private Long tracksCount;

    /**
     * Hash of the class name string, mixed into every hashCode; assigned once in the static
     * initializer.
     */
    private static final int classNameHashCode;
    /**
     * True when both are the same reference, including both null, or when the left side's equals
     * says so. A null left side with a non-null right side gives false without calling equals.
     */
    private static boolean internalEqualityCheck(Object objLeft, Object objRight) {
        return ((objLeft == objRight) || ((objLeft != null)&&objLeft.equals(objRight)));
    }
    /**
     * Arrays.hashCode over the varargs array starts at 1 and, for each element, multiplies by 31
     * and adds the element's hash, with 0 for null, so both the values and their order matter.
     * Example: (null, 2) gives (31*1+0)*31+2 = 963.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares this entity against the property values of another entity of the same type and returns a value indicating whether it precedes, follows, or appears in the same position in the sort order.
     * @param otherObj The Object to compare with this instance.
     * @return A signed number indicating the relative values of this instance and the value parameter;
     * -1 indicates leftObj (this) precedes rightObj(otherObj) in the sort order.
     * 0 indicates leftObj(this) occurs in the same position as rightObj(otherObj) in the sort order.
     * 1 indicates leftObj(this) follows rightObj(otherObj) in the sort order.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity otherObj){
        // Order of the rules below: a null other puts this first (-1), the same object gives 0,
        // and a non-UserPlaylist puts this after (1). Otherwise the first field that differs
        // decides, and only if all twelve tie does the superclass decide.
        int lastComparisonVal = -1;
        // Scratch values, used only for fields whose values are not Comparable.
        int TgtHash = 0;
        int SrcHash = 0;
        // A null argument returns -1 instead of throwing, so null sorts after every playlist.
        if (otherObj == null){
            lastComparisonVal = -1;
            return lastComparisonVal;
        }
        if (otherObj == this) {
            lastComparisonVal = 0;
            return lastComparisonVal;
        }
        // Any Entity that is not a UserPlaylist makes this method return 1, placing this playlist
        // after it.
        if (!(otherObj instanceof UserPlaylist)){
            lastComparisonVal = 1;
            return lastComparisonVal;
        }
        UserPlaylist castObj = ((UserPlaylist) otherObj);
        //Compare (this)profileId and (other Obj)profileId
        {
            String curSrcVal = this.getProfileId();
            String curTgtVal = castObj.getProfileId();
            // The reference test comes first: the same object, or both null, counts as a tie for
            // this field. For boxed values this checks identity, not value, so equal but distinct
            // values go on to compareTo, get 0 and let the next field decide.
            if (curSrcVal != curTgtVal) {
                // A null field sorts before a non-null one: null against "p1" gives -1, and "p1"
                // against null gives 1.
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    // String.compareTo returns the difference of the first unequal characters, or
                    // the length difference, so results other than ±1 occur: "a" against "c" gives
                    // -2. Only the sign carries the order.
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    // Unequal values that are not Comparable are ordered by hashCode; equal hashes
                    // count as a tie and the next field decides.
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)profileId and (other Obj)profileId
        //Compare (this)playlistId and (other Obj)playlistId
        {
            String curSrcVal = this.getPlaylistId();
            String curTgtVal = castObj.getPlaylistId();
            // Reached only when the profile ids tie, so playlists sort by profile first and
            // playlist id second.
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)playlistId and (other Obj)playlistId
        //Compare (this)isOwned and (other Obj)isOwned
        {
            // Boolean is Comparable with false before true, so an isOwned of false sorts before
            // true.
            Boolean curSrcVal = this.isIsOwned();
            Boolean curTgtVal = castObj.isIsOwned();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)isOwned and (other Obj)isOwned
        //Compare (this)tracksCount and (other Obj)tracksCount
        {
            // Long values compare numerically: a tracksCount of 5 against 12 gives -1.
            Long curSrcVal = this.getTracksCount();
            Long curTgtVal = castObj.getTracksCount();
            // Two equal counts may still be separate Long objects, e.g. two boxed 1000L values, so
            // they pass this test and tie in compareTo.
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)tracksCount and (other Obj)tracksCount
        //Compare (this)sharingUrl and (other Obj)sharingUrl
        {
            // sharingUrl compares as a plain string, character by character, not as a parsed
            // address.
            String curSrcVal = this.getSharingUrl();
            String curTgtVal = castObj.getSharingUrl();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)sharingUrl and (other Obj)sharingUrl
        //Compare (this)title and (other Obj)title
        {
            // Title order is case-sensitive: "Zed" sorts before "abc" because uppercase letters
            // have lower character codes.
            String curSrcVal = this.getTitle();
            String curTgtVal = castObj.getTitle();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)title and (other Obj)title
        //Compare (this)playmodeEligibility and (other Obj)playmodeEligibility
        {
            // Whether PlaymodeEligibility is Comparable decides between its own compareTo and the
            // hash fallback.
            PlaymodeEligibility curSrcVal = this.getPlaymodeEligibility();
            PlaymodeEligibility curTgtVal = castObj.getPlaymodeEligibility();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)playmodeEligibility and (other Obj)playmodeEligibility
        //Compare (this)contentTypes and (other Obj)contentTypes
        {
            // Common List implementations such as ArrayList are not Comparable, so contentTypes
            // usually takes the hash fallback: equal lists tie, and unequal lists are ordered by
            // List.hashCode.
            List<String> curSrcVal = this.getContentTypes();
            List<String> curTgtVal = castObj.getContentTypes();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)contentTypes and (other Obj)contentTypes
        //Compare (this)curator and (other Obj)curator
        {
            String curSrcVal = this.getCurator();
            String curTgtVal = castObj.getCurator();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)curator and (other Obj)curator
        //Compare (this)duration and (other Obj)duration
        {
            // duration compares numerically, like tracksCount, once curator has tied.
            Long curSrcVal = this.getDuration();
            Long curTgtVal = castObj.getDuration();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)duration and (other Obj)duration
        //Compare (this)images and (other Obj)images
        {
            // images orders like contentTypes, first by list equality and then by the list's
            // hashCode, which depends on each Image's hashCode.
            List<Image> curSrcVal = this.getImages();
            List<Image> curTgtVal = castObj.getImages();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)images and (other Obj)images
        //Compare (this)description and (other Obj)description
        {
            // description is the last field checked here; after it only the superclass can tell
            // two playlists apart.
            String curSrcVal = this.getDescription();
            String curTgtVal = castObj.getDescription();
            if (curSrcVal != curTgtVal) {
                if (curSrcVal == null) {
                    lastComparisonVal = -1;
                    return lastComparisonVal;
                }
                if (curTgtVal == null) {
                    lastComparisonVal = 1;
                    return lastComparisonVal;
                }
                //Compare (this)curSrcVal and (other Obj)curTgtVal
                if (curSrcVal instanceof Comparable) {
                    lastComparisonVal = ((Comparable) curSrcVal).compareTo(curTgtVal);
                    if (lastComparisonVal != 0) {
                        return lastComparisonVal;
                    }
                } else if (!curSrcVal.equals(curTgtVal)) {
                    SrcHash = curSrcVal.hashCode();
                    TgtHash = curTgtVal.hashCode();
                    if (SrcHash < TgtHash) {
                        lastComparisonVal = -1;
                        return lastComparisonVal;
                    }
                    if (SrcHash > TgtHash) {
                        lastComparisonVal = 1;
                        return lastComparisonVal;
                    }
                }
            }
        }
        //End Compare (this)description and (other Obj)description
        lastComparisonVal = super.compareTo(otherObj);
        // Reached only when all twelve fields tie, so the superclass comparison decides.
        return lastComparisonVal;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if ((other instanceof UserPlaylist) == false) {
            return false;
        }
        // super.equals runs first, then the fields in compareTo's order, and && stops at the first
        // mismatch. Each pair goes through internalEqualityCheck, so two nulls match, and two
        // lists match when List.equals does, i.e. the same elements in the same order.
        return (super.equals(other)&&(internalEqualityCheck(this.getProfileId(), ((UserPlaylist) other).getProfileId())&&(internalEqualityCheck(this.getPlaylistId(), ((UserPlaylist) other).getPlaylistId())&&(internalEqualityCheck(this.isIsOwned(), ((UserPlaylist) other).isIsOwned())&&(internalEqualityCheck(this.getTracksCount(), ((UserPlaylist) other).getTracksCount())&&(internalEqualityCheck(this.getSharingUrl(), ((UserPlaylist) other).getSharingUrl())&&(internalEqualityCheck(this.getTitle(), ((UserPlaylist) other).getTitle())&&(internalEqualityCheck(this.getPlaymodeEligibility(), ((UserPlaylist) other).getPlaymodeEligibility())&&(internalEqualityCheck(this.getContentTypes(), ((UserPlaylist) other).getContentTypes())&&(internalEqualityCheck(this.getCurator(), ((UserPlaylist) other).getCurator())&&(internalEqualityCheck(this.getDuration(), ((UserPlaylist) other).getDuration())&&(internalEqualityCheck(this.getImages(), ((UserPlaylist) other).getImages())&&internalEqualityCheck(this.getDescription(), ((UserPlaylist) other).getDescription())))))))))))));
    }

    /**
     * Returns the stored list itself, so changes made through it alter this playlist's equals,
     * hashCode and order.
     */
    public List<String> getContentTypes() {
        return contentTypes;
    }

    public String getCurator() {
        return curator;
    }

    public String getDescription() {
        return description;
    }

    public Long getDuration() {
        return duration;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return playmodeEligibility;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public String getTitle() {
        return title;
    }

    public Long getTracksCount() {
        return tracksCount;
    }

    @Override
    public int hashCode() {
        // Feeds super.hashCode, the class-name hash and the twelve fields, in that order, into
        // Arrays.hashCode. Objects equal under equals share every field input, so they get the
        // same hash as long as the superclass keeps its own equals and hashCode consistent.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getProfileId(), this.getPlaylistId(), this.isIsOwned(), this.getTracksCount(), this.getSharingUrl(), this.getTitle(), this.getPlaymodeEligibility(), this.getContentTypes(), this.getCurator(), this.getDuration(), this.getImages(), this.getDescription()));
    }

    /**
     * May return null, which compareTo sorts first and equals matches only with null.
     */
    public Boolean isIsOwned() {
        return isOwned;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list show up in this
     * playlist.
     */
    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setCurator(String curator) {
        this.curator = curator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Kept by reference like contentTypes; editing the list afterwards changes this playlist's
     * hash.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setIsOwned(Boolean isOwned) {
        this.isOwned = isOwned;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSharingUrl(String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTracksCount(Long tracksCount) {
        this.tracksCount = tracksCount;
    }

    static {
        // Arrays.hashCode on a one-element array gives 31 plus the string's hashCode, and the name
        // is a constant, so the value is the same for every instance.
        classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.UserPlaylist");
    }
}
