/*
 * Holds the parameters of a lookup request on top of what RequestIdentity carries, with
 * value-based equality, hashing and ordering. equals and hashCode read the same eight fields plus
 * the superclass result, so two requests equal by these fields also match on this part of the
 * hash. compareTo walks the fields in a fixed order and returns at the first difference, leaving
 * full ties to the superclass comparison. Setters store the given references as they are, so a
 * list the caller changes after passing it in changes this request too.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.AllowedParentalControls;
import com.amazon.musicensembleservice.RequestIdentity;

import java.util.Arrays;
import java.util.List;

public class LookupRequest extends RequestIdentity {
    /**
     * Mixed into every hash, so the class name contributes to hashCode alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.LookupRequest");
    private List<String> features;
    private String lang;
    private Boolean stub;
    private List<String> asins;
    private String metadataLang;
    private String currencyOfPreference;
    private AllowedParentalControls allowedParentalControls;
    private List<String> filters;

    /**
     * Null-safe equality: two nulls match, a null never matches a non-null, and otherwise the left
     * value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs==rhs || lhs != null && lhs.equals(rhs);
    }
    
    /**
     * Arrays.hashCode folds the values in order as 31 times the running result plus each element's
     * hash, counting a null as 0.
     */
    private static int internalHashCodeCompute(final Object...o) {
        return Arrays.hashCode(o);
    }

    /**
     * @param o - null permitted 
     * @return -1 if {@code o} is null; 0 if there is a structural match; a positive or negative integer based on the content 
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final RequestIdentity o) {
        // A null argument gives -1, so this request sorts before it.
        if(o == null) {
            return -1;
        } else if(o == this) {
            return 0;
        } else if(!(o instanceof LookupRequest)) {
            // Any RequestIdentity that is not a LookupRequest gives 1 and sorts ahead of this one,
            // whatever its content.
            return 1;
        }
        final LookupRequest rhs = (LookupRequest)o;
        // Fields are compared in this order: allowedParentalControls, currencyOfPreference,
        // features, lang, metadataLang, stub, asins, filters; moving these blocks changes how
        // requests sort.
        final AllowedParentalControls lhsAllowedParentalControls = this.getAllowedParentalControls();
        final AllowedParentalControls rhsAllowedParentalControls = rhs.getAllowedParentalControls();
        // This is a reference check: identical references, including both null, skip to the next
        // field, while equal but distinct values still pass through compareTo and come out 0.
        if(lhsAllowedParentalControls != rhsAllowedParentalControls) {
            if(lhsAllowedParentalControls == null) {
                // A null field sorts before a non-null one, and a non-null one after a null.
                return -1;
            } else if(rhsAllowedParentalControls == null) {
                return 1;
            } else if(lhsAllowedParentalControls instanceof Comparable) {
                // The raw cast means AllowedParentalControls' own compareTo decides whenever that
                // type implements Comparable.
                final int comparisonResult = ((Comparable)lhsAllowedParentalControls).compareTo(rhsAllowedParentalControls);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsAllowedParentalControls.equals(rhsAllowedParentalControls)) {
                // Without a natural order, unequal values are ranked by hash code; when the hashes
                // tie, the comparison moves on to the next field.
                final int hashCodeResult = lhsAllowedParentalControls.hashCode() < rhsAllowedParentalControls.hashCode() ?-1 : (lhsAllowedParentalControls.hashCode() > rhsAllowedParentalControls.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final String lhsCurrencyOfPreference = this.getCurrencyOfPreference();
        final String rhsCurrencyOfPreference = rhs.getCurrencyOfPreference();
        if(lhsCurrencyOfPreference != rhsCurrencyOfPreference) {
            if(lhsCurrencyOfPreference == null) {
                return -1;
            } else if(rhsCurrencyOfPreference == null) {
                return 1;
            } else if(lhsCurrencyOfPreference instanceof Comparable) {
                // Strings order by character code, so "EUR" against "USD" gives 'E' minus 'U',
                // which is -16, and this request sorts first.
                final int comparisonResult = ((Comparable)lhsCurrencyOfPreference).compareTo(rhsCurrencyOfPreference);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsCurrencyOfPreference.equals(rhsCurrencyOfPreference)) {
                final int hashCodeResult = lhsCurrencyOfPreference.hashCode() < rhsCurrencyOfPreference.hashCode() ?-1 : (lhsCurrencyOfPreference.hashCode() > rhsCurrencyOfPreference.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final List<String> lhsFeatures = this.getFeatures();
        final List<String> rhsFeatures = rhs.getFeatures();
        if(lhsFeatures != rhsFeatures) {
            if(lhsFeatures == null) {
                return -1;
            } else if(rhsFeatures == null) {
                return 1;
            } else if(lhsFeatures instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsFeatures).compareTo(rhsFeatures);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsFeatures.equals(rhsFeatures)) {
                final int hashCodeResult = lhsFeatures.hashCode() < rhsFeatures.hashCode() ?-1 : (lhsFeatures.hashCode() > rhsFeatures.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final String lhsLang = this.getLang();
        final String rhsLang = rhs.getLang();
        if(lhsLang != rhsLang) {
            if(lhsLang == null) {
                return -1;
            } else if(rhsLang == null) {
                return 1;
            } else if(lhsLang instanceof Comparable) {
                // For example, lang "de" against "en" gives -1 and ends the comparison here,
                // before metadataLang or any later field is examined.
                final int comparisonResult = ((Comparable)lhsLang).compareTo(rhsLang);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsLang.equals(rhsLang)) {
                final int hashCodeResult = lhsLang.hashCode() < rhsLang.hashCode() ?-1 : (lhsLang.hashCode() > rhsLang.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final String lhsMetadataLang = this.getMetadataLang();
        final String rhsMetadataLang = rhs.getMetadataLang();
        if(lhsMetadataLang != rhsMetadataLang) {
            if(lhsMetadataLang == null) {
                return -1;
            } else if(rhsMetadataLang == null) {
                return 1;
            } else if(lhsMetadataLang instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsMetadataLang).compareTo(rhsMetadataLang);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsMetadataLang.equals(rhsMetadataLang)) {
                final int hashCodeResult = lhsMetadataLang.hashCode() < rhsMetadataLang.hashCode() ?-1 : (lhsMetadataLang.hashCode() > rhsMetadataLang.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final Boolean lhsStub = this.isStub();
        final Boolean rhsStub = rhs.isStub();
        // Boolean ordering puts false before true, so when all earlier fields match, a request
        // with stub false sorts ahead of one with stub true.
        if(lhsStub != rhsStub) {
            if(lhsStub == null) {
                return -1;
            } else if(rhsStub == null) {
                return 1;
            } else if(lhsStub instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsStub).compareTo(rhsStub);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsStub.equals(rhsStub)) {
                final int hashCodeResult = lhsStub.hashCode() < rhsStub.hashCode() ?-1 : (lhsStub.hashCode() > rhsStub.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final List<String> lhsAsins = this.getAsins();
        final List<String> rhsAsins = rhs.getAsins();
        if(lhsAsins != rhsAsins) {
            if(lhsAsins == null) {
                return -1;
            } else if(rhsAsins == null) {
                return 1;
            } else if(lhsAsins instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsAsins).compareTo(rhsAsins);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsAsins.equals(rhsAsins)) {
                final int hashCodeResult = lhsAsins.hashCode() < rhsAsins.hashCode() ?-1 : (lhsAsins.hashCode() > rhsAsins.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final List<String> lhsFilters = this.getFilters();
        final List<String> rhsFilters = rhs.getFilters();
        if(lhsFilters != rhsFilters) {
            if(lhsFilters == null) {
                return -1;
            } else if(rhsFilters == null) {
                return 1;
            } else if(lhsFilters instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsFilters).compareTo(rhsFilters);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsFilters.equals(rhsFilters)) {
                final int hashCodeResult = lhsFilters.hashCode() < rhsFilters.hashCode() ?-1 : (lhsFilters.hashCode() > rhsFilters.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        // Reached only when all eight fields tie; the superclass comparison then decides.
        final int superResult = super.compareTo(o);       
        return superResult;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails this instanceof test, so equals(null) returns false without
        // reading any field.
        if(!(o instanceof LookupRequest)){
            return false;
        }
        final LookupRequest rhs = (LookupRequest)o;
        // super.equals runs first and short-circuits, so the field checks run only once the
        // inherited state already matches.
        return super.equals(o) && internalEqualityCheck(this.getAllowedParentalControls(), rhs.getAllowedParentalControls()) && internalEqualityCheck(this.getCurrencyOfPreference(), rhs.getCurrencyOfPreference()) && internalEqualityCheck(this.getFeatures(), rhs.getFeatures()) && internalEqualityCheck(this.getLang(), rhs.getLang()) && internalEqualityCheck(this.getMetadataLang(), rhs.getMetadataLang()) && internalEqualityCheck(this.isStub(), rhs.isStub()) && internalEqualityCheck(this.getAsins(), rhs.getAsins()) && internalEqualityCheck(this.getFilters(), rhs.getFilters());
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return this.allowedParentalControls;    
    }

    public List<String> getAsins() {
        return this.asins;    
    }

    public String getCurrencyOfPreference() {
        return this.currencyOfPreference;    
    }

    public List<String> getFeatures() {
        return this.features;    
    }

    public List<String> getFilters() {
        return this.filters;    
    }

    public String getLang() {
        return this.lang;    
    }

    public String getMetadataLang() {
        return this.metadataLang;    
    }

    @Override
    public int hashCode() {
        // Covers exactly the fields equals compares, plus the super hash and the class-name
        // constant, in a fixed order; reordering the arguments changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getAllowedParentalControls(), this.getCurrencyOfPreference(), this.getFeatures(), this.getLang(), this.getMetadataLang(), this.isStub(), this.getAsins(), this.getFilters()); 
    }

    /**
    Specify stub as true for Stand-in data
    */
    public Boolean isStub() {
        return this.stub;    
    }

    /**
    Set AllowedParentalControls
    @param allowedParentalControls_
    */
    public void setAllowedParentalControls(final AllowedParentalControls allowedParentalControls_ ) {
        this.allowedParentalControls = allowedParentalControls_;
    }

    /**
    Set ASINs to look up
    @param asins_
    */
    public void setAsins(final List<String> asins_ ) {
        this.asins = asins_;
    }

    /**
    These features indicate what the requestor can handle
    @param features_
    */
    public void setFeatures(final List<String> features_ ) {
        this.features = features_;
    }

    /**
    Specify the language the client is in
    @param lang_
    */
    public void setLang(final String lang_ ) {
        this.lang = lang_;
    }

    /**
    Specify stub as true for Stand-in data
    @param stub_
    */
    public void setStub(final Boolean stub_ ) {
        this.stub = stub_;
    }

}
