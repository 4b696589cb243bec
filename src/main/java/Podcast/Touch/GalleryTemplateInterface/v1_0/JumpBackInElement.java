/*
 * Holds a widget element that carries a header, a list of Method actions for a 'See more'
 * selection and label text for that action, on top of what WidgetElement supplies. Instances come
 * either from the nested Builder, whose build runs populate up the builder chain, or from the
 * setters, which the JSON deserializer in this package calls field by field. equals and hashCode
 * start from WidgetElement's result and then fold in the three fields. compareTo checks the same
 * three fields first and asks WidgetElement only when all of them tie, so a new field has to be
 * added to all three methods to keep them in step.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class JumpBackInElement extends WidgetElement {
    private String header;
    private List<Method> onSeeMoreSelected;
    private String seeMoreText;
    /**
     * Arrays.hashCode over a one-element array, so this is 31 plus the class-name String's
     * hashCode. Mixing it into hashCode makes this type's hash likely to differ from a parent-type
     * instance with the same inherited state.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElement");
    public static Builder builder() {
        return new Builder();
    }
    /**
     * True when both sides are the same reference, including both null. A null left side against a
     * non-null right side gives false, so equals never dereferences a null field.
     */
    private static boolean internalEqualityCheck(Object lft, Object rht) {
        return lft == rht || (null != lft && lft.equals(rht));
    }
    private static int internalHashCodeCompute(Object ... objs) {
        return Arrays.hashCode(objs);
    }
    /**
     * Orders by header, then onSeeMoreSelected, then seeMoreText, and returns at the first field
     * that differs. A null argument gives -1, so this object sorts first. An argument of another
     * SOAObject type gives 1 without consulting WidgetElement.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject that) {
        if (null == that) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        int comp = 0;
        if (that instanceof JumpBackInElement) {
            JumpBackInElement o = ((JumpBackInElement) that);
            Object lft = getHeader();
            Object rht = o.getHeader();
            // Identical references, including both null, count as a tie and move on to the next
            // field. A null on the left sorts first and a null on the right sorts last.
            if (lft != rht) {
                if (null == lft) {
                    return -1;
                }
                if (null == rht) {
                    return 1;
                }
                // String values take this branch and use natural String order. A value that is not
                // Comparable, such as an ArrayList, falls to equals and then to a hashCode order.
                if (lft instanceof Comparable) {
                    comp = ((Comparable)(lft)).compareTo(rht);
                    if (0!= comp) {
                        return comp;
                    }
                } else {
                    // Example: hashes 5 and 9 return -1, and 9 and 5 return 1. Unequal values
                    // whose hash codes collide fire neither return, so they tie here and the next
                    // field decides.
                    if (!lft.equals(rht)) {
                        int lh = lft.hashCode();
                        int rh = rht.hashCode();
                        if (lh < rh) {
                            return -1;
                        } else {
                            if (lh > rh) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // The Method list goes through the same null, Comparable and hash steps as header.
            lft = getOnSeeMoreSelected();
            rht = o.getOnSeeMoreSelected();
            if (lft != rht) {
                if (null == lft) {
                    return -1;
                }
                if (null == rht) {
                    return 1;
                }
                if (lft instanceof Comparable) {
                    comp = ((Comparable)(lft)).compareTo(rht);
                    if (0!= comp) {
                        return comp;
                    }
                } else {
                    if (!lft.equals(rht)) {
                        int lh = lft.hashCode();
                        int rh = rht.hashCode();
                        if (lh < rh) {
                            return -1;
                        } else {
                            if (lh > rh) {
                                return 1;
                            }
                        }
                    }
                }
            }
            lft = getSeeMoreText();
            rht = o.getSeeMoreText();
            if (lft != rht) {
                if (null == lft) {
                    return -1;
                }
                if (null == rht) {
                    return 1;
                }
                if (lft instanceof Comparable) {
                    comp = ((Comparable)(lft)).compareTo(rht);
                    if (0!= comp) {
                        return comp;
                    }
                } else {
                    if (!lft.equals(rht)) {
                        int lh = lft.hashCode();
                        int rh = rht.hashCode();
                        if (lh < rh) {
                            return -1;
                        } else {
                            if (lh > rh) {
                                return 1;
                            }
                        }
                    }
                }
            }
        } else {
            // that is not a JumpBackInElement, so this object sorts after it and the parent
            // comparison is skipped.
            return 1;
        }
        return super.compareTo(that);
    }
    @Override
    public boolean equals(Object other) {
        // super.equals must hold first, so inherited state has to match as well. The fields are
        // then compared through internalEqualityCheck, so two null fields count as equal.
        if (other instanceof JumpBackInElement) {
            JumpBackInElement that = ((JumpBackInElement) other);
            return super.equals(other) && internalEqualityCheck(getHeader(), that.getHeader()) && internalEqualityCheck(getOnSeeMoreSelected(), that.getOnSeeMoreSelected()) && internalEqualityCheck(getSeeMoreText(), that.getSeeMoreText());
        } else {
            return false;
        }
    }
    public String getHeader() {
        return header;
    }
    public List<Method> getOnSeeMoreSelected() {
        return onSeeMoreSelected;
    }
    public String getSeeMoreText() {
        return seeMoreText;
    }
    @Override
    public int hashCode() {
        // Hashes the inherited hash, the class constant and the three fields in a fixed order.
        // These are the same fields that equals compares.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getHeader(), getOnSeeMoreSelected(), getSeeMoreText());
    }
    /** 
     * Header title for the element
    */ 
    public void setHeader(String inVal) {
        header = inVal;
    }
    /** 
     * The Method object which defines the 'See more' selection action
    */ 
    public void setOnSeeMoreSelected(List<Method> inVal) {
        // Keeps the caller's list reference itself, so later changes made through that list show
        // up in this element.
        onSeeMoreSelected = inVal;
    }
    /** 
     * Label text for the See More action
    */ 
    public void setSeeMoreText(String inVal) {
        seeMoreText = inVal;
    }
    /**
     * Collects values in its own fields and copies them into a fresh element only when build runs.
     * The with methods that forward to WidgetElement.Builder are overridden to return this type,
     * so a chain can still reach the JumpBackInElement setters.
     */
    public static class Builder extends Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElement.Builder {
        protected String header;
        protected List<Method> onSeeMoreSelected;
        protected String seeMoreText;
        public JumpBackInElement build() {
            JumpBackInElement ret = new JumpBackInElement();
            populate(ret);
            return ret;
        }
        /**
         * The parent populate runs first, so inherited fields are set before this type's three.
         * Any field never given a with call is set to null.
         */
        protected void populate(JumpBackInElement bean) {
            super.populate(bean);
            bean.setHeader(header);
            bean.setOnSeeMoreSelected(onSeeMoreSelected);
            bean.setSeeMoreText(seeMoreText);
        }
        /** 
         * Header title for the element
        */ 
        public JumpBackInElement.Builder withHeader(String inVal) {
            header = inVal;
            return this;
        }
        public JumpBackInElement.Builder withId(String inVal) {
            super.withId(inVal);
            return this;
        }
        public JumpBackInElement.Builder withOnContentFirstViewed(List<Method> inVal) {
            super.withOnContentFirstViewed(inVal);
            return this;
        }
        /** 
         * The Method object which defines the 'See more' selection action
        */ 
        public JumpBackInElement.Builder withOnSeeMoreSelected(List<Method> inVal) {
            onSeeMoreSelected = inVal;
            return this;
        }
        public JumpBackInElement.Builder withOnViewed(List<Method> inVal) {
            super.withOnViewed(inVal);
            return this;
        }
        /** 
         * Label text for the See More action
        */ 
        public JumpBackInElement.Builder withSeeMoreText(String inVal) {
            seeMoreText = inVal;
            return this;
        }
    }
}
