/*
 * Models a share element as a mutable template element with ten share properties, nine strings and
 * a list of Method actions, on top of what TemplateElement holds. A Builder gathers values, and
 * populate copies them through the setters after the parent's populate has run. equals, hashCode
 * and the deprecated compareTo each combine the ten properties, read through the getters, with the
 * TemplateElement result; compareTo orders by label first and onShare last and defers to the
 * parent only when all ten tie.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ShareElement
    extends TemplateElement
{

    /**
     * Computed once as Arrays.hashCode of a one-element array, that is 31 plus the string's hash,
     * and mixed into hashCode as a type-specific term.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElement"); 

    private String deeplinkUrl;
    private String description;
    private String id;
    private String imageUrl;
    private String label;
    private String metricsEntityType;
    private List<Method> onShare;
    private String prompt;
    private String subtitle;
    private String title;

    /**
     * Fields are protected so a subclass builder can set them and reuse populate; each starts null
     * and stays null unless its with* method is called.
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
         * Each call creates a new ShareElement, so one builder can produce several elements, but
         * they all share any list passed to withOnShare.
         */
        public ShareElement build()
        {
            final ShareElement toBuild = new ShareElement();
            populate(toBuild);
            return toBuild;
        }

        /**
         * super.populate runs first so inherited TemplateElement state is set before the ten share
         * properties; each setter is a plain assignment, so a null builder field becomes a null
         * property.
         */
        protected void populate(
            final ShareElement toPopulate)
        {
            super.populate(toPopulate);
            toPopulate.setLabel(label);
            toPopulate.setDeeplinkUrl(deeplinkUrl);
            toPopulate.setDescription(description);
            toPopulate.setSubtitle(subtitle);
            toPopulate.setPrompt(prompt);
            toPopulate.setMetricsEntityType(metricsEntityType);
            toPopulate.setId(id);
            toPopulate.setTitle(title);
            toPopulate.setImageUrl(imageUrl);
            toPopulate.setOnShare(onShare);
        }

        /**
         * Each with* method overwrites the previous value and returns this builder for chaining;
         * calling this one twice keeps only the second URL.
         */
        public ShareElement.Builder withDeeplinkUrl(
            final String deeplinkUrl)
        {
            this.deeplinkUrl = deeplinkUrl;
            return this;
        }

        public ShareElement.Builder withDescription(
            final String description)
        {
            this.description = description;
            return this;
        }

        public ShareElement.Builder withId(
            final String id)
        {
            this.id = id;
            return this;
        }

        public ShareElement.Builder withImageUrl(
            final String imageUrl)
        {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareElement.Builder withLabel(
            final String label)
        {
            this.label = label;
            return this;
        }

        public ShareElement.Builder withMetricsEntityType(
            final String metricsEntityType)
        {
            this.metricsEntityType = metricsEntityType;
            return this;
        }

        /**
         * Stores the caller's list reference, not a copy, so later changes to that list show up in
         * every element built from this builder, including ones already built.
         */
        public ShareElement.Builder withOnShare(
            final List<Method> onShare)
        {
            this.onShare = onShare;
            return this;
        }

        public ShareElement.Builder withPrompt(
            final String prompt)
        {
            this.prompt = prompt;
            return this;
        }

        public ShareElement.Builder withSubtitle(
            final String subtitle)
        {
            this.subtitle = subtitle;
            return this;
        }

        public ShareElement.Builder withTitle(
            final String title)
        {
            this.title = title;
            return this;
        }

    }
    /**
     * Returns a fresh builder with every share field null.
     */
    public static ShareElement.Builder builder()
    {
        return new ShareElement.Builder();
    }

    /**
     * True when both are the same reference, which covers both null; otherwise false if lhs is
     * null, else lhs.equals(rhs). For example (null, null) gives true, (null, "a") false, and
     * ("a", null) false because String.equals rejects null.
     */
    private static boolean internalEqualityCheck(
        final Object lhs,
        final Object rhs)
    {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts from 1, folds each element as 31 * h + e and treats a null element as
     * 0; for two elements a and b that is 961 + 31 * a.hashCode() + b.hashCode().
     */
    private static int internalHashCodeCompute(
        final Object... obj)
    {
        return Arrays.hashCode(obj);
    }

    /**
     * Orders this element before a null other (-1) and after any SOAObject that is not a
     * ShareElement (1); the same instance compares as 0 without reading any field.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public int compareTo(
        @java.lang.Deprecated final SOAObject other)
    {
        if (other == null)
        {
            return -1;
        }
        else if (other == this)
        {
            return 0;
        }
        else if (!(other instanceof ShareElement))
        {
            return 1;
        }
        final ShareElement o = (ShareElement)other;
        // Holds the latest field comparison; a nonzero value ends the method at once.
        int comp;

        final String label_left = this.getLabel();
        final String label_right = o.getLabel();
        // The reference test skips fields that are the same object or both null; otherwise a null
        // label sorts before a non-null one, e.g. null against "Share" returns -1.
        if (label_left != label_right)
        {
            if (label_left == null)
            {
                return -1;
            }
            else if (label_right == null)
            {
                return 1;
            }
            if (label_left instanceof Comparable<?>)
            {
                // String ordering is lexicographic by char values, so "Apple" against "Banana"
                // returns a negative number; a zero result, as for two equal but distinct strings,
                // falls through to the next field.
                comp = ((Comparable<String>) label_left).compareTo(label_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!label_left.equals(label_right))
            {
                comp = label_left.hashCode();
                int otherComp = label_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // Consulted only when the labels tie; deeplinkUrl follows the same null-first and
        // lexicographic rules.
        final String deeplinkUrl_left = this.getDeeplinkUrl();
        final String deeplinkUrl_right = o.getDeeplinkUrl();
        if (deeplinkUrl_left != deeplinkUrl_right)
        {
            if (deeplinkUrl_left == null)
            {
                return -1;
            }
            else if (deeplinkUrl_right == null)
            {
                return 1;
            }
            if (deeplinkUrl_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) deeplinkUrl_left).compareTo(deeplinkUrl_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!deeplinkUrl_left.equals(deeplinkUrl_right))
            {
                comp = deeplinkUrl_left.hashCode();
                int otherComp = deeplinkUrl_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // Third key is description, under the same null-first and lexicographic rules.
        final String description_left = this.getDescription();
        final String description_right = o.getDescription();
        if (description_left != description_right)
        {
            if (description_left == null)
            {
                return -1;
            }
            else if (description_right == null)
            {
                return 1;
            }
            if (description_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) description_left).compareTo(description_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!description_left.equals(description_right))
            {
                comp = description_left.hashCode();
                int otherComp = description_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // Fourth key is subtitle, so two elements that differ only from subtitle onward are
        // ordered by subtitle.
        final String subtitle_left = this.getSubtitle();
        final String subtitle_right = o.getSubtitle();
        if (subtitle_left != subtitle_right)
        {
            if (subtitle_left == null)
            {
                return -1;
            }
            else if (subtitle_right == null)
            {
                return 1;
            }
            if (subtitle_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) subtitle_left).compareTo(subtitle_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!subtitle_left.equals(subtitle_right))
            {
                comp = subtitle_left.hashCode();
                int otherComp = subtitle_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // prompt is the fifth key; a non-null left prompt against a null right one returns 1.
        final String prompt_left = this.getPrompt();
        final String prompt_right = o.getPrompt();
        if (prompt_left != prompt_right)
        {
            if (prompt_left == null)
            {
                return -1;
            }
            else if (prompt_right == null)
            {
                return 1;
            }
            if (prompt_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) prompt_left).compareTo(prompt_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!prompt_left.equals(prompt_right))
            {
                comp = prompt_left.hashCode();
                int otherComp = prompt_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // metricsEntityType is compared sixth, only after every string above has tied.
        final String metricsEntityType_left = this.getMetricsEntityType();
        final String metricsEntityType_right = o.getMetricsEntityType();
        if (metricsEntityType_left != metricsEntityType_right)
        {
            if (metricsEntityType_left == null)
            {
                return -1;
            }
            else if (metricsEntityType_right == null)
            {
                return 1;
            }
            if (metricsEntityType_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) metricsEntityType_left).compareTo(metricsEntityType_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!metricsEntityType_left.equals(metricsEntityType_right))
            {
                comp = metricsEntityType_left.hashCode();
                int otherComp = metricsEntityType_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // id ranks seventh, so two elements with different ids are still ordered first by label
        // and the other earlier strings.
        final String id_left = this.getId();
        final String id_right = o.getId();
        if (id_left != id_right)
        {
            if (id_left == null)
            {
                return -1;
            }
            else if (id_right == null)
            {
                return 1;
            }
            if (id_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) id_left).compareTo(id_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!id_left.equals(id_right))
            {
                comp = id_left.hashCode();
                int otherComp = id_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // title ranks eighth, behind label and the other strings, so reordering these blocks would
        // change the resulting sort order.
        final String title_left = this.getTitle();
        final String title_right = o.getTitle();
        if (title_left != title_right)
        {
            if (title_left == null)
            {
                return -1;
            }
            else if (title_right == null)
            {
                return 1;
            }
            if (title_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) title_left).compareTo(title_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!title_left.equals(title_right))
            {
                comp = title_left.hashCode();
                int otherComp = title_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // imageUrl is the last string key before the onShare list.
        final String imageUrl_left = this.getImageUrl();
        final String imageUrl_right = o.getImageUrl();
        if (imageUrl_left != imageUrl_right)
        {
            if (imageUrl_left == null)
            {
                return -1;
            }
            else if (imageUrl_right == null)
            {
                return 1;
            }
            if (imageUrl_left instanceof Comparable<?>)
            {
                comp = ((Comparable<String>) imageUrl_left).compareTo(imageUrl_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!imageUrl_left.equals(imageUrl_right))
            {
                comp = imageUrl_left.hashCode();
                int otherComp = imageUrl_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // onShare is the final key; for List types that do not implement Comparable, as the
        // standard java.util lists do not, unequal lists are ordered by hashCode, e.g. hashes 5
        // and 9 give -1, while equal lists or unequal lists with the same hash fall through to the
        // parent.
        final List<Method> onShare_left = this.getOnShare();
        final List<Method> onShare_right = o.getOnShare();
        if (onShare_left != onShare_right)
        {
            if (onShare_left == null)
            {
                return -1;
            }
            else if (onShare_right == null)
            {
                return 1;
            }
            if (onShare_left instanceof Comparable<?>)
            {
                comp = ((Comparable<List<Method>>) onShare_left).compareTo(onShare_right);
                if (comp != 0)
                {
                    return comp;
                }
            }
            else if (!onShare_left.equals(onShare_right))
            {
                comp = onShare_left.hashCode();
                int otherComp = onShare_right.hashCode();
                if (comp < otherComp)
                {
                    return -1;
                }
                else if (comp > otherComp)
                {
                    return 1;
                }
            }
        }

        // Only when all ten properties tie does the parent's ordering decide, receiving the
        // original other.
        return super.compareTo(other);
    }

    @java.lang.Override
    public boolean equals(
        final Object other)
    {
        // Rejects null and any object that is not a ShareElement; an instance of a subclass passes
        // this test.
        if (!(other instanceof ShareElement))
        {
            return false;
        }
        final ShareElement o = (ShareElement) other;
        // super.equals is evaluated first and each && short-circuits, so the first differing
        // property stops the check; the properties checked are the same ones hashCode uses.
        return super.equals(other) 
                    && internalEqualityCheck(this.getLabel(), o.getLabel())
                    && internalEqualityCheck(this.getDeeplinkUrl(), o.getDeeplinkUrl())
                    && internalEqualityCheck(this.getDescription(), o.getDescription())
                    && internalEqualityCheck(this.getSubtitle(), o.getSubtitle())
                    && internalEqualityCheck(this.getPrompt(), o.getPrompt())
                    && internalEqualityCheck(this.getMetricsEntityType(), o.getMetricsEntityType())
                    && internalEqualityCheck(this.getId(), o.getId())
                    && internalEqualityCheck(this.getTitle(), o.getTitle())
                    && internalEqualityCheck(this.getImageUrl(), o.getImageUrl())
                    && internalEqualityCheck(this.getOnShare(), o.getOnShare());
    }

    /**
     * Returns the stored value as is; no default is substituted for null.
     */
    public String getDeeplinkUrl()
    {
        return this.deeplinkUrl;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getId()
    {
        return this.id;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getMetricsEntityType()
    {
        return this.metricsEntityType;
    }

    /**
     * Returns the held list itself, so changes made through it alter this element's equals,
     * hashCode and compareTo results.
     */
    public List<Method> getOnShare()
    {
        return this.onShare;
    }

    public String getPrompt()
    {
        return this.prompt;
    }

    public String getSubtitle()
    {
        return this.subtitle;
    }

    public String getTitle()
    {
        return this.title;
    }

    @java.lang.Override
    public int hashCode()
    {
        // Combines the parent hash, the class-name term and the ten properties equals checks in
        // one Arrays.hashCode call, so elements equal by equals get the same hash as long as the
        // parent's equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), 
                                     classNameHashCode,
                                     this.getLabel(),
                                     this.getDeeplinkUrl(),
                                     this.getDescription(),
                                     this.getSubtitle(),
                                     this.getPrompt(),
                                     this.getMetricsEntityType(),
                                     this.getId(),
                                     this.getTitle(),
                                     this.getImageUrl(),
                                     this.getOnShare());
    }

    /**
     * Setters assign directly with no validation; null is accepted, matches only null in equals
     * and sorts first in compareTo.
     */
    public void setDeeplinkUrl(
        final String deeplinkUrl)
    {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setDescription(
        final String description)
    {
        this.description = description;
    }

    public void setId(
        final String id)
    {
        this.id = id;
    }

    public void setImageUrl(
        final String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setLabel(
        final String label)
    {
        this.label = label;
    }

    public void setMetricsEntityType(
        final String metricsEntityType)
    {
        this.metricsEntityType = metricsEntityType;
    }

    /**
     * Keeps the caller's list reference, so the element and the caller share one list.
     */
    public void setOnShare(
        final List<Method> onShare)
    {
        this.onShare = onShare;
    }

    public void setPrompt(
        final String prompt)
    {
        this.prompt = prompt;
    }

    public void setSubtitle(
        final String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setTitle(
        final String title)
    {
        this.title = title;
    }
}
