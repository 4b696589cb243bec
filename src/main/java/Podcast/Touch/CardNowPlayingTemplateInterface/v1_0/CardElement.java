/*
 * Holds one card of a Now Playing template: five text fields, ten lists of Method values tied to
 * user actions such as swipes, taps, play and pause, and three nested elements for the save
 * button, the primary button and the episode options. A card is filled either through the nested
 * Builder or directly through the setters. The Builder's build step lets the TemplateElement
 * builder fill inherited state first, then copies each collected value into a new card through the
 * setters. equals, hashCode and compareTo each read the same eighteen fields through the getters
 * and then use the TemplateElement result, so a new field has to be added to all three and to
 * populate to keep them in step. Every field is mutable and keeps the reference it is given, with
 * no copying or validation.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The Card object represents a single "slide" (or card) of a Now Playing template.
 */
public class CardElement extends TemplateElement {
    /**
     * Each field starts null and stays null unless a setter or the Builder supplies a value. Every
     * comparison, equality and hash routine below treats null as its own value, not as empty. A
     * null list and an empty list therefore differ: internalEqualityCheck returns false for them,
     * compareTo puts the null one first, and Arrays.hashCode counts null as 0 but an empty list as
     * 1.
     */
    private String description;
    /**
     * The ten List<Method> fields are stored as given, so a caller that keeps its list and later
     * adds or removes entries also changes this card, including its equals, hashCode and compareTo
     * results.
     */
    private List<Method> onCardViewed;
    private List<Method> onPauseSelected;
    private List<Method> onCardCentered;
    private List<Method> onSwipeNext;
    private List<Method> onTapNext;
    /**
     * The three element-typed fields (save, primaryButton, episodeOptions) are ordered in
     * compareTo through a raw Comparable cast when their runtime class implements Comparable, and
     * through equals and hashCode otherwise.
     */
    private SaveButtonElement save;
    private List<Method> onAboutSelected;
    private List<Method> onPlaySelected;
    private ButtonElement primaryButton;
    private EpisodeOptionsElement episodeOptions;
    private String secondaryText;
    private List<Method> onSwipePrevious;
    private List<Method> onTapPrevious;
    private String image;
    private String primaryText;
    /**
     * id is compared near the end of compareTo, after the content fields. Two cards with different
     * ids and different descriptions are therefore ordered by description, not by id.
     */
    private String id;
    private List<Method> onCardSelected;

    /**
     * Each call returns a new Builder with every field null; builders share no state with each
     * other.
     */
    public static CardElement.Builder builder() {
        return new CardElement.Builder();
    }

