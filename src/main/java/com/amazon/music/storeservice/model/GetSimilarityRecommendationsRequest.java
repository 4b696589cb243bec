/*
 * Holds the inputs of a similarity-recommendations request as a mutable bean layered on the
 * inherited request identity. It adds a widget-id-to-integer map, a language, per-widget minimum
 * and maximum result counts, a stub flag, an asin and allowed parental controls. Getters and
 * setters store and return field references directly, with no validation. equals, hashCode and
 * compareTo all walk these seven fields in the same order and then defer to the parent, so the
 * inherited identity takes part in every comparison. The serializer below reads the getters here
 * together with the inherited ones to write the JSON form.
 */
package com.amazon.music.storeservice.model;

import java.util.Map;

public class GetSimilarityRecommendationsRequest extends com.amazon.musicensembleservice.RequestIdentity{

    /**
     * Map from widget id strings to integer values; it comes first in equals, hashCode and
     * compareTo, and the serializer writes it under the key widgetIdTokenMap using
     * WidgetIdTokenMapSerializer.
     */
    private Map<String,Integer> widgetIdTokenMap;

    private String lang;

    /**
     * Boxed Integer, so null means unset; nothing here checks it against maxResultsPerWidget or
     * rejects negative values.
     */
    private Integer minResultsPerWidget;

    /**
     * Upper-bound partner of minResultsPerWidget, also boxed and nullable; a value lower than the
     * minimum is accepted as it is.
     */
    private Integer maxResultsPerWidget;

    /**
     * Boxed Boolean read through isStub, which can therefore return null; callers that unbox it to
     * boolean must handle that case.
     */
    private Boolean stub;

    /**
     * Kept as an opaque string; this class applies only equality and String ordering to it.
     */
    private String asin;

    private com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls;

    public GetSimilarityRecommendationsRequest() {
        // All seven fields start as null; the parent constructor sets up the inherited identity.
        super();
    }


    /**
     * 
     * @return
     *     The widgetIdTokenMap
     */
    public Map<String,Integer> getWidgetIdTokenMap() {
        // Returns the stored map itself, so a caller that mutates it changes this request's equals
        // and hashCode results, which matters if the request is a key in a hash-based collection.
        return widgetIdTokenMap;
    }

    /**
     * 
     * @param widgetIdTokenMap
     *     The widgetIdTokenMap
     */
    public void setWidgetIdTokenMap(Map<String,Integer> widgetIdTokenMap) {
        // Keeps the caller's reference, so later changes to that map show through this request;
        // null is accepted.
        this.widgetIdTokenMap = widgetIdTokenMap;
    }

    /**
     * 
     * @return
     *     The lang
     */
    public String getLang() {
        return lang;
    }

    /**
     * 
     * @param lang
     *     The lang
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * 
     * @return
     *     The minResultsPerWidget
     */
    public Integer getMinResultsPerWidget() {
        return minResultsPerWidget;
    }

    /**
     * 
     * @param minResultsPerWidget
     *     The minResultsPerWidget
     */
    public void setMinResultsPerWidget(Integer minResultsPerWidget) {
        this.minResultsPerWidget = minResultsPerWidget;
    }

    /**
     * 
     * @return
     *     The maxResultsPerWidget
     */
    public Integer getMaxResultsPerWidget() {
        return maxResultsPerWidget;
    }

    /**
     * 
     * @param maxResultsPerWidget
     *     The maxResultsPerWidget
     */
    public void setMaxResultsPerWidget(Integer maxResultsPerWidget) {
        this.maxResultsPerWidget = maxResultsPerWidget;
    }

    /**
     * 
     * @return
     *     The stub
     */
    public Boolean isStub() {
        // Named isStub rather than getStub; equals, hashCode, compareTo and the serializer all
        // read the flag through this method.
        return stub;
    }


    /**
     * 
     * @return
     *     The asin
     */
    public String getAsin() {
        return asin;
    }

