/*
 * Holds the display data for one item in a visual row (texts, image, label, disabled flag,
 * download, bookmark, episode options and two lists of selection actions) as a mutable element
 * built on TemplateElement. Instances come either from the nested Builder, which copies its own
 * fields into a fresh object through the setters, or from plain construction followed by setters.
 * Equality, hashing and ordering all read the fields through their getters and then defer to the
 * parent class. The order of fields is the same in compareTo, equals, hashCode and
 * Builder.populate. A new field has to be added to all four, or equal objects could hash or sort
 * differently.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Every field may be null, and nothing is checked on the way in, so each consumer must handle
 * absent values.
 */
public class VisualRowItemElement extends TemplateElement {
    
    
    /**
     * Arrays.hashCode of a one-element array is 31 plus the string's own hash, so this is fixed
     * for the class. It is mixed into hashCode so the result depends on the class name as well as
     * the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElement");
    
    private BookmarkElement bookmark;
    private String description;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    private Boolean isDisabled;
    private String label;
    /**
     * Both action lists are kept by reference, not copied, so a caller that still holds the list
     * can change this element's contents and its hash code afterwards.
     */
    private List<Method> onImageSelected;
    private List<Method> onItemSelected;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    
    public VisualRowItemElement () {
        
    }
    
    /**
     * Each call returns a new, empty builder, so settings never leak between builders.
     */
    public static VisualRowItemElement.Builder builder() {
        return new VisualRowItemElement.Builder();
    }
    
    /* Internal Static Check Methods */
    private static boolean internalEqualityCheck(Object a, Object b) {
        // The reference check covers the case where both are null and the case of the same object.
        // Otherwise a non-null a decides through its own equals, and a null a against a non-null b
        // gives false.
        return a == b || (a != null && a.equals(b) );
    }
    
    private static int internalHashCodeCompute(Object ... objects) {
        // Arrays.hashCode treats each null argument as 0 and combines the values in order, so
        // swapping two arguments changes the result.
        return Arrays.hashCode(objects);
    }
    /* Internal Static Check Methods */
    
