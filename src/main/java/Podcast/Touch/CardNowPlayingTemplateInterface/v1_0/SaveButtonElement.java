/*
 * Holds the data of a save button element: its save and unsave labels, an id, and two lists of
 * `Method` values under onSave and onUnsave. It extends `TemplateElement`, and its equality, hash
 * and ordering fold in the superclass result. The nested Builder collects values through chained
 * with-calls, and `build` copies them into a new instance through the plain setters. Instances are
 * mutable and keep the list references they are given.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Ordering, equality and hashing cover the same five fields in the same order, so a change to one
 * method's field set should be repeated in the other two.
 */
@SuppressWarnings({ "all", "deprecation" })
public class SaveButtonElement extends TemplateElement
{

    // Computed once per class load. `Arrays.hashCode` over a one-element array gives 31 plus the
    // string's hash, and that value is mixed into every `hashCode` result.
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElement");
    private String saveText;
    private String id;
    private String unsaveText;
    // The setter and the builder store the caller's list reference unchanged, so later edits to
    // that list show through this object and shift its hash.
    private List<Method> onUnsave;
    private List<Method> onSave;

    // Reference identity covers the case where both values are null. Otherwise `obj1.equals`
    // decides, so a null `obj1` against a non-null `obj2` gives false.
    private static boolean internalEqualityCheck(
        final Object obj1, final Object obj2)
    {
        return ((obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2)));
    }

    // The varargs become an array, and each element adds its own `hashCode` to a 31-based sum. A
    // null element adds 0, so unset fields do not throw.
    private static int internalHashCodeCompute(
        final Object... objs)
    {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o)
    {
        // A null argument ranks this element first, so nulls sort after any `SaveButtonElement`.
        if (o == null)
        {
            return -1;
        }
        if (o == this)
        {
            return 0;
        }
        // Any other `SOAObject` subtype is ranked before this element, so mixed collections group
        // the other types ahead of save buttons.
        if (!(o instanceof SaveButtonElement))
        {
            return 1;
        }
        final SaveButtonElement other = (SaveButtonElement) o;
        // Compare saveText
        Object thism = getSaveText();
        Object thaom = other.getSaveText();
        // Identical references, including both null, skip to the next field. Otherwise a null
        // value on this side sorts first and a null on the other side sorts last.
        if (thism != thaom)
        {
            if (thism == null)
            {
                return -1;
            }
            if (thaom == null)
            {
                return 1;
            }
            // For strings, natural order applies. For example, `"Save"` against `"Saved"` returns
            // 4 − 5 = −1, and the remaining fields are never looked at.
            if (thism instanceof Comparable)
            {
                final int cmp = ((Comparable) thism).compareTo(thaom);
                if (cmp != 0)
                {
                    return cmp;
                }
            }
            else
            {
                // For values that are not `Comparable`, hash codes give an arbitrary but
                // repeatable order. When two unequal values share a hash code, this field counts
                // as a tie and comparison moves on.
                if (!thism.equals(thaom))
                {
                    final int thisHash = thism.hashCode();
                    final int thatHash = thaom.hashCode();
                    if (thisHash < thatHash)
                    {
                        return -1;
                    }
                    if (thisHash > thatHash)
                    {
                        return 1;
                    }
                }
            }
        }
        // Compare id
        thism = getId();
        thaom = other.getId();
        if (thism != thaom)
        {
            if (thism == null)
            {
                return -1;
            }
            if (thaom == null)
            {
                return 1;
            }
            if (thism instanceof Comparable)
            {
                final int cmp = ((Comparable) thism).compareTo(thaom);                
                if (cmp != 0)
                {
                    return cmp;
                }
            }
            else
            {
                if (!thism.equals(thaom))
                {
                    final int thisHash = thism.hashCode();
                    final int thatHash = thaom.hashCode();
                    if (thisHash < thatHash)
                    {
                        return -1;
                    }
                    if (thisHash > thatHash)
                    {
                        return 1;
                    }
                }
            }
        }
        // Compare unsaveText
        thism = getUnsaveText();
        thaom = other.getUnsaveText();
        if (thism != thaom)
        {
            if (thism == null)
            {
                return -1;
            }
            if (thaom == null)
            {
                return 1;
            }
            if (thism instanceof Comparable)
            {
                final int cmp = ((Comparable) thism).compareTo(thaom);                
                if (cmp != 0)
                {
                    return cmp;
                }
            }
            else
            {
                if (!thism.equals(thaom))
                {
                    final int thisHash = thism.hashCode();
                    final int thatHash = thaom.hashCode();
                    if (thisHash < thatHash)
                    {
                        return -1;
                    }
                    if (thisHash > thatHash)
                    {
                        return 1;
                    }
                }
            }
        }
        // Compare onUnsave
        thism = getOnUnsave();
        thaom = other.getOnUnsave();
        if (thism != thaom)
        {
            if (thism == null)
            {
                return -1;
            }
            if (thaom == null)
            {
                return 1;
            }
            // Whether a list goes through `compareTo` depends on its runtime class. A list that is
            // not `Comparable` is ordered by its element-based `hashCode` in the branch below.
            if (thism instanceof Comparable)
            {
                final int cmp = ((Comparable) thism).compareTo(thaom);                
                if (cmp != 0)
                {
                    return cmp;
                }
            }
            else
            {
                if (!thism.equals(thaom))
                {
                    final int thisHash = thism.hashCode();
                    final int thatHash = thaom.hashCode();
                    if (thisHash < thatHash)
                    {
                        return -1;
                    }
                    if (thisHash > thatHash)
                    {
                        return 1;
                    }
                }
            }
        }
        // Compare onSave
        thism = getOnSave();
        thaom = other.getOnSave();
        if (thism != thaom)
        {
            if (thism == null)
            {
                return -1;
            }
            if (thaom == null)
            {
                return 1;
            }
            if (thism instanceof Comparable)
            {
                final int cmp = ((Comparable) thism).compareTo(thaom);                
                if (cmp != 0)
                {
                    return cmp;
                }
            }
            else
            {
                if (!thism.equals(thaom))
                {
                    final int thisHash = thism.hashCode();
                    final int thatHash = thaom.hashCode();
                    if (thisHash < thatHash)
                    {
                        return -1;
                    }
                    if (thisHash > thatHash)
                    {
                        return 1;
                    }
                }
            }
        }

        // This is reached only when all five fields tie, and the superclass then has the last
        // word.
        return super.compareTo(o);
    }

    public static SaveButtonElement.Builder builder()
    {
        return new SaveButtonElement.Builder();
    }

    @Override
    public boolean equals(final Object o)
    {
        // A null argument fails this `instanceof` test and returns false.
        if (!(o instanceof SaveButtonElement))
        {
            return false;
        }
        final SaveButtonElement other = (SaveButtonElement) o;

        boolean result = true;

        // The `&&` chain stops evaluating field checks as soon as the superclass or an earlier
        // field reports a difference.
        result = result && super.equals(o);

        result = result && internalEqualityCheck(this.getSaveText(), other.getSaveText());
        result = result && internalEqualityCheck(this.getId(), other.getId());
        result = result && internalEqualityCheck(this.getUnsaveText(), other.getUnsaveText());
        result = result && internalEqualityCheck(this.getOnUnsave(), other.getOnUnsave());
        result = result && internalEqualityCheck(this.getOnSave(), other.getOnSave());

        return result;
    }

    public String getId()
    {
        return id;
    }

    public List<Method> getOnSave()
    {
        return onSave;
    }

    public List<Method> getOnUnsave()
    {
        return onUnsave;
    }

    public String getSaveText()
    {
        return saveText;
    }

    public String getUnsaveText()
    {
        return unsaveText;
    }

    @Override
    public int hashCode()
    {
        // The superclass hash leads the array, followed by the class-name hash and then the fields
        // in declaration order. Two elements with equal fields but different superclass state
        // therefore hash differently.
        int result = super.hashCode();
        result = internalHashCodeCompute(
            result,
            classNameHashCode,
            getSaveText(),
            getId(),
            getUnsaveText(),
            getOnUnsave(),
            getOnSave());
        return result;
    }

    public void setId(
        final String id)
    {
        this.id = id;
    }

    public void setOnSave(
        final List<Method> onSave)
    {
        this.onSave = onSave;
    }

    public void setOnUnsave(
        final List<Method> onUnsave)
    {
        this.onUnsave = onUnsave;
    }

    public void setSaveText(
        final String saveText)
    {
        this.saveText = saveText;
    }

    public void setUnsaveText(
        final String unsaveText)
    {
        this.unsaveText = unsaveText;
    }

    // Fields start as null and are copied into each built instance. One builder can therefore
    // `build` several elements that share the same list references.
    public static class Builder extends TemplateElement.Builder
    {

        protected String saveText;
        protected String id;
        protected String unsaveText;
        protected List<Method> onUnsave;
        protected List<Method> onSave;

        public SaveButtonElement build()
        {
            final SaveButtonElement result = new SaveButtonElement();
            // The object is created with its default constructor and then filled, so nothing is
            // validated and unset fields stay null.
            this.populate(result);
            return result;
        }

        protected void populate(final SaveButtonElement result)
        {
            // Superclass fields are copied before this class's fields, which keeps the inherited
            // setup separate from the fields added here.
            super.populate(result);

            result.setSaveText(this.saveText);
            result.setId(this.id);
            result.setUnsaveText(this.unsaveText);
            result.setOnUnsave(this.onUnsave);
            result.setOnSave(this.onSave);
        }

        /**
         * Each with-method overwrites the stored value and returns this same builder for chaining,
         * so the last call for a field wins.
         */
        public SaveButtonElement.Builder withId(
            final String id)
        {
            this.id = id;
            return this;
        }

        public SaveButtonElement.Builder withOnSave(
            final List<Method> onSave)
        {
            this.onSave = onSave;
            return this;
        }

        public SaveButtonElement.Builder withOnUnsave(
            final List<Method> onUnsave)
        {
            this.onUnsave = onUnsave;
            return this;
        }

        public SaveButtonElement.Builder withSaveText(
            final String saveText)
        {
            this.saveText = saveText;
            return this;
        }

        public SaveButtonElement.Builder withUnsaveText(
            final String unsaveText)
        {
            this.unsaveText = unsaveText;
            return this;
        }

    }

}
