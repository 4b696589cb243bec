/*
 * Holds a template element describing share content: an id, display strings such as title,
 * subtitle, label, description and prompt, two URL strings, a metrics entity type, and a list of
 * Method objects under onShare. These sit beside whatever TemplateElement holds. Values arrive
 * through setters, or through the nested Builder, which stages them and copies them into a new
 * element on build. equals, hashCode and the deprecated compareTo walk the same ten fields in one
 * fixed order, from imageUrl to metricsEntityType, and each also takes in the superclass. A new
 * field must be added to all three methods and to the builder's populate to take part.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ShareElement extends TemplateElement {


    /**
     * Computed once at class load from this class's qualified name: 31 plus the name's hash, as
     * Arrays.hashCode gives for one element.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.EpisodeOptionsInterface.v1_0.ShareElement");
    /**
     * Every field starts null and stays null until set. Nothing here checks content, so the URL
     * fields accept any string.
     */
    private String deeplinkUrl;
    private String description;
    private String id;
    private String imageUrl;
    private String label;
    private String metricsEntityType;
    /**
     * The only non-string field. It is stored by reference, so edits to the passed list are
     * visible through the element.
     */
    private List<Method> onShare;
    private String prompt;
    private String subtitle;
    private String title;

    public static ShareElement.Builder builder() {
        return (new ShareElement.Builder());
    }

    /**
     * Matches two nulls or one shared reference, else asks lhs.equals; a null on the left matches
     * only null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Array-based hash in which null entries count as 0 and position matters, so swapping two
     * field values usually changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares imageUrl, id, deeplinkUrl, prompt, onShare, subtitle, title, label, description,
     * metricsEntityType, then the superclass, and the first difference wins. A null argument gives
     * -1, and any SOAObject that is not a ShareElement gives 1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof ShareElement)) {
            return 1;
        }
        final ShareElement another = ((ShareElement) other);
        Object lhsImageUrl;
        lhsImageUrl = getImageUrl();
        Object rhsImageUrl;
        rhsImageUrl = another.getImageUrl();
        // Identity check first: two nulls or one shared string go straight to the next field.
        // Otherwise null sorts first, so a null imageUrl against "x" gives -1.
        if (lhsImageUrl != rhsImageUrl) {
            if (lhsImageUrl == null) {
                return (-1);
            }
            if (rhsImageUrl == null) {
                return 1;
            }
            if ((lhsImageUrl instanceof Comparable)) {
                final int comparison;
                // Strings compare lexicographically: "a.png" against "b.png" returns a negative
                // value and ends the comparison without looking at id.
                comparison = ((Comparable<Object> ) lhsImageUrl).compareTo(rhsImageUrl);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsImageUrl.equals(rhsImageUrl) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsImageUrl.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsImageUrl.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when imageUrl ties, either by identity or by a zero compareTo.
        Object lhsId;
        lhsId = getId();
        Object rhsId;
        rhsId = another.getId();
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return (-1);
            }
            if (rhsId == null) {
                return 1;
            }
            if ((lhsId instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsId).compareTo(rhsId);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsId.equals(rhsId) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsId.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // deeplinkUrl ranks after id, so two elements with different ids are ordered by id
        // whatever their links are.
        Object lhsDeeplinkUrl;
        lhsDeeplinkUrl = getDeeplinkUrl();
        Object rhsDeeplinkUrl;
        rhsDeeplinkUrl = another.getDeeplinkUrl();
        if (lhsDeeplinkUrl != rhsDeeplinkUrl) {
            if (lhsDeeplinkUrl == null) {
                return (-1);
            }
            if (rhsDeeplinkUrl == null) {
                return 1;
            }
            if ((lhsDeeplinkUrl instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsDeeplinkUrl).compareTo(rhsDeeplinkUrl);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsDeeplinkUrl.equals(rhsDeeplinkUrl) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsDeeplinkUrl.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsDeeplinkUrl.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // prompt ranks above onShare and every display string, so elements that differ in prompt
        // are ordered by prompt alone.
        Object lhsPrompt;
        lhsPrompt = getPrompt();
        Object rhsPrompt;
        rhsPrompt = another.getPrompt();
        if (lhsPrompt != rhsPrompt) {
            if (lhsPrompt == null) {
                return (-1);
            }
            if (rhsPrompt == null) {
                return 1;
            }
            if ((lhsPrompt instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsPrompt).compareTo(rhsPrompt);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsPrompt.equals(rhsPrompt) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsPrompt.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsPrompt.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // onShare is a List, which is not Comparable in the JDK. Unless both sides are the same
        // reference or one is null, the decision goes through equals and then hash codes.
        Object lhsOnShare;
        lhsOnShare = getOnShare();
        Object rhsOnShare;
        rhsOnShare = another.getOnShare();
        if (lhsOnShare != rhsOnShare) {
            if (lhsOnShare == null) {
                return (-1);
            }
            if (rhsOnShare == null) {
                return 1;
            }
            if ((lhsOnShare instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsOnShare).compareTo(rhsOnShare);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                // Equal lists, such as two separate empty lists, tie and move on. Unequal lists
                // order by hash code, and a hash collision also moves on to subtitle.
                if (lhsOnShare.equals(rhsOnShare) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsOnShare.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsOnShare.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // subtitle is compared before title, so elements that differ in both are ordered by
        // subtitle.
        Object lhsSubtitle;
        lhsSubtitle = getSubtitle();
        Object rhsSubtitle;
        rhsSubtitle = another.getSubtitle();
        if (lhsSubtitle != rhsSubtitle) {
            if (lhsSubtitle == null) {
                return (-1);
            }
            if (rhsSubtitle == null) {
                return 1;
            }
            if ((lhsSubtitle instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsSubtitle).compareTo(rhsSubtitle);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsSubtitle.equals(rhsSubtitle) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsSubtitle.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsSubtitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Object lhsTitle;
        lhsTitle = getTitle();
        Object rhsTitle;
        rhsTitle = another.getTitle();
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return (-1);
            }
            if (rhsTitle == null) {
                return 1;
            }
            if ((lhsTitle instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsTitle).compareTo(rhsTitle);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsTitle.equals(rhsTitle) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsTitle.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // label, description and metricsEntityType matter only when every earlier field ties.
        Object lhsLabel;
        lhsLabel = getLabel();
        Object rhsLabel;
        rhsLabel = another.getLabel();
        if (lhsLabel != rhsLabel) {
            if (lhsLabel == null) {
                return (-1);
            }
            if (rhsLabel == null) {
                return 1;
            }
            if ((lhsLabel instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsLabel).compareTo(rhsLabel);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsLabel.equals(rhsLabel) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsLabel.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsLabel.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Object lhsDescription;
        lhsDescription = getDescription();
        Object rhsDescription;
        rhsDescription = another.getDescription();
        if (lhsDescription != rhsDescription) {
            if (lhsDescription == null) {
                return (-1);
            }
            if (rhsDescription == null) {
                return 1;
            }
            if ((lhsDescription instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsDescription).compareTo(rhsDescription);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsDescription.equals(rhsDescription) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsDescription.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsDescription.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Last local field; past this block all ten fields have tied.
        Object lhsMetricsEntityType;
        lhsMetricsEntityType = getMetricsEntityType();
        Object rhsMetricsEntityType;
        rhsMetricsEntityType = another.getMetricsEntityType();
        if (lhsMetricsEntityType != rhsMetricsEntityType) {
            if (lhsMetricsEntityType == null) {
                return (-1);
            }
            if (rhsMetricsEntityType == null) {
                return 1;
            }
            if ((lhsMetricsEntityType instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsMetricsEntityType).compareTo(rhsMetricsEntityType);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsMetricsEntityType.equals(rhsMetricsEntityType) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsMetricsEntityType.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsMetricsEntityType.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Every local field tied, so the superclass ordering settles the result.
        return super.compareTo(other);
    }

    /**
     * The instanceof test rejects null and other types. The superclass is then checked before the
     * ten fields in compareTo's order, stopping at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ShareElement)) {
            return false;
        }
        final ShareElement rhs;
        rhs = ((ShareElement) other);
        return (((((((((((super.equals(rhs)&&internalEqualityCheck(getImageUrl(), rhs.getImageUrl()))&&internalEqualityCheck(getId(), rhs.getId()))&&internalEqualityCheck(getDeeplinkUrl(), rhs.getDeeplinkUrl()))&&internalEqualityCheck(getPrompt(), rhs.getPrompt()))&&internalEqualityCheck(getOnShare(), rhs.getOnShare()))&&internalEqualityCheck(getSubtitle(), rhs.getSubtitle()))&&internalEqualityCheck(getTitle(), rhs.getTitle()))&&internalEqualityCheck(getLabel(), rhs.getLabel()))&&internalEqualityCheck(getDescription(), rhs.getDescription()))&&internalEqualityCheck(getMetricsEntityType(), rhs.getMetricsEntityType())));
    }

    /**
     * Hashes the superclass hash, the class constant and the ten fields in the same order as
     * equals, so equal elements produce the same value.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getImageUrl(), getId(), getDeeplinkUrl(), getPrompt(), getOnShare(), getSubtitle(), getTitle(), getLabel(), getDescription(), getMetricsEntityType());
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getMetricsEntityType() {
        return metricsEntityType;
    }

    public List<Method> getOnShare() {
        return onShare;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters overwrite without checks. Changing a field of an element already held in a
     * hash-based collection changes its hash code there.
     */
    public void setDeeplinkUrl(String val) {
        deeplinkUrl = val;
    }

    public void setDescription(String val) {
        description = val;
    }

    public void setId(String val) {
        id = val;
    }

    public void setImageUrl(String val) {
        imageUrl = val;
    }

    public void setLabel(String val) {
        label = val;
    }

    public void setMetricsEntityType(String val) {
        metricsEntityType = val;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public void setOnShare(List<Method> val) {
        onShare = val;
    }

    public void setPrompt(String val) {
        prompt = val;
    }

    public void setSubtitle(String val) {
        subtitle = val;
    }

    public void setTitle(String val) {
        title = val;
    }

    /**
     * The staged fields mirror the element's and start null, so a field never given a value stays
     * null on the built element.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String deeplinkUrl;
        protected String description;
        protected String id;
        protected String imageUrl;
        protected String label;
        protected String metricsEntityType;
        protected List<Method> onShare;
        protected String prompt;
        protected String subtitle;
        protected String title;

        /**
         * Superclass values are copied first, then the ten local ones; a field added to
         * ShareElement needs a line here to reach built elements.
         */
        protected void populate(ShareElement result) {
            super.populate(result);
            result.setImageUrl(imageUrl);
            result.setId(id);
            result.setDeeplinkUrl(deeplinkUrl);
            result.setPrompt(prompt);
            result.setOnShare(onShare);
            result.setSubtitle(subtitle);
            result.setTitle(title);
            result.setLabel(label);
            result.setDescription(description);
            result.setMetricsEntityType(metricsEntityType);
        }

        /**
         * Each with-method replaces the staged value and returns the same builder, so calls chain
         * and the last value given for a field wins.
         */
        public ShareElement.Builder withDeeplinkUrl(String val) {
            deeplinkUrl = val;
            return this;
        }

        public ShareElement.Builder withDescription(String val) {
            description = val;
            return this;
        }

        public ShareElement.Builder withId(String val) {
            id = val;
            return this;
        }

        public ShareElement.Builder withImageUrl(String val) {
            imageUrl = val;
            return this;
        }

        public ShareElement.Builder withLabel(String val) {
            label = val;
            return this;
        }

        public ShareElement.Builder withMetricsEntityType(String val) {
            metricsEntityType = val;
            return this;
        }

        /**
         * Stages the list reference, which populate passes on unchanged.
         */
        public ShareElement.Builder withOnShare(List<Method> val) {
            onShare = val;
            return this;
        }

        public ShareElement.Builder withPrompt(String val) {
            prompt = val;
            return this;
        }

        public ShareElement.Builder withSubtitle(String val) {
            subtitle = val;
            return this;
        }

        public ShareElement.Builder withTitle(String val) {
            title = val;
            return this;
        }

        /**
         * Creates a fresh element per call and fills it through populate. The builder stays usable
         * afterwards, and repeated builds share any staged onShare list.
         */
        public ShareElement build() {
            final ShareElement result;
            result = new ShareElement();
            populate(result);
            return result;
        }

    }

}