    /**
     * Walks the eighteen fields in declaration order and returns the first non-zero result. Only
     * when every field ties does it fall back to TemplateElement's ordering. Each field is read
     * through its getter on both sides, so a subclass that overrides a getter changes the ordering
     * too.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject sOAObject) {
        // A null argument gives -1, so this card sorts before null.
        if (sOAObject == null) {
            return -1;
        }
        // Identity short-circuits the whole field walk, so a card always compares 0 with itself.
        if (sOAObject == this) {
            return 0;
        }
        // Any SOAObject that is not a CardElement gets 1 regardless of its contents, so this card
        // sorts after it. Subclass instances of CardElement pass this test and are compared field
        // by field.
        if (!(sOAObject instanceof CardElement)) {
            return 1;
        }
        CardElement sCardElement = (CardElement) sOAObject;
        String sourceDescription = this.getDescription();
        String targetDescription = sCardElement.getDescription();
        // != is a reference test. The block is skipped when both values are null or are the same
        // object. Two distinct but equal strings still enter, tie at compareTo with 0, and let the
        // next field decide.
        if (sourceDescription != targetDescription) {
            // A null value sorts before any non-null one: with source null and target "x" the
            // result is -1, and with the roles swapped the next check returns 1.
            if (sourceDescription == null) {
                return -1;
            }
            if (targetDescription == null) {
                return 1;
            }
            // String implements Comparable, so the five String fields always take this branch and
            // are ordered lexicographically by UTF-16 code units. Example: "a" against "b" gives
            // 97 - 98 = -1, which is returned at once.
            if (sourceDescription instanceof Comparable) {
                int diff = ((Comparable<String>)sourceDescription).compareTo(targetDescription);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceDescription.equals(targetDescription)) {
                    int sourceHashCode = sourceDescription.hashCode();
                    int targetHashCode = targetDescription.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Lists follow the same pattern. A List that does not implement Comparable, such as
        // java.util.ArrayList, goes to the else branch: lists with equal content tie, and unequal
        // ones are ordered by List.hashCode.
        List<Method> sourceOnCardViewed = this.getOnCardViewed();
        List<Method> targetOnCardViewed = sCardElement.getOnCardViewed();
        if (sourceOnCardViewed != targetOnCardViewed) {
            if (sourceOnCardViewed == null) {
                return -1;
            }
            if (targetOnCardViewed == null) {
                return 1;
            }
            if (sourceOnCardViewed instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnCardViewed).compareTo(targetOnCardViewed);
                if (diff != 0) {
                    return diff;
                }
            } else {
                // When the lists are unequal but their hash codes match, neither return fires and
                // the walk moves on to the next field. Two different lists can therefore tie on
                // this field.
                if (!sourceOnCardViewed.equals(targetOnCardViewed)) {
                    // List.hashCode depends on content: an empty list hashes to 1, and a
                    // one-element list hashes to 31 + the element's hash. An empty list here
                    // therefore sorts before a one-element list whose element hash is above -30.
                    int sourceHashCode = sourceOnCardViewed.hashCode();
                    int targetHashCode = targetOnCardViewed.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Each remaining block repeats the same steps for its field: identity skip, null ordering,
        // Comparable when available, then equals and hash codes.
        List<Method> sourceOnPauseSelected = this.getOnPauseSelected();
        List<Method> targetOnPauseSelected = sCardElement.getOnPauseSelected();
        if (sourceOnPauseSelected != targetOnPauseSelected) {
            if (sourceOnPauseSelected == null) {
                return -1;
            }
            if (targetOnPauseSelected == null) {
                return 1;
            }
            if (sourceOnPauseSelected instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnPauseSelected).compareTo(targetOnPauseSelected);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnPauseSelected.equals(targetOnPauseSelected)) {
                    int sourceHashCode = sourceOnPauseSelected.hashCode();
                    int targetHashCode = targetOnPauseSelected.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // onCardCentered comes after onPauseSelected, so differing pause lists decide the order
        // before centering lists are looked at.
        List<Method> sourceOnCardCentered = this.getOnCardCentered();
        List<Method> targetOnCardCentered = sCardElement.getOnCardCentered();
        if (sourceOnCardCentered != targetOnCardCentered) {
            if (sourceOnCardCentered == null) {
                return -1;
            }
            if (targetOnCardCentered == null) {
                return 1;
            }
            if (sourceOnCardCentered instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnCardCentered).compareTo(targetOnCardCentered);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnCardCentered.equals(targetOnCardCentered)) {
                    int sourceHashCode = sourceOnCardCentered.hashCode();
                    int targetHashCode = targetOnCardCentered.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Swipe and tap lists are compared before save. Two cards whose onSwipeNext lists differ
        // are ordered by those lists even if their save buttons differ as well.
        List<Method> sourceOnSwipeNext = this.getOnSwipeNext();
        List<Method> targetOnSwipeNext = sCardElement.getOnSwipeNext();
        if (sourceOnSwipeNext != targetOnSwipeNext) {
            if (sourceOnSwipeNext == null) {
                return -1;
            }
            if (targetOnSwipeNext == null) {
                return 1;
            }
            if (sourceOnSwipeNext instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnSwipeNext).compareTo(targetOnSwipeNext);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnSwipeNext.equals(targetOnSwipeNext)) {
                    int sourceHashCode = sourceOnSwipeNext.hashCode();
                    int targetHashCode = targetOnSwipeNext.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        List<Method> sourceOnTapNext = this.getOnTapNext();
        List<Method> targetOnTapNext = sCardElement.getOnTapNext();
        if (sourceOnTapNext != targetOnTapNext) {
            if (sourceOnTapNext == null) {
                return -1;
            }
            if (targetOnTapNext == null) {
                return 1;
            }
            if (sourceOnTapNext instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnTapNext).compareTo(targetOnTapNext);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnTapNext.equals(targetOnTapNext)) {
                    int sourceHashCode = sourceOnTapNext.hashCode();
                    int targetHashCode = targetOnTapNext.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // save is the first of the three element fields. The raw Comparable cast lets compareTo be
        // called without a type argument, and it is only reached when the runtime object
        // implements Comparable.
        SaveButtonElement sourceSave = this.getSave();
        SaveButtonElement targetSave = sCardElement.getSave();
        if (sourceSave != targetSave) {
            if (sourceSave == null) {
                return -1;
            }
            if (targetSave == null) {
                return 1;
            }
            if (sourceSave instanceof Comparable) {
                int diff = ((Comparable)sourceSave).compareTo(targetSave);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceSave.equals(targetSave)) {
                    int sourceHashCode = sourceSave.hashCode();
                    int targetHashCode = targetSave.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // onAboutSelected and onPlaySelected sit between save and primaryButton, following field
        // declaration order rather than grouping the lists together.
        List<Method> sourceOnAboutSelected = this.getOnAboutSelected();
        List<Method> targetOnAboutSelected = sCardElement.getOnAboutSelected();
        if (sourceOnAboutSelected != targetOnAboutSelected) {
            if (sourceOnAboutSelected == null) {
                return -1;
            }
            if (targetOnAboutSelected == null) {
                return 1;
            }
            if (sourceOnAboutSelected instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnAboutSelected).compareTo(targetOnAboutSelected);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnAboutSelected.equals(targetOnAboutSelected)) {
                    int sourceHashCode = sourceOnAboutSelected.hashCode();
                    int targetHashCode = targetOnAboutSelected.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        List<Method> sourceOnPlaySelected = this.getOnPlaySelected();
        List<Method> targetOnPlaySelected = sCardElement.getOnPlaySelected();
        if (sourceOnPlaySelected != targetOnPlaySelected) {
            if (sourceOnPlaySelected == null) {
                return -1;
            }
            if (targetOnPlaySelected == null) {
                return 1;
            }
            if (sourceOnPlaySelected instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnPlaySelected).compareTo(targetOnPlaySelected);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnPlaySelected.equals(targetOnPlaySelected)) {
                    int sourceHashCode = sourceOnPlaySelected.hashCode();
                    int targetHashCode = targetOnPlaySelected.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Same pattern as save: when ButtonElement is not Comparable, its equals and hashCode
        // decide. Unequal buttons with matching hash codes fall through to episodeOptions.
        ButtonElement sourcePrimaryButton = this.getPrimaryButton();
        ButtonElement targetPrimaryButton = sCardElement.getPrimaryButton();
        if (sourcePrimaryButton != targetPrimaryButton) {
            if (sourcePrimaryButton == null) {
                return -1;
            }
            if (targetPrimaryButton == null) {
                return 1;
            }
            if (sourcePrimaryButton instanceof Comparable) {
                int diff = ((Comparable)sourcePrimaryButton).compareTo(targetPrimaryButton);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourcePrimaryButton.equals(targetPrimaryButton)) {
                    int sourceHashCode = sourcePrimaryButton.hashCode();
                    int targetHashCode = targetPrimaryButton.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // episodeOptions is the last element-typed field in the walk; after it come only strings
        // and lists.
        EpisodeOptionsElement sourceEpisodeOptions = this.getEpisodeOptions();
        EpisodeOptionsElement targetEpisodeOptions = sCardElement.getEpisodeOptions();
        if (sourceEpisodeOptions != targetEpisodeOptions) {
            if (sourceEpisodeOptions == null) {
                return -1;
            }
            if (targetEpisodeOptions == null) {
                return 1;
            }
            if (sourceEpisodeOptions instanceof Comparable) {
                int diff = ((Comparable)sourceEpisodeOptions).compareTo(targetEpisodeOptions);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceEpisodeOptions.equals(targetEpisodeOptions)) {
                    int sourceHashCode = sourceEpisodeOptions.hashCode();
                    int targetHashCode = targetEpisodeOptions.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // secondaryText is reached only when every field above ties or falls through on matching
        // hash codes.
        String sourceSecondaryText = this.getSecondaryText();
        String targetSecondaryText = sCardElement.getSecondaryText();
        if (sourceSecondaryText != targetSecondaryText) {
            if (sourceSecondaryText == null) {
                return -1;
            }
            if (targetSecondaryText == null) {
                return 1;
            }
            if (sourceSecondaryText instanceof Comparable) {
                int diff = ((Comparable<String>)sourceSecondaryText).compareTo(targetSecondaryText);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceSecondaryText.equals(targetSecondaryText)) {
                    int sourceHashCode = sourceSecondaryText.hashCode();
                    int targetHashCode = targetSecondaryText.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // The two backward-navigation lists are compared after secondaryText and before image, in
        // declaration order.
        List<Method> sourceOnSwipePrevious = this.getOnSwipePrevious();
        List<Method> targetOnSwipePrevious = sCardElement.getOnSwipePrevious();
        if (sourceOnSwipePrevious != targetOnSwipePrevious) {
            if (sourceOnSwipePrevious == null) {
                return -1;
            }
            if (targetOnSwipePrevious == null) {
                return 1;
            }
            if (sourceOnSwipePrevious instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnSwipePrevious).compareTo(targetOnSwipePrevious);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnSwipePrevious.equals(targetOnSwipePrevious)) {
                    int sourceHashCode = sourceOnSwipePrevious.hashCode();
                    int targetHashCode = targetOnSwipePrevious.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        List<Method> sourceOnTapPrevious = this.getOnTapPrevious();
        List<Method> targetOnTapPrevious = sCardElement.getOnTapPrevious();
        if (sourceOnTapPrevious != targetOnTapPrevious) {
            if (sourceOnTapPrevious == null) {
                return -1;
            }
            if (targetOnTapPrevious == null) {
                return 1;
            }
            if (sourceOnTapPrevious instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnTapPrevious).compareTo(targetOnTapPrevious);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnTapPrevious.equals(targetOnTapPrevious)) {
                    int sourceHashCode = sourceOnTapPrevious.hashCode();
                    int targetHashCode = targetOnTapPrevious.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // image is a plain String, so it takes the lexicographic Comparable branch like the other
        // text fields; "a.png" sorts before "b.png".
        String sourceImage = this.getImage();
        String targetImage = sCardElement.getImage();
        if (sourceImage != targetImage) {
            if (sourceImage == null) {
                return -1;
            }
            if (targetImage == null) {
                return 1;
            }
            if (sourceImage instanceof Comparable) {
                int diff = ((Comparable<String>)sourceImage).compareTo(targetImage);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceImage.equals(targetImage)) {
                    int sourceHashCode = sourceImage.hashCode();
                    int targetHashCode = targetImage.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        String sourcePrimaryText = this.getPrimaryText();
        String targetPrimaryText = sCardElement.getPrimaryText();
        if (sourcePrimaryText != targetPrimaryText) {
            if (sourcePrimaryText == null) {
                return -1;
            }
            if (targetPrimaryText == null) {
                return 1;
            }
            if (sourcePrimaryText instanceof Comparable) {
                int diff = ((Comparable<String>)sourcePrimaryText).compareTo(targetPrimaryText);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourcePrimaryText.equals(targetPrimaryText)) {
                    int sourceHashCode = sourcePrimaryText.hashCode();
                    int targetHashCode = targetPrimaryText.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // id is the last String compared, so it only decides when all earlier fields tie.
        String sourceId = this.getId();
        String targetId = sCardElement.getId();
        if (sourceId != targetId) {
            if (sourceId == null) {
                return -1;
            }
            if (targetId == null) {
                return 1;
            }
            if (sourceId instanceof Comparable) {
                int diff = ((Comparable<String>)sourceId).compareTo(targetId);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceId.equals(targetId)) {
                    int sourceHashCode = sourceId.hashCode();
                    int targetHashCode = targetId.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // onCardSelected is the final field; when it also ties, control passes to the inherited
        // comparison.
        List<Method> sourceOnCardSelected = this.getOnCardSelected();
        List<Method> targetOnCardSelected = sCardElement.getOnCardSelected();
        if (sourceOnCardSelected != targetOnCardSelected) {
            if (sourceOnCardSelected == null) {
                return -1;
            }
            if (targetOnCardSelected == null) {
                return 1;
            }
            if (sourceOnCardSelected instanceof Comparable) {
                int diff = ((Comparable<List<Method>>)sourceOnCardSelected).compareTo(targetOnCardSelected);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!sourceOnCardSelected.equals(targetOnCardSelected)) {
                    int sourceHashCode = sourceOnCardSelected.hashCode();
                    int targetHashCode = targetOnCardSelected.hashCode();
                    if (sourceHashCode < targetHashCode) {
                        return -1;
                    }
                    if (sourceHashCode > targetHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all eighteen fields tie. The inherited ordering then decides, and it
        // receives the original argument.
        return super.compareTo(sOAObject);
    }

    /**
     * Null-tolerant equality: true when both are null or are the same reference, false when only
     * lhs is null, and otherwise lhs.equals(rhs), which settles the case where only rhs is null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Returns true only when super.equals holds and all eighteen fields match under
     * internalEqualityCheck. The && chain stops at the first mismatch, so later getters are not
     * called.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if(!(other instanceof CardElement)) {
            return false;
        }

        CardElement rhs = ((CardElement)other);

        // super.equals runs first with the original argument, so inherited state is checked before
        // any field of this class. Lists compare by their own equals, which for java.util lists
        // means the same size and equal elements in the same order.
        return super.equals(other) &&
            internalEqualityCheck(this.getDescription(), rhs.getDescription()) &&
            internalEqualityCheck(this.getOnCardViewed(), rhs.getOnCardViewed()) &&
            internalEqualityCheck(this.getOnPauseSelected(), rhs.getOnPauseSelected()) &&
            internalEqualityCheck(this.getOnCardCentered(), rhs.getOnCardCentered()) &&
            internalEqualityCheck(this.getOnSwipeNext(), rhs.getOnSwipeNext()) &&
            internalEqualityCheck(this.getOnTapNext(), rhs.getOnTapNext()) &&
            internalEqualityCheck(this.getSave(), rhs.getSave()) &&
            internalEqualityCheck(this.getOnAboutSelected(), rhs.getOnAboutSelected()) &&
            internalEqualityCheck(this.getOnPlaySelected(), rhs.getOnPlaySelected()) &&
            internalEqualityCheck(this.getPrimaryButton(), rhs.getPrimaryButton()) &&
            internalEqualityCheck(this.getEpisodeOptions(), rhs.getEpisodeOptions()) &&
            internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText()) &&
            internalEqualityCheck(this.getOnSwipePrevious(), rhs.getOnSwipePrevious()) &&
            internalEqualityCheck(this.getOnTapPrevious(), rhs.getOnTapPrevious()) &&
            internalEqualityCheck(this.getImage(), rhs.getImage()) &&
            internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText()) &&
            internalEqualityCheck(this.getId(), rhs.getId()) &&
            internalEqualityCheck(this.getOnCardSelected(), rhs.getOnCardSelected());
    }

    /**
     * Description of the card's content.
     */
    public String getDescription() {
        // Returns the stored reference; nothing is copied or defaulted, so the result may be null.
        return description;
    }

