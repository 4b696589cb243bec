/*
 * Holds one grid item of a template as a mutable bean with four strings, an AboutElement and three
 * lists of Method values, filled through the setters or through the nested Builder, whose populate
 * copies each Builder field into a fresh instance after the TemplateElement part. equals, hashCode
 * and compareTo all read the same eight properties plus the superclass state. A property added
 * here has to be added to all three, to Builder.populate and to the JSON serializer and
 * deserializer to keep them in step. Nothing is validated, and every property may be null.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Inherits whatever state TemplateElement carries, and equals, hashCode and compareTo each defer
 * to the superclass for that part, so two items whose eight properties match can still differ
 * there.
 */
public class GridItemElement
    extends TemplateElement
{

    /**
     * Mixed into hashCode so a GridItemElement hashes apart from a superclass object with the same
     * inherited state; Arrays.hashCode of a one-element array works out to 31 plus the string's
     * hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement");

    /**
     * Information to display about the item
     * 
     */
    private AboutElement about;

    /**
     * Alt text representing grid item
     * 
     */
    private String altText;

    /**
     * the grid item ID
     * 
     */
    private String id;

    /**
     * the grid item image
     * 
     */
    private String image;

    /**
     * methods to execute when about is selected
     * 
     */
    private List<Method> onAboutSelected;

    /**
     * method to execute when item deselected
     * 
     */
    private List<Method> onItemDeselected;

    /**
     * method to execute when item selected
     * 
     */
    private List<Method> onItemSelected;

    /**
     * the variant id of item
     * 
     */
    private String podcastShowVariantId;

    /**
     * Each call gives a new Builder with every property null, so separate construction chains
     * never share builder state.
     */
    public static GridItemElement.Builder builder() {
        return new GridItemElement.Builder();

    }

    /**
     * Null-tolerant equality used by equals: true when both refer to the same object or both are
     * null, otherwise the left value's equals decides, so (null, "a") is false and ("a", null) is
     * false through String.equals.
     */
    private static boolean internalEqualityCheck(
        Object lhs, Object rhs) {
        return lhs == rhs ||(lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts from 1 and folds each element as 31 * result + element hash, counting
     * null as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders items property by property in a fixed sequence: image, onItemDeselected,
     * podcastShowVariantId, onItemSelected, about, onAboutSelected, id, altText, then the
     * superclass, returning at the first property that decides. Within a property a null value
     * sorts before a non-null one, and two identical references, including both null, pass on to
     * the next property.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject that) {
        // A null argument gives -1, so this item is reported as smaller than null.
        if  (that == null) {
            return(-1);
        }
        // The same instance returns 0 before any property is read.
        if  (that == this) {
            return(0);
        }
        // Any SOAObject that is not a GridItemElement gives 1 without consulting its own ordering.
        if (!(that instanceof GridItemElement )) {
            return(1);
        }

        final GridItemElement otherObj = ((GridItemElement ) that);

        // Only read right after each Comparable comparison assigns it, so it needs no initial
        // value.
        int comp;

        {
            // Image is compared first, so it carries the most weight in the ordering.
            String otherPropImage = otherObj.getImage();

            String propImage = getImage();
            // The identity check covers the both-null and same-instance cases without calling
            // compareTo or equals.
            if (propImage == otherPropImage) {
            } else if (propImage == null) {
                return(-1);
            } else if (otherPropImage == null) {
                return(1);
            } else {
                // Strings take the Comparable branch, so image order is String.compareTo order,
                // for example "a.png" before "b.png".
                if (propImage instanceof Comparable) {
                    comp = ((Comparable) propImage).compareTo(otherPropImage);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    // Values that do not implement Comparable are ordered by hashCode when
                    // unequal; when the hashes happen to match, this property does not decide and
                    // the next block is tried.
                    if (!propImage.equals(otherPropImage)) {
                        int thisHash = propImage.hashCode();
                        int otherHash = otherPropImage.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            // The three List<Method> properties follow the same steps; a list implementation that
            // is not Comparable lands in the hashCode branch, so the order here follows
            // List.hashCode, not an element-by-element comparison.
            List<Method> otherPropOnItemDeselected = otherObj.getOnItemDeselected();

            List<Method> propOnItemDeselected = getOnItemDeselected();
            if (propOnItemDeselected == otherPropOnItemDeselected) {
            } else if (propOnItemDeselected == null) {
                return(-1);
            } else if (otherPropOnItemDeselected == null) {
                return(1);
            } else {
                if (propOnItemDeselected instanceof Comparable) {
                    comp = ((Comparable) propOnItemDeselected).compareTo(otherPropOnItemDeselected);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propOnItemDeselected.equals(otherPropOnItemDeselected)) {
                        int thisHash = propOnItemDeselected.hashCode();
                        int otherHash = otherPropOnItemDeselected.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            String otherPropPodcastShowVariantId = otherObj.getPodcastShowVariantId();

            String propPodcastShowVariantId = getPodcastShowVariantId();
            if (propPodcastShowVariantId == otherPropPodcastShowVariantId) {
            } else if (propPodcastShowVariantId == null) {
                return(-1);
            } else if (otherPropPodcastShowVariantId == null) {
                return(1);
            } else {
                if (propPodcastShowVariantId instanceof Comparable) {
                    comp = ((Comparable) propPodcastShowVariantId).compareTo(otherPropPodcastShowVariantId);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propPodcastShowVariantId.equals(otherPropPodcastShowVariantId)) {
                        int thisHash = propPodcastShowVariantId.hashCode();
                        int otherHash = otherPropPodcastShowVariantId.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            List<Method> otherPropOnItemSelected = otherObj.getOnItemSelected();

            List<Method> propOnItemSelected = getOnItemSelected();
            if (propOnItemSelected == otherPropOnItemSelected) {
            } else if (propOnItemSelected == null) {
                return(-1);
            } else if (otherPropOnItemSelected == null) {
                return(1);
            } else {
                if (propOnItemSelected instanceof Comparable) {
                    comp = ((Comparable) propOnItemSelected).compareTo(otherPropOnItemSelected);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propOnItemSelected.equals(otherPropOnItemSelected)) {
                        int thisHash = propOnItemSelected.hashCode();
                        int otherHash = otherPropOnItemSelected.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            // AboutElement uses its own compareTo when it implements Comparable, and otherwise the
            // equals-and-hashCode fallback above.
            AboutElement otherPropAbout = otherObj.getAbout();

            AboutElement propAbout = getAbout();
            if (propAbout == otherPropAbout) {
            } else if (propAbout == null) {
                return(-1);
            } else if (otherPropAbout == null) {
                return(1);
            } else {
                if (propAbout instanceof Comparable) {
                    comp = ((Comparable) propAbout).compareTo(otherPropAbout);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propAbout.equals(otherPropAbout)) {
                        int thisHash = propAbout.hashCode();
                        int otherHash = otherPropAbout.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            List<Method> otherPropOnAboutSelected = otherObj.getOnAboutSelected();

            List<Method> propOnAboutSelected = getOnAboutSelected();
            if (propOnAboutSelected == otherPropOnAboutSelected) {
            } else if (propOnAboutSelected == null) {
                return(-1);
            } else if (otherPropOnAboutSelected == null) {
                return(1);
            } else {
                if (propOnAboutSelected instanceof Comparable) {
                    comp = ((Comparable) propOnAboutSelected).compareTo(otherPropOnAboutSelected);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propOnAboutSelected.equals(otherPropOnAboutSelected)) {
                        int thisHash = propOnAboutSelected.hashCode();
                        int otherHash = otherPropOnAboutSelected.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            String otherPropId = otherObj.getId();

            String propId = getId();
            if (propId == otherPropId) {
            } else if (propId == null) {
                return(-1);
            } else if (otherPropId == null) {
                return(1);
            } else {
                if (propId instanceof Comparable) {
                    comp = ((Comparable) propId).compareTo(otherPropId);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propId.equals(otherPropId)) {
                        int thisHash = propId.hashCode();
                        int otherHash = otherPropId.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        {
            String otherPropAltText = otherObj.getAltText();

            String propAltText = getAltText();
            if (propAltText == otherPropAltText) {
            } else if (propAltText == null) {
                return(-1);
            } else if (otherPropAltText == null) {
                return(1);
            } else {
                if (propAltText instanceof Comparable) {
                    comp = ((Comparable) propAltText).compareTo(otherPropAltText);
                    if (comp != 0) {
                        return comp;
                    }
                } else {
                    if (!propAltText.equals(otherPropAltText)) {
                        int thisHash = propAltText.hashCode();
                        int otherHash = otherPropAltText.hashCode();
                        if (thisHash<otherHash) {
                            return(-1);
                        } else {
                            if (thisHash>otherHash) {
                                return(1);
                            }
                        }
                    }
                }
            }
        }

        // The inherited state decides the order only when all eight properties tie.
        return super.compareTo(that);
    }

    /**
     * Two items are equal only when the argument is a GridItemElement (null fails the instanceof
     * test), the superclass equals agrees, and all eight properties match through
     * internalEqualityCheck; the && chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object thatObj) {
        if (!(thatObj instanceof GridItemElement)) {
            return(false);
        }
        final GridItemElement that = ((GridItemElement) thatObj);

        return (super.equals(thatObj)&&(internalEqualityCheck(getImage(), that.getImage())&&(internalEqualityCheck(getOnItemDeselected(), that.getOnItemDeselected())&&(internalEqualityCheck(getPodcastShowVariantId(), that.getPodcastShowVariantId())&&(internalEqualityCheck(getOnItemSelected(), that.getOnItemSelected())&&(internalEqualityCheck(getAbout(), that.getAbout())&&(internalEqualityCheck(getOnAboutSelected(), that.getOnAboutSelected())&&(internalEqualityCheck(getId(), that.getId())&&internalEqualityCheck(getAltText(), that.getAltText())))))))));
    }

    public AboutElement getAbout() {
        return about;
    }

    public String getAltText() {
        return altText;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<Method> getOnAboutSelected() {
        return onAboutSelected;
    }

    public List<Method> getOnItemDeselected() {
        return onItemDeselected;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    /**
     * Combines the superclass hash, the class-name hash and the eight properties in the same order
     * as equals, so equal items give equal hashes as long as the superclass keeps that rule too.
     * Lists hash by content, so changing a list after the item goes into a hash-based collection
     * changes the item's hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getImage(), getOnItemDeselected(), getPodcastShowVariantId(), getOnItemSelected(), getAbout(), getOnAboutSelected(), getId(), getAltText());
    }

    public void setAbout(AboutElement about) {
        this.about = about;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter and in equals and hashCode; the other two list setters behave the same way.
     */
    public void setOnAboutSelected(List<Method> onAboutSelected) {
        this.onAboutSelected = onAboutSelected;
    }

    public void setOnItemDeselected(List<Method> onItemDeselected) {
        this.onItemDeselected = onItemDeselected;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }

    /**
     * Collects the same eight properties as the element; the with methods declared here return
     * this Builder so calls can be chained up to build.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected AboutElement about;
        protected String altText;
        protected String id;
        protected String image;
        protected List<Method> onAboutSelected;
        protected List<Method> onItemDeselected;
        protected List<Method> onItemSelected;
        protected String podcastShowVariantId;

        /**
         * Each call makes a new GridItemElement, so one Builder can produce several items, though
         * their lists are shared because populate passes the same references.
         */
        public GridItemElement build() {
            GridItemElement result = new GridItemElement();
            populate(result);
            return(result);
        }

        protected void populate(GridItemElement result) {
            // Runs first so the inherited properties are set before this class's eight are copied
            // in.
            super.populate(result);
            result.setImage(this.image);
            result.setOnItemDeselected(this.onItemDeselected);
            result.setPodcastShowVariantId(this.podcastShowVariantId);
            result.setOnItemSelected(this.onItemSelected);
            result.setAbout(this.about);
            result.setOnAboutSelected(this.onAboutSelected);
            result.setId(this.id);
            result.setAltText(this.altText);
        }

        public Builder withAbout(AboutElement about) {
            this.about = about;
            return(this);
        }

        public Builder withAltText(String altText) {
            this.altText = altText;
            return(this);
        }

        public Builder withId(String id) {
            this.id = id;
            return(this);
        }

        public Builder withImage(String image) {
            this.image = image;
            return(this);
        }

        public Builder withOnAboutSelected(List<Method> onAboutSelected) {
            this.onAboutSelected = onAboutSelected;
            return(this);
        }

        public Builder withOnItemDeselected(List<Method> onItemDeselected) {
            this.onItemDeselected = onItemDeselected;
            return(this);
        }

        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return(this);
        }

        public Builder withPodcastShowVariantId(String podcastShowVariantId) {
            this.podcastShowVariantId = podcastShowVariantId;
            return(this);
        }

    }

}
