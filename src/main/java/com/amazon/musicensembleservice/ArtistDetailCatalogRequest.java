/*
 * A request value that extends RequestIdentity with six nullable fields: languagesOfPerformance,
 * lang, stub, options, allowedParentalControls and asin. equals and hashCode combine the
 * superclass result with all six fields. compareTo checks the fields in a fixed order (stub,
 * languagesOfPerformance, lang, options, allowedParentalControls, asin), returns at the first
 * difference, and hands over to RequestIdentity.compareTo only when all six match.
 * ArtistDetailCatalogRequestSerializer reads these fields, plus the inherited identity fields,
 * through the getters.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class ArtistDetailCatalogRequest extends RequestIdentity {

    /**
     * Hash of the class name, mixed into hashCode next to super.hashCode(). A subclass instance
     * and a plain RequestIdentity with the same identity fields therefore hash through different
     * inputs.
     */
    private static final int classNameHashCode = internalHashCodeCompute(ArtistDetailCatalogRequest.class.getName());
    private List<String> languagesOfPerformance;
    private String lang;
    private Boolean stub;
    private List<String> options;
    private AllowedParentalControls allowedParentalControls;
    private String asin;

    /**
     * Equality that accepts null, used for every field in equals. Two null fields count as equal,
     * and a null field against a non-null one counts as unequal.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated RequestIdentity requestIdentity) {
        if (requestIdentity == null) {
            return -1;
        }
        if (requestIdentity == this) {
            return 0;
        }
        if (!(requestIdentity instanceof ArtistDetailCatalogRequest)) {
            return 1;
        }

        ArtistDetailCatalogRequest that = ((ArtistDetailCatalogRequest) requestIdentity);
        {
            int comparison;
            {
                Boolean lhs = this.isStub();
                Boolean rhs = that.isStub();
                // A null stub sorts before any value. Two non-null stubs compare with
                // Boolean.compareTo, where false comes before true, so stub=false against
                // stub=true returns a negative number at once.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            {
                List<String> lhs = this.getLanguagesOfPerformance();
                List<String> rhs = that.getLanguagesOfPerformance();
                // Identical list references, or two nulls, skip this field. A null list sorts
                // before a non-null one.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            // This branch runs when the list type is not Comparable, and it orders
                            // unequal lists by hashCode. For example, lists with hashes 5 and 9
                            // give -1. Two unequal lists that happen to share a hash are treated
                            // as equal here, and the comparison moves on to lang.
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            {
                String lhs = this.getLang();
                String rhs = that.getLang();
                // lang uses String.compareTo, which is lexicographic and case-sensitive. "de"
                // against "en" compares 'd' with 'e' and returns -1, so "de" sorts first.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            {
                List<String> lhs = this.getOptions();
                List<String> rhs = that.getOptions();
                // options follow the same rules as languagesOfPerformance: null sorts first, and
                // non-Comparable lists are ordered by hashCode when they are unequal.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            {
                AllowedParentalControls lhs = this.getAllowedParentalControls();
                AllowedParentalControls rhs = that.getAllowedParentalControls();
                // Delegates to AllowedParentalControls.compareTo, which looks only at the
                // explicit-language flag. Two controls objects with the same flag compare as 0
                // here.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            {
                String lhs = this.getAsin();
                String rhs = that.getAsin();
                // asin is compared last among the own fields, again with the lexicographic
                // String.compareTo. A null asin sorts first.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all six fields compare as 0, so the inherited identity fields break
        // the tie.
        return super.compareTo(requestIdentity);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ArtistDetailCatalogRequest)) {
            return false;
        }
        ArtistDetailCatalogRequest that = ((ArtistDetailCatalogRequest) obj);
        // super.equals runs first and short-circuits the field checks. The six fields match the
        // ones in hashCode, so equal requests produce equal hashes as long as the superclass keeps
        // the same contract.
        return (super.equals(obj) && internalEqualityCheck(this.isStub(), that.isStub())
                && internalEqualityCheck(this.getLanguagesOfPerformance(), that.getLanguagesOfPerformance())
                && internalEqualityCheck(this.getLang(), that.getLang())
                && internalEqualityCheck(this.getOptions(), that.getOptions())
                && internalEqualityCheck(this.getAllowedParentalControls(), that.getAllowedParentalControls())
                && internalEqualityCheck(this.getAsin(), that.getAsin()));
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public String getAsin() {
        return asin;
    }

    public String getLang() {
        return lang;
    }

    public List<String> getLanguagesOfPerformance() {
        return languagesOfPerformance;
    }

    public List<String> getOptions() {
        return options;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode depends on position, so the order of the arguments is part of the
        // result. If a field is added here, it must also be added to equals to keep the two
        // consistent.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isStub(), this.getLanguagesOfPerformance(), this.getLang(), this.getOptions(), this.getAllowedParentalControls(), this.getAsin());
    }

    public Boolean isStub() {
        return stub;
    }

}
