/*
 * Holds ten share-specific properties on top of what TemplateElement carries: a list of Method
 * actions and nine strings. Instances are filled either through setters or through Builder, whose
 * build creates an empty object and populate copies the builder fields in after the parent
 * builder's. equals, hashCode and the deprecated compareTo all read the same ten properties in the
 * same declared order, then fall back to TemplateElement for the inherited part. References are
 * stored as given, so an onShare list can be shared by the builder, the object and any caller.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Share element for the podcast details page.
 * 
 * 
 */
@SuppressWarnings("all")
public class ShareElement extends TemplateElement {

    /**
     * Arrays.hashCode of a one-element array holding the class name, which works out to 31 plus
     * the name's String hash. Mixing it into hashCode means elements of a different class with the
     * same field values tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElement");
    private String id;
    private String imageUrl;
    private String prompt;
    private String title;
    /**
     * The only non-string property; nothing in this class copies it, so the list given to
     * setOnShare or withOnShare is the same one that getOnShare returns.
     */
    private List<Method> onShare;
    private String subtitle;
    private String deeplinkUrl;
    private String label;
    private String description;
    private String metricsEntityType;

    /**
     * Starting point for fluent construction: chain with calls, then call build.
     */
    public static ShareElement.Builder builder() {
        return new ShareElement.Builder();
    }

