/*
 * Holds a shareable template element: ten text and callback properties on top of what
 * TemplateElement carries, with onShare as the one list of Method actions. Instances come either
 * from Builder, which collects values and copies them in through populate, or from the setters
 * directly, as the deserializer uses them. equals, hashCode and compareTo all read the same ten
 * properties through their getters and then involve the superclass, so two elements are equal
 * exactly when every property and the inherited state match. The object is mutable, the setters do
 * no checking, and any property may be null.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ShareElement
    extends TemplateElement
{

    /**
     * Each of the ten properties below may be null; equals, hashCode, compareTo, the builder and
     * the JSON serializer and deserializer all cover the same ten.
     */
    private String description;
    private String title;
    private String imageUrl;
    /**
     * Actions run on share; the setter and the builder keep the caller's list reference, so later
     * changes to that list show up here and in equals and hashCode.
     */
    private List<Method> onShare;
    private String id;
    private String subtitle;
    private String label;
    private String metricsEntityType;
    private String deeplinkUrl;
    private String prompt;
    /**
     * Computed once as Arrays.hashCode of a one-element array, that is 31 plus the name string's
     * hashCode; it adds a per-class term to hashCode next to the superclass hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElement");

    /**
     * Starts a new Builder in which all ten ShareElement properties are null.
     */
    public static ShareElement.Builder builder() {
        return new ShareElement.Builder();
    }

    /**
     * Null-aware equality: true when both are the same reference, including both null; otherwise
     * it defers to lhs.equals, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which folds the elements as 31 times the running hash
     * plus each element's hash and counts null as 0, so a null property still shifts the result by
     * position.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders elements property by property in the fixed sequence description, title, imageUrl,
     * onShare, id, subtitle, label, metricsEntityType, deeplinkUrl, prompt, and returns at the
     * first difference; only when all ten match does the superclass compare the inherited state.
     * Within each property a null sorts before a non-null value, and identical references count as
     * equal without further calls. For example, descriptions "a" and "b" give String.compareTo's
     * negative result at once, while a null description against "a" returns -1 before titles are
     * looked at.
     */
    @Deprecated
    @SuppressWarnings({
        "unchecked",
        "null",
        "rawtypes"
    })
    public int compareTo(@Deprecated SOAObject o) {
        // Returning -1 places this element before a null argument.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any SOAObject that is not a ShareElement makes this element compare as greater,
        // returning 1 without reading any property.
        if ((o instanceof ShareElement) == false) {
            return 1;
        }
        ShareElement rhs = ((ShareElement) o);
        int result;
        {
            String lhsDescription = this.getDescription();
            String rhsDescription = rhs.getDescription();
            // The reference check comes first, so equal references, including two nulls, move
            // straight on to the next property.
            if (lhsDescription!= rhsDescription) {
                if (lhsDescription == null) {
                    return -1;
                }
                if (rhsDescription == null) {
                    return 1;
                }
                // A non-null String is always Comparable, so the String properties always take
                // this branch and get lexicographic order; the hash branch below serves only
                // values that are not Comparable.
                if (lhsDescription instanceof Comparable) {
                    result = ((Comparable) lhsDescription).compareTo(rhsDescription);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    // Fallback for values that are not Comparable: unequal values are ordered by
                    // hashCode, and unequal values whose hashes are the same fall through, as if
                    // equal, to the next property.
                    if (lhsDescription.equals(rhsDescription) == false) {
                        result = lhsDescription.hashCode();
                        int rhsHash = rhsDescription.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsTitle = this.getTitle();
            String rhsTitle = rhs.getTitle();
            if (lhsTitle!= rhsTitle) {
                if (lhsTitle == null) {
                    return -1;
                }
                if (rhsTitle == null) {
                    return 1;
                }
                if (lhsTitle instanceof Comparable) {
                    result = ((Comparable) lhsTitle).compareTo(rhsTitle);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsTitle.equals(rhsTitle) == false) {
                        result = lhsTitle.hashCode();
                        int rhsHash = rhsTitle.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsImageUrl = this.getImageUrl();
            String rhsImageUrl = rhs.getImageUrl();
            if (lhsImageUrl!= rhsImageUrl) {
                if (lhsImageUrl == null) {
                    return -1;
                }
                if (rhsImageUrl == null) {
                    return 1;
                }
                if (lhsImageUrl instanceof Comparable) {
                    result = ((Comparable) lhsImageUrl).compareTo(rhsImageUrl);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsImageUrl.equals(rhsImageUrl) == false) {
                        result = lhsImageUrl.hashCode();
                        int rhsHash = rhsImageUrl.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Common List implementations such as ArrayList do not implement Comparable, so
            // onShare normally takes the equals-then-hashCode path; two lists with different
            // contents but the same hash code then leave the order to the later properties.
            List lhsOnShare = this.getOnShare();
            List rhsOnShare = rhs.getOnShare();
            if (lhsOnShare!= rhsOnShare) {
                if (lhsOnShare == null) {
                    return -1;
                }
                if (rhsOnShare == null) {
                    return 1;
                }
                if (lhsOnShare instanceof Comparable) {
                    result = ((Comparable) lhsOnShare).compareTo(rhsOnShare);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsOnShare.equals(rhsOnShare) == false) {
                        result = lhsOnShare.hashCode();
                        int rhsHash = rhsOnShare.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsId = this.getId();
            String rhsId = rhs.getId();
            if (lhsId!= rhsId) {
                if (lhsId == null) {
                    return -1;
                }
                if (rhsId == null) {
                    return 1;
                }
                if (lhsId instanceof Comparable) {
                    result = ((Comparable) lhsId).compareTo(rhsId);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsId.equals(rhsId) == false) {
                        result = lhsId.hashCode();
                        int rhsHash = rhsId.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsSubtitle = this.getSubtitle();
            String rhsSubtitle = rhs.getSubtitle();
            if (lhsSubtitle!= rhsSubtitle) {
                if (lhsSubtitle == null) {
                    return -1;
                }
                if (rhsSubtitle == null) {
                    return 1;
                }
                if (lhsSubtitle instanceof Comparable) {
                    result = ((Comparable) lhsSubtitle).compareTo(rhsSubtitle);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsSubtitle.equals(rhsSubtitle) == false) {
                        result = lhsSubtitle.hashCode();
                        int rhsHash = rhsSubtitle.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsLabel = this.getLabel();
            String rhsLabel = rhs.getLabel();
            if (lhsLabel!= rhsLabel) {
                if (lhsLabel == null) {
                    return -1;
                }
                if (rhsLabel == null) {
                    return 1;
                }
                if (lhsLabel instanceof Comparable) {
                    result = ((Comparable) lhsLabel).compareTo(rhsLabel);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsLabel.equals(rhsLabel) == false) {
                        result = lhsLabel.hashCode();
                        int rhsHash = rhsLabel.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsMetricsEntityType = this.getMetricsEntityType();
            String rhsMetricsEntityType = rhs.getMetricsEntityType();
            if (lhsMetricsEntityType!= rhsMetricsEntityType) {
                if (lhsMetricsEntityType == null) {
                    return -1;
                }
                if (rhsMetricsEntityType == null) {
                    return 1;
                }
                if (lhsMetricsEntityType instanceof Comparable) {
                    result = ((Comparable) lhsMetricsEntityType).compareTo(rhsMetricsEntityType);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsMetricsEntityType.equals(rhsMetricsEntityType) == false) {
                        result = lhsMetricsEntityType.hashCode();
                        int rhsHash = rhsMetricsEntityType.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsDeeplinkUrl = this.getDeeplinkUrl();
            String rhsDeeplinkUrl = rhs.getDeeplinkUrl();
            if (lhsDeeplinkUrl!= rhsDeeplinkUrl) {
                if (lhsDeeplinkUrl == null) {
                    return -1;
                }
                if (rhsDeeplinkUrl == null) {
                    return 1;
                }
                if (lhsDeeplinkUrl instanceof Comparable) {
                    result = ((Comparable) lhsDeeplinkUrl).compareTo(rhsDeeplinkUrl);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsDeeplinkUrl.equals(rhsDeeplinkUrl) == false) {
                        result = lhsDeeplinkUrl.hashCode();
                        int rhsHash = rhsDeeplinkUrl.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsPrompt = this.getPrompt();
            String rhsPrompt = rhs.getPrompt();
            if (lhsPrompt!= rhsPrompt) {
                if (lhsPrompt == null) {
                    return -1;
                }
                if (rhsPrompt == null) {
                    return 1;
                }
                if (lhsPrompt instanceof Comparable) {
                    result = ((Comparable) lhsPrompt).compareTo(rhsPrompt);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsPrompt.equals(rhsPrompt) == false) {
                        result = lhsPrompt.hashCode();
                        int rhsHash = rhsPrompt.hashCode();
                        if (result < rhsHash) {
                            return -1;
                        }
                        if (result > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All ten properties matched or tied on hash, so the order falls to TemplateElement's own
        // comparison of the inherited state.
        return super.compareTo(o);
    }

    /**
     * True only for another ShareElement whose inherited state passes super.equals and whose ten
     * properties match one by one through internalEqualityCheck; the && chain stops at the first
     * mismatch.
     */
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        // instanceof is also false for null, so equals(null) returns false without a separate
        // check.
        if ((o instanceof ShareElement) == false) {
            return false;
        }
        ShareElement rhs = ((ShareElement) o);
        return ((((((((((super.equals(o)&&ShareElement.internalEqualityCheck(this.getDescription(), rhs.getDescription()))&&ShareElement.internalEqualityCheck(this.getTitle(), rhs.getTitle()))&&ShareElement.internalEqualityCheck(this.getImageUrl(), rhs.getImageUrl()))&&ShareElement.internalEqualityCheck(this.getOnShare(), rhs.getOnShare()))&&ShareElement.internalEqualityCheck(this.getId(), rhs.getId()))&&ShareElement.internalEqualityCheck(this.getSubtitle(), rhs.getSubtitle()))&&ShareElement.internalEqualityCheck(this.getLabel(), rhs.getLabel()))&&ShareElement.internalEqualityCheck(this.getMetricsEntityType(), rhs.getMetricsEntityType()))&&ShareElement.internalEqualityCheck(this.getDeeplinkUrl(), rhs.getDeeplinkUrl()))&&ShareElement.internalEqualityCheck(this.getPrompt(), rhs.getPrompt()));
    }

    public String getDeeplinkUrl() {
        return this.deeplinkUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLabel() {
        return this.label;
    }

    public String getMetricsEntityType() {
        return this.metricsEntityType;
    }

    public List<Method> getOnShare() {
        return this.onShare;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Combines the superclass hash, the class-name term and the ten properties in the same order
     * that equals checks them, so equal elements get equal hashes; because the object is mutable,
     * changing a property while the element sits in a hash-based collection changes this value.
     */
    public int hashCode() {
        return ShareElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getDescription(), this.getTitle(), this.getImageUrl(), this.getOnShare(), this.getId(), this.getSubtitle(), this.getLabel(), this.getMetricsEntityType(), this.getDeeplinkUrl(), this.getPrompt());
    }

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
     * Stores the given list without copying it; passing null removes the actions.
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
     * Fluent builder: each with method records one value and returns the same builder, and build
     * can be called more than once, each call creating a new ShareElement from the current values.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String description;
        protected String title;
        protected String imageUrl;
        protected List<Method> onShare;
        protected String id;
        protected String subtitle;
        protected String label;
        protected String metricsEntityType;
        protected String deeplinkUrl;
        protected String prompt;

        /**
         * Each call returns a new instance, but every instance built from this builder receives
         * the same onShare list reference.
         */
        public ShareElement build() {
            ShareElement result = new ShareElement();
            populate(result);
            return result;
        }

        protected void populate(ShareElement result) {
            // Superclass properties are set first, then the ten ShareElement properties; unset
            // builder fields pass null, which matches the null that a new ShareElement already
            // holds.
            super.populate(result);
            result.setDescription(description);
            result.setTitle(title);
            result.setImageUrl(imageUrl);
            result.setOnShare(onShare);
            result.setId(id);
            result.setSubtitle(subtitle);
            result.setLabel(label);
            result.setMetricsEntityType(metricsEntityType);
            result.setDeeplinkUrl(deeplinkUrl);
            result.setPrompt(prompt);
        }

        /**
         * Like the other with methods here, this replaces any earlier value for the same property,
         * so the last call before build wins.
         */
        public ShareElement.Builder withDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
            return this;
        }

        public ShareElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public ShareElement.Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public ShareElement.Builder withMetricsEntityType(String metricsEntityType) {
            this.metricsEntityType = metricsEntityType;
            return this;
        }

        public ShareElement.Builder withOnShare(List<Method> onShare) {
            this.onShare = onShare;
            return this;
        }

        public ShareElement.Builder withPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public ShareElement.Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ShareElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
