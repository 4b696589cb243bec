/*
 * Holds six values about a track artist (a title, an unlocalized title, two identifier strings, a
 * list of alternative names and a list of roles) in plain mutable fields with getters and setters.
 * equals, hashCode and compareTo all read the fields through the getters in one order: title,
 * asin, alternativeName, contributorAsin, role, titleUnlocalized. A subclass that overrides a
 * getter therefore changes all three methods together. No field is validated, so any of them may
 * be null, and each of the three methods handles null explicitly.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

public class TrackArtist implements Comparable<TrackArtist> {

    /**
     * Seeds hashCode with a per-class constant, computed once when the class loads.
     * Arrays.hashCode over a one-element array gives 31 + the string's own hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.TrackArtist");
    /**
     * Holds the caller's list reference as given, so later changes to that list show up in equals,
     * hashCode and compareTo.
     */
    private List<String> alternativeName;
    private String asin;
    private String contributorAsin;
    private List<Role> role;
    private String title;
    private String titleUnlocalized;

    /**
     * Null-tolerant equality. The same reference, including two nulls, is equal, and a null v1
     * with a non-null v2 is not. Otherwise v1.equals decides, which under the Object.equals
     * contract returns false for a null v2.
     */
    private static boolean internalEqualityCheck(final Object v1, final Object v2) {
        if (v1 == v2) {
            return true;
        }
        if (v1 == null) {
            return false;
        }
        return v1.equals(v2);
    }

    /**
     * Varargs wrapper over Arrays.hashCode. Starting from 1, each element is folded in as 31 *
     * result + its hash, and a null element counts as 0.
     */
    private static int internalHashCodeCompute(Object... hashcodeComputedValues) {
        return Arrays.hashCode(hashcodeComputedValues);
    }

    /**
     * Compares field by field; a null value orders before a non-null one.
     */
    @Deprecated
    public int compareTo(@Deprecated final TrackArtist userTrack) {
        // A null argument returns -1 before any field is read, placing this object ahead of null.
        if (userTrack == null) {
            return -1;
        }
        if (userTrack == this) {
            return 0;
        }

        {
            // Title is the primary key: any difference here decides the result, and later fields
            // are never read.
            String currentlySetTitle = getTitle();
            String comparisonTargetTitle = userTrack.getTitle();
            // Reference inequality is the entry test, so two null titles or the same String object
            // count as tied and fall through to asin.
            if (currentlySetTitle != comparisonTargetTitle) {
                if (currentlySetTitle == null) {
                    return -1;
                }
                if (comparisonTargetTitle == null) {
                    return 1;
                }
                // String is Comparable, so titles compare lexicographically and case-sensitively
                // by char. For "abba" against "Beck" the result is 'a' (97) minus 'B' (66) = 31,
                // so "abba" sorts after "Beck".
                if (currentlySetTitle instanceof Comparable) {
                    int compareToResult = ((Comparable) currentlySetTitle).compareTo(comparisonTargetTitle);
                    if (compareToResult != 0) {
                        return compareToResult;
                    }
                } else {
                    // For values that are not Comparable, unequal values are ordered by hashCode.
                    // If the two hash codes match, the field counts as tied and the next field
                    // decides.
                    if (!((currentlySetTitle).equals(comparisonTargetTitle))) {
                        int hashCode1 = currentlySetTitle.hashCode();
                        int hashCode2 = comparisonTargetTitle.hashCode();
                        if (hashCode1 < hashCode2) {
                            return -1;
                        } else {
                            if (hashCode1 > hashCode2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }

        {
            // Second key, reached only when the titles tie; it uses the same lexicographic String
            // ordering.
            String currentlySetAsin = getAsin();
            String comparisonTargetAsin = userTrack.getAsin();
            if (currentlySetAsin != comparisonTargetAsin) {
                if (currentlySetAsin == null) {
                    return -1;
                }
                if (comparisonTargetAsin == null) {
                    return 1;
                }
                if (currentlySetAsin instanceof Comparable) {
                    int compareToResult = ((Comparable) currentlySetAsin).compareTo(comparisonTargetAsin);
                    if (compareToResult != 0) {
                        return compareToResult;
                    }
                } else {
                    if (!((currentlySetAsin).equals(comparisonTargetAsin))) {
                        int hashCode1 = currentlySetAsin.hashCode();
                        int hashCode2 = comparisonTargetAsin.hashCode();
                        if (hashCode1 < hashCode2) {
                            return -1;
                        } else {
                            if (hashCode1 > hashCode2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }

        {
            // Third key, reached only when title and asin both tie.
            List<String> currentlySetAlternativeName = getAlternativeName();
            List<String> comparisonTargetAlternativeName = userTrack.getAlternativeName();
            if (currentlySetAlternativeName != comparisonTargetAlternativeName) {
                if (currentlySetAlternativeName == null) {
                    return -1;
                }
                if (comparisonTargetAlternativeName == null) {
                    return 1;
                }
                // A list that does not implement Comparable takes the else branch, so unequal name
                // lists are ordered by List.hashCode. ["a"] hashes to 31 + 97 = 128 and ["b"] to
                // 129, so ["a"] sorts first.
                if (currentlySetAlternativeName instanceof Comparable) {
                    int compareToResult = ((Comparable) currentlySetAlternativeName).compareTo(comparisonTargetAlternativeName);
                    if (compareToResult != 0) {
                        return compareToResult;
                    }
                } else {
                    if (!((currentlySetAlternativeName).equals(comparisonTargetAlternativeName))) {
                        int hashCode1 = currentlySetAlternativeName.hashCode();
                        int hashCode2 = comparisonTargetAlternativeName.hashCode();
                        if (hashCode1 < hashCode2) {
                            return -1;
                        } else {
                            if (hashCode1 > hashCode2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }

        {
            // Fourth key, another String compared lexicographically.
            String currentlySetContributorAsin = getContributorAsin();
            String comparisonTargetContributorAsin = userTrack.getContributorAsin();
            if (currentlySetContributorAsin != comparisonTargetContributorAsin) {
                if (currentlySetContributorAsin == null) {
                    return -1;
                }
                if (comparisonTargetContributorAsin == null) {
                    return 1;
                }
                if (currentlySetContributorAsin instanceof Comparable) {
                    int compareToResult = ((Comparable) currentlySetContributorAsin).compareTo(comparisonTargetContributorAsin);
                    if (compareToResult != 0) {
                        return compareToResult;
                    }
                } else {
                    if (!((currentlySetContributorAsin).equals(comparisonTargetContributorAsin))) {
                        int hashCode1 = currentlySetContributorAsin.hashCode();
                        int hashCode2 = comparisonTargetContributorAsin.hashCode();
                        if (hashCode1 < hashCode2) {
                            return -1;
                        } else {
                            if (hashCode1 > hashCode2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }

        {
            // Role lists take the same hash-ordered list path as alternative names.
            List<Role> currentlySetRole = getRole();
            List<Role> comparisonTargetRole = userTrack.getRole();
            if (currentlySetRole != comparisonTargetRole) {
                if (currentlySetRole == null) {
                    return -1;
                }
                if (comparisonTargetRole == null) {
                    return 1;
                }
                if (currentlySetRole instanceof Comparable) {
                    int compareToResult = ((Comparable) currentlySetRole).compareTo(comparisonTargetRole);
                    if (compareToResult != 0) {
                        return compareToResult;
                    }
                } else {
                    if (!((currentlySetRole).equals(comparisonTargetRole))) {
                        int hashCode1 = currentlySetRole.hashCode();
                        int hashCode2 = comparisonTargetRole.hashCode();
                        if (hashCode1 < hashCode2) {
                            return -1;
                        } else {
                            if (hashCode1 > hashCode2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }

        {
            // Last key, only reached when the first five fields tie.
            String currentlySetTitleUnlocalized = getTitleUnlocalized();
            String comparisonTargetTitleUnlocalized = userTrack.getTitleUnlocalized();
            if (currentlySetTitleUnlocalized != comparisonTargetTitleUnlocalized) {
                if (currentlySetTitleUnlocalized == null) {
                    return -1;
                }
                if (comparisonTargetTitleUnlocalized == null) {
                    return 1;
                }
                if (currentlySetTitleUnlocalized instanceof Comparable) {
                    int compareToResult = ((Comparable) currentlySetTitleUnlocalized).compareTo(comparisonTargetTitleUnlocalized);
                    if (compareToResult != 0) {
                        return compareToResult;
                    }
                } else {
                    if (!((currentlySetTitleUnlocalized).equals(comparisonTargetTitleUnlocalized))) {
                        int hashCode1 = currentlySetTitleUnlocalized.hashCode();
                        int hashCode2 = comparisonTargetTitleUnlocalized.hashCode();
                        if (hashCode1 < hashCode2) {
                            return -1;
                        } else {
                            if (hashCode1 > hashCode2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached when all six fields tie, or when unequal non-Comparable values happened to share
        // a hash code.
        return 0;
    }

    /**
     * Compares the same six getters in order and stops at the first mismatch. instanceof also
     * rejects null, and an instance of a subclass compares equal when its six values match.
     */
    public boolean equals(Object other) {
        if (!(other instanceof TrackArtist)) {
            return false;
        }
        final TrackArtist that = ((TrackArtist) other);
        {
            String lhsTitle = getTitle();
            String rhsTitle = that.getTitle();
            if (false == internalEqualityCheck(lhsTitle, rhsTitle)) {
                return false;
            }
        }
        {
            String lhsAsin = getAsin();
            String rhsAsin = that.getAsin();
            if (false == internalEqualityCheck(lhsAsin, rhsAsin)) {
                return false;
            }
        }
        {
            List<String> lhsAlternativeName = getAlternativeName();
            List<String> rhsAlternativeName = that.getAlternativeName();
            // Under the List contract, list equality is element-wise and order-sensitive, so
            // ["a","b"] and ["b","a"] differ.
            if (false == internalEqualityCheck(lhsAlternativeName, rhsAlternativeName)) {
                return false;
            }
        }
        {
            String lhsContributorAsin = getContributorAsin();
            String rhsContributorAsin = that.getContributorAsin();
            if (false == internalEqualityCheck(lhsContributorAsin, rhsContributorAsin)) {
                return false;
            }
        }
        {
            List<Role> lhsRole = getRole();
            List<Role> rhsRole = that.getRole();
            if (false == internalEqualityCheck(lhsRole, rhsRole)) {
                return false;
            }
        }
        {
            String lhsTitleUnlocalized = getTitleUnlocalized();
            String rhsTitleUnlocalized = that.getTitleUnlocalized();
            if (false == internalEqualityCheck(lhsTitleUnlocalized, rhsTitleUnlocalized)) {
                return false;
            }
        }
        return true;
    }

    public List<String> getAlternativeName() {
        return alternativeName;
    }

    public String getAsin() {
        return asin;
    }

    public String getContributorAsin() {
        return contributorAsin;
    }

    public List<Role> getRole() {
        return role;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUnlocalized() {
        return titleUnlocalized;
    }

    /**
     * Combines the class seed with the six fields in equals order, so objects that are equal get
     * equal hashes, and a null field adds 0. Changing a field after the object is placed in a
     * hash-based collection changes this value.
     */
    public int hashCode() {
        String lhsTitle = getTitle();
        String lhsAsin = getAsin();
        List<String> lhsAlternativeName = getAlternativeName();
        String lhsContributorAsin = getContributorAsin();
        List<Role> lhsRole = getRole();
        String lhsTitleUnlocalized = getTitleUnlocalized();
        return internalHashCodeCompute(classNameHashCode, lhsTitle, lhsAsin, lhsAlternativeName, lhsContributorAsin, lhsRole, lhsTitleUnlocalized);
    }

    /**
     * Stores the reference as given, with no copy and no null check; the other setters work the
     * same way.
     */
    public void setAlternativeName(List<String> alternativeName) {
        this.alternativeName = alternativeName;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setContributorAsin(String contributorAsin) {
        this.contributorAsin = contributorAsin;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUnlocalized(String titleUnlocalized) {
        this.titleUnlocalized = titleUnlocalized;
    }

}
