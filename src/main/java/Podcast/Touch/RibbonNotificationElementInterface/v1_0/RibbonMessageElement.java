/*
 * Holds a ribbon notification's message, a plain text string and an optional list of
 * TextWithLinkElement values, on top of the state inherited from TemplateElement. It is created
 * with the no-argument constructor and setters or through the nested Builder, whose build fills a
 * new element after the superclass's populate step. equals, hashCode and compareTo all use the two
 * fields, list first, and then the inherited part, so a new field must be added to each of them
 * and to populate. Both fields are stored as given, so a list passed in stays shared with the
 * caller.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The message text of a ribbon notification.
 */
public class RibbonMessageElement
    extends TemplateElement
{

    /**
     * Equals 31 plus the String hash of the class name, wrapped to int; hashCode mixes it in to
     * separate this type from other TemplateElement subclasses with matching values.
     */
    private static final int classNameHashCode =(internalHashCodeCompute("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElement"));
    private String text;
    private List<TextWithLinkElement> textWithLinks;

    public RibbonMessageElement() {
    }

    public static RibbonMessageElement.Builder builder() {
        return new RibbonMessageElement.Builder();
    }

    /**
     * True for the same reference or two nulls, false when only lhs is null, else the result of
     * lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs)||((lhs!= null)&&lhs.equals(rhs));
    }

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
        // Orders by textWithLinks and then text, deferring to TemplateElement.compareTo only on a
        // full tie; a null argument gives -1 and another type gives 1.
        if (o == null) {
            return -1;
        } else {
            if (o == this) {
                return 0;
            } else {
                if (!(o instanceof RibbonMessageElement)) {
                    return 1;
                } else {
                    RibbonMessageElement typedOther = ((RibbonMessageElement) o);
                    List<TextWithLinkElement> lhsTextWithLinks = getTextWithLinks();
                    List<TextWithLinkElement> rhsTextWithLinks = typedOther.getTextWithLinks();
                    // Identical references or two nulls skip to text; otherwise the side whose
                    // list is null sorts first.
                    if (lhsTextWithLinks != rhsTextWithLinks) {
                        if (lhsTextWithLinks == null) {
                            return -1;
                        } else {
                            if (rhsTextWithLinks == null) {
                                return 1;
                            } else {
                                // A Comparable list uses its own compareTo; otherwise unequal
                                // lists are ranked by hashCode, and a hash tie counts as a tie on
                                // this field.
                                if (lhsTextWithLinks instanceof Comparable) {
                                    int result = ((Comparable<List<TextWithLinkElement>> ) lhsTextWithLinks).compareTo(rhsTextWithLinks);
                                    if (result!= 0) {
                                        return result;
                                    } 
                                } else {
                                    if (!lhsTextWithLinks.equals(rhsTextWithLinks)) {
                                        int lhsHashCode = lhsTextWithLinks.hashCode();
                                        int rhsHashCode = rhsTextWithLinks.hashCode();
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
                    String lhsText = getText();
                    String rhsText = typedOther.getText();
                    // Null text sorts before any string; two strings use String order, for example
                    // "Hi" against "Hello" compares 'i' with 'e' and returns 4.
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
                    // Both fields tie, so the inherited state decides.
                    return super.compareTo(o);
                }
            }
        }
    }

    public boolean equals(Object rhs) {
        // A null argument or another type fails instanceof and returns false.
        if (!(rhs instanceof RibbonMessageElement)) {
            return false;
        } else {
            RibbonMessageElement otherRibbonMessageElement = ((RibbonMessageElement) rhs);
            // Inherited state first, then textWithLinks, then text, each through the null-safe
            // check, stopping at the first mismatch.
            return ((super.equals(rhs)&&internalEqualityCheck(getTextWithLinks(), otherRibbonMessageElement.getTextWithLinks()))&&internalEqualityCheck(getText(), otherRibbonMessageElement.getText()));
        }
    }

    /**
     * @return
     *     The text that displays for a ribbon. (optional)
     */
    public String getText() {
        return text;
    }

    /**
     * @return
     *     Text elements that may carry links. (optional)
     */
    public List<TextWithLinkElement> getTextWithLinks() {
        return textWithLinks;
    }

    public int hashCode() {
        // Folds super's hash S, classNameHashCode C, textWithLinks and text; with both fields null
        // this is 31^4 + 31^3*S + 31^2*C = 923521 + 29791*S + 961*C, wrapped to int.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTextWithLinks(), getText());
    }

    /**
     * @param text
     *     The text that displays for a ribbon. (optional)
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param textWithLinks
     *     Text elements that may carry links. (optional)
     */
    public void setTextWithLinks(List<TextWithLinkElement> textWithLinks) {
        this.textWithLinks = textWithLinks;
    }


    /**
     * Chained with-calls each return this and check nothing, so both fields may stay null.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String text;
        protected List<TextWithLinkElement> textWithLinks;

        /**
         * Inherited fields first through the superclass, then textWithLinks and text copied as
         * references.
         */
        protected void populate(RibbonMessageElement toPopulate) {
            super.populate(toPopulate);
            toPopulate.setTextWithLinks(textWithLinks);
            toPopulate.setText(text);
        }

        /**
         * @param text
         *     The text that displays for a ribbon. (optional)
         */
        public RibbonMessageElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

        /**
         * @param textWithLinks
         *     Text elements that may carry links. (optional)
         */
        public RibbonMessageElement.Builder withTextWithLinks(List<TextWithLinkElement> textWithLinks) {
            this.textWithLinks = textWithLinks;
            return this;
        }

        public RibbonMessageElement build() {
            // A new element per call; elements built from one builder share its list.
            RibbonMessageElement result = new RibbonMessageElement();
            populate(result);
            return result;
        }

    }

}