    /**
     * True when both references are identical, including both null; otherwise true only when lhs
     * is non-null and equals rhs. For example, (null, "x") gives false and (null, null) gives
     * true.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode folds the elements as 31*h plus each hash, counting null as 0, so argument
     * order changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares fields in declared order: id, imageUrl, prompt, title, onShare, subtitle,
     * deeplinkUrl, label, description, metricsEntityType. The first field that differs decides the
     * result, and TemplateElement decides only when all ten tie. Within a field null sorts first,
     * Comparable values use their own compareTo, and other values fall back to hash order.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject arg0) {
        // A null argument ranks after this element, the reverse of the null-first rule used for
        // the fields below.
        if (arg0 == null) {
            return -1;
        }
        // Same instance, so it returns 0 without reading any field.
        if (arg0 == this) {
            return 0;
        }
        // Any SOAObject that is not a ShareElement ranks before this one, whatever its content.
        if (!(arg0 instanceof ShareElement)) {
            return 1;
        }
        ShareElement casted = ((ShareElement) arg0);
        Object lhsId;
        Object rhsId;
        lhsId = this.getId();
        rhsId = casted.getId();
        // The reference test sends two nulls or the very same string straight on to the next
        // field. For example, with ids "a" and "b", "a".compareTo("b") is -1 and is returned
        // without reading imageUrl.
        if (lhsId!= rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            // Strings always take this branch, so the hash fallback is reached only for values
            // that are not Comparable.
            if (lhsId instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsId).compareTo(rhsId);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                // Unequal non-Comparable values are ordered by hashCode; if their hashes collide,
                // the field counts as a tie and comparison moves on.
                if (!lhsId.equals(rhsId)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsId.hashCode();
                    rhsHash = rhsId.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // imageUrl is second in order and follows the same null-first, Comparable-then-hash rule.
        Object lhsImageUrl;
        Object rhsImageUrl;
        lhsImageUrl = this.getImageUrl();
        rhsImageUrl = casted.getImageUrl();
        if (lhsImageUrl!= rhsImageUrl) {
            if (lhsImageUrl == null) {
                return -1;
            }
            if (rhsImageUrl == null) {
                return 1;
            }
            if (lhsImageUrl instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsImageUrl).compareTo(rhsImageUrl);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsImageUrl.equals(rhsImageUrl)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsImageUrl.hashCode();
                    rhsHash = rhsImageUrl.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // prompt is third in order, under the same rule.
        Object lhsPrompt;
        Object rhsPrompt;
        lhsPrompt = this.getPrompt();
        rhsPrompt = casted.getPrompt();
        if (lhsPrompt!= rhsPrompt) {
            if (lhsPrompt == null) {
                return -1;
            }
            if (rhsPrompt == null) {
                return 1;
            }
            if (lhsPrompt instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsPrompt).compareTo(rhsPrompt);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsPrompt.equals(rhsPrompt)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsPrompt.hashCode();
                    rhsHash = rhsPrompt.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // title is fourth in order, under the same rule.
        Object lhsTitle;
        Object rhsTitle;
        lhsTitle = this.getTitle();
        rhsTitle = casted.getTitle();
        if (lhsTitle!= rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (lhsTitle instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsTitle.equals(rhsTitle)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsTitle.hashCode();
                    rhsHash = rhsTitle.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        Object lhsOnShare;
        Object rhsOnShare;
        lhsOnShare = this.getOnShare();
        rhsOnShare = casted.getOnShare();
        if (lhsOnShare!= rhsOnShare) {
            if (lhsOnShare == null) {
                return -1;
            }
            if (rhsOnShare == null) {
                return 1;
            }
            // A List is Comparable only if its concrete class is; otherwise two differing lists
            // are ordered by hash, and lists that are equal under List.equals tie.
            if (lhsOnShare instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsOnShare).compareTo(rhsOnShare);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsOnShare.equals(rhsOnShare)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsOnShare.hashCode();
                    rhsHash = rhsOnShare.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // subtitle is sixth in order, under the same rule.
        Object lhsSubtitle;
        Object rhsSubtitle;
        lhsSubtitle = this.getSubtitle();
        rhsSubtitle = casted.getSubtitle();
        if (lhsSubtitle!= rhsSubtitle) {
            if (lhsSubtitle == null) {
                return -1;
            }
            if (rhsSubtitle == null) {
                return 1;
            }
            if (lhsSubtitle instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsSubtitle).compareTo(rhsSubtitle);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsSubtitle.equals(rhsSubtitle)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsSubtitle.hashCode();
                    rhsHash = rhsSubtitle.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // deeplinkUrl is seventh in order, under the same rule.
        Object lhsDeeplinkUrl;
        Object rhsDeeplinkUrl;
        lhsDeeplinkUrl = this.getDeeplinkUrl();
        rhsDeeplinkUrl = casted.getDeeplinkUrl();
        if (lhsDeeplinkUrl!= rhsDeeplinkUrl) {
            if (lhsDeeplinkUrl == null) {
                return -1;
            }
            if (rhsDeeplinkUrl == null) {
                return 1;
            }
            if (lhsDeeplinkUrl instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsDeeplinkUrl).compareTo(rhsDeeplinkUrl);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsDeeplinkUrl.equals(rhsDeeplinkUrl)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsDeeplinkUrl.hashCode();
                    rhsHash = rhsDeeplinkUrl.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // label is eighth in order, under the same rule.
        Object lhsLabel;
        Object rhsLabel;
        lhsLabel = this.getLabel();
        rhsLabel = casted.getLabel();
        if (lhsLabel!= rhsLabel) {
            if (lhsLabel == null) {
                return -1;
            }
            if (rhsLabel == null) {
                return 1;
            }
            if (lhsLabel instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsLabel).compareTo(rhsLabel);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsLabel.equals(rhsLabel)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsLabel.hashCode();
                    rhsHash = rhsLabel.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // description is ninth in order, under the same rule.
        Object lhsDescription;
        Object rhsDescription;
        lhsDescription = this.getDescription();
        rhsDescription = casted.getDescription();
        if (lhsDescription!= rhsDescription) {
            if (lhsDescription == null) {
                return -1;
            }
            if (rhsDescription == null) {
                return 1;
            }
            if (lhsDescription instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsDescription).compareTo(rhsDescription);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsDescription.equals(rhsDescription)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsDescription.hashCode();
                    rhsHash = rhsDescription.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // metricsEntityType is the last own field compared.
        Object lhsMetricsEntityType;
        Object rhsMetricsEntityType;
        lhsMetricsEntityType = this.getMetricsEntityType();
        rhsMetricsEntityType = casted.getMetricsEntityType();
        if (lhsMetricsEntityType!= rhsMetricsEntityType) {
            if (lhsMetricsEntityType == null) {
                return -1;
            }
            if (rhsMetricsEntityType == null) {
                return 1;
            }
            if (lhsMetricsEntityType instanceof Comparable) {
                int comparisonValue;
                comparisonValue = ((Comparable) lhsMetricsEntityType).compareTo(rhsMetricsEntityType);
                if (comparisonValue!= 0) {
                    return comparisonValue;
                }
            } else {
                if (!lhsMetricsEntityType.equals(rhsMetricsEntityType)) {
                    int lhsHash;
                    int rhsHash;
                    lhsHash = lhsMetricsEntityType.hashCode();
                    rhsHash = rhsMetricsEntityType.hashCode();
                    if (lhsHash< rhsHash) {
                        return -1;
                    }
                    if (lhsHash> rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // All ten own fields tied, so the inherited fields decide.
        return super.compareTo(arg0);
    }

    /**
     * The instanceof test also admits subclasses. Equality then needs equal inherited state and a
     * match on each of the ten fields under the null-safe check.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ShareElement)) {
            return false;
        }
        ShareElement castedOther = ((ShareElement) other);
        // super.equals runs first, and the && chain stops at the first field that differs.
        return ((((((((((super.equals(other)&&internalEqualityCheck(this.getId(), castedOther.getId()))&&internalEqualityCheck(this.getImageUrl(), castedOther.getImageUrl()))&&internalEqualityCheck(this.getPrompt(), castedOther.getPrompt()))&&internalEqualityCheck(this.getTitle(), castedOther.getTitle()))&&internalEqualityCheck(this.getOnShare(), castedOther.getOnShare()))&&internalEqualityCheck(this.getSubtitle(), castedOther.getSubtitle()))&&internalEqualityCheck(this.getDeeplinkUrl(), castedOther.getDeeplinkUrl()))&&internalEqualityCheck(this.getLabel(), castedOther.getLabel()))&&internalEqualityCheck(this.getDescription(), castedOther.getDescription()))&&internalEqualityCheck(this.getMetricsEntityType(), castedOther.getMetricsEntityType()));
    }

    /**
     * This field represents the deeplink URL of the share element for the show.
     * 
     */
    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    /**
     * This field represents the description of Share element.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * This field represents the id of the share element.
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * This field represents the image url of the Share element. */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * This field represents the label of the Share element.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * This field represents the metrics entity type of the Share element.
     * 
     */
    public String getMetricsEntityType() {
        return metricsEntityType;
    }

