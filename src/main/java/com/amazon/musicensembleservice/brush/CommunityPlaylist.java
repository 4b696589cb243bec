/*
 * Holds a community playlist's own ten fields on top of those inherited from MusicEntity, with
 * plain getters and setters and value semantics. equals, hashCode and compareTo visit the fields
 * in one order: tracks count, title, curator, images, description, duration, owned flag, profile
 * id, playmode eligibility, playlist id. They also fold in the MusicEntity result: equals and
 * hashCode start with the superclass, and compareTo ends with it. Instances are filled one setter
 * at a time, for example by CommunityPlaylistDeserializer, and keep whatever references the
 * setters were given.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

public class CommunityPlaylist
    extends MusicEntity
{
    /**
     * Arrays.hashCode over a one-element array, so the value is 31 plus the hash of the fully
     * qualified class name; mixing it into hashCode lets the class itself take part in the hash,
     * not only the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(CommunityPlaylist.class.getName());
    /**
     * Every field is a wrapper or reference type and starts as null; a field never set stays null,
     * and equality, hashing and comparison all accept null as an ordinary value.
     */
    private Long tracksCount;
    private String title;
    private String curator;
    private List<Image> images;
    private String description;
    private Long duration;
    private Boolean isOwned;
    private String profileId;
    private PlaymodeEligibility playmodeEligibility;
    private String playlistId;

    /**
     * True when both references are the same object, which covers both being null; otherwise true
     * only if lhs is non-null and lhs.equals(rhs) holds. Example: (null, null) gives true, (null,
     * "a") gives false, and ("a", null) calls "a".equals(null) and gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs!= null && lhs.equals(rhs);
    }

    /**
     * Orders playlists field by field and returns at the first field that decides; a field is
     * examined only when the two references differ. Within a field a null value sorts before any
     * non-null one, so a playlist with no tracks count comes before one with tracksCount 0.
     * Example: tracks counts 3 and 5 give Long.compareTo's -1; equal counts of 5 fall through to
     * title, where "Alpha" against "Beta" gives a negative number.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated
    Entity rhs) {
        // A null argument gives -1, which places this instance before null.
        if (rhs == null) {
            return (-1);
        }
        // The same object compares as equal without reading any field.
        if (rhs == this) {
            return 0;
        }
        // Any other Entity subtype gives 1, which places this playlist after it, and no fields are
        // compared.
        if (!(rhs instanceof CommunityPlaylist)) {
            return 1;
        }
        CommunityPlaylist castRhs = ((CommunityPlaylist) rhs);
        Long leftTracksCount0 = this.getTracksCount();
        Long rightTracksCount0 = castRhs.getTracksCount();
        // Identical references, including both null, skip this field. Long implements Comparable,
        // so two non-null counts always take the Comparable branch.
        if (leftTracksCount0!= rightTracksCount0) {
            if (leftTracksCount0 == null) {
                return (-1);
            }
            if (rightTracksCount0 == null) {
                return 1;
            }
            if (leftTracksCount0 instanceof Comparable) {
                int cmp10 = ((Comparable) leftTracksCount0).compareTo(rightTracksCount0);
                if (cmp10!= 0) {
                    return cmp10;
                }
            } else {
                // Used for values that are not Comparable. Unequal values are ordered by hashCode;
                // if their hash codes match, this field decides nothing and comparison moves on to
                // the next field.
                if (!leftTracksCount0.equals(rightTracksCount0)) {
                    int rightHash10 = rightTracksCount0 .hashCode();
                    int leftHash10 = leftTracksCount0 .hashCode();
                    if (leftHash10 < rightHash10) {
                        return (-1);
                    }
                    if (leftHash10 > rightHash10) {
                        return 1;
                    }
                }
            }
        }
        String leftTitle1 = this.getTitle();
        String rightTitle1 = castRhs.getTitle();
        if (leftTitle1!= rightTitle1) {
            if (leftTitle1 == null) {
                return (-1);
            }
            if (rightTitle1 == null) {
                return 1;
            }
            if (leftTitle1 instanceof Comparable) {
                int cmp11 = ((Comparable) leftTitle1).compareTo(rightTitle1);
                if (cmp11!= 0) {
                    return cmp11;
                }
            } else {
                if (!leftTitle1 .equals(rightTitle1)) {
                    int rightHash11 = rightTitle1 .hashCode();
                    int leftHash11 = leftTitle1 .hashCode();
                    if (leftHash11 < rightHash11) {
                        return (-1);
                    }
                    if (leftHash11 > rightHash11) {
                        return 1;
                    }
                }
            }
        }
        String leftCurator3 = this.getCurator();
        String rightCurator3 = castRhs.getCurator();
        if (leftCurator3!= rightCurator3) {
            if (leftCurator3 == null) {
                return (-1);
            }
            if (rightCurator3 == null) {
                return 1;
            }
            if (leftCurator3 instanceof Comparable) {
                int cmp12 = ((Comparable) leftCurator3).compareTo(rightCurator3);
                if (cmp12!= 0) {
                    return cmp12;
                }
            } else {
                if (!leftCurator3 .equals(rightCurator3)) {
                    int rightHash12 = rightCurator3 .hashCode();
                    int leftHash12 = leftCurator3 .hashCode();
                    if (leftHash12 < rightHash12) {
                        return (-1);
                    }
                    if (leftHash12 > rightHash12) {
                        return 1;
                    }
                }
            }
        }
        // A List is compared with compareTo only if the list object itself implements Comparable.
        // java.util.ArrayList and LinkedList do not, so two different image lists of those classes
        // are ordered by their hashCode values instead.
        List<Image> leftImages4 = this.getImages();
        List<Image> rightImages4 = castRhs.getImages();
        if (leftImages4!= rightImages4) {
            if (leftImages4 == null) {
                return (-1);
            }
            if (rightImages4 == null) {
                return 1;
            }
            if (leftImages4 instanceof Comparable) {
                int cmp13 = ((Comparable) leftImages4).compareTo(rightImages4);
                if (cmp13!= 0) {
                    return cmp13;
                }
            } else {
                if (!leftImages4 .equals(rightImages4)) {
                    int rightHash13 = rightImages4 .hashCode();
                    int leftHash13 = leftImages4 .hashCode();
                    if (leftHash13 < rightHash13) {
                        return (-1);
                    }
                    if (leftHash13 > rightHash13) {
                        return 1;
                    }
                }
            }
        }
        String leftDescription5 = this.getDescription();
        String rightDescription5 = castRhs.getDescription();
        if (leftDescription5!= rightDescription5) {
            if (leftDescription5 == null) {
                return (-1);
            }
            if (rightDescription5 == null) {
                return 1;
            }
            if (leftDescription5 instanceof Comparable) {
                int cmp14 = ((Comparable) leftDescription5).compareTo(rightDescription5);
                if (cmp14!= 0) {
                    return cmp14;
                }
            } else {
                if (!leftDescription5 .equals(rightDescription5)) {
                    int rightHash14 = rightDescription5 .hashCode();
                    int leftHash14 = leftDescription5 .hashCode();
                    if (leftHash14 < rightHash14) {
                        return (-1);
                    }
                    if (leftHash14 > rightHash14) {
                        return 1;
                    }
                }
            }
        }
        Long leftDuration6 = this.getDuration();
        Long rightDuration6 = castRhs.getDuration();
        if (leftDuration6!= rightDuration6) {
            if (leftDuration6 == null) {
                return (-1);
            }
            if (rightDuration6 == null) {
                return 1;
            }
            if (leftDuration6 instanceof Comparable) {
                int cmp15 = ((Comparable) leftDuration6).compareTo(rightDuration6);
                if (cmp15!= 0) {
                    return cmp15;
                }
            } else {
                if (!leftDuration6 .equals(rightDuration6)) {
                    int rightHash15 = rightDuration6 .hashCode();
                    int leftHash15 = leftDuration6 .hashCode();
                    if (leftHash15 < rightHash15) {
                        return (-1);
                    }
                    if (leftHash15 > rightHash15) {
                        return 1;
                    }
                }
            }
        }
        // Boolean.compareTo orders false before true, so when all earlier fields match, a playlist
        // with isOwned false sorts before one with true.
        Boolean leftIsOwned7 = this.isIsOwned();
        Boolean rightIsOwned7 = castRhs.isIsOwned();
        if (leftIsOwned7!= rightIsOwned7) {
            if (leftIsOwned7 == null) {
                return (-1);
            }
            if (rightIsOwned7 == null) {
                return 1;
            }
            if (leftIsOwned7 instanceof Comparable) {
                int cmp16 = ((Comparable) leftIsOwned7).compareTo(rightIsOwned7);
                if (cmp16!= 0) {
                    return cmp16;
                }
            } else {
                if (!leftIsOwned7 .equals(rightIsOwned7)) {
                    int rightHash16 = rightIsOwned7 .hashCode();
                    int leftHash16 = leftIsOwned7 .hashCode();
                    if (leftHash16 < rightHash16) {
                        return (-1);
                    }
                    if (leftHash16 > rightHash16) {
                        return 1;
                    }
                }
            }
        }
        String leftProfileId8 = this.getProfileId();
        String rightProfileId8 = castRhs.getProfileId();
        if (leftProfileId8!= rightProfileId8) {
            if (leftProfileId8 == null) {
                return (-1);
            }
            if (rightProfileId8 == null) {
                return 1;
            }
            if (leftProfileId8 instanceof Comparable) {
                int cmp17 = ((Comparable) leftProfileId8).compareTo(rightProfileId8);
                if (cmp17!= 0) {
                    return cmp17;
                }
            } else {
                if (!leftProfileId8 .equals(rightProfileId8)) {
                    int rightHash17 = rightProfileId8 .hashCode();
                    int leftHash17 = leftProfileId8 .hashCode();
                    if (leftHash17 < rightHash17) {
                        return (-1);
                    }
                    if (leftHash17 > rightHash17) {
                        return 1;
                    }
                }
            }
        }
        // Whether this field takes the Comparable path or the hashCode path depends on the
        // PlaymodeEligibility type itself.
        PlaymodeEligibility leftPlaymodeEligibility9 = this.getPlaymodeEligibility();
        PlaymodeEligibility rightPlaymodeEligibility9 = castRhs.getPlaymodeEligibility();
        if (leftPlaymodeEligibility9!= rightPlaymodeEligibility9) {
            if (leftPlaymodeEligibility9 == null) {
                return (-1);
            }
            if (rightPlaymodeEligibility9 == null) {
                return 1;
            }
            if (leftPlaymodeEligibility9 instanceof Comparable) {
                int cmp18 = ((Comparable) leftPlaymodeEligibility9).compareTo(rightPlaymodeEligibility9);
                if (cmp18!= 0) {
                    return cmp18;
                }
            } else {
                if (!leftPlaymodeEligibility9 .equals(rightPlaymodeEligibility9)) {
                    int rightHash18 = rightPlaymodeEligibility9 .hashCode();
                    int leftHash18 = leftPlaymodeEligibility9 .hashCode();
                    if (leftHash18 < rightHash18) {
                        return (-1);
                    }
                    if (leftHash18 > rightHash18) {
                        return 1;
                    }
                }
            }
        }
        String leftPlaylistId10 = this.getPlaylistId();
        String rightPlaylistId10 = castRhs.getPlaylistId();
        if (leftPlaylistId10!= rightPlaylistId10) {
            if (leftPlaylistId10 == null) {
                return (-1);
            }
            if (rightPlaylistId10 == null) {
                return 1;
            }
            if (leftPlaylistId10 instanceof Comparable) {
                int cmp19 = ((Comparable) leftPlaylistId10).compareTo(rightPlaylistId10);
                if (cmp19!= 0) {
                    return cmp19;
                }
            } else {
                if (!leftPlaylistId10 .equals(rightPlaylistId10)) {
                    int rightHash19 = rightPlaylistId10 .hashCode();
                    int leftHash19 = leftPlaylistId10 .hashCode();
                    if (leftHash19 < rightHash19) {
                        return (-1);
                    }
                    if (leftHash19 > rightHash19) {
                        return 1;
                    }
                }
            }
        }
        // The superclass comparison runs only when all ten fields tie, so inherited fields act
        // only as the last tiebreak.
        return super.compareTo(rhs);
    }

    /**
     * instanceof rejects null and any non-CommunityPlaylist, and it accepts subclasses. The
     * superclass check runs first, and && short-circuits, so later fields are read only while the
     * earlier ones match.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof CommunityPlaylist)) {
            return false;
        }
        final CommunityPlaylist castRhs = ((CommunityPlaylist) rhs);
        return ((((((((((super.equals(rhs)&& internalEqualityCheck(this.getTracksCount(), castRhs.getTracksCount()))&& internalEqualityCheck(this.getTitle(), castRhs.getTitle()))&& internalEqualityCheck(this.getCurator(), castRhs.getCurator()))&& internalEqualityCheck(this.getImages(), castRhs.getImages()))&& internalEqualityCheck(this.getDescription(), castRhs.getDescription()))&& internalEqualityCheck(this.getDuration(), castRhs.getDuration()))&& internalEqualityCheck(this.isIsOwned(), castRhs.isIsOwned()))&& internalEqualityCheck(this.getProfileId(), castRhs.getProfileId()))&& internalEqualityCheck(this.getPlaymodeEligibility(), castRhs.getPlaymodeEligibility()))&& internalEqualityCheck(this.getPlaylistId(), castRhs.getPlaylistId()));
    }

    public String getCurator() {
        return this.curator;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getDuration() {
        return this.duration;
    }

    public List<Image> getImages() {
        return this.images;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public String getTitle() {
        return this.title;
    }

    public Long getTracksCount() {
        return this.tracksCount;
    }

    /**
     * Arrays.hashCode over the superclass hash, classNameHashCode and the ten fields in the equals
     * order. Starting from 1, each element does result = 31 * result + element hash, with null
     * counting as 0 and int overflow wrapping. Reordering the arguments generally changes the
     * result.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTracksCount(), this.getTitle(), this.getCurator(), this.getImages(), this.getDescription(), this.getDuration(), this.isIsOwned(), this.getProfileId(), this.getPlaymodeEligibility(), this.getPlaylistId());
    }

    /**
     * Returns the Boolean wrapper, which is null when unset; unboxing it straight into a boolean
     * would then throw NullPointerException.
     */
    public Boolean isIsOwned() {
        return this.isOwned;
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
     * Stores the caller's list reference, so later changes to that list show up in this object's
     * equals, hashCode and compareTo.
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTracksCount(Long tracksCount) {
        this.tracksCount = tracksCount;
    }

    /**
     * The varargs form lets callers list the values inline. Arrays.hashCode folds them in argument
     * order, so the order passed in is part of the result.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

}
