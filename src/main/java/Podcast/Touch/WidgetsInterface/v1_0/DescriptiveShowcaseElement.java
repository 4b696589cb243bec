/*
 * Holds a widget element made of a subtitle, a list of horizontal items and a title, on top of the
 * id and view-callback fields kept by WidgetElement. Instances are filled either through setters
 * or by the nested Builder. Its build creates a fresh object, and its populate lets the superclass
 * builder set the inherited fields before the three local ones are copied. equals, hashCode and
 * compareTo each combine the superclass result with these three fields, so all three methods must
 * be kept in step when a field is added.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class DescriptiveShowcaseElement extends WidgetElement {

    /**
     * Computed once from the fully qualified class name and mixed into hashCode. An object of a
     * different class with the same superclass state and field values is then likely to hash
     * differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement");

    private String subtitle;

    private List<HorizontalItemElement> items;

    private String title;

    public static DescriptiveShowcaseElement.Builder builder() {
        return new DescriptiveShowcaseElement.Builder();
    }

    /**
     * Arrays.hashCode folds the varargs array with the 31-multiplier rule and counts null elements
     * as 0, so null fields are allowed here.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Identical references are equal, which covers both being null; otherwise lhs.equals decides,
     * and a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compares subtitle, then items, then title, and defers to the superclass only when all three
     * tie. A null argument yields -1, and within each field a null value sorts before a non-null
     * one. Values that are not Comparable and differ by equals are ordered by hashCode; if those
     * hashes collide, the field counts as a tie. Example: subtitles "A" and "B" reach
     * String.compareTo and return a negative number at once, before items or title are looked at.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any other SOAObject type makes this object rank after it.
        if (!(other instanceof DescriptiveShowcaseElement)) {
            return 1;
        }
        DescriptiveShowcaseElement o = (DescriptiveShowcaseElement) other;
        String lhsSubtitle = getSubtitle();
        String rhsSubtitle = o.getSubtitle();
        // The reference test skips the field when both sides are the same object or both are null.
        if (lhsSubtitle != rhsSubtitle) {
            if (lhsSubtitle == null) {
                return -1;
            }
            if (rhsSubtitle == null) {
                return 1;
            }
            if (lhsSubtitle instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsSubtitle).compareTo(rhsSubtitle);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else if (!lhsSubtitle.equals(rhsSubtitle)) {
                int lhsHashCode = lhsSubtitle.hashCode();
                int rhsHashCode = rhsSubtitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        List<HorizontalItemElement> lhsItems = getItems();
        List<HorizontalItemElement> rhsItems = o.getItems();
        if (lhsItems != rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }
            // The java.util list classes do not implement Comparable, so such item lists go
            // through the equals-then-hashCode branch below.
            if (lhsItems instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsItems).compareTo(rhsItems);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else if (!lhsItems.equals(rhsItems)) {
                int lhsHashCode = lhsItems.hashCode();
                int rhsHashCode = rhsItems.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String lhsTitle = getTitle();
        String rhsTitle = o.getTitle();
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (lhsTitle instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsTitle).compareTo(rhsTitle);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else if (!lhsTitle.equals(rhsTitle)) {
                int lhsHashCode = lhsTitle.hashCode();
                int rhsHashCode = rhsTitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // Because of instanceof, a subclass instance can compare equal here; super.equals is
        // checked before the three local fields.
        if (!(obj instanceof DescriptiveShowcaseElement)) {
            return false;
        }
        DescriptiveShowcaseElement rhs = (DescriptiveShowcaseElement) obj;
        return super.equals(rhs)
            && internalEqualityCheck(getSubtitle(), rhs.getSubtitle())
            && internalEqualityCheck(getItems(), rhs.getItems())
            && internalEqualityCheck(getTitle(), rhs.getTitle());
    }

    public List<HorizontalItemElement> getItems() {
        return items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike. The list contributes its
        // own hashCode, which changes if the list is modified after being set.
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode,
            getSubtitle(),
            getItems(),
            getTitle());
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getItems, equals and hashCode.
     */
    public void setItems(List<HorizontalItemElement> items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fields left unset stay null and are copied as null onto the built object.
     */
    public static class Builder extends WidgetElement.Builder {
        protected String subtitle;

        protected List<HorizontalItemElement> items;

        protected String title;

        /**
         * Each call returns a new instance; elements built from the same builder share the same
         * list reference.
         */
        public DescriptiveShowcaseElement build() {
            DescriptiveShowcaseElement objectToBuild = new DescriptiveShowcaseElement();
            populate(objectToBuild);
            return objectToBuild;
        }

        /**
         * super.populate runs first, so inherited fields such as id and the view callbacks are set
         * before the local ones.
         */
        protected void populate(DescriptiveShowcaseElement objectToBuild) {
            super.populate(objectToBuild);
            objectToBuild.setSubtitle(subtitle);
            objectToBuild.setItems(items);
            objectToBuild.setTitle(title);
        }

        /**
         * Narrows the return type so a chain after withId can still reach withTitle, withSubtitle
         * and withItems.
         */
        @Override
        public DescriptiveShowcaseElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public DescriptiveShowcaseElement.Builder withItems(List<HorizontalItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public DescriptiveShowcaseElement.Builder withOnContentFirstViewed(
            List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        @Override
        public DescriptiveShowcaseElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public DescriptiveShowcaseElement.Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public DescriptiveShowcaseElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