    /**
     * This field represents the different actions that can be executed on the share element.
     * 
     */
    public List<Method> getOnShare() {
        // Returns the stored list itself, so changes made through it show in this element and in
        // its equals and hashCode.
        return onShare;
    }

    /**
     * This field represents the prompt associated with a share element.
     * 
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * This field represents the subtitle of the share element.
     * 
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * This field represents the title of the share element.
     * 
     */
    public String getTitle() {
        return title;
    }

    /**
     * Uses the same fields as equals, plus the parent's hash and classNameHashCode, so equal
     * objects hash alike. Changing a field after the object is stored as a hash key changes its
     * hash.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getImageUrl(), getPrompt(), getTitle(), getOnShare(), getSubtitle(), getDeeplinkUrl(), getLabel(), getDescription(), getMetricsEntityType());
    }

    /**
     * Setters do no checks and store any value, including null, as given.
     */
    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMetricsEntityType(String metricsEntityType) {
        this.metricsEntityType = metricsEntityType;
    }

    /**
     * Keeps the caller's reference rather than a copy.
     */
    public void setOnShare(List<Method> onShare) {
        this.onShare = onShare;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builder object that can be used to construct a ShareElement object.
     * 
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        /**
         * Each stays null until its with method is called, and populate copies nulls through
         * unchanged.
         */
        protected String id;
        protected String imageUrl;
        protected String prompt;
        protected String title;
        protected List<Method> onShare;
        protected String subtitle;
        protected String deeplinkUrl;
        protected String label;
        protected String description;
        protected String metricsEntityType;

        /**
         * Builds an object from the builder data.
         * 
         */
        public ShareElement build() {
            // Each call makes a fresh ShareElement, so one builder can produce several, though all
            // of them share the same onShare list.
            ShareElement result = new ShareElement();
            populate(result);
            return result;
        }

        /**
         * Sets the fields of the object using data from the builder.
         * 
         * @param result The object to store the built values
         */
        protected void populate(ShareElement result) {
            // The parent builder fills the inherited fields first; the ten setters below then set
            // this class's own fields.
            super.populate(result);
            result.setId(id);
            result.setImageUrl(imageUrl);
            result.setPrompt(prompt);
            result.setTitle(title);
            result.setOnShare(onShare);
            result.setSubtitle(subtitle);
            result.setDeeplinkUrl(deeplinkUrl);
            result.setLabel(label);
            result.setDescription(description);
            result.setMetricsEntityType(metricsEntityType);
        }

        /**
         * This field represents the deeplink URL of the share element for the show.
         * 
         */
        public ShareElement.Builder withDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
            // Returning this allows chaining, for example
            // builder().withId("a").withTitle("t").build().
            return this;
        }

        /**
         * This field represents the description of Share element.
         * 
         */
        public ShareElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * This field represents the id of the share element.
         * 
         */
        public ShareElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * This field represents the image url of the Share element.
         * 
         */
        public ShareElement.Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * This field represents the label of the Share element.
         * 
         */
        public ShareElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * This field represents the metrics entity type of the Share element.
         * 
         */
        public ShareElement.Builder withMetricsEntityType(String metricsEntityType) {
            this.metricsEntityType = metricsEntityType;
            return this;
        }

        /**
         * This field represents the different actions that can be executed on the share element.
         * 
         */
        public ShareElement.Builder withOnShare(List<Method> onShare) {
            // Stores the reference only, so later edits to the list reach every object already
            // built from this builder.
            this.onShare = onShare;
            return this;
        }

        /**
         * This field represents the prompt associated with a share element.
         * 
         */
        public ShareElement.Builder withPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        /**
         * This field represents the subtitle of the share element.
         * 
         */
        public ShareElement.Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * This field represents the title of the share element.
         * 
         */
        public ShareElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
