/*
 * Holds the data for one episode row item: nineteen optional fields, made of text strings, an
 * image, two badges, download, bookmark, completed, button, episode options, playback mode, a
 * media id and four lists of Method handlers, stacked on the state inherited from TemplateElement.
 * Callers fill an instance either through the plain setters or through the nested Builder.
 * Builder.build creates an empty element, lets the parent builder fill inherited state, then
 * copies its own nineteen values across. equals and hashCode combine the parent's result with
 * every field. The deprecated compareTo orders elements field by field in a fixed sequence and
 * falls back to the parent's ordering when every field ties.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Every field starts as null and no method here fills a default, so any getter may return null
 * unless a setter or the builder supplied a value.
 */
public class EpisodeRowItemElement extends TemplateElement {

    /**
     * Computed once when the class loads, by the same Arrays.hashCode routine applied to a
     * one-element array holding the class name string, and then mixed into every instance's
     * hashCode as a constant term.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement");
    private BookmarkElement bookmark;
    private ButtonElement button;
    private CompletedElement completed;
    private String description;
    private BadgeElement descriptionBadge;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    private BadgeElement imageBadge;
    private String label;
    private String mediaId;
    /**
     * The four handler lists are stored by reference, exactly as passed in. Any later change a
     * caller makes to a list it handed over also changes what this element holds, and with it the
     * results of equals, hashCode and compareTo.
     */
    private List<Method> onItemSelected;
    private List<Method> onPauseSelected;
    private List<Method> onPlaySelected;
    private List<Method> onResumeSelected;
    private String playbackMode;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    /**
     * Each call returns a fresh, empty Builder, so builders never share field values with one
     * another; only the list references a caller passes in may be shared.
     */
    public static EpisodeRowItemElement.Builder builder() {
        return new EpisodeRowItemElement.Builder();
    }