    /**
     * 
     * @param asin
     *     The asin
     */
    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * 
     * @return
     *     The allowedParentalControls
     */
    public com.amazon.musicensembleservice.AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    /**
     * 
     * @param allowedParentalControls
     *     The allowedParentalControls
     */
    public void setAllowedParentalControls(com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof GetSimilarityRecommendationsRequest)) {
            return false;
        }
        GetSimilarityRecommendationsRequest cast = ((GetSimilarityRecommendationsRequest) rhs);
        return 	(super.equals(rhs) &&
                     internalEqualityCheck(this.getWidgetIdTokenMap(), cast.getWidgetIdTokenMap()) &&
                     internalEqualityCheck(this.getLang(), cast.getLang()) &&
                     internalEqualityCheck(this.getMinResultsPerWidget(), cast.getMinResultsPerWidget()) &&
                     internalEqualityCheck(this.getMaxResultsPerWidget(), cast.getMaxResultsPerWidget()) &&
                     internalEqualityCheck(this.isStub(), cast.isStub()) &&
                     internalEqualityCheck(this.getAsin(), cast.getAsin()) &&
                     internalEqualityCheck(this.getAllowedParentalControls(), cast.getAllowedParentalControls()));
    }

    /**
     * Computed once when the class loads: Arrays.hashCode on a one-element array gives 31 plus the
     * name's String hash, a constant mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequest");

    @Override
    public int hashCode() {
        // Folds the parent hash, the class-name constant and the seven fields through
        // Arrays.hashCode, in the same order that equals checks them; null fields contribute 0,
        // and equal requests yield equal hashes because the same fields drive both methods.
        return internalHashCodeCompute(super.hashCode(),classNameHashCode, this.getWidgetIdTokenMap(), this.getLang(), this.getMinResultsPerWidget(), this.getMaxResultsPerWidget(), this.isStub(), this.getAsin(), this.getAllowedParentalControls());
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.musicensembleservice.RequestIdentity rhs) {
        // Returns -1 for null, placing this request before null.
        if (rhs == null) { return -1; }
        if (rhs == this) {
            return 0;
        }
        // A RequestIdentity of another class orders before this one, with 1 returned.
        if (!(rhs instanceof GetSimilarityRecommendationsRequest)) {
            return 1;
        }
        final GetSimilarityRecommendationsRequest rhsCasted = ((GetSimilarityRecommendationsRequest) rhs);
        final Object widgetIdTokenMapLhs = this.getWidgetIdTokenMap();
        final Object widgetIdTokenMapRhs = rhsCasted.getWidgetIdTokenMap();
        // The block is skipped when both sides are the same reference, which includes both being
        // null; otherwise a null side orders first.
        if (widgetIdTokenMapLhs!= widgetIdTokenMapRhs) {
            if (widgetIdTokenMapLhs == null) {
                return -1;
            }
            if (widgetIdTokenMapRhs == null) {
                return 1;
            }
            // Maps normally do not implement Comparable, so this field usually goes to the equals
            // and hashCode branch below; two unequal maps with the same hash count as a tie, and
            // the comparison moves on to lang.
            if (widgetIdTokenMapLhs instanceof Comparable) {
                final int result = ((Comparable) widgetIdTokenMapLhs).compareTo(widgetIdTokenMapRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!widgetIdTokenMapLhs.equals(widgetIdTokenMapRhs)) {
                    final int widgetIdTokenMapLhsHash = widgetIdTokenMapLhs.hashCode();
                    final int widgetIdTokenMapRhsHash = widgetIdTokenMapRhs.hashCode();
                    // Orders unequal values by hash code: an lhs hash of 5 against an rhs hash of
                    // 9 gives -1, and 9 against 5 gives 1.
                    if (widgetIdTokenMapLhsHash<widgetIdTokenMapRhsHash) {
                        return -1;
                    } else {
                        if (widgetIdTokenMapLhsHash> widgetIdTokenMapRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Object langLhs = this.getLang();
        final Object langRhs = rhsCasted.getLang();
        if (langLhs!= langRhs) {
            if (langLhs == null) {
                return -1;
            }
            if (langRhs == null) {
                return 1;
            }
            if (langLhs instanceof Comparable) {
                // String ordering is lexicographic by UTF-16 code unit, so "de" against "en"
                // returns a negative number and stops the comparison.
                final int result = ((Comparable) langLhs).compareTo(langRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!langLhs.equals(langRhs)) {
                    final int langLhsHash = langLhs.hashCode();
                    final int langRhsHash = langRhs.hashCode();
                    if (langLhsHash<langRhsHash) {
                        return -1;
                    } else {
                        if (langLhsHash> langRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Object minResultsPerWidgetLhs = this.getMinResultsPerWidget();
        final Object minResultsPerWidgetRhs = rhsCasted.getMinResultsPerWidget();
        if (minResultsPerWidgetLhs!= minResultsPerWidgetRhs) {
            if (minResultsPerWidgetLhs == null) {
                return -1;
            }
            if (minResultsPerWidgetRhs == null) {
                return 1;
            }
            if (minResultsPerWidgetLhs instanceof Comparable) {
                // Integer ordering is numeric: a minimum of 5 against 10 returns a negative
                // result.
                final int result = ((Comparable) minResultsPerWidgetLhs).compareTo(minResultsPerWidgetRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!minResultsPerWidgetLhs.equals(minResultsPerWidgetRhs)) {
                    final int minResultsPerWidgetLhsHash = minResultsPerWidgetLhs.hashCode();
                    final int minResultsPerWidgetRhsHash = minResultsPerWidgetRhs.hashCode();
                    if (minResultsPerWidgetLhsHash<minResultsPerWidgetRhsHash) {
                        return -1;
                    } else {
                        if (minResultsPerWidgetLhsHash> minResultsPerWidgetRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Object maxResultsPerWidgetLhs = this.getMaxResultsPerWidget();
        final Object maxResultsPerWidgetRhs = rhsCasted.getMaxResultsPerWidget();
        if (maxResultsPerWidgetLhs!= maxResultsPerWidgetRhs) {
            if (maxResultsPerWidgetLhs == null) {
                return -1;
            }
            if (maxResultsPerWidgetRhs == null) {
                return 1;
            }
            if (maxResultsPerWidgetLhs instanceof Comparable) {
                final int result = ((Comparable) maxResultsPerWidgetLhs).compareTo(maxResultsPerWidgetRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!maxResultsPerWidgetLhs.equals(maxResultsPerWidgetRhs)) {
                    final int maxResultsPerWidgetLhsHash = maxResultsPerWidgetLhs.hashCode();
                    final int maxResultsPerWidgetRhsHash = maxResultsPerWidgetRhs.hashCode();
                    if (maxResultsPerWidgetLhsHash<maxResultsPerWidgetRhsHash) {
                        return -1;
                    } else {
                        if (maxResultsPerWidgetLhsHash> maxResultsPerWidgetRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Object stubLhs = this.isStub();
        final Object stubRhs = rhsCasted.isStub();
        if (stubLhs!= stubRhs) {
            if (stubLhs == null) {
                return -1;
            }
            if (stubRhs == null) {
                return 1;
            }
            if (stubLhs instanceof Comparable) {
                // Boolean ordering puts false before true, so a stub value of false against true
                // returns a negative result.
                final int result = ((Comparable) stubLhs).compareTo(stubRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!stubLhs.equals(stubRhs)) {
                    final int stubLhsHash = stubLhs.hashCode();
                    final int stubRhsHash = stubRhs.hashCode();
                    if (stubLhsHash<stubRhsHash) {
                        return -1;
                    } else {
                        if (stubLhsHash> stubRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Object asinLhs = this.getAsin();
        final Object asinRhs = rhsCasted.getAsin();
        if (asinLhs!= asinRhs) {
            if (asinLhs == null) {
                return -1;
            }
            if (asinRhs == null) {
                return 1;
            }
            if (asinLhs instanceof Comparable) {
                final int result = ((Comparable) asinLhs).compareTo(asinRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!asinLhs.equals(asinRhs)) {
                    final int asinLhsHash = asinLhs.hashCode();
                    final int asinRhsHash = asinRhs.hashCode();
                    if (asinLhsHash<asinRhsHash) {
                        return -1;
                    } else {
                        if (asinLhsHash> asinRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Object allowedParentalControlsLhs = this.getAllowedParentalControls();
        final Object allowedParentalControlsRhs = rhsCasted.getAllowedParentalControls();
        if (allowedParentalControlsLhs!= allowedParentalControlsRhs) {
            if (allowedParentalControlsLhs == null) {
                return -1;
            }
            if (allowedParentalControlsRhs == null) {
                return 1;
            }
            if (allowedParentalControlsLhs instanceof Comparable) {
                // Whether this branch or the hash fallback runs depends on whether the
                // parental-controls type implements Comparable; if it does not, equals and
                // hashCode decide, as for the map.
                final int result = ((Comparable) allowedParentalControlsLhs).compareTo(allowedParentalControlsRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!allowedParentalControlsLhs.equals(allowedParentalControlsRhs)) {
                    final int allowedParentalControlsLhsHash = allowedParentalControlsLhs.hashCode();
                    final int allowedParentalControlsRhsHash = allowedParentalControlsRhs.hashCode();
                    if (allowedParentalControlsLhsHash<allowedParentalControlsRhsHash) {
                        return -1;
                    } else {
                        if (allowedParentalControlsLhsHash> allowedParentalControlsRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Only when all seven fields tie does the inherited identity decide the order.
        return super.compareTo(rhs);
    }

    /**
     * Null-safe equality: true for the same reference or for both null, false when only lhs is
     * null, and otherwise lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null) {
            return false;
        } else {
            return (lhs.equals(rhs));
        }
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and, for each element, multiplies by 31 and
     * adds that element's hash, using 0 for null.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return java.util.Arrays.hashCode(fields);
    }

}