    /**
     * Represents additional content media and related options that can be associated with a
     * podcast episode.
     */
    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    /**
     * Unique identifier for the card.
     */
    public String getId() {
        return id;
    }

    /**
     * Image displayed on the card.
     */
    public String getImage() {
        return image;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the About button
     * being tapped.
     */
    public List<Method> getOnAboutSelected() {
        // The list returned is the stored instance. Changes made through it alter this card's
        // equals, hashCode and compareTo results without any setter call.
        return onAboutSelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the card being
     * centered.
     */
    public List<Method> getOnCardCentered() {
        return onCardCentered;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to card selection.
     */
    public List<Method> getOnCardSelected() {
        return onCardSelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the card being
     * viewed.
     */
    public List<Method> getOnCardViewed() {
        return onCardViewed;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to playback being
     * paused.
     */
    public List<Method> getOnPauseSelected() {
        return onPauseSelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the play button
     * being tapped.
     */
    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to navigating to the
     * next card.
     */
    public List<Method> getOnSwipeNext() {
        return onSwipeNext;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to navigating to the
     * previous card.
     */
    public List<Method> getOnSwipePrevious() {
        return onSwipePrevious;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the next button
     * being tapped.
     */
    public List<Method> getOnTapNext() {
        return onTapNext;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the previous
     * button being tapped.
     */
    public List<Method> getOnTapPrevious() {
        return onTapPrevious;
    }

    /**
     * Represents the primary outbound action.
     */
    public ButtonElement getPrimaryButton() {
        return primaryButton;
    }

    /**
     * Short title of the card.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Represents the "save" button on the Now Playing screen.
     */
    public SaveButtonElement getSave() {
        return save;
    }

    /**
     * Secondary flavor text.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Combines super.hashCode, the class-name hash and the eighteen fields in one Arrays.hashCode
     * call. It reads the same fields that equals checks, so cards that are equal here get equal
     * hashes as long as the inherited hash agrees with super.equals.
     */
    @Override
    public int hashCode() {
        // Argument order matters. Arrays.hashCode starts from 1 and folds each element as 31 *
        // result + hash(element), counting null as 0. A one-null array gives 31, and swapping two
        // field arguments would change the result.
        return internalHashCodeCompute(
            super.hashCode(), 
            classNameHashCode,
            this.getDescription(),
            this.getOnCardViewed(),
            this.getOnPauseSelected(),
            this.getOnCardCentered(),
            this.getOnSwipeNext(),
            this.getOnTapNext(),
            this.getSave(),
            this.getOnAboutSelected(),
            this.getOnPlaySelected(),
            this.getPrimaryButton(),
            this.getEpisodeOptions(),
            this.getSecondaryText(),
            this.getOnSwipePrevious(),
            this.getOnTapPrevious(),
            this.getImage(),
            this.getPrimaryText(),
            this.getId(),
            this.getOnCardSelected());
    }

    /**
     * Description of the card's content.
     */
    public void setDescription(String description) {
        // Stores the reference directly. Calling any setter on a card held in a hash-based
        // collection changes its hashCode while it is stored there.
        this.description = description;
    }

    /**
     * Represents additional content media and related options that can be associated with a
     * podcast episode.
     */
    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }

    /**
     * Unique identifier for the card.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Image displayed on the card.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the About button
     * being tapped.
     */
    public void setOnAboutSelected(List<Method> onAboutSelected) {
        this.onAboutSelected = onAboutSelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the card being
     * centered.
     */
    public void setOnCardCentered(List<Method> onCardCentered) {
        this.onCardCentered = onCardCentered;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to card selection.
     */
    public void setOnCardSelected(List<Method> onCardSelected) {
        this.onCardSelected = onCardSelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the card being
     * viewed.
     */
    public void setOnCardViewed(List<Method> onCardViewed) {
        this.onCardViewed = onCardViewed;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to playback being
     * paused.
     */
    public void setOnPauseSelected(List<Method> onPauseSelected) {
        this.onPauseSelected = onPauseSelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the play button
     * being tapped.
     */
    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to navigating to the
     * next card.
     */
    public void setOnSwipeNext(List<Method> onSwipeNext) {
        this.onSwipeNext = onSwipeNext;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to navigating to the
     * previous card.
     */
    public void setOnSwipePrevious(List<Method> onSwipePrevious) {
        this.onSwipePrevious = onSwipePrevious;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the next button
     * being tapped.
     */
    public void setOnTapNext(List<Method> onTapNext) {
        this.onTapNext = onTapNext;
    }

    /**
     * Represents the list of voice-invokable methods supported in response to the previous
     * button being tapped.
     */
    public void setOnTapPrevious(List<Method> onTapPrevious) {
        this.onTapPrevious = onTapPrevious;
    }

    /**
     * Represents the primary outbound action.
     */
    public void setPrimaryButton(ButtonElement primaryButton) {
        this.primaryButton = primaryButton;
    }

    /**
     * Short title of the card.
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Represents the "save" button on the Now Playing screen.
     */
    public void setSave(SaveButtonElement save) {
        this.save = save;
    }

    /**
     * Secondary flavor text.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Builder for {@link CardElement}.
     */
    public static class Builder extends  TemplateElement.Builder {
        /**
         * These fields mirror the card's fields and start null. They are protected so a subclass
         * builder can read or set them before populate copies them.
         */
        protected String description;
        protected List<Method> onCardViewed;
        protected List<Method> onPauseSelected;
        protected List<Method> onCardCentered;
        protected List<Method> onSwipeNext;
        protected List<Method> onTapNext;
        protected SaveButtonElement save;
        protected List<Method> onAboutSelected;
        protected List<Method> onPlaySelected;
        protected ButtonElement primaryButton;
        protected EpisodeOptionsElement episodeOptions;
        protected String secondaryText;
        protected List<Method> onSwipePrevious;
        protected List<Method> onTapPrevious;
        protected String image;
        protected String primaryText;
        protected String id;
        protected List<Method> onCardSelected;

        /**
         * Each call makes a new card from the builder's current values, so one builder can produce
         * several cards. Those cards share the same list and element instances.
         */
        public CardElement build() {
            CardElement value = new CardElement();
            this.populate(value);
            return value;
        }

        /**
         * Copies builder state into an existing card through its setters. It is protected so a
         * subclass builder can call it on its own subtype.
         */
        protected void populate(CardElement toPopulate) {
            // The inherited builder fills TemplateElement's part first. Leaving this call out
            // would leave the inherited fields unset by this builder, which changes the equals,
            // hashCode and compareTo results.
            super.populate(toPopulate);
            // Every field is set, nulls included, so a value never given to the builder overwrites
            // the card's field with null.
            toPopulate.setDescription(description);
            toPopulate.setOnCardViewed(onCardViewed);
            toPopulate.setOnPauseSelected(onPauseSelected);
            toPopulate.setOnCardCentered(onCardCentered);
            toPopulate.setOnSwipeNext(onSwipeNext);
            toPopulate.setOnTapNext(onTapNext);
            toPopulate.setSave(save);
            toPopulate.setOnAboutSelected(onAboutSelected);
            toPopulate.setOnPlaySelected(onPlaySelected);
            toPopulate.setPrimaryButton(primaryButton);
            toPopulate.setEpisodeOptions(episodeOptions);
            toPopulate.setSecondaryText(secondaryText);
            toPopulate.setOnSwipePrevious(onSwipePrevious);
            toPopulate.setOnTapPrevious(onTapPrevious);
            toPopulate.setImage(image);
            toPopulate.setPrimaryText(primaryText);
            toPopulate.setId(id);
            toPopulate.setOnCardSelected(onCardSelected);
        }

        /**
         * Description of the card's content.
         */
        public CardElement.Builder withDescription(String description) {
            // Calling a with-method twice keeps the last value; null is accepted and clears it.
            // Returning this allows calls to be chained.
            this.description = description;
            return this;
        }

        /**
         * Represents additional content media and related options that can be associated with a
         * podcast episode.
         */
        public CardElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        /**
         * Unique identifier for the card.
         */
        public CardElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Image displayed on the card.
         */
        public CardElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to the About button
         * being tapped.
         */
        public CardElement.Builder withOnAboutSelected(List<Method> onAboutSelected) {
            // The list is stored by reference, not copied. Adding to it after build also changes
            // the card that was built.
            this.onAboutSelected = onAboutSelected;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to the card being
         * centered.
         */
        public CardElement.Builder withOnCardCentered(List<Method> onCardCentered) {
            this.onCardCentered = onCardCentered;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to card selection.
         */
        public CardElement.Builder withOnCardSelected(List<Method> onCardSelected) {
            this.onCardSelected = onCardSelected;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to the card being
         * viewed.
         */
        public CardElement.Builder withOnCardViewed(List<Method> onCardViewed) {
            this.onCardViewed = onCardViewed;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to playback being
         * paused.
         */
        public CardElement.Builder withOnPauseSelected(List<Method> onPauseSelected) {
            this.onPauseSelected = onPauseSelected;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to the play button
         * being tapped.
         */
        public CardElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to navigating to the
         * next card.
         */
        public CardElement.Builder withOnSwipeNext(List<Method> onSwipeNext) {
            this.onSwipeNext = onSwipeNext;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to navigating to the
         * previous card.
         */
        public CardElement.Builder withOnSwipePrevious(List<Method> onSwipePrevious) {
            this.onSwipePrevious = onSwipePrevious;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to the next button
         * being tapped.
         */
        public CardElement.Builder withOnTapNext(List<Method> onTapNext) {
            this.onTapNext = onTapNext;
            return this;
        }

        /**
         * Represents the list of voice-invokable methods supported in response to the previous
         * button being tapped.
         */
        public CardElement.Builder withOnTapPrevious(List<Method> onTapPrevious) {
            this.onTapPrevious = onTapPrevious;
            return this;
        }

        /**
         * Represents the primary outbound action.
         */
        public CardElement.Builder withPrimaryButton(ButtonElement primaryButton) {
            this.primaryButton = primaryButton;
            return this;
        }

        /**
         * Short title of the card.
         */
        public CardElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        /**
         * Represents the "save" button on the Now Playing screen.
         */
        public CardElement.Builder withSave(SaveButtonElement save) {
            this.save = save;
            return this;
        }

        /**
         * Secondary flavor text.
         */
        public CardElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }
    }

    /**
     * Computed once at class initialization. Arrays.hashCode over a one-element array gives 31 +
     * the string's hashCode, and hashCode mixes this in to tie each card's hash to this class
     * name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElement");

    /**
     * Varargs packs the arguments into one Object array. A single String argument becomes a
     * one-element array, and a null entry contributes 0 to the fold.
     */
    private static int internalHashCodeCompute(Object ... fields) {
        return Arrays.hashCode(fields);
    }

}
