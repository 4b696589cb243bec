/*
 * A mutable data holder for one live sports program, adding seven nullable fields (type, image
 * map, link, start time, title, id and content profiles) to the LiveSportsDocument it extends.
 * Setters store the given references as they are and getters return them, with no checks or
 * copying. equals, hashCode and compareTo each take the seven fields in one fixed order and then
 * defer to the superclass. A field added here has to be added to all three methods, and to the
 * deserializer, before it takes part in equality, hashing, ordering or JSON reading.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LiveSportsProgram extends LiveSportsDocument {
    /**
     * Computed once through Arrays.hashCode over a one-element array, so it equals 31 plus the
     * class-name String's hash; hashCode mixes it in so that the type name is part of every hash
     * this class produces.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.LiveSportsProgram");

    private String programType;

    /**
     * Maps a String key to a list of image elements and may be null; standard Map implementations
     * are not Comparable, so compareTo usually orders two different maps by hash code only.
     */
    private Map<String, List<LiveSportsImageElement>> liveSportsImages;

    private String programLink;

    /**
     * Start time of the live sports.
     * 
     */
    private java.util.Date startTime;

    /**
     * Title of the sports program
     * 
     */
    private String title;

    private String programId;

    /**
     * Filled by ContentProfilesDeserializer when read from JSON, and left null when the member is
     * absent.
     */
    private List<String> contentProfiles;

    /**
     * Orders two programs field by field and returns the first nonzero result, asking
     * LiveSportsDocument.compareTo only when all seven fields tie. Within a field a null sorts
     * before any value; a null argument gives -1, so null sorts after this object, and any
     * Document that is not a LiveSportsProgram gives 1, so it sorts before this object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Document other) {
        if (other == null) {
            return -1;
        }
        // Same reference: a tie without reading any field.
        if (other == this) {
            return 0;
        }
        if (!(other instanceof LiveSportsProgram)) {
            return 1;
        }
        LiveSportsProgram castedOther = ((LiveSportsProgram) other);
        // compare programType : String to String
        {
            String lhs = getProgramType();
            String rhs = castedOther.getProgramType();
            // The reference check first lets two nulls, or the same String instance, count as a
            // tie and move on to the next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // String is Comparable, so this branch runs for every non-null pair here and the
                // hash fallback below is not reached for this field.
                if (lhs instanceof Comparable) {
                    // For example "live" against "replay" gives a negative value from
                    // String.compareTo, which is returned as is rather than clamped to -1.
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // compare liveSportsImages : Map to Map
        {
            Map<String, List<LiveSportsImageElement>> lhs = getLiveSportsImages();
            Map<String, List<LiveSportsImageElement>> rhs = castedOther.getLiveSportsImages();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // A Map that is not Comparable goes to the else branch: unequal maps are ordered
                // by hashCode, and unequal maps whose hash codes match fall through as a tie to
                // programLink.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // compare programLink : String to String
        {
            String lhs = getProgramLink();
            String rhs = castedOther.getProgramLink();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // compare startTime : Date to Date
        {
            Date lhs = getStartTime();
            Date rhs = castedOther.getStartTime();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Date is Comparable, so start times order chronologically and an earlier
                // startTime sorts first.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // compare title : String to String
        {
            String lhs = getTitle();
            String rhs = castedOther.getTitle();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // compare programId : String to String
        {
            String lhs = getProgramId();
            String rhs = castedOther.getProgramId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // compare contentProfiles : List to List
        {
            List<String> lhs = getContentProfiles();
            List<String> rhs = castedOther.getContentProfiles();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Standard List implementations are not Comparable, so different lists are ordered
                // by hashCode; for example ["a"] hashes to 31 + 97 = 128 and ["b"] to 31 + 98 =
                // 129, so ["a"] sorts first.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        } else if (hash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when every field here ties; the superclass then decides using its own
        // fields.
        return super.compareTo(other);
    }

    /**
     * True only for another LiveSportsProgram whose inherited state passes super.equals and whose
     * seven fields match pairwise through internalEqualityCheck; the && chain stops at the first
     * mismatch, and a null argument fails the instanceof test and yields false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LiveSportsProgram)) {
            return false;
        }
        LiveSportsProgram castedOther = ((LiveSportsProgram) other);
        return false || ((((((super.equals(other)
                && internalEqualityCheck(getProgramType(), castedOther.getProgramType()))
                && internalEqualityCheck(getLiveSportsImages(), castedOther.getLiveSportsImages()))
                && internalEqualityCheck(getProgramLink(), castedOther.getProgramLink()))
                && internalEqualityCheck(getStartTime(), castedOther.getStartTime()))
                && internalEqualityCheck(getTitle(), castedOther.getTitle()))
                && internalEqualityCheck(getProgramId(), castedOther.getProgramId()))
                && internalEqualityCheck(getContentProfiles(), castedOther.getContentProfiles());
    }

    public List<String> getContentProfiles() {
        return contentProfiles;
    }

    public Map<String, List<LiveSportsImageElement>> getLiveSportsImages() {
        return liveSportsImages;
    }

    /**
     * 
     * @return the <code>String</code>
     */
    public String getProgramId() {
        return programId;
    }

    /**
     * 
     * @return the <code>String</code>
     */
    public String getProgramLink() {
        return programLink;
    }

    /**
     * 
     * @return the <code>String</code>
     */
    public String getProgramType() {
        return programType;
    }

    /**
     * 
     * @return the <code>Date</code>
     */
    public java.util.Date getStartTime() {
        // Returns the stored Date object itself, so mutating it changes this program's start time
        // and with it its hashCode and ordering.
        return startTime;
    }

    /**
     * 
     * @return the <code>String</code>
     */
    public String getTitle() {
        return title;
    }

    /**
     * Feeds super.hashCode(), classNameHashCode and the seven fields to Arrays.hashCode in the
     * same order equals compares them, so programs that are equal hash alike; a null field
     * contributes 0. Changing a field after the object is used as a hash key changes its hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getProgramType(), getLiveSportsImages(), getProgramLink(), getStartTime(), getTitle(), getProgramId(), getContentProfiles());
    }

    /**
     * Stores the list reference as given; null clears the field, and later changes to the passed
     * list show through this object.
     */
    public void setContentProfiles(List<String> contentProfiles) {
        this.contentProfiles = contentProfiles;
    }

    /**
     * Set liveSportsImages
     * 
     * @param liveSportsImages the <code>Map <String, List <LiveSportsImageElement >></code> to set
     */
    public void setLiveSportsImages(Map<String, List<LiveSportsImageElement>> liveSportsImages) {
        this.liveSportsImages = liveSportsImages;
    }

    /**
     * 
     * @param programId the <code>String</code> to set
     */
    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * 
     * @param programLink the <code>String</code> to set
     */
    public void setProgramLink(String programLink) {
        this.programLink = programLink;
    }

    /**
     * 
     * @param programType the <code>String</code> to set
     */
    public void setProgramType(String programType) {
        this.programType = programType;
    }

    /**
     * 
     * @param startTime the <code>Date</code> to set
     */
    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    /**
     * 
     * @param title the <code>String</code> to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null-tolerant equality: two nulls match, a null never matches a non-null, and otherwise
     * lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds the element's
     * hash (0 for null); for two elements a and b that is 31 * (31 + hash(a)) + hash(b).
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

}
