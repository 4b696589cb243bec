/*
 * Holds six catalog properties of an artist on top of the state inherited from Artist, and defines
 * ordering, equality and hashing over these six plus the parent's. compareTo, equals and hashCode
 * each read the values through the getters and then defer to, or fold in, the Artist
 * implementation, so all three, and CatalogArtistDeserializer, must change together when a
 * property is added. Setters store what they are given directly, with no copying or checks.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

public class CatalogArtist extends Artist {

    /**
     * Every property starts as null. compareTo, equals and hashCode all accept null as an ordinary
     * value.
     */
    private String titleUnlocalized;
    private String contributorAsin;
    /**
     * The list passed to the setter is kept by reference, so later changes to the caller's list
     * show up here and shift the results of equals and hashCode.
     */
    private List<String> alternativeName;
    private String isMusicSubscription;
    private String primeStatus;
    private List<String> contentTier;

    /**
     * Compares this object with the specified object for order.
     * 
     * @param o
     *            other object
     * @return an int indicating if this object is less than, equal to, or greater than the given object
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Document o) {
        // A null argument gives -1, placing this object before null.
        if (o == null) return -1;
        // For the same reference the result is 0 without reading any property.
        if (o == this) return 0;

        // Any Document that is not a CatalogArtist gives 1, and for it the parent's fields are
        // never compared.
        if (!(o instanceof CatalogArtist)) {
            return 1;
        }
        CatalogArtist other = (CatalogArtist) o;
        int comparisonResult;

        // Compare the fields:  titleUnlocalized contributorAsin alternativeName isMusicSubscription primeStatus contentTier
        String lhsForTitleUnlocalized = getTitleUnlocalized();
        String rhsForTitleUnlocalized = other.getTitleUnlocalized();
        // Each property below goes through the same steps, and the first nonzero result is
        // returned. Identical references, including both null, move on to the next property. A
        // null side sorts first. Otherwise the two values are compared.
        if (lhsForTitleUnlocalized != rhsForTitleUnlocalized) { 
            if (lhsForTitleUnlocalized == null) {
                return -1;
            }
            if (rhsForTitleUnlocalized == null) {
                return 1;
            }

            String lhsString = lhsForTitleUnlocalized;
            String rhsString = rhsForTitleUnlocalized;
            // String implements Comparable, so for the string properties this branch is always
            // taken and the hash branch below is never reached.
            if (lhsString instanceof Comparable) {
                // The comparison is lexicographic by char value. For "Abba" against "Beck", 'A'
                // (65) minus 'B' (66) gives -1.
                comparisonResult = ((Comparable) lhsString).compareTo(rhsString);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsString.equals(rhsString)) {
                int lhsHashCode = lhsString.hashCode();
                int rhsHashCode = rhsString.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsForContributorAsin = getContributorAsin();
        String rhsForContributorAsin = other.getContributorAsin();
        if (lhsForContributorAsin != rhsForContributorAsin) { 
            if (lhsForContributorAsin == null) {
                return -1;
            }
            if (rhsForContributorAsin == null) {
                return 1;
            }

            String lhsString = lhsForContributorAsin;
            String rhsString = rhsForContributorAsin;
            if (lhsString instanceof Comparable) {
                comparisonResult = ((Comparable) lhsString).compareTo(rhsString);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsString.equals(rhsString)) {
                int lhsHashCode = lhsString.hashCode();
                int rhsHashCode = rhsString.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        List<String> lhsForAlternativeName = getAlternativeName();
        List<String> rhsForAlternativeName = other.getAlternativeName();
        if (lhsForAlternativeName != rhsForAlternativeName) { 
            if (lhsForAlternativeName == null) {
                return -1;
            }
            if (rhsForAlternativeName == null) {
                return 1;
            }

            List<String> lhsList = lhsForAlternativeName;
            List<String> rhsList = rhsForAlternativeName;
            // For lists the branch depends on the runtime class. ArrayList, for one, is not
            // Comparable, so two unequal ArrayLists fall through to the hash comparison.
            if (lhsList instanceof Comparable) {
                comparisonResult = ((Comparable) lhsList).compareTo(rhsList);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsList.equals(rhsList)) {
                // List.hashCode depends on content: ["a"] gives 31*1+97 = 128 and ["b"] gives
                // 31+98 = 129, so ["a"] sorts first. Two different lists with the same hash count
                // as tied here, and the comparison moves on to the next property.
                int lhsHashCode = lhsList.hashCode();
                int rhsHashCode = rhsList.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsForIsMusicSubscription = getIsMusicSubscription();
        String rhsForIsMusicSubscription = other.getIsMusicSubscription();
        if (lhsForIsMusicSubscription != rhsForIsMusicSubscription) { 
            if (lhsForIsMusicSubscription == null) {
                return -1;
            }
            if (rhsForIsMusicSubscription == null) {
                return 1;
            }

            String lhsString = lhsForIsMusicSubscription;
            String rhsString = rhsForIsMusicSubscription;
            if (lhsString instanceof Comparable) {
                comparisonResult = ((Comparable) lhsString).compareTo(rhsString);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsString.equals(rhsString)) {
                int lhsHashCode = lhsString.hashCode();
                int rhsHashCode = rhsString.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsForPrimeStatus = getPrimeStatus();
        String rhsForPrimeStatus = other.getPrimeStatus();
        if (lhsForPrimeStatus != rhsForPrimeStatus) { 
            if (lhsForPrimeStatus == null) {
                return -1;
            }
            if (rhsForPrimeStatus == null) {
                return 1;
            }

            String lhsString = lhsForPrimeStatus;
            String rhsString = rhsForPrimeStatus;
            if (lhsString instanceof Comparable) {
                comparisonResult = ((Comparable) lhsString).compareTo(rhsString);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsString.equals(rhsString)) {
                int lhsHashCode = lhsString.hashCode();
                int rhsHashCode = rhsString.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        List<String> lhsForContentTier = getContentTier();
        List<String> rhsForContentTier = other.getContentTier();
        if (lhsForContentTier != rhsForContentTier) { 
            if (lhsForContentTier == null) {
                return -1;
            }
            if (rhsForContentTier == null) {
                return 1;
            }

            List<String> lhsList = lhsForContentTier;
            List<String> rhsList = rhsForContentTier;
            if (lhsList instanceof Comparable) {
                comparisonResult = ((Comparable) lhsList).compareTo(rhsList);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsList.equals(rhsList)) {
                int lhsHashCode = lhsList.hashCode();
                int rhsHashCode = rhsList.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // The fields defined in Artist decide the order only when all six properties tie.
        return super.compareTo(o);
    }

    /**
     * Tests for equality based on the values of all fields, including the parent's.
     *
     * @param o other object
     * @return true if this object is equal to o
     */
    @Override
    public boolean equals(Object o) {
        // Accepts CatalogArtist and its subclasses. A null argument fails the instanceof test and
        // returns false.
        if (!(o instanceof CatalogArtist)) {
            return false;
        }

        CatalogArtist other = (CatalogArtist) o;
        // The parent's equality runs first, and the && chain stops at the first mismatch. Each
        // property goes through internalEqualityCheck, so two nulls match.
        return super.equals(o) &&
               internalEqualityCheck(getTitleUnlocalized(), other.getTitleUnlocalized()) &&
               internalEqualityCheck(getContributorAsin(), other.getContributorAsin()) &&
               internalEqualityCheck(getAlternativeName(), other.getAlternativeName()) &&
               internalEqualityCheck(getIsMusicSubscription(), other.getIsMusicSubscription()) &&
               internalEqualityCheck(getPrimeStatus(), other.getPrimeStatus()) &&
               internalEqualityCheck(getContentTier(), other.getContentTier());
    }

    /**
     * Hash of the fully-qualified class name, mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(CatalogArtist.class.getName());

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Arrays.hashCode starts at 1 and folds in each element as 31*h plus the element's hash,
        // with null counting as 0. Folding in classNameHashCode adds the class name to the mix.
        // Because the properties listed here match those in equals, equal objects hash alike.
        return internalHashCodeCompute(super.hashCode(), // parent
                                       classNameHashCode,
                                       getTitleUnlocalized(),
                                       getContributorAsin(),
                                       getAlternativeName(),
                                       getIsMusicSubscription(),
                                       getPrimeStatus(),
                                       getContentTier());
    }

    /**
     * Gets the titleUnlocalized.
     * 
     * @return titleUnlocalized
     */
    public String getTitleUnlocalized() {
        return titleUnlocalized;
    }

    /**
     * Gets the contributorAsin.
     * 
     * @return contributorAsin
     */
    public String getContributorAsin() {
        return contributorAsin;
    }

    /**
     * Gets the alternativeName.
     *
     * @return alternativeName
     */
    public List<String> getAlternativeName() {
        // Returns the stored list itself, so a caller that changes it also changes this object's
        // equality and hash.
        return alternativeName;
    }

    /**
     * Gets the isMusicSubscription.
     * 
     * @return isMusicSubscription
     */
    public String getIsMusicSubscription() {
        return isMusicSubscription;
    }

    /**
     * Gets the primeStatus.
     * 
     * @return primeStatus
     */
    public String getPrimeStatus() {
        return primeStatus;
    }

    /**
     * Gets the contentTier.
     * 
     * @return contentTier
     */
    public List<String> getContentTier() {
        return contentTier;
    }

    /**
     * Returns true when both are the same reference or both are null. A null lhs against a
     * non-null rhs gives false without calling equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * With one argument this gives 31 plus that argument's hash, which is how classNameHashCode is
     * derived from the class name.
     */
    private static int internalHashCodeCompute(Object...objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Sets the titleUnlocalized.
     *
     * @param titleUnlocalized
     *            titleUnlocalized
     */
    public void setTitleUnlocalized(String titleUnlocalized) {
        this.titleUnlocalized = titleUnlocalized;
    }

    /**
     * Sets the contributorAsin.
     *
     * @param contributorAsin
     *            contributorAsin
     */
    public void setContributorAsin(String contributorAsin) {
        this.contributorAsin = contributorAsin;
    }

    /**
     * Sets the alternativeName.
     *
     * @param alternativeName
     *            alternativeName
     */
    public void setAlternativeName(List<String> alternativeName) {
        // Stores the reference as given. Passing null clears the property.
        this.alternativeName = alternativeName;
    }

    /**
     * Sets the isMusicSubscription.
     *
     * @param isMusicSubscription
     *            isMusicSubscription
     */
    public void setIsMusicSubscription(String isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    /**
     * Sets the primeStatus.
     *
     * @param primeStatus
     *            primeStatus
     */
    public void setPrimeStatus(String primeStatus) {
        this.primeStatus = primeStatus;
    }

    /**
     * Sets the contentTier.
     *
     * @param contentTier
     *            contentTier
     */
    public void setContentTier(List<String> contentTier) {
        this.contentTier = contentTier;
    }

}
