/*
 * Models a paged request that extends RequestIdentity with paging values, flags, string lists and
 * two nested objects. Equality, hashing and ordering all walk the same 18 fields in one fixed
 * order, starting with ipAddress and ending with contentFeatures, and then defer to the inherited
 * RequestIdentity logic. A private null-tolerant equality helper and an Arrays.hashCode wrapper
 * are shared by equals and hashCode. The static hash constant is built once at class load, before
 * any instance exists. Some fields have only a getter here, so they cannot be assigned through
 * this class's own setters.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.RequestIdentity;

import java.util.Arrays;
import java.util.List;

/**
 * Every override below first settles the 18 fields declared here and only then calls the
 * RequestIdentity version, so inherited state is always part of equality and hashing but only
 * breaks ties in ordering.
 */
public class PageRequest
    extends RequestIdentity
{

    /**
     * Same value for every instance, PageRequest or subclass, because it is static and built from
     * a fixed string; mixing it into hashCode shifts the result away from a plain hash of the
     * field values without affecting which objects are equal.
     */
    private static final int classNameHashCode;

    static {
        // Runs once at class initialisation; with a single-element array Arrays.hashCode gives 31
        // * 1 + the string's hashCode.
        classNameHashCode = (internalHashCodeCompute(new Object[]{"com.amazon.musicensembleservice.brush.PageRequest"}));
    }

    private String browseId;

    private List<String> contentFeatures;

    private Boolean debug;

    private Boolean stub;

    private Boolean testTraffic;

    private String locale;

    private String ipAddress;

    private String campaignsXml;

    private String uri;

    private Integer offset;

    private Integer count;

    private String nextToken;

    private List<String> languagesOfPerformance;

    private List<String> allowedParentalControlsString;

    private Integer countOfEntitiesPerWidget;

    private AllowedParentalControls allowedParentalControls;

    private String upsellContent;

    private ValidationPayload validationPayload;

    /**
     * Returns true when both references are the same object, which includes both being null;
     * otherwise a null left side gives false and a non-null one delegates to its equals, so null
     * is equal only to null.
     */
    private static boolean internalEqualityCheck(
        Object _this,
        Object obj)
    {
        return ((_this == obj)?true:((_this!= null)?_this.equals(obj):false));
    }

    /**
     * Varargs lets callers pass any number of values; Arrays.hashCode starts at 1 and for each
     * element computes 31 * result + element hash, counting null as 0, so the order of arguments
     * changes the result.
     */
    private static int internalHashCodeCompute(Object... args) {
        return (Arrays.hashCode(args));
    }

    /**
     * Orders two requests field by field in a fixed sequence, returning at the first field that
     * differs and falling back to RequestIdentity only when all 18 tie; each field block follows
     * the same null-first, Comparable-else-hashCode pattern.
     */
    @Deprecated
    @Override
    public int compareTo(
        @Deprecated
        RequestIdentity other) {
        // A null argument makes this request sort first instead of throwing.
        if (other == null) {
            return -1;
        }
        // Same object short-circuits every field check.
        if (other == this) {
            return 0;
        }
        // Any RequestIdentity that is not a PageRequest sorts before this one.
        if ((other instanceof PageRequest) == false) {
            return 1;
        }
        PageRequest that = ((PageRequest) other);
        {
            // ipAddress is the first key, so two requests with different addresses are ordered by
            // address alone, regardless of every later field.
            String lhsIpAddress = this.getIpAddress();
            String rhsIpAddress = that.getIpAddress();
            // Reference check: the same String object or two nulls skip the field. Two distinct
            // but equal strings still enter, get 0 from compareTo and move on to the next field.
            if (lhsIpAddress!= rhsIpAddress) {
                // A null value sorts before any non-null value; this rule holds for every field
                // below.
                if (lhsIpAddress== null) {
                    return -1;
                }
                if (rhsIpAddress == null) {
                    return 1;
                }
                // String implements Comparable, so for this field the lexicographic compareTo
                // always decides and the else branch is never reached.
                if (lhsIpAddress instanceof Comparable) {
                    int retVal = ((Comparable) lhsIpAddress).compareTo(rhsIpAddress);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    // Fallback for values that are not Comparable: equal values are skipped, and
                    // unequal ones are ordered by the sign of their hashCode difference.
                    if (lhsIpAddress.equals(rhsIpAddress) == false) {
                        int retVal = Integer.compare(lhsIpAddress.hashCode(), rhsIpAddress.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Integer counts compare numerically: a count of 10 against 20 gives -1 here, before
            // offset, which is compared much later, is ever looked at.
            Integer lhsCount = this.getCount();
            Integer rhsCount = that.getCount();
            if (lhsCount!= rhsCount) {
                if (lhsCount== null) {
                    return -1;
                }
                if (rhsCount == null) {
                    return 1;
                }
                if (lhsCount instanceof Comparable) {
                    int retVal = ((Comparable) lhsCount).compareTo(rhsCount);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsCount.equals(rhsCount) == false) {
                        int retVal = Integer.compare(lhsCount.hashCode(), rhsCount.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Lists such as ArrayList do not implement Comparable, so this field normally takes
            // the hashCode branch rather than an element-by-element comparison.
            List<String> lhsAllowedParentalControlsString = this.getAllowedParentalControlsString();
            List<String> rhsAllowedParentalControlsString = that.getAllowedParentalControlsString();
            if (lhsAllowedParentalControlsString!= rhsAllowedParentalControlsString) {
                if (lhsAllowedParentalControlsString== null) {
                    return -1;
                }
                if (rhsAllowedParentalControlsString == null) {
                    return 1;
                }
                if (lhsAllowedParentalControlsString instanceof Comparable) {
                    int retVal = ((Comparable) lhsAllowedParentalControlsString).compareTo(rhsAllowedParentalControlsString);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    // List hashCode is 31 * 1 + each element's hash, so ["a"] gives 31 + 97 = 128
                    // and ["b"] gives 129; Integer.compare(128, 129) is negative and this request
                    // sorts first. Two unequal lists with the same hash code leave the order
                    // undecided here and fall through to the next field.
                    if (lhsAllowedParentalControlsString.equals(rhsAllowedParentalControlsString) == false) {
                        int retVal = Integer.compare(lhsAllowedParentalControlsString.hashCode(), rhsAllowedParentalControlsString.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // ValidationPayload is ordered by its own compareTo only if it implements Comparable;
            // otherwise by equals and then hashCode, like the lists.
            ValidationPayload lhsValidationPayload = this.getValidationPayload();
            ValidationPayload rhsValidationPayload = that.getValidationPayload();
            if (lhsValidationPayload!= rhsValidationPayload) {
                if (lhsValidationPayload== null) {
                    return -1;
                }
                if (rhsValidationPayload == null) {
                    return 1;
                }
                if (lhsValidationPayload instanceof Comparable) {
                    int retVal = ((Comparable) lhsValidationPayload).compareTo(rhsValidationPayload);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsValidationPayload.equals(rhsValidationPayload) == false) {
                        int retVal = Integer.compare(lhsValidationPayload.hashCode(), rhsValidationPayload.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Compared as plain strings by lexicographic order, not by any parsed content.
            String lhsCampaignsXml = this.getCampaignsXml();
            String rhsCampaignsXml = that.getCampaignsXml();
            if (lhsCampaignsXml!= rhsCampaignsXml) {
                if (lhsCampaignsXml== null) {
                    return -1;
                }
                if (rhsCampaignsXml == null) {
                    return 1;
                }
                if (lhsCampaignsXml instanceof Comparable) {
                    int retVal = ((Comparable) lhsCampaignsXml).compareTo(rhsCampaignsXml);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsCampaignsXml.equals(rhsCampaignsXml) == false) {
                        int retVal = Integer.compare(lhsCampaignsXml.hashCode(), rhsCampaignsXml.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Boxed Booleans: false sorts before true through Boolean.compareTo, and an unset
            // (null) flag sorts before both.
            Boolean lhsTestTraffic = this.isTestTraffic();
            Boolean rhsTestTraffic = that.isTestTraffic();
            if (lhsTestTraffic!= rhsTestTraffic) {
                if (lhsTestTraffic== null) {
                    return -1;
                }
                if (rhsTestTraffic == null) {
                    return 1;
                }
                if (lhsTestTraffic instanceof Comparable) {
                    int retVal = ((Comparable) lhsTestTraffic).compareTo(rhsTestTraffic);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsTestTraffic.equals(rhsTestTraffic) == false) {
                        int retVal = Integer.compare(lhsTestTraffic.hashCode(), rhsTestTraffic.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // The locale string is compared lexicographically, so a difference in letter case
            // alone decides the order.
            String lhsLocale = this.getLocale();
            String rhsLocale = that.getLocale();
            if (lhsLocale!= rhsLocale) {
                if (lhsLocale== null) {
                    return -1;
                }
                if (rhsLocale == null) {
                    return 1;
                }
                if (lhsLocale instanceof Comparable) {
                    int retVal = ((Comparable) lhsLocale).compareTo(rhsLocale);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsLocale.equals(rhsLocale) == false) {
                        int retVal = Integer.compare(lhsLocale.hashCode(), rhsLocale.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsBrowseId = this.getBrowseId();
            String rhsBrowseId = that.getBrowseId();
            if (lhsBrowseId!= rhsBrowseId) {
                if (lhsBrowseId== null) {
                    return -1;
                }
                if (rhsBrowseId == null) {
                    return 1;
                }
                if (lhsBrowseId instanceof Comparable) {
                    int retVal = ((Comparable) lhsBrowseId).compareTo(rhsBrowseId);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsBrowseId.equals(rhsBrowseId) == false) {
                        int retVal = Integer.compare(lhsBrowseId.hashCode(), rhsBrowseId.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Boolean lhsDebug = this.isDebug();
            Boolean rhsDebug = that.isDebug();
            if (lhsDebug!= rhsDebug) {
                if (lhsDebug== null) {
                    return -1;
                }
                if (rhsDebug == null) {
                    return 1;
                }
                if (lhsDebug instanceof Comparable) {
                    int retVal = ((Comparable) lhsDebug).compareTo(rhsDebug);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsDebug.equals(rhsDebug) == false) {
                        int retVal = Integer.compare(lhsDebug.hashCode(), rhsDebug.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Same hashCode-based treatment as allowedParentalControlsString, so reordering the
            // same elements usually changes the hash and therefore the result.
            List<String> lhsLanguagesOfPerformance = this.getLanguagesOfPerformance();
            List<String> rhsLanguagesOfPerformance = that.getLanguagesOfPerformance();
            if (lhsLanguagesOfPerformance!= rhsLanguagesOfPerformance) {
                if (lhsLanguagesOfPerformance== null) {
                    return -1;
                }
                if (rhsLanguagesOfPerformance == null) {
                    return 1;
                }
                if (lhsLanguagesOfPerformance instanceof Comparable) {
                    int retVal = ((Comparable) lhsLanguagesOfPerformance).compareTo(rhsLanguagesOfPerformance);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance) == false) {
                        int retVal = Integer.compare(lhsLanguagesOfPerformance.hashCode(), rhsLanguagesOfPerformance.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsNextToken = this.getNextToken();
            String rhsNextToken = that.getNextToken();
            if (lhsNextToken!= rhsNextToken) {
                if (lhsNextToken== null) {
                    return -1;
                }
                if (rhsNextToken == null) {
                    return 1;
                }
                if (lhsNextToken instanceof Comparable) {
                    int retVal = ((Comparable) lhsNextToken).compareTo(rhsNextToken);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsNextToken.equals(rhsNextToken) == false) {
                        int retVal = Integer.compare(lhsNextToken.hashCode(), rhsNextToken.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Numeric comparison of boxed Integers; unset sorts first.
            Integer lhsCountOfEntitiesPerWidget = this.getCountOfEntitiesPerWidget();
            Integer rhsCountOfEntitiesPerWidget = that.getCountOfEntitiesPerWidget();
            if (lhsCountOfEntitiesPerWidget!= rhsCountOfEntitiesPerWidget) {
                if (lhsCountOfEntitiesPerWidget== null) {
                    return -1;
                }
                if (rhsCountOfEntitiesPerWidget == null) {
                    return 1;
                }
                if (lhsCountOfEntitiesPerWidget instanceof Comparable) {
                    int retVal = ((Comparable) lhsCountOfEntitiesPerWidget).compareTo(rhsCountOfEntitiesPerWidget);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsCountOfEntitiesPerWidget.equals(rhsCountOfEntitiesPerWidget) == false) {
                        int retVal = Integer.compare(lhsCountOfEntitiesPerWidget.hashCode(), rhsCountOfEntitiesPerWidget.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsUpsellContent = this.getUpsellContent();
            String rhsUpsellContent = that.getUpsellContent();
            if (lhsUpsellContent!= rhsUpsellContent) {
                if (lhsUpsellContent== null) {
                    return -1;
                }
                if (rhsUpsellContent == null) {
                    return 1;
                }
                if (lhsUpsellContent instanceof Comparable) {
                    int retVal = ((Comparable) lhsUpsellContent).compareTo(rhsUpsellContent);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsUpsellContent.equals(rhsUpsellContent) == false) {
                        int retVal = Integer.compare(lhsUpsellContent.hashCode(), rhsUpsellContent.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Follows the same Comparable-or-hashCode rule as validationPayload, depending on
            // whether AllowedParentalControls implements Comparable.
            AllowedParentalControls lhsAllowedParentalControls = this.getAllowedParentalControls();
            AllowedParentalControls rhsAllowedParentalControls = that.getAllowedParentalControls();
            if (lhsAllowedParentalControls!= rhsAllowedParentalControls) {
                if (lhsAllowedParentalControls== null) {
                    return -1;
                }
                if (rhsAllowedParentalControls == null) {
                    return 1;
                }
                if (lhsAllowedParentalControls instanceof Comparable) {
                    int retVal = ((Comparable) lhsAllowedParentalControls).compareTo(rhsAllowedParentalControls);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsAllowedParentalControls.equals(rhsAllowedParentalControls) == false) {
                        int retVal = Integer.compare(lhsAllowedParentalControls.hashCode(), rhsAllowedParentalControls.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Offset is compared only after the 14 fields before it all tie.
            Integer lhsOffset = this.getOffset();
            Integer rhsOffset = that.getOffset();
            if (lhsOffset!= rhsOffset) {
                if (lhsOffset== null) {
                    return -1;
                }
                if (rhsOffset == null) {
                    return 1;
                }
                if (lhsOffset instanceof Comparable) {
                    int retVal = ((Comparable) lhsOffset).compareTo(rhsOffset);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsOffset.equals(rhsOffset) == false) {
                        int retVal = Integer.compare(lhsOffset.hashCode(), rhsOffset.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Boolean lhsStub = this.isStub();
            Boolean rhsStub = that.isStub();
            if (lhsStub!= rhsStub) {
                if (lhsStub== null) {
                    return -1;
                }
                if (rhsStub == null) {
                    return 1;
                }
                if (lhsStub instanceof Comparable) {
                    int retVal = ((Comparable) lhsStub).compareTo(rhsStub);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsStub.equals(rhsStub) == false) {
                        int retVal = Integer.compare(lhsStub.hashCode(), rhsStub.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsUri = this.getUri();
            String rhsUri = that.getUri();
            if (lhsUri!= rhsUri) {
                if (lhsUri== null) {
                    return -1;
                }
                if (rhsUri == null) {
                    return 1;
                }
                if (lhsUri instanceof Comparable) {
                    int retVal = ((Comparable) lhsUri).compareTo(rhsUri);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsUri.equals(rhsUri) == false) {
                        int retVal = Integer.compare(lhsUri.hashCode(), rhsUri.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Last field; the list is handled by hashCode like the other string lists.
            List<String> lhsContentFeatures = this.getContentFeatures();
            List<String> rhsContentFeatures = that.getContentFeatures();
            if (lhsContentFeatures!= rhsContentFeatures) {
                if (lhsContentFeatures== null) {
                    return -1;
                }
                if (rhsContentFeatures == null) {
                    return 1;
                }
                if (lhsContentFeatures instanceof Comparable) {
                    int retVal = ((Comparable) lhsContentFeatures).compareTo(rhsContentFeatures);
                    if (retVal!= 0) {
                        return retVal;
                    }
                } else {
                    if (lhsContentFeatures.equals(rhsContentFeatures) == false) {
                        int retVal = Integer.compare(lhsContentFeatures.hashCode(), rhsContentFeatures.hashCode());
                        if (retVal< 0) {
                            return -1;
                        }
                        if (retVal> 0) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all 18 fields tie, so inherited state breaks the remaining ties.
        return super.compareTo(other);
    }

    /**
     * Requires the other object to be a PageRequest and to be equal under RequestIdentity.equals,
     * then compares the 18 fields with internalEqualityCheck.
     */
    @Override
    public boolean equals(
        Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if ((other instanceof PageRequest) == false) {
            return false;
        }
        final PageRequest that = ((PageRequest) other);
        // super.equals runs first and && short-circuits, so once any check fails no later getters
        // are called; Lists compare element by element in order, and boxed numbers and flags
        // compare by value.
        boolean equals = ((((((((((((((((((super.equals(other)&&PageRequest.internalEqualityCheck(this.getIpAddress(), that.getIpAddress()))&&PageRequest.internalEqualityCheck(this.getCount(), that.getCount()))&&PageRequest.internalEqualityCheck(this.getAllowedParentalControlsString(), that.getAllowedParentalControlsString()))&&PageRequest.internalEqualityCheck(this.getValidationPayload(), that.getValidationPayload()))&&PageRequest.internalEqualityCheck(this.getCampaignsXml(), that.getCampaignsXml()))&&PageRequest.internalEqualityCheck(this.isTestTraffic(), that.isTestTraffic()))&&PageRequest.internalEqualityCheck(this.getLocale(), that.getLocale()))&&PageRequest.internalEqualityCheck(this.getBrowseId(), that.getBrowseId()))&&PageRequest.internalEqualityCheck(this.isDebug(), that.isDebug()))&&PageRequest.internalEqualityCheck(this.getLanguagesOfPerformance(), that.getLanguagesOfPerformance()))&&PageRequest.internalEqualityCheck(this.getNextToken(), that.getNextToken()))&&PageRequest.internalEqualityCheck(this.getCountOfEntitiesPerWidget(), that.getCountOfEntitiesPerWidget()))&&PageRequest.internalEqualityCheck(this.getUpsellContent(), that.getUpsellContent()))&&PageRequest.internalEqualityCheck(this.getAllowedParentalControls(), that.getAllowedParentalControls()))&&PageRequest.internalEqualityCheck(this.getOffset(), that.getOffset()))&&PageRequest.internalEqualityCheck(this.isStub(), that.isStub()))&&PageRequest.internalEqualityCheck(this.getUri(), that.getUri()))&&PageRequest.internalEqualityCheck(this.getContentFeatures(), that.getContentFeatures()));
        return equals;
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in equals, hashCode
     * and compareTo of this request.
     */
    public List<String> getAllowedParentalControlsString() {
        return allowedParentalControlsString;
    }

    public String getBrowseId() {
        return browseId;
    }

    public String getCampaignsXml() {
        return campaignsXml;
    }

    public List<String> getContentFeatures() {
        return contentFeatures;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getCountOfEntitiesPerWidget() {
        return countOfEntitiesPerWidget;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public List<String> getLanguagesOfPerformance() {
        return languagesOfPerformance;
    }

    public String getLocale() {
        return locale;
    }

    public String getNextToken() {
        return nextToken;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getUpsellContent() {
        return upsellContent;
    }

    public String getUri() {
        return uri;
    }

    public ValidationPayload getValidationPayload() {
        return validationPayload;
    }

    /**
     * Hashes the same 18 values that equals compares, plus super.hashCode() and the class
     * constant, so objects that are equal here get equal codes whenever RequestIdentity keeps its
     * own pair consistent.
     */
    @Override
    public int hashCode() {
        // Recomputed on every call with nothing cached, so a request kept in a HashSet or used as
        // a HashMap key and then changed through a setter will hash differently from the entry
        // stored earlier.
        int hashCode = (PageRequest.internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getIpAddress(),
            getCount(),
            getAllowedParentalControlsString(),
            getValidationPayload(),
            getCampaignsXml(),
            isTestTraffic(),
            getLocale(),
            getBrowseId(),
            isDebug(),
            getLanguagesOfPerformance(),
            getNextToken(),
            getCountOfEntitiesPerWidget(),
            getUpsellContent(),
            getAllowedParentalControls(),
            getOffset(),
            isStub(),
            getUri(),
            getContentFeatures()));
        return hashCode;
    }

    /**
     * Returns a boxed Boolean that is null when never set; auto-unboxing it, as in if
     * (request.isDebug()), throws NullPointerException in that case.
     */
    public Boolean isDebug() {
        return debug;
    }

    public Boolean isStub() {
        return stub;
    }

    public Boolean isTestTraffic() {
        return testTraffic;
    }

    public void setAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    public void setBrowseId(String browseId) {
        this.browseId = browseId;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list also
     * change this request's equality and hash.
     */
    public void setContentFeatures(List<String> contentFeatures) {
        this.contentFeatures = contentFeatures;
    }

    /**
     * Accepts null, which equals and hashCode treat as a distinct value and compareTo sorts first.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setStub(Boolean stub) {
        this.stub = stub;
    }

    public void setUpsellContent(String upsellContent) {
        this.upsellContent = upsellContent;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
