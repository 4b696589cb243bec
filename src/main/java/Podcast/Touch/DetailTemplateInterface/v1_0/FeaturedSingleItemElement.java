/*
 * Holds the state of one featured item: primary and secondary text, a label, an image string, a
 * bookmark id, a total duration in milliseconds, a disabled flag, a DownloadElement, an
 * EpisodeOptionsElement, and three lists of Method values for item, play and image selection.
 * Objects are filled through setters, usually by the nested Builder, whose populate lets
 * TemplateElement.Builder fill the inherited part first and then copies the twelve builder fields
 * across. equals and hashCode use the same twelve fields plus the superclass result, so equal
 * objects hash alike. compareTo checks the fields in a fixed order and asks the superclass only
 * when every field ties.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Every field is a nullable reference type and has no default, so an object built with no values
 * set has all twelve fields null, and every method below has to handle null.
 */
public class FeaturedSingleItemElement extends TemplateElement {
    private String bookmarkId;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    private Boolean isDisabled;
    private String label;
    /**
     * The three Method lists are stored as the caller's own references; neither the setters nor
     * the Builder make a copy, so later changes to a list passed in show through this object.
     */
    private List<Method> onImageSelected;
    private List<Method> onItemSelected;
    private List<Method> onPlaySelected;
    private String primaryText;
    private String secondaryText;
    private Long totalDurationMilliseconds;
    /**
     * Computed once per class load: wrapping the single class-name string in Arrays.hashCode gives
     * 31 plus that string's hashCode. It is mixed into hashCode so that this type's hashes differ
     * from those of another type with the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElement");

    /**
     * Null-safe equality. Two nulls pass through the == check and count as equal. If only lhs is
     * null the result is false, and otherwise the choice is left to lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * The varargs array goes straight to Arrays.hashCode, which accepts null elements and hashes
     * them as 0, so fields left unset never throw here.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns a new, empty Builder each call; nothing is shared between builders.
     */
    public static FeaturedSingleItemElement.Builder builder() {
        return new FeaturedSingleItemElement.Builder();
    }

