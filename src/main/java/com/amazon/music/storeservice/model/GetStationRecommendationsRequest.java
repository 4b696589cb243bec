/*
 * Holds the parameters of a station recommendations request on top of the identity state inherited
 * from RequestIdentity: language, parental-control settings, a map from widget id strings to
 * integers, per-widget minimum and maximum result counts and a stub flag. The setters and getters
 * store and return values as given, with no checks, so any of them may be null. The three value
 * methods share one field order: lang, allowedParentalControls, widgetIdTokenMap,
 * minResultsPerWidget, maxResultsPerWidget, stub. Each also consults the inherited RequestIdentity
 * state; equals and hashCode call the superclass first, and compareTo calls it last.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class GetStationRecommendationsRequest extends com.amazon.musicensembleservice.RequestIdentity {

    /**
     * Hash of a one-element array holding the fully qualified class name, which is 31 plus the
     * name's String hash. hashCode mixes it in, so another model class with equal field values is
     * unlikely to get the same hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetStationRecommendationsRequest");

    private com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls;
    private java.lang.String lang;
    private java.lang.Integer maxResultsPerWidget;
    private java.lang.Integer minResultsPerWidget;
    private java.lang.Boolean stub;
    /**
     * The setter stores the caller's map reference as is, so later changes the caller makes to
     * that map show up in equals, hashCode and compareTo.
     */
    private java.util.Map<java.lang.String, java.lang.Integer> widgetIdTokenMap;

    /**
     * Null-safe equality: two nulls are equal through the reference check, and a null left side
     * against a non-null right side is unequal without calling equals.
     */
    private static boolean internalEqualityCheck(java.lang.Object lhs, java.lang.Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each argument in order, takes 31 times the running
     * result plus that argument's hash, counting null as 0. The order of the arguments therefore
     * changes the result.
     */
    private static int internalHashCodeCompute(java.lang.Object... hashableObjects) {
        return Arrays.hashCode(hashableObjects);
    }

    /**
     * Compares the current object's data to the input object's data
     *
     * @param other represents the message passed into the method for comparison
     * @return a negative value, zero or a positive value as the current instance is less than,
     *          equal to or greater than the input instance
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.musicensembleservice.RequestIdentity other) {
        if (other == null) {
            // The current instance is always less than null
            return -1;
        }
        if (other == this) {
            // Any object is equal to itself.
            return 0;
        }
        if (!(other instanceof com.amazon.music.storeservice.model.GetStationRecommendationsRequest)) {
            // Non null Objects of another type are less than the current instance
            return 1;
        }

        // Fields are compared one at a time in the order below, and the first one that differs
        // decides the result; later fields and the inherited identity comparison are reached only
        // while everything before them compares equal.
        final GetStationRecommendationsRequest that = (GetStationRecommendationsRequest) other;
        {
            final java.lang.String thisLang = this.getLang();
            final java.lang.String thatLang = that.getLang();
            // The reference test lets two nulls, or the same String object, skip this field. A
            // null value sorts before any non-null one, so a request with no lang is less than one
            // with lang "en". Two non-null strings use String ordering; for example, "de" against
            // "en" returns 'd' minus 'e', which is -1.
            if (thisLang != thatLang) {
                if (thisLang == null) {
                    return -1;
                } else if (thatLang == null) {
                    return 1;
                } else if (thisLang instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisLang).compareTo(thatLang);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisLang.equals(thatLang)) {
                    int thisHash = thisLang.hashCode();
                    int thatHash = thatLang.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final com.amazon.musicensembleservice.AllowedParentalControls thisAllowedParentalControls = this.getAllowedParentalControls();
            final com.amazon.musicensembleservice.AllowedParentalControls thatAllowedParentalControls = that.getAllowedParentalControls();
            if (thisAllowedParentalControls != thatAllowedParentalControls) {
                if (thisAllowedParentalControls == null) {
                    return -1;
                } else if (thatAllowedParentalControls == null) {
                    return 1;
                } else if (thisAllowedParentalControls instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisAllowedParentalControls).compareTo(thatAllowedParentalControls);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisAllowedParentalControls.equals(thatAllowedParentalControls)) {
                    int thisHash = thisAllowedParentalControls.hashCode();
                    int thatHash = thatAllowedParentalControls.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.util.Map<java.lang.String, java.lang.Integer> thisWidgetIdTokenMap = this.getWidgetIdTokenMap();
            final java.util.Map<java.lang.String, java.lang.Integer> thatWidgetIdTokenMap = that.getWidgetIdTokenMap();
            // A map object that does not implement Comparable, such as a HashMap, skips the
            // Comparable branch and reaches the equals test. Unequal maps are then ordered by
            // hashCode; unequal maps whose hashes happen to match leave this field undecided, and
            // comparison moves on to the next field.
            if (thisWidgetIdTokenMap != thatWidgetIdTokenMap) {
                if (thisWidgetIdTokenMap == null) {
                    return -1;
                } else if (thatWidgetIdTokenMap == null) {
                    return 1;
                } else if (thisWidgetIdTokenMap instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisWidgetIdTokenMap).compareTo(thatWidgetIdTokenMap);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisWidgetIdTokenMap.equals(thatWidgetIdTokenMap)) {
                    int thisHash = thisWidgetIdTokenMap.hashCode();
                    int thatHash = thatWidgetIdTokenMap.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.Integer thisMinResultsPerWidget = this.getMinResultsPerWidget();
            final java.lang.Integer thatMinResultsPerWidget = that.getMinResultsPerWidget();
            // The != test compares Integer references, not values. Two separately boxed Integers
            // holding 1000 can be distinct objects, so they go on to compareTo, which returns 0,
            // and comparison continues with the next field.
            if (thisMinResultsPerWidget != thatMinResultsPerWidget) {
                if (thisMinResultsPerWidget == null) {
                    return -1;
                } else if (thatMinResultsPerWidget == null) {
                    return 1;
                } else if (thisMinResultsPerWidget instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisMinResultsPerWidget).compareTo(thatMinResultsPerWidget);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisMinResultsPerWidget.equals(thatMinResultsPerWidget)) {
                    int thisHash = thisMinResultsPerWidget.hashCode();
                    int thatHash = thatMinResultsPerWidget.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.Integer thisMaxResultsPerWidget = this.getMaxResultsPerWidget();
            final java.lang.Integer thatMaxResultsPerWidget = that.getMaxResultsPerWidget();
            if (thisMaxResultsPerWidget != thatMaxResultsPerWidget) {
                if (thisMaxResultsPerWidget == null) {
                    return -1;
                } else if (thatMaxResultsPerWidget == null) {
                    return 1;
                } else if (thisMaxResultsPerWidget instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisMaxResultsPerWidget).compareTo(thatMaxResultsPerWidget);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisMaxResultsPerWidget.equals(thatMaxResultsPerWidget)) {
                    int thisHash = thisMaxResultsPerWidget.hashCode();
                    int thatHash = thatMaxResultsPerWidget.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.Boolean thisStub = this.isStub();
            final java.lang.Boolean thatStub = that.isStub();
            // Boolean ordering puts false before true, so a request with stub false compared to
            // one with stub true returns a negative value.
            if (thisStub != thatStub) {
                if (thisStub == null) {
                    return -1;
                } else if (thatStub == null) {
                    return 1;
                } else if (thisStub instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisStub).compareTo(thatStub);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisStub.equals(thatStub)) {
                    int thisHash = thisStub.hashCode();
                    int thatHash = thatStub.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        // Only when all six own fields compare equal does the inherited RequestIdentity comparison
        // decide, using the same other argument.
        final int comparePartial = super.compareTo(other);
        if (comparePartial != 0) {
            return comparePartial;
        }
        return 0;
    }

    /**
     * Performs a logical comparison of the data between the current object and the passed in object
     *
     * @param obj represents the object we want to compare against
     * @return true if both message inputs have the same logical value and there is a 1-1 mapping between their data
     * False otherwise
     */
    public boolean equals(final Object obj) {
        // A null obj fails the instanceof test and yields false; an instance of a subclass passes
        // the test and is compared on these fields.
        if (!(obj instanceof com.amazon.music.storeservice.model.GetStationRecommendationsRequest)) {
            return false;
        }
        final GetStationRecommendationsRequest that = (GetStationRecommendationsRequest) obj;
        // The inherited state is checked first, and the && chain stops at the first mismatch; for
        // example, requests with the same lang but minResultsPerWidget 1 against 5 are unequal.
        return super.equals(that) &&
                internalEqualityCheck(this.getLang(), that.getLang()) &&
                internalEqualityCheck(this.getAllowedParentalControls(), that.getAllowedParentalControls()) &&
                internalEqualityCheck(this.getWidgetIdTokenMap(), that.getWidgetIdTokenMap()) &&
                internalEqualityCheck(this.getMinResultsPerWidget(), that.getMinResultsPerWidget()) &&
                internalEqualityCheck(this.getMaxResultsPerWidget(), that.getMaxResultsPerWidget()) &&
                internalEqualityCheck(this.isStub(), that.isStub());
    }

    public com.amazon.musicensembleservice.AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public java.lang.String getLang() {
        return lang;
    }

    public java.lang.Integer getMaxResultsPerWidget() {
        return maxResultsPerWidget;
    }

    public java.lang.Integer getMinResultsPerWidget() {
        return minResultsPerWidget;
    }

    public java.util.Map<java.lang.String, java.lang.Integer> getWidgetIdTokenMap() {
        return widgetIdTokenMap;
    }

    /**
     * Provides a mechanism for ensuring equivalent values for equivalent objects
     *
     * @return a hash value for this object generated by the hashCodeFields
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and the six fields in the same order
        // as equals, so a null field contributes 0 at its own position. Two requests equal under
        // equals get the same hash as long as the superclass hashCode agrees with the superclass
        // equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLang(), getAllowedParentalControls(), getWidgetIdTokenMap(), getMinResultsPerWidget(), getMaxResultsPerWidget(), isStub());
    }

    /**
     * Returns a boxed Boolean, so the result is null when no value has been stored.
     */
    public java.lang.Boolean isStub() {
        return stub;
    }

    public void setAllowedParentalControls(
            final com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    /**
     * @param lang to set
     */
    public void setLang(final java.lang.String lang) {
        this.lang = lang;
    }

    /**
     * No check ties the minimum to the maximum; a minimum above the maximum is stored as given,
     * and so are null and negative values.
     */
    public void setMaxResultsPerWidget(final java.lang.Integer maxResultsPerWidget) {
        this.maxResultsPerWidget = maxResultsPerWidget;
    }

    public void setMinResultsPerWidget(final java.lang.Integer minResultsPerWidget) {
        this.minResultsPerWidget = minResultsPerWidget;
    }

    public void setWidgetIdTokenMap(final java.util.Map<java.lang.String, java.lang.Integer> widgetIdTokenMap) {
        this.widgetIdTokenMap = widgetIdTokenMap;
    }

}