    @Override
    public @Deprecated int compareTo(@Deprecated SOAObject other) {
        // A null argument sorts after this element, because it returns -1 rather than throwing.
        if (other == null) {
            return -1;
        }
        else if (other == this) {
            return 0;
        }
        
        // Any SOAObject of another type sorts before this one, so mixed collections still get a
        // fixed order.
        if (! (other instanceof VisualRowItemElement) ) {
            return 1;
        }
        
        VisualRowItemElement otherObj = (VisualRowItemElement) other;
        
        String primaryText1 = this.getPrimaryText();
        String primaryText2 = otherObj.getPrimaryText();
        
        // Each field follows the same pattern. The same reference, or both null, skips straight to
        // the next field. A null side sorts first. Otherwise the first non-zero comparison
        // decides. For example, primaryText "Apple" against "Banana" returns the negative result
        // of String.compareTo, and nothing after it is read.
        if (primaryText1 != primaryText2) {
            if (primaryText1 == null) {
                return -1;
            }
            else if (primaryText2 == null) {
                return 1;
            }
            else {
                // String is Comparable, so the text fields always take this branch. Equal but
                // distinct strings give 0 here, and the comparison falls through to the next
                // field.
                if (primaryText1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) primaryText1);
                    int difference = comparable.compareTo(primaryText2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! primaryText1.equals(primaryText2) ) {
                    // This fallback is only for values that are not Comparable. Values that differ
                    // but have the same hash code count as equal here, and the next field decides.
                    int hashCode1 = primaryText1.hashCode();
                    int hashCode2 = primaryText2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // image is the second key, so it only matters when primaryText compares equal.
        String image1 = this.getImage();
        String image2 = otherObj.getImage();
        
        if (image1 != image2) {
            if (image1 == null) {
                return -1;
            }
            else if (image2 == null) {
                return 1;
            }
            else {
                if (image1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) image1);
                    int difference = comparable.compareTo(image2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! image1.equals(image2) ) {
                    int hashCode1 = image1.hashCode();
                    int hashCode2 = image2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // Boolean.compareTo puts false before true, so an enabled item (false) sorts before a
        // disabled one (true) when the earlier keys tie. A null flag sorts before both.
        Boolean isDisabled1 = this.isIsDisabled();
        Boolean isDisabled2 = otherObj.isIsDisabled();
        
        if (isDisabled1 != isDisabled2) {
            if (isDisabled1 == null) {
                return -1;
            }
            else if (isDisabled2 == null) {
                return 1;
            }
            else {
                if (isDisabled1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) isDisabled1);
                    int difference = comparable.compareTo(isDisabled2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! isDisabled1.equals(isDisabled2) ) {
                    int hashCode1 = isDisabled1.hashCode();
                    int hashCode2 = isDisabled2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        String label1 = this.getLabel();
        String label2 = otherObj.getLabel();
        
        if (label1 != label2) {
            if (label1 == null) {
                return -1;
            }
            else if (label2 == null) {
                return 1;
            }
            else {
                if (label1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) label1);
                    int difference = comparable.compareTo(label2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! label1.equals(label2) ) {
                    int hashCode1 = label1.hashCode();
                    int hashCode2 = label2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // Whether this uses compareTo or the hash fallback depends on whether DownloadElement
        // implements Comparable, which is decided at run time by the instanceof test.
        DownloadElement download1 = this.getDownload();
        DownloadElement download2 = otherObj.getDownload();
        
        if (download1 != download2) {
            if (download1 == null) {
                return -1;
            }
            else if (download2 == null) {
                return 1;
            }
            else {
                if (download1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) download1);
                    int difference = comparable.compareTo(download2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! download1.equals(download2) ) {
                    int hashCode1 = download1.hashCode();
                    int hashCode2 = download2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        String description1 = this.getDescription();
        String description2 = otherObj.getDescription();
        
        if (description1 != description2) {
            if (description1 == null) {
                return -1;
            }
            else if (description2 == null) {
                return 1;
            }
            else {
                if (description1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) description1);
                    int difference = comparable.compareTo(description2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! description1.equals(description2) ) {
                    int hashCode1 = description1.hashCode();
                    int hashCode2 = description2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // A list only takes the Comparable branch if its concrete class implements Comparable.
        // Otherwise two lists that are not equal are ordered by their hash codes.
        List<Method> onImageSelected1 = this.getOnImageSelected();
        List<Method> onImageSelected2 = otherObj.getOnImageSelected();
        
        if (onImageSelected1 != onImageSelected2) {
            if (onImageSelected1 == null) {
                return -1;
            }
            else if (onImageSelected2 == null) {
                return 1;
            }
            else {
                if (onImageSelected1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable<Object>) onImageSelected1);
                    int difference = comparable.compareTo(onImageSelected2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! onImageSelected1.equals(onImageSelected2) ) {
                    int hashCode1 = onImageSelected1.hashCode();
                    int hashCode2 = onImageSelected2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // bookmark is compared after the image action list and before the secondary text, which is
        // a different order from the fields' declaration.
        BookmarkElement bookmark1 = this.getBookmark();
        BookmarkElement bookmark2 = otherObj.getBookmark();
        
        if (bookmark1 != bookmark2) {
            if (bookmark1 == null) {
                return -1;
            }
            else if (bookmark2 == null) {
                return 1;
            }
            else {
                if (bookmark1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) bookmark1);
                    int difference = comparable.compareTo(bookmark2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! bookmark1.equals(bookmark2) ) {
                    int hashCode1 = bookmark1.hashCode();
                    int hashCode2 = bookmark2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        String secondaryText1 = this.getSecondaryText();
        String secondaryText2 = otherObj.getSecondaryText();
        
        if (secondaryText1 != secondaryText2) {
            if (secondaryText1 == null) {
                return -1;
            }
            else if (secondaryText2 == null) {
                return 1;
            }
            else {
                if (secondaryText1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) secondaryText1);
                    int difference = comparable.compareTo(secondaryText2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! secondaryText1.equals(secondaryText2) ) {
                    int hashCode1 = secondaryText1.hashCode();
                    int hashCode2 = secondaryText2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        String tertiaryText1 = this.getTertiaryText();
        String tertiaryText2 = otherObj.getTertiaryText();
        
        if (tertiaryText1 != tertiaryText2) {
            if (tertiaryText1 == null) {
                return -1;
            }
            else if (tertiaryText2 == null) {
                return 1;
            }
            else {
                if (tertiaryText1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) tertiaryText1);
                    int difference = comparable.compareTo(tertiaryText2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! tertiaryText1.equals(tertiaryText2) ) {
                    int hashCode1 = tertiaryText1.hashCode();
                    int hashCode2 = tertiaryText2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        List<Method> onItemSelected1 = this.getOnItemSelected();
        List<Method> onItemSelected2 = otherObj.getOnItemSelected();
        
        if (onItemSelected1 != onItemSelected2) {
            if (onItemSelected1 == null) {
                return -1;
            }
            else if (onItemSelected2 == null) {
                return 1;
            }
            else {
                if (onItemSelected1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable<Object>) onItemSelected1);
                    int difference = comparable.compareTo(onItemSelected2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! onItemSelected1.equals(onItemSelected2) ) {
                    int hashCode1 = onItemSelected1.hashCode();
                    int hashCode2 = onItemSelected2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // episodeOptions is the last key of this class. If every field ties, the parent's ordering
        // decides.
        EpisodeOptionsElement episodeOptions1 = this.getEpisodeOptions();
        EpisodeOptionsElement episodeOptions2 = otherObj.getEpisodeOptions();
        
        if (episodeOptions1 != episodeOptions2) {
            if (episodeOptions1 == null) {
                return -1;
            }
            else if (episodeOptions2 == null) {
                return 1;
            }
            else {
                if (episodeOptions1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> comparable = ((Comparable) episodeOptions1);
                    int difference = comparable.compareTo(episodeOptions2);
                    if (difference != 0) {
                        return difference;
                    }
                }
                else if (! episodeOptions1.equals(episodeOptions2) ) {
                    int hashCode1 = episodeOptions1.hashCode();
                    int hashCode2 = episodeOptions2.hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    }
                    else if (hashCode1 > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        
        // This is reached only when all twelve fields compare equal or are skipped under the rules
        // above.
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (! (other instanceof VisualRowItemElement) ) {
            return false;
        }
        
        VisualRowItemElement otherObj = (VisualRowItemElement) other;
        
        // The parent's fields are checked first, and && stops at the first field that differs.
        // This is the same field list as hashCode, which keeps equal objects hashing the same.
        return super.equals(other) &&
            internalEqualityCheck(this.getPrimaryText(), otherObj.getPrimaryText()) &&
            internalEqualityCheck(this.getImage(), otherObj.getImage()) &&
            internalEqualityCheck(this.isIsDisabled(), otherObj.isIsDisabled()) &&
            internalEqualityCheck(this.getLabel(), otherObj.getLabel()) &&
            internalEqualityCheck(this.getDownload(), otherObj.getDownload()) &&
            internalEqualityCheck(this.getDescription(), otherObj.getDescription()) &&
            internalEqualityCheck(this.getOnImageSelected(), otherObj.getOnImageSelected()) &&
            internalEqualityCheck(this.getBookmark(), otherObj.getBookmark()) &&
            internalEqualityCheck(this.getSecondaryText(), otherObj.getSecondaryText()) &&
            internalEqualityCheck(this.getTertiaryText(), otherObj.getTertiaryText()) &&
            internalEqualityCheck(this.getOnItemSelected(), otherObj.getOnItemSelected()) &&
            internalEqualityCheck(this.getEpisodeOptions(), otherObj.getEpisodeOptions());
    }
    
    public BookmarkElement getBookmark() {
        return this.bookmark;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public DownloadElement getDownload() {
        return this.download;
    }
    
    public EpisodeOptionsElement getEpisodeOptions() {
        return this.episodeOptions;
    }
    
    public String getImage() {
        return this.image;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public List<Method> getOnImageSelected() {
        // This returns the stored list itself, so changes made through it change this element.
        return this.onImageSelected;
    }
    
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }
    
    public String getPrimaryText() {
        return this.primaryText;
    }
    
    public String getSecondaryText() {
        return this.secondaryText;
    }
    
    public String getTertiaryText() {
        return this.tertiaryText;
    }
    
    @Override
    public int hashCode() {
        // The parent hash and the class constant come first, then the twelve fields in compareTo
        // order. A change to any field, including a change inside a stored list, changes the
        // result.
        return internalHashCodeCompute( super.hashCode(), classNameHashCode, this.getPrimaryText(), this.getImage(), this.isIsDisabled(), this.getLabel(), this.getDownload(), this.getDescription(), this.getOnImageSelected(), this.getBookmark(), this.getSecondaryText(), this.getTertiaryText(), this.getOnItemSelected(), this.getEpisodeOptions());
    }
    
    /**
     * Returns the boxed value, so callers that unbox it must handle null, which means the flag was
     * never set.
     */
    public Boolean isIsDisabled() {
        return this.isDisabled;
    }
    
    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setDownload(DownloadElement download) {
        this.download = download;
    }
    
    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }
    
    public void setImage(String image) {
        this.image = image;
    }
    
    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setOnImageSelected(List<Method> onImageSelected) {
        // No copy and no null check are made. A later change to the passed list shows up in
        // equals, hashCode and compareTo.
        this.onImageSelected = onImageSelected;
    }
    
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }
    
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }
    
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
    
    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }
    
    /**
     * Builder fields start as null, and any field that is never set stays null on the built
     * element.
     */
    public static class Builder extends TemplateElement.Builder {
        
        protected BookmarkElement bookmark;
        protected String description;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected Boolean isDisabled;
        protected String label;
        protected List<Method> onImageSelected;
        protected List<Method> onItemSelected;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;
        
        public VisualRowItemElement build() {
            // Every call creates a new element, so one builder can produce several objects. Any
            // lists it holds are shared between them.
            VisualRowItemElement obj = new VisualRowItemElement();
            this.populate(obj);
            return obj;
        }
        
        protected void populate(VisualRowItemElement obj) {
            // The parent fields are filled first, then this class's fields through the public
            // setters, in compareTo order.
            super.populate(obj);
            obj.setPrimaryText(this.primaryText);
            obj.setImage(this.image);
            obj.setIsDisabled(this.isDisabled);
            obj.setLabel(this.label);
            obj.setDownload(this.download);
            obj.setDescription(this.description);
            obj.setOnImageSelected(this.onImageSelected);
            obj.setBookmark(this.bookmark);
            obj.setSecondaryText(this.secondaryText);
            obj.setTertiaryText(this.tertiaryText);
            obj.setOnItemSelected(this.onItemSelected);
            obj.setEpisodeOptions(this.episodeOptions);
        }
        
        public VisualRowItemElement.Builder withBookmark(BookmarkElement bookmark) {
            // Each with method stores the value and returns the same builder, so calls can be
            // chained and a later call overwrites an earlier one.
            this.bookmark = bookmark;
            return this;
        }
        
        public VisualRowItemElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }
        
        public VisualRowItemElement.Builder withDownload(DownloadElement download) {
            this.download = download;
            return this;
        }
        
        public VisualRowItemElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }
        
        public VisualRowItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }
        
        public VisualRowItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }
        
        public VisualRowItemElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }
        
        public VisualRowItemElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            // The list is kept by reference until build, so a change to it before build still
            // reaches the element.
            this.onImageSelected = onImageSelected;
            return this;
        }
        
        public VisualRowItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
        
        public VisualRowItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }
        
        public VisualRowItemElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }
        
        public VisualRowItemElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }
        
    }
    
}