    /**
     * Null-tolerant equality used by equals for each field: two nulls, or the very same reference,
     * count as equal. A null first value against a non-null second is unequal without calling
     * anything. A non-null first value defers to its own equals, which also settles the
     * null-second case.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and for each value computes 31 times the
     * running result plus that value's hash, counting null as 0. For the values (7, null) that
     * gives 31 * (31 * 1 + 7) + 0 = 1178, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders two elements by checking nineteen fields in a fixed sequence, from download first to
     * image last, and returns at the first field that decides. The sequence is not the declaration
     * order, so reordering the blocks below changes the ordering callers observe. Only when every
     * field ties does the parent's compareTo decide.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument yields -1.
        if (object == null) {
            return -1;
        }
        // Comparing an element with itself short-circuits to 0 before any field is read.
        if (object == this) {
            return 0;
        }
        // Any SOAObject that is not an EpisodeRowItemElement yields 1, so such objects are never
        // ranked by their fields here.
        if (!(object instanceof EpisodeRowItemElement)) {
            return 1;
        }
        EpisodeRowItemElement element = (EpisodeRowItemElement) object;
        // Download is the most significant key: a difference here decides the result regardless of
        // every later field.
        DownloadElement download = this.getDownload();
        DownloadElement otherDownload = element.getDownload();
        // The same reference, including both being null, skips this field entirely and moves on to
        // the next key.
        if (download != otherDownload) {
            // A null field sorts before a non-null one: this element with no download against one
            // that has a download returns -1, and the reverse case returns 1.
            if (download == null) {
                return -1;
            }

            if (otherDownload == null) {
                return 1;
            }

            int result;
            // When the field type implements Comparable, its own compareTo decides. A result of 0
            // falls through to the next field even if equals would call the two values different.
            if (download instanceof Comparable) {
                result = ((Comparable) download).compareTo(otherDownload);
                if (result != 0) {
                    return result;
                }
            } else if (!download.equals(otherDownload)) {
                // Fallback for values that are neither Comparable nor equal: the lower hash code
                // sorts first. With hashes 12 and 40 the result is -1. Unequal values whose hashes
                // collide return nothing here and fall through to the next field.
                result = download.hashCode();
                int otherHash = otherDownload.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Strings are Comparable, so this block always takes the String.compareTo path. That
        // comparison is by UTF-16 code unit: "Apple" against "Banana" yields 'A' (65) minus 'B'
        // (66) = -1.
        String secondaryText = this.getSecondaryText();
        String otherSecondaryText = element.getSecondaryText();
        if (secondaryText != otherSecondaryText) {
            if (secondaryText == null) {
                return -1;
            }

            if (otherSecondaryText == null) {
                return 1;
            }

            int result;
            if (secondaryText instanceof Comparable) {
                result = ((Comparable) secondaryText).compareTo(otherSecondaryText);
                if (result != 0) {
                    return result;
                }
            } else if (!secondaryText.equals(otherSecondaryText)) {
                result = secondaryText.hashCode();
                int otherHash = otherSecondaryText.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Episode options is the third key and uses the same null-first, Comparable-then-hash rule
        // as the fields before it.
        EpisodeOptionsElement episodeOptions = this.getEpisodeOptions();
        EpisodeOptionsElement otherEpisodeOptions = element.getEpisodeOptions();
        if (episodeOptions != otherEpisodeOptions) {
            if (episodeOptions == null) {
                return -1;
            }

            if (otherEpisodeOptions == null) {
                return 1;
            }

            int result;
            if (episodeOptions instanceof Comparable) {
                result = ((Comparable) episodeOptions).compareTo(otherEpisodeOptions);
                if (result != 0) {
                    return result;
                }
            } else if (!episodeOptions.equals(otherEpisodeOptions)) {
                result = episodeOptions.hashCode();
                int otherHash = otherEpisodeOptions.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Labels compare character by character, not numerically: "Ep 10" against "Ep 9" first
        // differs at '1' (49) versus '9' (57), giving -8, so "Ep 10" sorts first.
        String label = this.getLabel();
        String otherLabel = element.getLabel();
        if (label != otherLabel) {
            if (label == null) {
                return -1;
            }

            if (otherLabel == null) {
                return 1;
            }

            int result;
            if (label instanceof Comparable) {
                result = ((Comparable) label).compareTo(otherLabel);
                if (result != 0) {
                    return result;
                }
            } else if (!label.equals(otherLabel)) {
                result = label.hashCode();
                int otherHash = otherLabel.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // A handler list whose implementation does not implement Comparable is ranked by the
        // hash-code fallback. For a standard List, that hash is built from the hashes of its
        // elements in order.
        List<Method> onResumeSelected = this.getOnResumeSelected();
        List<Method> otherOnResumeSelected = element.getOnResumeSelected();
        if (onResumeSelected != otherOnResumeSelected) {
            if (onResumeSelected == null) {
                return -1;
            }

            if (otherOnResumeSelected == null) {
                return 1;
            }

            int result;
            if (onResumeSelected instanceof Comparable) {
                result = ((Comparable) onResumeSelected).compareTo(otherOnResumeSelected);
                if (result != 0) {
                    return result;
                }
            } else if (!onResumeSelected.equals(otherOnResumeSelected)) {
                result = onResumeSelected.hashCode();
                int otherHash = otherOnResumeSelected.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        String tertiaryText = this.getTertiaryText();
        String otherTertiaryText = element.getTertiaryText();
        if (tertiaryText != otherTertiaryText) {
            if (tertiaryText == null) {
                return -1;
            }

            if (otherTertiaryText == null) {
                return 1;
            }

            int result;
            if (tertiaryText instanceof Comparable) {
                result = ((Comparable) tertiaryText).compareTo(otherTertiaryText);
                if (result != 0) {
                    return result;
                }
            } else if (!tertiaryText.equals(otherTertiaryText)) {
                result = tertiaryText.hashCode();
                int otherHash = otherTertiaryText.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // The description badge ranks ahead of the image badge because its block comes first in
        // the sequence.
        BadgeElement descriptionBadge = this.getDescriptionBadge();
        BadgeElement otherDescriptionBadge = element.getDescriptionBadge();
        if (descriptionBadge != otherDescriptionBadge) {
            if (descriptionBadge == null) {
                return -1;
            }

            if (otherDescriptionBadge == null) {
                return 1;
            }

            int result;
            if (descriptionBadge instanceof Comparable) {
                result = ((Comparable) descriptionBadge).compareTo(otherDescriptionBadge);
                if (result != 0) {
                    return result;
                }
            } else if (!descriptionBadge.equals(otherDescriptionBadge)) {
                result = descriptionBadge.hashCode();
                int otherHash = otherDescriptionBadge.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Playback mode is compared as a plain string. Its value is not checked against any fixed
        // set here, so differently cased values order by code unit, uppercase before lowercase.
        String playbackMode = this.getPlaybackMode();
        String otherPlaybackMode = element.getPlaybackMode();
        if (playbackMode != otherPlaybackMode) {
            if (playbackMode == null) {
                return -1;
            }

            if (otherPlaybackMode == null) {
                return 1;
            }

            int result;
            if (playbackMode instanceof Comparable) {
                result = ((Comparable) playbackMode).compareTo(otherPlaybackMode);
                if (result != 0) {
                    return result;
                }
            } else if (!playbackMode.equals(otherPlaybackMode)) {
                result = playbackMode.hashCode();
                int otherHash = otherPlaybackMode.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // The play handlers rank before the pause handlers, which are checked later, following the
        // same list rule as the resume handlers above.
        List<Method> onPlaySelected = this.getOnPlaySelected();
        List<Method> otherOnPlaySelected = element.getOnPlaySelected();
        if (onPlaySelected != otherOnPlaySelected) {
            if (onPlaySelected == null) {
                return -1;
            }

            if (otherOnPlaySelected == null) {
                return 1;
            }

            int result;
            if (onPlaySelected instanceof Comparable) {
                result = ((Comparable) onPlaySelected).compareTo(otherOnPlaySelected);
                if (result != 0) {
                    return result;
                }
            } else if (!onPlaySelected.equals(otherOnPlaySelected)) {
                result = onPlaySelected.hashCode();
                int otherHash = otherOnPlaySelected.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        BadgeElement imageBadge = this.getImageBadge();
        BadgeElement otherImageBadge = element.getImageBadge();
        if (imageBadge != otherImageBadge) {
            if (imageBadge == null) {
                return -1;
            }

            if (otherImageBadge == null) {
                return 1;
            }

            int result;
            if (imageBadge instanceof Comparable) {
                result = ((Comparable) imageBadge).compareTo(otherImageBadge);
                if (result != 0) {
                    return result;
                }
            } else if (!imageBadge.equals(otherImageBadge)) {
                result = imageBadge.hashCode();
                int otherHash = otherImageBadge.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        ButtonElement button = this.getButton();
        ButtonElement otherButton = element.getButton();
        if (button != otherButton) {
            if (button == null) {
                return -1;
            }

            if (otherButton == null) {
                return 1;
            }

            int result;
            if (button instanceof Comparable) {
                result = ((Comparable) button).compareTo(otherButton);
                if (result != 0) {
                    return result;
                }
            } else if (!button.equals(otherButton)) {
                result = button.hashCode();
                int otherHash = otherButton.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Bookmark is reached only when download, both texts checked so far, options, label, the
        // two badges, playback mode, resume and play handlers and button all tie.
        BookmarkElement bookmark = this.getBookmark();
        BookmarkElement otherBookmark = element.getBookmark();
        if (bookmark != otherBookmark) {
            if (bookmark == null) {
                return -1;
            }

            if (otherBookmark == null) {
                return 1;
            }

            int result;
            if (bookmark instanceof Comparable) {
                result = ((Comparable) bookmark).compareTo(otherBookmark);
                if (result != 0) {
                    return result;
                }
            } else if (!bookmark.equals(otherBookmark)) {
                result = bookmark.hashCode();
                int otherHash = otherBookmark.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        List<Method> onPauseSelected = this.getOnPauseSelected();
        List<Method> otherOnPauseSelected = element.getOnPauseSelected();
        if (onPauseSelected != otherOnPauseSelected) {
            if (onPauseSelected == null) {
                return -1;
            }

            if (otherOnPauseSelected == null) {
                return 1;
            }

            int result;
            if (onPauseSelected instanceof Comparable) {
                result = ((Comparable) onPauseSelected).compareTo(otherOnPauseSelected);
                if (result != 0) {
                    return result;
                }
            } else if (!onPauseSelected.equals(otherOnPauseSelected)) {
                result = onPauseSelected.hashCode();
                int otherHash = otherOnPauseSelected.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Completed follows the pause handlers and uses the same null-first rule.
        CompletedElement completed = this.getCompleted();
        CompletedElement otherCompleted = element.getCompleted();
        if (completed != otherCompleted) {
            if (completed == null) {
                return -1;
            }

            if (otherCompleted == null) {
                return 1;
            }

            int result;
            if (completed instanceof Comparable) {
                result = ((Comparable) completed).compareTo(otherCompleted);
                if (result != 0) {
                    return result;
                }
            } else if (!completed.equals(otherCompleted)) {
                result = completed.hashCode();
                int otherHash = otherCompleted.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Primary text is checked late, so two rows with different primary texts but different
        // downloads are ordered by their downloads.
        String primaryText = this.getPrimaryText();
        String otherPrimaryText = element.getPrimaryText();
        if (primaryText != otherPrimaryText) {
            if (primaryText == null) {
                return -1;
            }

            if (otherPrimaryText == null) {
                return 1;
            }

            int result;
            if (primaryText instanceof Comparable) {
                result = ((Comparable) primaryText).compareTo(otherPrimaryText);
                if (result != 0) {
                    return result;
                }
            } else if (!primaryText.equals(otherPrimaryText)) {
                result = primaryText.hashCode();
                int otherHash = otherPrimaryText.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        String description = this.getDescription();
        String otherDescription = element.getDescription();
        if (description != otherDescription) {
            if (description == null) {
                return -1;
            }

            if (otherDescription == null) {
                return 1;
            }

            int result;
            if (description instanceof Comparable) {
                result = ((Comparable) description).compareTo(otherDescription);
                if (result != 0) {
                    return result;
                }
            } else if (!description.equals(otherDescription)) {
                result = description.hashCode();
                int otherHash = otherDescription.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        List<Method> onItemSelected = this.getOnItemSelected();
        List<Method> otherOnItemSelected = element.getOnItemSelected();
        if (onItemSelected != otherOnItemSelected) {
            if (onItemSelected == null) {
                return -1;
            }

            if (otherOnItemSelected == null) {
                return 1;
            }

            int result;
            if (onItemSelected instanceof Comparable) {
                result = ((Comparable) onItemSelected).compareTo(otherOnItemSelected);
                if (result != 0) {
                    return result;
                }
            } else if (!onItemSelected.equals(otherOnItemSelected)) {
                result = onItemSelected.hashCode();
                int otherHash = otherOnItemSelected.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // The media id is the second-to-last key, and only image remains after it.
        String mediaId = this.getMediaId();
        String otherMediaId = element.getMediaId();
        if (mediaId != otherMediaId) {
            if (mediaId == null) {
                return -1;
            }

            if (otherMediaId == null) {
                return 1;
            }

            int result;
            if (mediaId instanceof Comparable) {
                result = ((Comparable) mediaId).compareTo(otherMediaId);
                if (result != 0) {
                    return result;
                }
            } else if (!mediaId.equals(otherMediaId)) {
                result = mediaId.hashCode();
                int otherHash = otherMediaId.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // Image is the last field consulted here, and its block uses the same null-first,
        // Comparable-then-hash rule as all the others.
        String image = this.getImage();
        String otherImage = element.getImage();
        if (image != otherImage) {
            if (image == null) {
                return -1;
            }

            if (otherImage == null) {
                return 1;
            }

            int result;
            if (image instanceof Comparable) {
                result = ((Comparable) image).compareTo(otherImage);
                if (result != 0) {
                    return result;
                }
            } else if (!image.equals(otherImage)) {
                result = image.hashCode();
                int otherHash = otherImage.hashCode();
                if (result < otherHash) {
                    return -1;
                }

                if (result > otherHash) {
                    return 1;
                }
            }
        }

        // All nineteen fields tied, or were equal references, so the inherited compareTo breaks
        // the tie.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null, so equals(null) returns false without reading any
        // field.
        if (!(other instanceof EpisodeRowItemElement)) {
            return false;
        } else {
            EpisodeRowItemElement element = (EpisodeRowItemElement) other;
            // The parent's equals runs first, and the chain of && stops at the first field that
            // differs, leaving the remaining getters uncalled.
            return super.equals(other)
                && internalEqualityCheck(this.getDownload(), element.getDownload())
                && internalEqualityCheck(this.getSecondaryText(), element.getSecondaryText())
                && internalEqualityCheck(this.getEpisodeOptions(), element.getEpisodeOptions())
                && internalEqualityCheck(this.getLabel(), element.getLabel())
                && internalEqualityCheck(this.getOnResumeSelected(), element.getOnResumeSelected())
                && internalEqualityCheck(this.getTertiaryText(), element.getTertiaryText())
                && internalEqualityCheck(this.getDescriptionBadge(), element.getDescriptionBadge())
                && internalEqualityCheck(this.getPlaybackMode(), element.getPlaybackMode())
                && internalEqualityCheck(this.getOnPlaySelected(), element.getOnPlaySelected())
                && internalEqualityCheck(this.getImageBadge(), element.getImageBadge())
                && internalEqualityCheck(this.getButton(), element.getButton())
                && internalEqualityCheck(this.getBookmark(), element.getBookmark())
                && internalEqualityCheck(this.getOnPauseSelected(), element.getOnPauseSelected())
                && internalEqualityCheck(this.getCompleted(), element.getCompleted())
                && internalEqualityCheck(this.getPrimaryText(), element.getPrimaryText())
                && internalEqualityCheck(this.getDescription(), element.getDescription())
                && internalEqualityCheck(this.getOnItemSelected(), element.getOnItemSelected())
                && internalEqualityCheck(this.getMediaId(), element.getMediaId())
                && internalEqualityCheck(this.getImage(), element.getImage());
        }
    }

    /**
     * Getters return the stored reference itself with no copy or default, so a caller receives
     * exactly what a setter or the builder stored, null included.
     */
    public BookmarkElement getBookmark() {
        return this.bookmark;
    }

