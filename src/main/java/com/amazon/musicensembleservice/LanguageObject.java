/*
 * Value type holding two optional strings, a language name and a languages-of-performance filter,
 * with equality, hashing and ordering all based on those same two fields. equals and hashCode
 * treat two objects as the same when both fields are equal or both null. compareTo returns 0 in
 * exactly those cases, so the three stay consistent. hashCode also mixes in a constant derived
 * from the class name.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class LanguageObject implements Comparable<LanguageObject> {
    private String languageName;

    private String languagesOfPerformanceFilter;

    @Override
    @Deprecated
    public int compareTo(@Deprecated LanguageObject object) {
        int returnValue;

        if (object == null) {
            returnValue = -1;
        } else if (object == this) {
            returnValue = 0;
        } else {
            String lhsLanguagesOfPerformanceFilter = this.getLanguagesOfPerformanceFilter();
            String rhsLanguagesOfPerformanceFilter = object.getLanguagesOfPerformanceFilter();

            // The reference check is only a shortcut: two distinct but equal strings still reach
            // compareTo, get 0 and continue to the next field.
            if (lhsLanguagesOfPerformanceFilter != rhsLanguagesOfPerformanceFilter) {
                if (lhsLanguagesOfPerformanceFilter == null) {
                    return -1;
                } else if (rhsLanguagesOfPerformanceFilter == null) {
                    return 1;
                } else if (lhsLanguagesOfPerformanceFilter instanceof Comparable) {
                    // String.compareTo orders by UTF-16 char values, so "B" sorts before "a".
                    int comparison = lhsLanguagesOfPerformanceFilter.compareTo(rhsLanguagesOfPerformanceFilter);

                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!lhsLanguagesOfPerformanceFilter.equals(rhsLanguagesOfPerformanceFilter)) {
                    int lhsHashCode = lhsLanguagesOfPerformanceFilter.hashCode();
                    int rhsHashCode = rhsLanguagesOfPerformanceFilter.hashCode();

                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }

            String lhsLanguageName = this.getLanguageName();
            String rhsLanguageName = object.getLanguageName();

            if (lhsLanguageName != rhsLanguageName) {
                if (lhsLanguageName == null) {
                    return -1;
                } else if (rhsLanguageName == null) {
                    return 1;
                } else if (lhsLanguageName instanceof Comparable) {
                    int comparison = lhsLanguageName.compareTo(rhsLanguageName);

                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!lhsLanguageName.equals(rhsLanguageName)) {
                    int lhsHashCode = lhsLanguageName.hashCode();
                    int rhsHashCode = rhsLanguageName.hashCode();

                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }

            // Reached only when both fields are equal or both null.
            returnValue = 0;
        }

        return returnValue;
    }

    @Override
    public boolean equals(Object object) {
        boolean returnValue = false;

        if (object instanceof LanguageObject) {
            LanguageObject typedObject = (LanguageObject) object;

            returnValue = internalEqualityCheck(this.getLanguagesOfPerformanceFilter(), typedObject.getLanguagesOfPerformanceFilter())
                    && internalEqualityCheck(this.getLanguageName(), typedObject.getLanguageName());
        }

        return returnValue;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguagesOfPerformanceFilter() {
        return languagesOfPerformanceFilter;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class constant and both fields, so null fields contribute 0 and
        // the order of the fields matters.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getLanguagesOfPerformanceFilter(),
                this.getLanguageName());
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLanguagesOfPerformanceFilter(String languagesOfPerformanceFilter) {
        this.languagesOfPerformanceFilter = languagesOfPerformanceFilter;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-tolerant equality: true when both are null or when lhs.equals(rhs).
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    // Hash of the class name, mixed into hashCode()
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.LanguageObject");
}
