/*
 * Holds the three optional properties of a ribbon notification's close button (icon name, text and
 * the list of Method values for a press) on top of the state inherited from TemplateElement.
 * Instances are made either with the public no-argument constructor plus setters or through the
 * nested Builder, whose build creates an element and copies the builder's fields into it after the
 * superclass's own populate step. equals, hashCode and compareTo all consult the same three fields
 * and then defer to TemplateElement for the inherited part, so adding a field means updating all
 * three plus the Builder's populate. The serializer and deserializer read and write these fields
 * through the getters and setters.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The close button of a ribbon notification, shown as an icon and/or text.
 */
public class RibbonCloseButtonElement
    extends TemplateElement
{

    /**
     * Arrays.hashCode of a one-element array holding the class name, which is 31 plus the name's
     * String hash, wrapped to int; hashCode mixes it in so an element of this class and one of
     * another TemplateElement subclass with matching values are unlikely to share a hash.
     */
    private static final int classNameHashCode =(internalHashCodeCompute("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElement"));
    private String icon;
    /**
     * Held as the caller's list reference; neither the setter nor the Builder copies it, so later
     * changes to that list show through this element, its hashCode and its equals.
     */
    private List<Method> onItemSelected;
    private String text;

    public RibbonCloseButtonElement() {
    }

    /**
     * Each call returns a fresh Builder whose icon, text and onItemSelected start null, so an
     * element built without any with-calls has all three unset.
     */
    public static RibbonCloseButtonElement.Builder builder() {
        return new RibbonCloseButtonElement.Builder();
    }

    /**
     * Null-safe equality: true when both are the same reference or both null, false when only lhs
     * is null, otherwise the result of lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs)||((lhs!= null)&&lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds the values left to right as result = 31 * result + hash, starting at
     * 1, with null counting as 0; int overflow simply wraps.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * <p>
     * This function is deprecated.
     * </p>
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject o) {
        // Orders by onItemSelected, then icon, then text, and only when all three tie asks
        // TemplateElement.compareTo; a null argument gives -1 and an object of another type gives
        // 1.
        if (o == null) {
            return -1;
        } else {
            if (o == this) {
                return 0;
            } else {
                if (!(o instanceof RibbonCloseButtonElement)) {
                    return 1;
                } else {
                    RibbonCloseButtonElement typedOther = ((RibbonCloseButtonElement) o);
                    List<Method> lhsOnItemSelected = getOnItemSelected();
                    List<Method> rhsOnItemSelected = typedOther.getOnItemSelected();
                    // The same reference, including both null, skips straight to icon; otherwise a
                    // null list on this side sorts first (-1) and a null on the other side sorts
                    // last (1).
                    if (lhsOnItemSelected != rhsOnItemSelected) {
                        if (lhsOnItemSelected == null) {
                            return -1;
                        } else {
                            if (rhsOnItemSelected == null) {
                                return 1;
                            } else {
                                // Lists are compared with their own compareTo when they implement
                                // Comparable; otherwise unequal lists are ranked by hashCode, and
                                // unequal lists with equal hash codes fall through to the next
                                // field as a tie.
                                if (lhsOnItemSelected instanceof Comparable) {
                                    int result = ((Comparable<List<Method>> ) lhsOnItemSelected).compareTo(rhsOnItemSelected);
                                    if (result!= 0) {
                                        return result;
                                    } 
                                } else {
                                    if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                                        int lhsHashCode = lhsOnItemSelected.hashCode();
                                        int rhsHashCode = rhsOnItemSelected.hashCode();
                                        if (lhsHashCode < rhsHashCode) {
                                            return -1;
                                        } else {
                                            if (lhsHashCode > rhsHashCode) {
                                                return  1;
                                            } 
                                        }
                                    } 
                                }
                            }
                        }
                    } 
                    // Same null-first rule as above; for example icons "close" and "exit" return
                    // "close".compareTo("exit"), which is -2, and text is never looked at.
                    String lhsIcon = getIcon();
                    String rhsIcon = typedOther.getIcon();
                    if (lhsIcon != rhsIcon) {
                        if (lhsIcon == null) {
                            return -1;
                        } else {
                            if (rhsIcon == null) {
                                return 1;
                            } else {
                                if (lhsIcon instanceof Comparable) {
                                    int result = lhsIcon.compareTo(rhsIcon);
                                    if (result!= 0) {
                                        return result;
                                    } 
                                } else {
                                    if (!lhsIcon.equals(rhsIcon)) {
                                        int lhsHashCode = lhsIcon.hashCode();
                                        int rhsHashCode = rhsIcon.hashCode();
                                        if (lhsHashCode < rhsHashCode) {
                                            return -1;
                                        } else {
                                            if (lhsHashCode > rhsHashCode) {
                                                return  1;
                                            } 
                                        }
                                    } 
                                }
                            }
                        }
                    } 
                    // Text is only reached when onItemSelected and icon tie, and follows the same
                    // null-first and then String order.
                    String lhsText = getText();
                    String rhsText = typedOther.getText();
                    if (lhsText != rhsText) {
                        if (lhsText == null) {
                            return -1;
                        } else {
                            if (rhsText == null) {
                                return 1;
                            } else {
                                if (lhsText instanceof Comparable) {
                                    int result = lhsText.compareTo(rhsText);
                                    if (result!= 0) {
                                        return result;
                                    } 
                                } else {
                                    if (!lhsText.equals(rhsText)) {
                                        int lhsHashCode = lhsText.hashCode();
                                        int rhsHashCode = rhsText.hashCode();
                                        if (lhsHashCode < rhsHashCode) {
                                            return -1;
                                        } else {
                                            if (lhsHashCode > rhsHashCode) {
                                                return  1;
                                            } 
                                        }
                                    } 
                                }
                            }
                        }
                    } 
                    // All three fields tie, so the inherited part decides.
                    return super.compareTo(o);
                }
            }
        }
    }

    public boolean equals(Object rhs) {
        // A null or differently typed argument fails the instanceof test and returns false;
        // instances of subclasses of this class pass it.
        if (!(rhs instanceof RibbonCloseButtonElement)) {
            return false;
        } else {
            RibbonCloseButtonElement otherRibbonCloseButtonElement = ((RibbonCloseButtonElement) rhs);
            // Checks TemplateElement's state first, then the three fields with the null-safe
            // check, stopping at the first mismatch; two elements with all three fields null are
            // equal whenever the inherited part is.
            return (((super.equals(rhs)&&internalEqualityCheck(getOnItemSelected(), otherRibbonCloseButtonElement.getOnItemSelected()))&&internalEqualityCheck(getIcon(), otherRibbonCloseButtonElement.getIcon()))&&internalEqualityCheck(getText(), otherRibbonCloseButtonElement.getText()));
        }
    }

    /**
     * @return
     *     The icon name. (optional)
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @return
     *     Operations to perform when the user presses the button. (optional)
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * @return
     *     Text for the close button. (optional)
     */
    public String getText() {
        return text;
    }

    public int hashCode() {
        // Hashes super's hash S, classNameHashCode C and the three fields in that order; with all
        // three fields null the result is 31^5 + 31^4*S + 31^3*C, where 31^5 = 28629151, wrapped
        // to int.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getIcon(), getText());
    }

    /**
     * @param icon
     *     The icon name. (optional)
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @param onItemSelected
     *     Operations to perform when the user presses the button. (optional)
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Stores the reference as given, null included.
        this.onItemSelected = onItemSelected;
    }

    /**
     * @param text
     *     Text for the close button. (optional)
     */
    public void setText(String text) {
        this.text = text;
    }


    /**
     * Collects values through chained with-calls that each return this; nothing is checked, so
     * every field may stay null.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String icon;
        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Runs TemplateElement's populate first for the inherited fields, then copies this
         * builder's three fields, the list by reference, into the target.
         */
        protected void populate(RibbonCloseButtonElement toPopulate) {
            super.populate(toPopulate);
            toPopulate.setIcon(icon);
            toPopulate.setOnItemSelected(onItemSelected);
            toPopulate.setText(text);
        }

        /**
         * @param icon
         *     The icon name. (optional)
         */
        public RibbonCloseButtonElement.Builder withIcon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * @param onItemSelected
         *     Operations to perform when the user presses the button. (optional)
         */
        public RibbonCloseButtonElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * @param text
         *     Text for the close button. (optional)
         */
        public RibbonCloseButtonElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

        public RibbonCloseButtonElement build() {
            // Each build makes a new element, so one builder can build several; their
            // onItemSelected fields then share the same list.
            RibbonCloseButtonElement result = new RibbonCloseButtonElement();
            populate(result);
            return result;
        }

    }

}
