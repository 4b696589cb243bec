/*
 * Holds the parameters of an artist-details-metadata request on top of the identity fields
 * inherited from RequestIdentity, with setters and getters that store and return the given
 * references as they are. equals, hashCode and compareTo all cover the same eight own fields, and
 * each also folds in the RequestIdentity result. compareTo is a field-by-field ordering: the first
 * field that differs decides, and the parent comparison runs only when all eight tie.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class ArtistDetailsMetadataRequest extends RequestIdentity {
    private String asin;
    private List<String> languagesOfPerformance;
    private AllowedParentalControls allowedParentalControls;
    private String metadataLang;
    private Boolean stub;
    private List<String> features;
    private String lang;
    private List<ArtistDetailsMetadataType> types;
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the class
     * name, then mixed into every hashCode as a constant term.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"com.amazon.musicensembleservice.ArtistDetailsMetadataRequest"});

    /**
     * True when both are the same reference, including both null; otherwise delegates to
     * a.equals(b), so a null a with a non-null b gives false.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Arrays.hashCode combines element hashes as a 31-based polynomial, with null counting as 0,
     * so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by asin, languagesOfPerformance, allowedParentalControls, metadataLang, stub,
     * features, lang and types, then by RequestIdentity's compareTo. A null argument returns -1,
     * and a RequestIdentity of any other class returns 1, so this request sorts after it.
     */
    @Deprecated
    public int compareTo(@Deprecated RequestIdentity otherRawObject) {
        if (otherRawObject == null) {
            return -1;
        }

        if (otherRawObject == this) {
            return 0;
        }
        if (!(otherRawObject instanceof ArtistDetailsMetadataRequest)) {
            return 1;
        }
        final ArtistDetailsMetadataRequest other = (ArtistDetailsMetadataRequest)otherRawObject;
        String thisString = this.getAsin();
        String otherString = other.getAsin();
        // Same-reference values, including both null, skip to the next field. Otherwise a null
        // value sorts first: this null gives -1, other null gives 1. Strings are Comparable, so
        // asin "B01" against "B02" returns String.compareTo's result, '1' - '2' = -1, and stops
        // here.
        if (thisString != otherString) {
            if (thisString == null) {
                return -1;
            }
            if (otherString == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisString instanceof Comparable) {
                final int result = ((Comparable)thisString).compareTo(otherString);
                if (result != 0) {
                    return result;
                }
            } else if (!thisString.equals(otherString)) {
                thisHash = thisString.hashCode();
                otherHash = otherString.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        List<String> thisLanguages = this.getLanguagesOfPerformance();
        List<String> otherLanguages = other.getLanguagesOfPerformance();
        // Equal lists skip ahead. A list that is not Comparable reaches the hash branch, where the
        // list with the smaller List.hashCode sorts first; two unequal lists with the same hash
        // count as tied and fall through to the next field.
        if (thisLanguages != otherLanguages) {
            if (thisLanguages == null) {
                return -1;
            }
            if (otherLanguages == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisLanguages instanceof Comparable) {
                final int result = ((Comparable)thisLanguages).compareTo(otherLanguages);
                if (result != 0) {
                    return result;
                }
            } else if (!thisLanguages.equals(otherLanguages)) {
                thisHash = thisLanguages.hashCode();
                otherHash = otherLanguages.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        AllowedParentalControls thisControls = this.getAllowedParentalControls();
        AllowedParentalControls otherControls = other.getAllowedParentalControls();
        // Which branch applies depends on whether the controls object is Comparable; in both cases
        // a null value sorts first and equal values fall through.
        if (thisControls != otherControls) {
            if (thisControls == null) {
                return -1;
            }
            if (otherControls == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisControls instanceof Comparable) {
                final int result = ((Comparable)thisControls).compareTo(otherControls);
                if (result != 0) {
                    return result;
                }
            } else if (!thisControls.equals(otherControls)) {
                thisHash = thisControls.hashCode();
                otherHash = otherControls.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // The String locals are reused here for metadataLang and later for lang, with the same
        // null-first rule and String.compareTo as asin.
        thisString = this.getMetadataLang();
        otherString = other.getMetadataLang();
        if (thisString != otherString) {
            if (thisString == null) {
                return -1;
            }
            if (otherString == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisString instanceof Comparable) {
                final int result = ((Comparable)thisString).compareTo(otherString);
                if (result != 0) {
                    return result;
                }
            } else if (!thisString.equals(otherString)) {
                thisHash = thisString.hashCode();
                otherHash = otherString.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final Boolean thisStub = this.isStub();
        final Boolean otherStub = other.isStub();
        // The reference check lets two distinct Boolean objects with the same value through, but
        // compareTo then returns 0 and the comparison falls through. FALSE against TRUE returns
        // -1, so false sorts before true.
        if (thisStub != otherStub) {
            if (thisStub == null) {
                return -1;
            }
            if (otherStub == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisStub instanceof Comparable) {
                final int result = ((Comparable)thisStub).compareTo(otherStub);
                if (result != 0) {
                    return result;
                }
            } else if (!thisStub.equals(otherStub)) {
                thisHash = thisStub.hashCode();
                otherHash = otherStub.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        List<String> thisFeatures = this.getFeatures();
        List<String> otherFeatures = other.getFeatures();
        // Same rules as languagesOfPerformance: the null value sorts first, and unequal
        // non-Comparable lists are ordered by hashCode.
        if (thisFeatures != otherFeatures) {
            if (thisFeatures == null) {
                return -1;
            }
            if (otherFeatures == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisFeatures instanceof Comparable) {
                final int result = ((Comparable)thisFeatures).compareTo(otherFeatures);
                if (result != 0) {
                    return result;
                }
            } else if (!thisFeatures.equals(otherFeatures)) {
                thisHash = thisFeatures.hashCode();
                otherHash = otherFeatures.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        thisString = this.getLang();
        otherString = other.getLang();
        if (thisString != otherString) {
            if (thisString == null) {
                return -1;
            }
            if (otherString == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisString instanceof Comparable) {
                final int result = ((Comparable)thisString).compareTo(otherString);
                if (result != 0) {
                    return result;
                }
            } else if (!thisString.equals(otherString)) {
                thisHash = thisString.hashCode();
                otherHash = otherString.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        List<ArtistDetailsMetadataType> thisTypes = this.getTypes();
        List<ArtistDetailsMetadataType> otherTypes = other.getTypes();
        // The last own field, compared under the same list rules.
        if (thisTypes != otherTypes) {
            if (thisTypes == null) {
                return -1;
            }
            if (otherTypes == null) {
                return 1;
            }
            int thisHash;
            int otherHash;
            if (thisTypes instanceof Comparable) {
                final int result = ((Comparable)thisTypes).compareTo(otherTypes);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTypes.equals(otherTypes)) {
                thisHash = thisTypes.hashCode();
                otherHash = otherTypes.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // All eight fields tied, so the RequestIdentity ordering decides.
        return super.compareTo(otherRawObject);
    }

    /**
     * Any ArtistDetailsMetadataRequest, subclasses included, passes the instanceof test, and null
     * fails it. RequestIdentity.equals must hold first; then the eight fields are checked in
     * compareTo order, stopping at the first mismatch, with lists compared element by element
     * through List.equals.
     */
    public boolean equals(Object otherRawObject) {
        if (!(otherRawObject instanceof ArtistDetailsMetadataRequest)) {
            return false;
        }
        final ArtistDetailsMetadataRequest other = (ArtistDetailsMetadataRequest)otherRawObject;
        return !super.equals(otherRawObject) ? false : (!internalEqualityCheck(this.getAsin(), other.getAsin()) ? false : (!internalEqualityCheck(this.getLanguagesOfPerformance(), other.getLanguagesOfPerformance()) ? false : (!internalEqualityCheck(this.getAllowedParentalControls(), other.getAllowedParentalControls()) ? false : (!internalEqualityCheck(this.getMetadataLang(), other.getMetadataLang()) ? false : (!internalEqualityCheck(this.isStub(), other.isStub()) ? false : (!internalEqualityCheck(this.getFeatures(), other.getFeatures()) ? false : (!internalEqualityCheck(this.getLang(), other.getLang()) ? false : internalEqualityCheck(this.getTypes(), other.getTypes()))))))));
    }

    /**
     * Mixes the parent hash, the class-name constant and the same eight fields that equals checks,
     * so requests that equal each other hash alike as long as RequestIdentity keeps that rule.
     * Changing a stored list afterwards changes the hash.
     */
    public int hashCode() {
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode, this.getAsin(), this.getLanguagesOfPerformance(), this.getAllowedParentalControls(), this.getMetadataLang(), this.isStub(), this.getFeatures(), this.getLang(), this.getTypes()});
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return this.allowedParentalControls;
    }

    public String getAsin() {
        return this.asin;
    }

    public List<String> getFeatures() {
        return this.features;
    }

    public String getLang() {
        return this.lang;
    }

    public List<String> getLanguagesOfPerformance() {
        return this.languagesOfPerformance;
    }

    public String getMetadataLang() {
        return this.metadataLang;
    }

    public List<ArtistDetailsMetadataType> getTypes() {
        return this.types;
    }

    /**
     * Returns the Boolean object itself, which is null when unset, so unboxing it directly would
     * throw.
     */
    public Boolean isStub() {
        return this.stub;
    }

    public void setAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * Stores the caller's list reference; later changes to that list show through getFeatures,
     * equals and hashCode.
     */
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLanguagesOfPerformance(List<String> languagesOfPerformance) {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    public void setMetadataLang(String metadataLang) {
        this.metadataLang = metadataLang;
    }

    public void setStub(Boolean stub) {
        this.stub = stub;
    }

    public void setTypes(List<ArtistDetailsMetadataType> types) {
        this.types = types;
    }
}
