/*
 * Request model for the home-page call. It adds parental-control, language, debug, stub, campaign,
 * experiment-token and option fields on top of the RequestIdentity base. equals, hashCode and the
 * deprecated compareTo each cover all nine of these fields and then fold in the superclass, so the
 * three stay consistent only while a new field is added to every one of them. Fields are read
 * through getters that return the stored references as they are, lists included. Two private
 * static helpers supply null-safe equality and array-based hashing to those methods.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class GetHomeRequest extends RequestIdentity {
    /**
     * Hash of the fully qualified class name, computed once when the class loads and mixed into
     * hashCode, so the class itself adds to every hash and not just the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetHomeRequest");

    /**
     * Parental controls setting
     */
    private AllowedParentalControls allowedParentalControls;

    /**
     * Parental controls setting
     */
    private String allowedParentalControlsString;

    /**
     * Tag controlled query parameters to be used as targeting options for user
     */
    private String campaignsXml;

    /**
     * Returning response metadata when set to true
     */
    private Boolean isDebug;

    /**
     * Preferred language for the ensemble response
     */
    private String lang;

    /**
     * ISO-639 codes of languages in which the device is set to perform
     */
    private List<String> languagesOfPerformance;

    /**
     * An optional list of options.
     */
    private List<String> options;

    /**
     * A token used to pass along information that control the experimentation
     */
    private String recsTestingConfigToken;

    /**
     * Returning a stub response for testing purposes
     */
    private Boolean stub;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * result comes from lhs.equals(rhs). The reference test settles identical objects without
     * calling equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Wraps Arrays.hashCode so hashCode can combine the superclass hash, the class-name hash and
     * each field in one call. Null elements add 0, and order matters, so swapping two arguments
     * changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares field by field, then defers to the superclass.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated RequestIdentity rhs) {
        // A null argument gives -1 rather than an exception, so null ranks after this request.
        if (rhs == null) {
            return -1;
        }
        // The same instance ties at once, without reading any field.
        if (rhs == this) {
            return 0;
        }
        // Any other RequestIdentity that is not a GetHomeRequest gives 1, whatever its fields
        // hold.
        if (!(rhs instanceof GetHomeRequest)) {
            return 1;
        }
        GetHomeRequest other = (GetHomeRequest)rhs;
        // Fields are compared in a fixed order that differs from declaration order: the typed
        // parental control, its string form, lang, isDebug, stub, campaignsXml,
        // languagesOfPerformance, the testing token, then options. The first field that decides
        // returns at once, and a null field ranks before a non-null one.
        int result = 0;
        AllowedParentalControls lhsAllowedParentalControls = getAllowedParentalControls();
        AllowedParentalControls rhsAllowedParentalControls = other.getAllowedParentalControls();
        // Reference inequality only opens the check. Two distinct but equal values still reach the
        // comparison below, yield 0 and leave the decision to the next field.
        if (lhsAllowedParentalControls != rhsAllowedParentalControls) {
            if (lhsAllowedParentalControls == null) {
                return -1;
            } else if (rhsAllowedParentalControls == null) {
                return 1;
            } else if (lhsAllowedParentalControls instanceof Comparable) {
                // Taken only when the runtime value implements Comparable; otherwise the branch
                // below orders unequal values by hashCode.
                result = ((Comparable<AllowedParentalControls>)lhsAllowedParentalControls).compareTo(rhsAllowedParentalControls);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsAllowedParentalControls.equals(rhsAllowedParentalControls))) {
                // Unequal values whose hash codes match return nothing here, so they tie on this
                // field and the next field decides.
                int lhsHashCode = lhsAllowedParentalControls.hashCode();
                int rhsHashCode = rhsAllowedParentalControls.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // The string form is compared on its own, after the typed value, so it only decides when
        // the typed values tie.
        String lhsAllowedParentalControlsString = getAllowedParentalControlsString();
        String rhsAllowedParentalControlsString = other.getAllowedParentalControlsString();
        if (lhsAllowedParentalControlsString != rhsAllowedParentalControlsString) {
            if (lhsAllowedParentalControlsString == null) {
                return -1;
            } else if (rhsAllowedParentalControlsString == null) {
                return 1;
            } else if (lhsAllowedParentalControlsString instanceof Comparable) {
                result = ((Comparable<String>)lhsAllowedParentalControlsString).compareTo(rhsAllowedParentalControlsString);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsAllowedParentalControlsString.equals(rhsAllowedParentalControlsString))) {
                int lhsHashCode = lhsAllowedParentalControlsString.hashCode();
                int rhsHashCode = rhsAllowedParentalControlsString.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String lhsLang = getLang();
        String rhsLang = other.getLang();
        // Strings order by UTF-16 code unit: lang "de" against "en" gives 'd' - 'e' = -1, so this
        // request sorts first.
        if (lhsLang != rhsLang) {
            if (lhsLang == null) {
                return -1;
            } else if (rhsLang == null) {
                return 1;
            } else if (lhsLang instanceof Comparable) {
                result = ((Comparable<String>)lhsLang).compareTo(rhsLang);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsLang.equals(rhsLang))) {
                int lhsHashCode = lhsLang.hashCode();
                int rhsHashCode = rhsLang.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Boolean lhsIsDebug = isIsDebug();
        Boolean rhsIsDebug = other.isIsDebug();
        // Boolean objects can be distinct references holding the same value, so this test alone
        // does not decide. Boolean.compareTo then ranks false before true: false against true
        // gives -1.
        if (lhsIsDebug != rhsIsDebug) {
            if (lhsIsDebug == null) {
                return -1;
            } else if (rhsIsDebug == null) {
                return 1;
            } else if (lhsIsDebug instanceof Comparable) {
                result = ((Comparable<Boolean>)lhsIsDebug).compareTo(rhsIsDebug);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsIsDebug.equals(rhsIsDebug))) {
                int lhsHashCode = lhsIsDebug.hashCode();
                int rhsHashCode = rhsIsDebug.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Boolean lhsStub = isStub();
        Boolean rhsStub = other.isStub();
        if (lhsStub != rhsStub) {
            if (lhsStub == null) {
                return -1;
            } else if (rhsStub == null) {
                return 1;
            } else if (lhsStub instanceof Comparable) {
                result = ((Comparable<Boolean>)lhsStub).compareTo(rhsStub);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsStub.equals(rhsStub))) {
                int lhsHashCode = lhsStub.hashCode();
                int rhsHashCode = rhsStub.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String lhsCampaignsXml = getCampaignsXml();
        String rhsCampaignsXml = other.getCampaignsXml();
        if (lhsCampaignsXml != rhsCampaignsXml) {
            if (lhsCampaignsXml == null) {
                return -1;
            } else if (rhsCampaignsXml == null) {
                return 1;
            } else if (lhsCampaignsXml instanceof Comparable) {
                result = ((Comparable<String>)lhsCampaignsXml).compareTo(rhsCampaignsXml);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsCampaignsXml.equals(rhsCampaignsXml))) {
                int lhsHashCode = lhsCampaignsXml.hashCode();
                int rhsHashCode = rhsCampaignsXml.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        List<String> lhsLanguagesOfPerformance = getLanguagesOfPerformance();
        List<String> rhsLanguagesOfPerformance = other.getLanguagesOfPerformance();
        // A List is Comparable only if its runtime class says so. For a typical list the
        // comparison falls to the hashCode branch, where unequal lists with equal hash codes tie
        // and pass the decision on.
        if (lhsLanguagesOfPerformance != rhsLanguagesOfPerformance) {
            if (lhsLanguagesOfPerformance == null) {
                return -1;
            } else if (rhsLanguagesOfPerformance == null) {
                return 1;
            } else if (lhsLanguagesOfPerformance instanceof Comparable) {
                result = ((Comparable<List<String>>)lhsLanguagesOfPerformance).compareTo(rhsLanguagesOfPerformance);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance))) {
                int lhsHashCode = lhsLanguagesOfPerformance.hashCode();
                int rhsHashCode = rhsLanguagesOfPerformance.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String lhsRecsTestingConfigToken = getRecsTestingConfigToken();
        String rhsRecsTestingConfigToken = other.getRecsTestingConfigToken();
        if (lhsRecsTestingConfigToken != rhsRecsTestingConfigToken) {
            if (lhsRecsTestingConfigToken == null) {
                return -1;
            } else if (rhsRecsTestingConfigToken == null) {
                return 1;
            } else if (lhsRecsTestingConfigToken instanceof Comparable) {
                result = ((Comparable<String>)lhsRecsTestingConfigToken).compareTo(rhsRecsTestingConfigToken);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsRecsTestingConfigToken.equals(rhsRecsTestingConfigToken))) {
                int lhsHashCode = lhsRecsTestingConfigToken.hashCode();
                int rhsHashCode = rhsRecsTestingConfigToken.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // options is the last local field; if it also ties, the superclass decides.
        List<String> lhsOptions = getOptions();
        List<String> rhsOptions = other.getOptions();
        if (lhsOptions != rhsOptions) {
            if (lhsOptions == null) {
                return -1;
            } else if (rhsOptions == null) {
                return 1;
            } else if (lhsOptions instanceof Comparable) {
                result = ((Comparable<List<String>>)lhsOptions).compareTo(rhsOptions);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsOptions.equals(rhsOptions))) {
                int lhsHashCode = lhsOptions.hashCode();
                int rhsHashCode = rhsOptions.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // All nine fields tie, so the RequestIdentity fields settle the order.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof also rejects null, so equals(null) is false. Instances of subclasses of
        // GetHomeRequest pass this test.
        if (!(rhs instanceof GetHomeRequest)) {
            return false;
        }
        GetHomeRequest other = (GetHomeRequest)rhs;
        // The superclass fields are checked first, and && stops at the first mismatch. Each local
        // field goes through the null-safe helper, so two requests that leave the same fields null
        // can still be equal.
        return (super.equals(rhs) && internalEqualityCheck(getAllowedParentalControls(), other.getAllowedParentalControls()) && internalEqualityCheck(getAllowedParentalControlsString(), other.getAllowedParentalControlsString()) && internalEqualityCheck(getLang(), other.getLang()) && internalEqualityCheck(isIsDebug(), other.isIsDebug()) && internalEqualityCheck(isStub(), other.isStub()) && internalEqualityCheck(getCampaignsXml(), other.getCampaignsXml()) && internalEqualityCheck(getLanguagesOfPerformance(), other.getLanguagesOfPerformance()) && internalEqualityCheck(getRecsTestingConfigToken(), other.getRecsTestingConfigToken()) && internalEqualityCheck(getOptions(), other.getOptions()));
    }

    /**
     * <p>Parental controls setting<p>
     */
    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    /**
     * <p>Parental controls setting<p>
     */
    public String getAllowedParentalControlsString() {
        return allowedParentalControlsString;
    }

    /**
     * <p>Tag controlled query parameters to be used as targeting options for user<p>
     */
    public String getCampaignsXml() {
        return campaignsXml;
    }

    /**
     * <p>Preferred language for the ensemble response<p>
     */
    public String getLang() {
        return lang;
    }

    /**
     * <p>ISO-639 codes of languages in which the device is set to perform<p>
     */
    public List<String> getLanguagesOfPerformance() {
        // Returns the list itself, not a copy, so a caller that edits it changes this request's
        // equals, hashCode and ordering.
        return languagesOfPerformance;
    }

    /**
     * <p>An optional list of options.<p>
     */
    public List<String> getOptions() {
        return options;
    }

    /**
     * <p>A token used to pass along information that control the experimentation<p>
     */
    public String getRecsTestingConfigToken() {
        return recsTestingConfigToken;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, plus the superclass hash, so equal
        // requests get equal hashes. List fields hash by content, so changing a list after the
        // request is used as a map key changes its hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getAllowedParentalControls(), getAllowedParentalControlsString(), getLang(), isIsDebug(), isStub(), getCampaignsXml(), getLanguagesOfPerformance(), getRecsTestingConfigToken(), getOptions());
    }

    /**
     * <p>Returning response metadata when set to true<p>
     */
    public Boolean isIsDebug() {
        // Returns the Boolean as stored, so unboxing it throws NullPointerException when it was
        // never set.
        return isDebug;
    }

    /**
     * <p>Returning a stub response for testing purposes<p>
     */
    public Boolean isStub() {
        return stub;
    }
}
