/*
 * Holds nine optional String properties on top of TemplateElement's own state. Instances come from
 * the no-argument constructor plus setters or from the nested Builder, whose populate fills the
 * parent part first and then the nine values. equals, compareTo and hashCode visit the properties
 * in one shared order and fold in the superclass. compareTo consults the superclass only after
 * every property ties. No property is validated, and any may be null.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class ShareElement
    extends TemplateElement
{

    /**
     * Equals 31 plus the class-name string's hashCode, because Arrays.hashCode of one element
     * starts at 1 and multiplies by 31. It is computed once when the class loads.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElement");
    /**
     * Every property below is a plain String with no default, so a fresh instance has all nine
     * null until a setter or the Builder assigns them.
     */
    private String deeplinkUrl;
    private String description;
    private String id;
    private String imageUrl;
    private String label;
    private String metricsEntityType;
    private String prompt;
    private String subtitle;
    private String title;

    public ShareElement() {
    }

    /**
     * Return a fluent builder for this type.
     */
    public static Builder builder() {
        // Each call returns a new, empty Builder with every field null.
        return new Builder();
    }

    /**
     * Returns true for the same reference or both null. A null lhs with a non-null rhs gives false
     * because the equals call is skipped.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Varargs let hashCode pass the superclass hash, the class-name hash and all nine properties
     * in one call; null elements count as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Lexicographic over label, description, deeplinkUrl, prompt, subtitle, metricsEntityType, id,
     * imageUrl and title, in that order. The first property that differs decides, and later ones
     * are never read. Only a full tie defers to TemplateElement's compareTo.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject that) {
        // A null argument puts this instance first. The same instance returns 0 before any
        // property is read.
        if (that == null) {
            return (- 1);
        }
        if (that == this) {
            return 0;
        }
        // Any other SOAObject type makes this instance sort after it, whatever either one
        // contains.
        if (!(that instanceof ShareElement)) {
            return 1;
        }
        ShareElement mine = this;
        ShareElement theirs = ((ShareElement) that);
        {
            String lhsLabel;
            lhsLabel = mine.getLabel();
            String rhsLabel;
            rhsLabel = theirs.getLabel();
            // Reference equality lets both-null and identical strings tie at once. Otherwise a
            // null label sorts before any non-null one, so an element without a label precedes
            // every labelled one.
            if (lhsLabel!= rhsLabel) {
                if (lhsLabel == null) {
                    return (- 1);
                }
                if (rhsLabel == null) {
                    return 1;
                }
                // String is Comparable, so a non-null property always takes this branch, and the
                // hash-code fallback is never used for any of the nine. Example: "Share" against
                // "Send" compares 'h' (104) with 'e' (101) and returns 3, passed on unchanged
                // rather than reduced to 1.
                if (lhsLabel instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsLabel).compareTo(rhsLabel);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsLabel.equals(rhsLabel)) {
                        int lhsLabelHashCode = lhsLabel.hashCode();
                        int rhsLabelHashCode = rhsLabel.hashCode();
                        if (lhsLabelHashCode < rhsLabelHashCode) {
                            return (- 1);
                        }
                        if (lhsLabelHashCode > rhsLabelHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsDescription;
            lhsDescription = mine.getDescription();
            String rhsDescription;
            rhsDescription = theirs.getDescription();
            // Reached only when labels tie, and the same null-first rule applies. Comparing "ab"
            // with "abc" returns -1 from the length difference once the shared prefix matches.
            if (lhsDescription!= rhsDescription) {
                if (lhsDescription == null) {
                    return (- 1);
                }
                if (rhsDescription == null) {
                    return 1;
                }
                if (lhsDescription instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsDescription).compareTo(rhsDescription);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsDescription.equals(rhsDescription)) {
                        int lhsDescriptionHashCode = lhsDescription.hashCode();
                        int rhsDescriptionHashCode = rhsDescription.hashCode();
                        if (lhsDescriptionHashCode < rhsDescriptionHashCode) {
                            return (- 1);
                        }
                        if (lhsDescriptionHashCode > rhsDescriptionHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsDeeplinkUrl;
            lhsDeeplinkUrl = mine.getDeeplinkUrl();
            String rhsDeeplinkUrl;
            rhsDeeplinkUrl = theirs.getDeeplinkUrl();
            // Deep links are compared as raw, case-sensitive text with no normalization. "A" (65)
            // therefore sorts before "a" (97), and values differing only in case never tie.
            if (lhsDeeplinkUrl!= rhsDeeplinkUrl) {
                if (lhsDeeplinkUrl == null) {
                    return (- 1);
                }
                if (rhsDeeplinkUrl == null) {
                    return 1;
                }
                if (lhsDeeplinkUrl instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsDeeplinkUrl).compareTo(rhsDeeplinkUrl);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsDeeplinkUrl.equals(rhsDeeplinkUrl)) {
                        int lhsDeeplinkUrlHashCode = lhsDeeplinkUrl.hashCode();
                        int rhsDeeplinkUrlHashCode = rhsDeeplinkUrl.hashCode();
                        if (lhsDeeplinkUrlHashCode < rhsDeeplinkUrlHashCode) {
                            return (- 1);
                        }
                        if (lhsDeeplinkUrlHashCode > rhsDeeplinkUrlHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsPrompt;
            lhsPrompt = mine.getPrompt();
            String rhsPrompt;
            rhsPrompt = theirs.getPrompt();
            // A difference in prompt settles the order even when subtitle, id and every later
            // property also differ.
            if (lhsPrompt!= rhsPrompt) {
                if (lhsPrompt == null) {
                    return (- 1);
                }
                if (rhsPrompt == null) {
                    return 1;
                }
                if (lhsPrompt instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsPrompt).compareTo(rhsPrompt);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsPrompt.equals(rhsPrompt)) {
                        int lhsPromptHashCode = lhsPrompt.hashCode();
                        int rhsPromptHashCode = rhsPrompt.hashCode();
                        if (lhsPromptHashCode < rhsPromptHashCode) {
                            return (- 1);
                        }
                        if (lhsPromptHashCode > rhsPromptHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsSubtitle;
            lhsSubtitle = mine.getSubtitle();
            String rhsSubtitle;
            rhsSubtitle = theirs.getSubtitle();
            // Consulted only after label, description, deeplinkUrl and prompt all tie.
            if (lhsSubtitle!= rhsSubtitle) {
                if (lhsSubtitle == null) {
                    return (- 1);
                }
                if (rhsSubtitle == null) {
                    return 1;
                }
                if (lhsSubtitle instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsSubtitle).compareTo(rhsSubtitle);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsSubtitle.equals(rhsSubtitle)) {
                        int lhsSubtitleHashCode = lhsSubtitle.hashCode();
                        int rhsSubtitleHashCode = rhsSubtitle.hashCode();
                        if (lhsSubtitleHashCode < rhsSubtitleHashCode) {
                            return (- 1);
                        }
                        if (lhsSubtitleHashCode > rhsSubtitleHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsMetricsEntityType;
            lhsMetricsEntityType = mine.getMetricsEntityType();
            String rhsMetricsEntityType;
            rhsMetricsEntityType = theirs.getMetricsEntityType();
            // Sixth in the order, so it only separates elements whose first five properties are
            // identical or both null.
            if (lhsMetricsEntityType!= rhsMetricsEntityType) {
                if (lhsMetricsEntityType == null) {
                    return (- 1);
                }
                if (rhsMetricsEntityType == null) {
                    return 1;
                }
                if (lhsMetricsEntityType instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsMetricsEntityType).compareTo(rhsMetricsEntityType);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsMetricsEntityType.equals(rhsMetricsEntityType)) {
                        int lhsMetricsEntityTypeHashCode = lhsMetricsEntityType.hashCode();
                        int rhsMetricsEntityTypeHashCode = rhsMetricsEntityType.hashCode();
                        if (lhsMetricsEntityTypeHashCode < rhsMetricsEntityTypeHashCode) {
                            return (- 1);
                        }
                        if (lhsMetricsEntityTypeHashCode > rhsMetricsEntityTypeHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsId;
            lhsId = mine.getId();
            String rhsId;
            rhsId = theirs.getId();
            // Seventh in the order, so two elements with different ids are still ordered by an
            // earlier property when one differs. The id decides only after six ties.
            if (lhsId!= rhsId) {
                if (lhsId == null) {
                    return (- 1);
                }
                if (rhsId == null) {
                    return 1;
                }
                if (lhsId instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsId).compareTo(rhsId);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsId.equals(rhsId)) {
                        int lhsIdHashCode = lhsId.hashCode();
                        int rhsIdHashCode = rhsId.hashCode();
                        if (lhsIdHashCode < rhsIdHashCode) {
                            return (- 1);
                        }
                        if (lhsIdHashCode > rhsIdHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsImageUrl;
            lhsImageUrl = mine.getImageUrl();
            String rhsImageUrl;
            rhsImageUrl = theirs.getImageUrl();
            // Reached after seven ties. A null imageUrl puts this element first even if its title
            // would sort last.
            if (lhsImageUrl!= rhsImageUrl) {
                if (lhsImageUrl == null) {
                    return (- 1);
                }
                if (rhsImageUrl == null) {
                    return 1;
                }
                if (lhsImageUrl instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsImageUrl).compareTo(rhsImageUrl);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsImageUrl.equals(rhsImageUrl)) {
                        int lhsImageUrlHashCode = lhsImageUrl.hashCode();
                        int rhsImageUrlHashCode = rhsImageUrl.hashCode();
                        if (lhsImageUrlHashCode < rhsImageUrlHashCode) {
                            return (- 1);
                        }
                        if (lhsImageUrlHashCode > rhsImageUrlHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsTitle;
            lhsTitle = mine.getTitle();
            String rhsTitle;
            rhsTitle = theirs.getTitle();
            // The last property checked; a tie here passes the decision to the superclass.
            if (lhsTitle!= rhsTitle) {
                if (lhsTitle == null) {
                    return (- 1);
                }
                if (rhsTitle == null) {
                    return 1;
                }
                if (lhsTitle instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsTitle).compareTo(rhsTitle);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsTitle.equals(rhsTitle)) {
                        int lhsTitleHashCode = lhsTitle.hashCode();
                        int rhsTitleHashCode = rhsTitle.hashCode();
                        if (lhsTitleHashCode < rhsTitleHashCode) {
                            return (- 1);
                        }
                        if (lhsTitleHashCode > rhsTitleHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Returned as is, so a 0 means the two instances match on all nine properties and on the
        // TemplateElement comparison.
        int comparisonResult = super.compareTo(that);
        return comparisonResult;
    }

    /**
     * Any argument that is not a ShareElement, null included, is unequal. The superclass check
     * runs first, then the nine properties through internalEqualityCheck in compareTo's order, and
     * the && chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof ShareElement)) {
            return false;
        }
        ShareElement rhsShareElement = ((ShareElement) rhs);
        return ((((((((((super.equals(rhs)&&internalEqualityCheck(this.getLabel(), rhsShareElement.getLabel()))&&internalEqualityCheck(this.getDescription(), rhsShareElement.getDescription()))&&internalEqualityCheck(this.getDeeplinkUrl(), rhsShareElement.getDeeplinkUrl()))&&internalEqualityCheck(this.getPrompt(), rhsShareElement.getPrompt()))&&internalEqualityCheck(this.getSubtitle(), rhsShareElement.getSubtitle()))&&internalEqualityCheck(this.getMetricsEntityType(), rhsShareElement.getMetricsEntityType()))&&internalEqualityCheck(this.getId(), rhsShareElement.getId()))&&internalEqualityCheck(this.getImageUrl(), rhsShareElement.getImageUrl()))&&internalEqualityCheck(this.getTitle(), rhsShareElement.getTitle())));
    }

    /**
     * compareTo, equals and hashCode read properties through these getters rather than the fields.
     * A subclass that overrides a getter therefore changes all three.
     */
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
     * Hashes the superclass hash, the class-name hash and the nine properties in the order equals
     * checks them. Changing any property changes the result, so an instance mutated while it is a
     * key in a hash-based collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), ShareElement.classNameHashCode, getLabel(), getDescription(), getDeeplinkUrl(), getPrompt(), getSubtitle(), getMetricsEntityType(), getId(), getImageUrl(), getTitle());
    }

    /**
     * Every setter stores the given value directly, null included, with no trimming or validation.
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
     * Collects values with chained with* calls, and each build creates a new ShareElement. One
     * builder can produce several separate instances, and with* calls made after a build affect
     * only later builds.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        /**
         * These fields are protected, so builder subclasses can read or preset them. Any field
         * left unset carries null into the built element.
         */
        protected String deeplinkUrl;
        protected String description;
        protected String id;
        protected String imageUrl;
        protected String label;
        protected String metricsEntityType;
        protected String prompt;
        protected String subtitle;
        protected String title;

        public ShareElement build() {
            ShareElement result = new ShareElement();
            this.populate(result);
            return result;
        }

        /**
         * super.populate runs before the nine setters, so the TemplateElement part is filled
         * first. Each property is then copied exactly as held, null included.
         */
        protected void populate(ShareElement result) {
            super.populate(result);
            result.setLabel(this.label);
            result.setDescription(this.description);
            result.setDeeplinkUrl(this.deeplinkUrl);
            result.setPrompt(this.prompt);
            result.setSubtitle(this.subtitle);
            result.setMetricsEntityType(this.metricsEntityType);
            result.setId(this.id);
            result.setImageUrl(this.imageUrl);
            result.setTitle(this.title);
        }

        /**
         * Each with* method overwrites its field and returns this same builder, so the last value
         * given before build wins.
         */
        public ShareElement.Builder withDeeplinkUrl(String value) {
            this.deeplinkUrl = value;
            return this;
        }

        public ShareElement.Builder withDescription(String value) {
            this.description = value;
            return this;
        }

        public ShareElement.Builder withId(String value) {
            this.id = value;
            return this;
        }

        public ShareElement.Builder withImageUrl(String value) {
            this.imageUrl = value;
            return this;
        }

        public ShareElement.Builder withLabel(String value) {
            this.label = value;
            return this;
        }

        public ShareElement.Builder withMetricsEntityType(String value) {
            this.metricsEntityType = value;
            return this;
        }

        public ShareElement.Builder withPrompt(String value) {
            this.prompt = value;
            return this;
        }

        public ShareElement.Builder withSubtitle(String value) {
            this.subtitle = value;
            return this;
        }

        public ShareElement.Builder withTitle(String value) {
            this.title = value;
            return this;
        }

    }

}
