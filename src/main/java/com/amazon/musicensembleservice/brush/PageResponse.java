/*
 * Holds a page response: the page data inherited from Page plus three lists of log messages
 * (errors, info, warnings) and a string-to-string campaign-id map. The class is a plain mutable
 * bean, and the setters are how the companion deserializer fills it. equals, hashCode and
 * compareTo all cover the same four fields on top of Page's own fields. compareTo checks the
 * fields in a fixed order, returns at the first difference, and defers to Page only when all four
 * tie.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PageResponse extends Page {
    /**
     * Mixed into hashCode so that an instance does not hash only from its field values, which
     * another type could share.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.PageResponse");
    /**
     * Each of these four fields stays null until its setter is called, and every comparison method
     * below treats null as a distinct value.
     */
    private List<LogMessage> errors;
    private List<LogMessage> info;
    private List<LogMessage> warnings;
    private Map<String,String> campaignIds;

    /**
     * Null-safe equality: true when both are the same reference, including both null, otherwise
     * the result of first.equals(second).
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Arrays.hashCode combines the values in order with a multiplier of 31 and counts null
     * elements as 0, so argument order changes the result.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Page that) {
        // A null argument makes this instance sort before it.
        if (that == null) {
            return -1;
        } else if (that == this) {
            return 0;
        } else if (!(that instanceof PageResponse)) {
            return 1;
        } else {
            PageResponse other = (PageResponse)that;
            List mine = this.getErrors();
            List theirs = other.getErrors();
            int result;
            // The same pattern repeats for each field: identical references (or both null) tie, a
            // null on this side sorts first, and a null on the other side sorts last. Otherwise
            // the field's own compareTo is used if it implements Comparable. If not, unequal
            // values are ordered by hashCode.
            if (mine != theirs) {
                if (mine == null) {
                    return -1;
                }

                if (theirs == null) {
                    return 1;
                }

                if (mine instanceof Comparable) {
                    result = ((Comparable)mine).compareTo(theirs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!mine.equals(theirs)) {
                    // For example, hashes 5 and 9 give -1. Unequal lists whose hashes match count
                    // as a tie here, so the next field decides.
                    result = mine.hashCode();
                    int otherHash = theirs.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            mine = this.getInfo();
            theirs = other.getInfo();
            if (mine != theirs) {
                if (mine == null) {
                    return -1;
                }

                if (theirs == null) {
                    return 1;
                }

                if (mine instanceof Comparable) {
                    result = ((Comparable)mine).compareTo(theirs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!mine.equals(theirs)) {
                    result = mine.hashCode();
                    int otherHash = theirs.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            mine = this.getWarnings();
            theirs = other.getWarnings();
            if (mine != theirs) {
                if (mine == null) {
                    return -1;
                }

                if (theirs == null) {
                    return 1;
                }

                if (mine instanceof Comparable) {
                    result = ((Comparable)mine).compareTo(theirs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!mine.equals(theirs)) {
                    result = mine.hashCode();
                    int otherHash = theirs.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            // The campaign-id map is compared after the three lists, using the same null and hash
            // rules.
            Map myCampaignIds = this.getCampaignIds();
            Map theirCampaignIds = other.getCampaignIds();
            if (myCampaignIds != theirCampaignIds) {
                if(myCampaignIds == null) {
                    return -1;
                }

                if(theirCampaignIds == null) {
                    return 1;
                }

                if (myCampaignIds instanceof Comparable) {
                    result = ((Comparable)myCampaignIds).compareTo(theirCampaignIds);
                    if (result != 0) {
                        return result;
                    }
                } else if (!myCampaignIds.equals(theirCampaignIds)) {
                    result = myCampaignIds.hashCode();
                    int otherHash = theirCampaignIds.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            // When all four fields tie, Page's ordering decides.
            return super.compareTo(that);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PageResponse)) {
            return false;
        } else {
            PageResponse other = (PageResponse)obj;
            // super.equals runs first, so the Page fields must match before the lists and the map
            // are compared.
            return super.equals(obj) && internalEqualityCheck(this.getErrors(), other.getErrors()) && internalEqualityCheck(this.getInfo(), other.getInfo()) && internalEqualityCheck(this.getWarnings(), other.getWarnings()) && internalEqualityCheck(this.getCampaignIds(), other.getCampaignIds());
        }
    }

    public Map<String,String> getCampaignIds() {
        return this.campaignIds;
    }

    public List<LogMessage> getErrors() {
        return this.errors;
    }

    public List<LogMessage> getInfo() {
        return this.info;
    }

    public List<LogMessage> getWarnings() {
        return this.warnings;
    }

    @Override
    public int hashCode() {
        // The Page hash, the class-name hash and the four fields are combined in that order.
        // Changing the order or the set of fields changes every hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getErrors(), this.getInfo(), this.getWarnings(), this.getCampaignIds());
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show up in this
     * object and in its hash.
     */
    public void setCampaignIds(Map<String,String> campaignIds) {
        this.campaignIds = campaignIds;
    }

    public void setErrors(List<LogMessage> errors) {
        this.errors = errors;
    }

    public void setInfo(List<LogMessage> info) {
        this.info = info;
    }

    public void setWarnings(List<LogMessage> warnings) {
        this.warnings = warnings;
    }
}