    public ButtonElement getButton() {
        return this.button;
    }

    public CompletedElement getCompleted() {
        return this.completed;
    }

    public String getDescription() {
        return this.description;
    }

    public BadgeElement getDescriptionBadge() {
        return this.descriptionBadge;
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

    public BadgeElement getImageBadge() {
        return this.imageBadge;
    }

    public String getLabel() {
        return this.label;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    /**
     * The returned list is the same object that was set, so changing it changes this element's
     * equality and hash.
     */
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public List<Method> getOnPauseSelected() {
        return this.onPauseSelected;
    }

    public List<Method> getOnPlaySelected() {
        return this.onPlaySelected;
    }

    public List<Method> getOnResumeSelected() {
        return this.onResumeSelected;
    }

    public String getPlaybackMode() {
        return this.playbackMode;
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
        // Hashes the parent's hash, the per-class constant and all nineteen fields in one
        // Arrays.hashCode pass. This covers the same fields equals checks, so elements that are
        // equal here and in the parent produce equal hashes. A field that is null contributes 0 at
        // its position.
        return internalHashCodeCompute(
            super.hashCode(), classNameHashCode, this.getDownload(),
            this.getSecondaryText(), this.getEpisodeOptions(), this.getLabel(),
            this.getOnResumeSelected(), this.getTertiaryText(),
            this.getDescriptionBadge(), this.getPlaybackMode(),
            this.getOnPlaySelected(), this.getImageBadge(), this.getButton(),
            this.getBookmark(), this.getOnPauseSelected(), this.getCompleted(),
            this.getPrimaryText(), this.getDescription(),
            this.getOnItemSelected(), this.getMediaId(), this.getImage());
    }

    /**
     * Setters store the argument as given and do no validation, so null clears a field back to its
     * initial state.
     */
    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }

    public void setButton(ButtonElement button) {
        this.button = button;
    }

    public void setCompleted(CompletedElement completed) {
        this.completed = completed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionBadge(BadgeElement descriptionBadge) {
        this.descriptionBadge = descriptionBadge;
    }

    /**
     * Download is the first key compareTo consults, so setting it can reorder this element
     * relative to others even if every other field stays the same.
     */
    public void setDownload(DownloadElement download) {
        this.download = download;
    }

    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageBadge(BadgeElement imageBadge) {
        this.imageBadge = imageBadge;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * The list is kept by reference rather than copied.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setOnPauseSelected(List<Method> onPauseSelected) {
        this.onPauseSelected = onPauseSelected;
    }

    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    public void setOnResumeSelected(List<Method> onResumeSelected) {
        this.onResumeSelected = onResumeSelected;
    }

    public void setPlaybackMode(String playbackMode) {
        this.playbackMode = playbackMode;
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
     * Mutable builder that collects values and turns them into an element. The with methods may be
     * called in any order and any number of times, and the last call for a field wins.
     */
    public static class Builder extends TemplateElement.Builder {

        /**
         * Mirrors the element's fields one to one; each remains null until its with method is
         * called.
         */
        protected BookmarkElement bookmark;
        protected ButtonElement button;
        protected CompletedElement completed;
        protected String description;
        protected BadgeElement descriptionBadge;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected BadgeElement imageBadge;
        protected String label;
        protected String mediaId;
        protected List<Method> onItemSelected;
        protected List<Method> onPauseSelected;
        protected List<Method> onPlaySelected;
        protected List<Method> onResumeSelected;
        protected String playbackMode;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;

        /**
         * Each call creates a new element from the builder's current values, so one builder can
         * produce several elements. Those elements share any list or element objects the builder
         * holds.
         */
        public EpisodeRowItemElement build() {
            EpisodeRowItemElement element = new EpisodeRowItemElement();
            this.populate(element);
            return element;
        }

        /**
         * Kept protected and separate from build so that a subclass builder can fill an instance
         * it created itself.
         */
        protected void populate(EpisodeRowItemElement element) {
            // The inherited state is filled before this class's own fields.
            super.populate(element);
            element.setDownload(this.download);
            element.setSecondaryText(this.secondaryText);
            element.setEpisodeOptions(this.episodeOptions);
            element.setLabel(this.label);
            // Handler lists go across as the same references, so the builder and every element it
            // produced hold one shared list.
            element.setOnResumeSelected(this.onResumeSelected);
            element.setTertiaryText(this.tertiaryText);
            element.setDescriptionBadge(this.descriptionBadge);
            element.setPlaybackMode(this.playbackMode);
            element.setOnPlaySelected(this.onPlaySelected);
            element.setImageBadge(this.imageBadge);
            element.setButton(this.button);
            element.setBookmark(this.bookmark);
            element.setOnPauseSelected(this.onPauseSelected);
            element.setCompleted(this.completed);
            element.setPrimaryText(this.primaryText);
            element.setDescription(this.description);
            element.setOnItemSelected(this.onItemSelected);
            element.setMediaId(this.mediaId);
            element.setImage(this.image);
        }

        /**
         * Returns this builder so calls can be chained; passing null leaves the field null in the
         * built element.
         */
        public EpisodeRowItemElement.Builder withBookmark(
            BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public EpisodeRowItemElement.Builder withButton(ButtonElement button) {
            this.button = button;
            return this;
        }

        public EpisodeRowItemElement.Builder withCompleted(
            CompletedElement completed) {
            this.completed = completed;
            return this;
        }

        public EpisodeRowItemElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public EpisodeRowItemElement.Builder withDescriptionBadge(
            BadgeElement descriptionBadge) {
            this.descriptionBadge = descriptionBadge;
            return this;
        }

        public EpisodeRowItemElement.Builder withDownload(
            DownloadElement download) {
            this.download = download;
            return this;
        }

        public EpisodeRowItemElement.Builder withEpisodeOptions(
            EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        public EpisodeRowItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public EpisodeRowItemElement.Builder withImageBadge(
            BadgeElement imageBadge) {
            this.imageBadge = imageBadge;
            return this;
        }

        public EpisodeRowItemElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public EpisodeRowItemElement.Builder withMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * Stores the caller's list itself, so elements built afterwards see any later changes the
         * caller makes to that list.
         */
        public EpisodeRowItemElement.Builder withOnItemSelected(
            List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public EpisodeRowItemElement.Builder withOnPauseSelected(
            List<Method> onPauseSelected) {
            this.onPauseSelected = onPauseSelected;
            return this;
        }

        public EpisodeRowItemElement.Builder withOnPlaySelected(
            List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        public EpisodeRowItemElement.Builder withOnResumeSelected(
            List<Method> onResumeSelected) {
            this.onResumeSelected = onResumeSelected;
            return this;
        }

        /**
         * Takes any string without checking it against known modes.
         */
        public EpisodeRowItemElement.Builder withPlaybackMode(String playbackMode) {
            this.playbackMode = playbackMode;
            return this;
        }

        public EpisodeRowItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public EpisodeRowItemElement.Builder withSecondaryText(
            String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        /**
         * Like every other with method, this only records the value; nothing reaches an element
         * until build or populate runs.
         */
        public EpisodeRowItemElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }
    }
}