    /**
     * Orders by download, episodeOptions, totalDurationMilliseconds, secondaryText, image,
     * onItemSelected, onPlaySelected, onImageSelected, bookmarkId, isDisabled, primaryText and
     * label, in that order, and calls super.compareTo only if all twelve tie. The first field that
     * decides returns at once, so later fields are never read. Within a field, a null on this side
     * sorts before a non-null on the other side.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument returns -1, so this object sorts before null. A null field value, by
        // contrast, sorts first.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof FeaturedSingleItemElement)) {
            return 1;
        } else {
            FeaturedSingleItemElement otherObj = (FeaturedSingleItemElement) other;
            DownloadElement download = this.getDownload();
            DownloadElement otherdownload = otherObj.getDownload();
            // A reference check that skips the whole block when both values are null or are the
            // same instance, so the null branches below only run when exactly one side is null.
            if (download != otherdownload) {
                if (download == null) {
                    return -1;
                } else if (otherdownload == null) {
                    return 1;
                } else if (download instanceof Comparable) {
                    int compare = ((Comparable) download).compareTo(otherdownload);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    // Without Comparable, unequal values are ordered by hashCode. If two unequal
                    // values happen to share a hash code, this field decides nothing and the
                    // comparison moves on to episodeOptions.
                    if (!download.equals(otherdownload)) {
                        int compare = download.hashCode();
                        int otherCompare = otherdownload.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            EpisodeOptionsElement episodeOptions = this.getEpisodeOptions();
            EpisodeOptionsElement otherepisodeOptions = otherObj.getEpisodeOptions();
            if (episodeOptions != otherepisodeOptions) {
                if (episodeOptions == null) {
                    return -1;
                } else if (otherepisodeOptions == null) {
                    return 1;
                } else if (episodeOptions instanceof Comparable) {
                    int compare = ((Comparable) episodeOptions).compareTo(otherepisodeOptions);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!episodeOptions.equals(otherepisodeOptions)) {
                        int compare = episodeOptions.hashCode();
                        int otherCompare = otherepisodeOptions.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            // Long is Comparable, so numeric order applies. For example, 1000 against 2000 gives a
            // negative result, and this object sorts first.
            Long totalDurationMilliseconds = this.getTotalDurationMilliseconds();
            Long othertotalDurationMilliseconds = otherObj.getTotalDurationMilliseconds();
            // This compares boxed references, not values. Two separate Long objects that both hold
            // 5000 still enter the block, reach Long.compareTo, get 0 and fall through, so the
            // outcome matches a value check.
            if (totalDurationMilliseconds != othertotalDurationMilliseconds) {
                if (totalDurationMilliseconds == null) {
                    return -1;
                } else if (othertotalDurationMilliseconds == null) {
                    return 1;
                } else if (totalDurationMilliseconds instanceof Comparable) {
                    int compare = ((Comparable) totalDurationMilliseconds).compareTo(othertotalDurationMilliseconds);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!totalDurationMilliseconds.equals(othertotalDurationMilliseconds)) {
                        int compare = totalDurationMilliseconds.hashCode();
                        int otherCompare = othertotalDurationMilliseconds.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            // Strings compare lexicographically by UTF-16 code unit, so "Apple" sorts before
            // "apple" because 'A' is 65 and 'a' is 97.
            String secondaryText = this.getSecondaryText();
            String othersecondaryText = otherObj.getSecondaryText();
            if (secondaryText != othersecondaryText) {
                if (secondaryText == null) {
                    return -1;
                } else if (othersecondaryText == null) {
                    return 1;
                } else if (secondaryText instanceof Comparable) {
                    int compare = ((Comparable) secondaryText).compareTo(othersecondaryText);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!secondaryText.equals(othersecondaryText)) {
                        int compare = secondaryText.hashCode();
                        int otherCompare = othersecondaryText.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            String image = this.getImage();
            String otherimage = otherObj.getImage();
            if (image != otherimage) {
                if (image == null) {
                    return -1;
                } else if (otherimage == null) {
                    return 1;
                } else if (image instanceof Comparable) {
                    int compare = ((Comparable) image).compareTo(otherimage);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!image.equals(otherimage)) {
                        int compare = image.hashCode();
                        int otherCompare = otherimage.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            // For a List that is not Comparable, the equals test runs first, so lists with equal
            // elements tie here. Unequal lists are ordered by List.hashCode, which is derived from
            // the elements in order.
            List<Method> onItemSelected = this.getOnItemSelected();
            List<Method> otheronItemSelected = otherObj.getOnItemSelected();
            if (onItemSelected != otheronItemSelected) {
                if (onItemSelected == null) {
                    return -1;
                } else if (otheronItemSelected == null) {
                    return 1;
                } else if (onItemSelected instanceof Comparable) {
                    int compare = ((Comparable) onItemSelected).compareTo(otheronItemSelected);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!onItemSelected.equals(otheronItemSelected)) {
                        int compare = onItemSelected.hashCode();
                        int otherCompare = otheronItemSelected.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            List<Method> onPlaySelected = this.getOnPlaySelected();
            List<Method> otheronPlaySelected = otherObj.getOnPlaySelected();
            if (onPlaySelected != otheronPlaySelected) {
                if (onPlaySelected == null) {
                    return -1;
                } else if (otheronPlaySelected == null) {
                    return 1;
                } else if (onPlaySelected instanceof Comparable) {
                    int compare = ((Comparable) onPlaySelected).compareTo(otheronPlaySelected);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!onPlaySelected.equals(otheronPlaySelected)) {
                        int compare = onPlaySelected.hashCode();
                        int otherCompare = otheronPlaySelected.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            List<Method> onImageSelected = this.getOnImageSelected();
            List<Method> otheronImageSelected = otherObj.getOnImageSelected();
            if (onImageSelected != otheronImageSelected) {
                if (onImageSelected == null) {
                    return -1;
                } else if (otheronImageSelected == null) {
                    return 1;
                } else if (onImageSelected instanceof Comparable) {
                    int compare = ((Comparable) onImageSelected).compareTo(otheronImageSelected);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!onImageSelected.equals(otheronImageSelected)) {
                        int compare = onImageSelected.hashCode();
                        int otherCompare = otheronImageSelected.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            String bookmarkId = this.getBookmarkId();
            String otherbookmarkId = otherObj.getBookmarkId();
            if (bookmarkId != otherbookmarkId) {
                if (bookmarkId == null) {
                    return -1;
                } else if (otherbookmarkId == null) {
                    return 1;
                } else if (bookmarkId instanceof Comparable) {
                    int compare = ((Comparable) bookmarkId).compareTo(otherbookmarkId);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!bookmarkId.equals(otherbookmarkId)) {
                        int compare = bookmarkId.hashCode();
                        int otherCompare = otherbookmarkId.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            // Boolean order puts false before true. An item with isDisabled false sorts ahead of
            // one with true, and a null value sorts ahead of both.
            Boolean isDisabled = this.isIsDisabled();
            Boolean otherisDisabled = otherObj.isIsDisabled();
            if (isDisabled != otherisDisabled) {
                if (isDisabled == null) {
                    return -1;
                } else if (otherisDisabled == null) {
                    return 1;
                } else if (isDisabled instanceof Comparable) {
                    int compare = ((Comparable) isDisabled).compareTo(otherisDisabled);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!isDisabled.equals(otherisDisabled)) {
                        int compare = isDisabled.hashCode();
                        int otherCompare = otherisDisabled.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            String primaryText = this.getPrimaryText();
            String otherprimaryText = otherObj.getPrimaryText();
            if (primaryText != otherprimaryText) {
                if (primaryText == null) {
                    return -1;
                } else if (otherprimaryText == null) {
                    return 1;
                } else if (primaryText instanceof Comparable) {
                    int compare = ((Comparable) primaryText).compareTo(otherprimaryText);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!primaryText.equals(otherprimaryText)) {
                        int compare = primaryText.hashCode();
                        int otherCompare = otherprimaryText.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }
            String label = this.getLabel();
            String otherlabel = otherObj.getLabel();
            if (label != otherlabel) {
                if (label == null) {
                    return -1;
                } else if (otherlabel == null) {
                    return 1;
                } else if (label instanceof Comparable) {
                    int compare = ((Comparable) label).compareTo(otherlabel);
                    if (compare != 0) {
                        return compare;
                    }
                } else {
                    if (!label.equals(otherlabel)) {
                        int compare = label.hashCode();
                        int otherCompare = otherlabel.hashCode();
                        if (compare < otherCompare) {
                            return -1;
                        } else if (compare > otherCompare) {
                            return 1;
                        }
                    }
                }
            }

            // The superclass fields are the last tiebreaker, so they only matter when all twelve
            // local fields are equal.
            int compare = super.compareTo(other);
            if (compare != 0) {
                return compare;
            }
            // Reached only when every field tied and the superclass also returned 0.
            return 0;
        }
    }

    /**
     * The instanceof test also returns false for null. Because it is instanceof rather than a
     * class match, a subclass instance can pass this step.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FeaturedSingleItemElement)) {
            return false;
        }
        FeaturedSingleItemElement rhs = ((FeaturedSingleItemElement) other);
        // The superclass check runs first, and && stops at the first mismatch. The field list
        // matches the one in hashCode, so the equals/hashCode contract holds as long as the two
        // stay in step.
        return super.equals(other)&&internalEqualityCheck(this.getDownload(), rhs.getDownload())&&internalEqualityCheck(this.getEpisodeOptions(), rhs.getEpisodeOptions())&&internalEqualityCheck(this.getTotalDurationMilliseconds(), rhs.getTotalDurationMilliseconds())&&internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText())&&internalEqualityCheck(this.getImage(), rhs.getImage())&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())&&internalEqualityCheck(this.getOnPlaySelected(), rhs.getOnPlaySelected())&&internalEqualityCheck(this.getOnImageSelected(), rhs.getOnImageSelected())&&internalEqualityCheck(this.getBookmarkId(), rhs.getBookmarkId())&&internalEqualityCheck(this.isIsDisabled(), rhs.isIsDisabled())&&internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText())&&internalEqualityCheck(this.getLabel(), rhs.getLabel());
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    public DownloadElement getDownload() {
        return download;
    }

    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public List<Method> getOnImageSelected() {
        return onImageSelected;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and the twelve fields in a fixed order.
        // Reordering this list changes every hash but keeps it consistent with equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getDownload(), this.getEpisodeOptions(), this.getTotalDurationMilliseconds(), this.getSecondaryText(), this.getImage(), this.getOnItemSelected(), this.getOnPlaySelected(), this.getOnImageSelected(), this.getBookmarkId(), this.isIsDisabled(), this.getPrimaryText(), this.getLabel());
    }

    /**
     * This getter for isDisabled returns the boxed Boolean, which may be null, so unboxing it
     * straight into a boolean can throw NullPointerException.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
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

    /**
     * Stores the list reference as given; a null here means no list, which equals, hashCode and
     * compareTo all handle.
     */
    public void setOnImageSelected(List<Method> onImageSelected) {
        this.onImageSelected = onImageSelected;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * A mutable builder that collects values in protected fields so subclass builders can read
     * them, then copies them into a new object in populate.
     */
    public static class Builder
          extends TemplateElement.Builder {

        protected String bookmarkId;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected Boolean isDisabled;
        protected String label;
        protected List<Method> onImageSelected;
        protected List<Method> onItemSelected;
        protected List<Method> onPlaySelected;
        protected String primaryText;
        protected String secondaryText;
        protected Long totalDurationMilliseconds;

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several objects, and those objects share any list instances it holds.
         */
        public FeaturedSingleItemElement build() {
            final FeaturedSingleItemElement built = new FeaturedSingleItemElement();
            populate(built);
            return built;
        }

        /**
         * super.populate runs first so that the inherited TemplateElement state is set before the
         * local fields. Every field is copied, including nulls, so unset builder values leave the
         * object's fields null.
         */
        protected void populate(final FeaturedSingleItemElement built) {
            super.populate(built);
            built.setDownload(download);
            built.setEpisodeOptions(episodeOptions);
            built.setTotalDurationMilliseconds(totalDurationMilliseconds);
            built.setSecondaryText(secondaryText);
            built.setImage(image);
            built.setOnItemSelected(onItemSelected);
            built.setOnPlaySelected(onPlaySelected);
            built.setOnImageSelected(onImageSelected);
            built.setBookmarkId(bookmarkId);
            built.setIsDisabled(isDisabled);
            built.setPrimaryText(primaryText);
            built.setLabel(label);
        }

        /**
         * Each with method overwrites the builder field and returns this for chaining. Calling one
         * twice keeps the last value.
         */
        public FeaturedSingleItemElement.Builder withBookmarkId(String bookmarkId) {
            this.bookmarkId = bookmarkId;
            return this;
        }

        public FeaturedSingleItemElement.Builder withDownload(DownloadElement download) {
            this.download = download;
            return this;
        }

        public FeaturedSingleItemElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        public FeaturedSingleItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public FeaturedSingleItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public FeaturedSingleItemElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public FeaturedSingleItemElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            this.onImageSelected = onImageSelected;
            return this;
        }

        public FeaturedSingleItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public FeaturedSingleItemElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        public FeaturedSingleItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public FeaturedSingleItemElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public FeaturedSingleItemElement.Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }

    }

}
