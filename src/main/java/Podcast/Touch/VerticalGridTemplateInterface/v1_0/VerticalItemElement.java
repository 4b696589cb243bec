/*
 * Holds the data for one item in a vertical grid, extending TemplateElement with texts, an image,
 * a bookmark, a disabled flag and a list of Method actions. Values arrive through plain setters or
 * through the nested Builder, whose populate fills the parent's fields before these seven. equals,
 * hashCode and compareTo each read the same seven fields and then defer to TemplateElement, so all
 * three must change together when a field is added. The companion serializer and deserializer read
 * and write these fields under matching JSON names.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class VerticalItemElement extends TemplateElement {
    /**
     * Computed once in the static block; Arrays.hashCode of a one-element array gives 31 plus the
     * hash of the class-name string, and that constant is mixed into each hashCode.
     */
    private static final int classNameHashCode;
    private String altText;
    private BookmarkElement bookmark;
    private String image;
    private Boolean isDisabled;
    private List<Method> onItemSelected;
    private String primaryText;
    private String secondaryText;
    static {
        classNameHashCode = internalHashCodeCompute("Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement");
    }

    public static VerticalItemElement.Builder builder() {
        return new VerticalItemElement.Builder();
    }

    /**
     * Null-safe equality: true for the same reference, including both null, otherwise the answer
     * of lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts at 1 and for each element multiplies by 31 and adds that element's
     * hash, using 0 for null, so argument order changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders items field by field in the sequence image, primaryText, onItemSelected, bookmark,
     * isDisabled, secondaryText, altText, returning at the first difference and handing over to
     * TemplateElement's compareTo when all seven tie. A null argument gives -1 and a
     * non-VerticalItemElement gives 1. Within a field a null value sorts before a non-null one.
     * For example, images "a" and "b" give "a".compareTo("b"), which is -1, and no later field is
     * read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof VerticalItemElement)) {
            return 1;
        }

        VerticalItemElement castedObj = (VerticalItemElement) o;

        Object lhsRef;
        Object rhsRef;

        lhsRef = this.getImage();
        rhsRef = castedObj.getImage();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                // Comparable values use their natural order. Values that are not Comparable are
                // ordered by hashCode only when unequal, and equal hashes fall through to the next
                // field, so two unequal values can still tie here.
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        lhsRef = this.getPrimaryText();
        rhsRef = castedObj.getPrimaryText();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // List does not extend Comparable, so unless the concrete list class implements it, this
        // field is ordered by hashCode as described for image.
        lhsRef = this.getOnItemSelected();
        rhsRef = castedObj.getOnItemSelected();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        lhsRef = this.getBookmark();
        rhsRef = castedObj.getBookmark();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Boolean is Comparable, so false sorts before true, and a null flag sorts before either.
        lhsRef = this.isIsDisabled();
        rhsRef = castedObj.isIsDisabled();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        lhsRef = this.getSecondaryText();
        rhsRef = castedObj.getSecondaryText();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        lhsRef = this.getAltText();
        rhsRef = castedObj.getAltText();
        if (lhsRef != rhsRef) {
            if (lhsRef == null) {
                return -1;
            } else if (rhsRef == null) {
                return 1;
            } else {
                if (lhsRef instanceof Comparable) {
                    int c = ((Comparable<Object>) lhsRef).compareTo(rhsRef);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lhsRef.equals(rhsRef)) {
                    int lhsHash = lhsRef.hashCode();
                    int rhsHash = rhsRef.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all seven fields tie; the parent decides the remaining order.
        int superDiff = super.compareTo(o);
        return superDiff;
    }

    /**
     * Requires a VerticalItemElement, so a null argument returns false; then the parent's equals
     * and each of the seven fields must match, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VerticalItemElement)) {
            return false;
        }

        VerticalItemElement rhs = (VerticalItemElement) obj;
        return super.equals(obj) &&
                internalEqualityCheck(this.getImage(), rhs.getImage()) &&
                internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText()) &&
                internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()) &&
                internalEqualityCheck(this.getBookmark(), rhs.getBookmark()) &&
                internalEqualityCheck(this.isIsDisabled(), rhs.isIsDisabled()) &&
                internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText()) &&
                internalEqualityCheck(this.getAltText(), rhs.getAltText());
    }

    public String getAltText() {
        return altText;
    }

    public BookmarkElement getBookmark() {
        return bookmark;
    }

    public String getImage() {
        return image;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Combines the parent's hash, the class-name constant and the seven fields read by equals, so
     * equal objects get equal values as long as TemplateElement's hashCode agrees with its own
     * equals.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(), VerticalItemElement.classNameHashCode,
                this.getImage(),
                this.getPrimaryText(),
                this.getOnItemSelected(),
                this.getBookmark(),
                this.isIsDisabled(),
                this.getSecondaryText(),
                this.getAltText()
        );
    }

    /**
     * Returns the boxed flag, which stays null when never set; compareTo, equals, hashCode and the
     * serializer all read it through this accessor.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * object and change its equals and hashCode.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Keeps values in protected fields so subclass builders can reach them; each with method
     * returns this for chaining, and any value never set reaches the instance as null.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String altText;
        protected BookmarkElement bookmark;
        protected String image;
        protected Boolean isDisabled;
        protected List<Method> onItemSelected;
        protected String primaryText;
        protected String secondaryText;

        /**
         * Each call creates a fresh instance, so one builder can produce several objects, which
         * then share any list or bookmark reference it holds.
         */
        public VerticalItemElement build() {
            VerticalItemElement instance = new VerticalItemElement();
            this.populate(instance);
            return instance;
        }

        /**
         * Parent fields are filled first by TemplateElement.Builder.populate; a subclass builder
         * can call this to fill its own subclass instance.
         */
        protected void populate(VerticalItemElement instance) {
            super.populate(instance);
            instance.setImage(this.image);
            instance.setPrimaryText(this.primaryText);
            instance.setOnItemSelected(this.onItemSelected);
            instance.setBookmark(this.bookmark);
            instance.setIsDisabled(this.isDisabled);
            instance.setSecondaryText(this.secondaryText);
            instance.setAltText(this.altText);
        }

        /**
         * Calling a with method again before build replaces the earlier value.
         */
        public VerticalItemElement.Builder withAltText(String newValue) {
            this.altText = newValue;
            return this;
        }

        public VerticalItemElement.Builder withBookmark(BookmarkElement newValue) {
            this.bookmark = newValue;
            return this;
        }

        public VerticalItemElement.Builder withImage(String newValue) {
            this.image = newValue;
            return this;
        }

        public VerticalItemElement.Builder withIsDisabled(Boolean newValue) {
            this.isDisabled = newValue;
            return this;
        }

        public VerticalItemElement.Builder withOnItemSelected(List<Method> newValue) {
            this.onItemSelected = newValue;
            return this;
        }

        public VerticalItemElement.Builder withPrimaryText(String newValue) {
            this.primaryText = newValue;
            return this;
        }

        public VerticalItemElement.Builder withSecondaryText(String newValue) {
            this.secondaryText = newValue;
            return this;
        }
    }
}
