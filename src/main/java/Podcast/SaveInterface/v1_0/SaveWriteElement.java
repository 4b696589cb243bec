/*
 * A mutable record of one podcast episode's saved flag and its display details, created through
 * the nested Builder and compared value by value. The Builder holds values in its own fields, and
 * build makes an empty instance that populate fills, first through the parent builder and then
 * through this class's setters. equals, hashCode, compareTo and populate all visit the fields in
 * the same order, starting with podcastShowVariantId and saved, and each also consults the
 * WriteElement parent. Setters and with* methods store references as given, so a list handed in
 * stays shared with the caller.
 */
package Podcast.SaveInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

/**
 * A new instance has null in every reference field and false in saved until a setter or the
 * Builder assigns them.
 */
public class SaveWriteElement extends WriteElement {

  /**
   * Computed once when the class loads and mixed into every hashCode; Arrays.hashCode over this
   * single name gives 31 + the name string's hashCode.
   */
  private static final int classNameHashCode = internalHashCodeCompute(
      "Podcast.SaveInterface.v1_0.SaveWriteElement");


  /**
   * Each call returns a fresh Builder, so separate builders never share state.
   */
  public static Builder builder() {
    return new Builder();
  }
  private List<String> authors;
  /**
   * Kept as a String, so compareTo orders it by character, not by calendar meaning.
   */
  private String availabilityDate;
  private List<String> availableUpsells;
  private List<String> contentTraits;
  private String description;
  private String image;
  private String playbackMode;
  private String podcastEpisodeVariantId;
  private String podcastId;
  private String podcastImage;
  private String podcastShowVariantId;
  private String podcastTitle;
  private String publishDate;
  /**
   * A primitive, so it is never null and defaults to false; equals and hashCode see it boxed as a
   * Boolean.
   */
  private boolean saved;
  /**
   * Boxed so that null can mean unset; compareTo orders it by numeric value, e.g. 2 before 10.
   */
  private Integer seasonNumber;
  private String title;
  /**
   * Boxed Long, null allowed; compared numerically in compareTo.
   */
  private Long totalDurationMilliseconds;

  /**
   * Returns true when both are the same reference, including both null. It returns false when
   * exactly one is null, and otherwise uses a.equals(b), so two boxed Booleans compare by value.
   */
  private static boolean internalEqualityCheck(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  /**
   * Arrays.hashCode starts at 1 and folds each element as 31 * result + its hash, with null
   * counting as 0. For example, [null, 5] gives 31 * (31 * 1 + 0) + 5 = 966, so the order of the
   * arguments changes the result.
   */
  private static int internalHashCodeCompute(Object... objects) {
    return Arrays.hashCode(objects);
  }

  /**
   * Orders a null argument after this one and a non-SaveWriteElement argument before it. Otherwise
   * it checks the fields one by one in equals order, and the first field that differs decides; the
   * parent's ordering is used only when every field ties.
   */
  @Deprecated
  @Override
  public int compareTo(@Deprecated WriteElement object) {
    if (object == null) { return -1; }
    if (object == this) { return 0; }
    if (!(object instanceof SaveWriteElement)) { return 1; }
    SaveWriteElement that = ((SaveWriteElement) object);
    Object thisPodcastShowVariantId = this.getPodcastShowVariantId();
    Object thatPodcastShowVariantId = that.getPodcastShowVariantId();
    // The reference check skips the field when both are null or the same object. Two distinct but
    // equal Strings still go into compareTo, which returns 0, and the loop moves on.
    if (thisPodcastShowVariantId!= thatPodcastShowVariantId) {
      // A null value sorts before any non-null value, here and for every later field.
      if (null == thisPodcastShowVariantId) { return -1;}
      if (null == thatPodcastShowVariantId) { return 1;}
      // Strings, Integer and Long are Comparable and take this branch; a List is usually not, and
      // falls to the hash comparison below.
      if (thisPodcastShowVariantId instanceof Comparable<?>) {
        int res = ((Comparable)thisPodcastShowVariantId).compareTo(thatPodcastShowVariantId);
        if (res!= 0) { return res;  }
      } else {
        // Unequal values with equal hash codes make no decision here, so the next field is tried
        // instead.
        if (!thisPodcastShowVariantId.equals(thatPodcastShowVariantId)) {
          int thisHash = thisPodcastShowVariantId.hashCode();
          int thatHash = thatPodcastShowVariantId.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // An unsaved element sorts before a saved one when the show variant ids tie.
    if (!this.isSaved() && that.isSaved()) { return -1; }
    if (this.isSaved() && !that.isSaved()) { return 1; }
    Object thisDescription = this.getDescription();
    Object thatDescription = that.getDescription();
    if (thisDescription!= thatDescription) {
      if (null == thisDescription) { return -1;}
      if (null == thatDescription) { return 1;}
      if (thisDescription instanceof Comparable<?>) {
        int res = ((Comparable)thisDescription).compareTo(thatDescription);
        if (res!= 0) { return res;  }
      } else {
        if (!thisDescription.equals(thatDescription)) {
          int thisHash = thisDescription.hashCode();
          int thatHash = thatDescription.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // For List values the hash branch usually decides. For example, ["a"] hashes to 31 + 97 = 128
    // and ["b"] to 129, so ["a"] sorts first.
    Object thisContentTraits = this.getContentTraits();
    Object thatContentTraits = that.getContentTraits();
    if (thisContentTraits!= thatContentTraits) {
      if (null == thisContentTraits) { return -1;}
      if (null == thatContentTraits) { return 1;}
      if (thisContentTraits instanceof Comparable<?>) {
        int res = ((Comparable)thisContentTraits).compareTo(thatContentTraits);
        if (res!= 0) { return res;  }
      } else {
        if (!thisContentTraits.equals(thatContentTraits)) {
          int thisHash = thisContentTraits.hashCode();
          int thatHash = thatContentTraits.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // Integer.compareTo orders season 2 before season 10, as numbers.
    Object thisSeasonNumber = this.getSeasonNumber();
    Object thatSeasonNumber = that.getSeasonNumber();
    if (thisSeasonNumber!= thatSeasonNumber) {
      if (null == thisSeasonNumber) { return -1;}
      if (null == thatSeasonNumber) { return 1;}
      if (thisSeasonNumber instanceof Comparable<?>) {
        int res = ((Comparable)thisSeasonNumber).compareTo(thatSeasonNumber);
        if (res!= 0) { return res;  }
      } else {
        if (!thisSeasonNumber.equals(thatSeasonNumber)) {
          int thisHash = thisSeasonNumber.hashCode();
          int thatHash = thatSeasonNumber.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisPodcastEpisodeVariantId = this.getPodcastEpisodeVariantId();
    Object thatPodcastEpisodeVariantId = that.getPodcastEpisodeVariantId();
    if (thisPodcastEpisodeVariantId!= thatPodcastEpisodeVariantId) {
      if (null == thisPodcastEpisodeVariantId) { return -1;}
      if (null == thatPodcastEpisodeVariantId) { return 1;}
      if (thisPodcastEpisodeVariantId instanceof Comparable<?>) {
        int res = ((Comparable)thisPodcastEpisodeVariantId).compareTo(thatPodcastEpisodeVariantId);
        if (res!= 0) { return res;  }
      } else {
        if (!thisPodcastEpisodeVariantId.equals(thatPodcastEpisodeVariantId)) {
          int thisHash = thisPodcastEpisodeVariantId.hashCode();
          int thatHash = thatPodcastEpisodeVariantId.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisPodcastId = this.getPodcastId();
    Object thatPodcastId = that.getPodcastId();
    if (thisPodcastId!= thatPodcastId) {
      if (null == thisPodcastId) { return -1;}
      if (null == thatPodcastId) { return 1;}
      if (thisPodcastId instanceof Comparable<?>) {
        int res = ((Comparable)thisPodcastId).compareTo(thatPodcastId);
        if (res!= 0) { return res;  }
      } else {
        if (!thisPodcastId.equals(thatPodcastId)) {
          int thisHash = thisPodcastId.hashCode();
          int thatHash = thatPodcastId.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // String comparison is by character, so "10" sorts before "9" because '1' is less than '9'.
    Object thisPublishDate = this.getPublishDate();
    Object thatPublishDate = that.getPublishDate();
    if (thisPublishDate!= thatPublishDate) {
      if (null == thisPublishDate) { return -1;}
      if (null == thatPublishDate) { return 1;}
      if (thisPublishDate instanceof Comparable<?>) {
        int res = ((Comparable)thisPublishDate).compareTo(thatPublishDate);
        if (res!= 0) { return res;  }
      } else {
        if (!thisPublishDate.equals(thatPublishDate)) {
          int thisHash = thisPublishDate.hashCode();
          int thatHash = thatPublishDate.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // Long.compareTo compares the durations numerically.
    Object thisTotalDurationMilliseconds = this.getTotalDurationMilliseconds();
    Object thatTotalDurationMilliseconds = that.getTotalDurationMilliseconds();
    if (thisTotalDurationMilliseconds!= thatTotalDurationMilliseconds) {
      if (null == thisTotalDurationMilliseconds) { return -1;}
      if (null == thatTotalDurationMilliseconds) { return 1;}
      if (thisTotalDurationMilliseconds instanceof Comparable<?>) {
        int res = ((Comparable)thisTotalDurationMilliseconds).compareTo(thatTotalDurationMilliseconds);
        if (res!= 0) { return res;  }
      } else {
        if (!thisTotalDurationMilliseconds.equals(thatTotalDurationMilliseconds)) {
          int thisHash = thisTotalDurationMilliseconds.hashCode();
          int thatHash = thatTotalDurationMilliseconds.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisAvailabilityDate = this.getAvailabilityDate();
    Object thatAvailabilityDate = that.getAvailabilityDate();
    if (thisAvailabilityDate!= thatAvailabilityDate) {
      if (null == thisAvailabilityDate) { return -1;}
      if (null == thatAvailabilityDate) { return 1;}
      if (thisAvailabilityDate instanceof Comparable<?>) {
        int res = ((Comparable)thisAvailabilityDate).compareTo(thatAvailabilityDate);
        if (res!= 0) { return res;  }
      } else {
        if (!thisAvailabilityDate.equals(thatAvailabilityDate)) {
          int thisHash = thisAvailabilityDate.hashCode();
          int thatHash = thatAvailabilityDate.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // Like contentTraits, this list is ordered by hash code unless its runtime type is Comparable.
    Object thisAvailableUpsells = this.getAvailableUpsells();
    Object thatAvailableUpsells = that.getAvailableUpsells();
    if (thisAvailableUpsells!= thatAvailableUpsells) {
      if (null == thisAvailableUpsells) { return -1;}
      if (null == thatAvailableUpsells) { return 1;}
      if (thisAvailableUpsells instanceof Comparable<?>) {
        int res = ((Comparable)thisAvailableUpsells).compareTo(thatAvailableUpsells);
        if (res!= 0) { return res;  }
      } else {
        if (!thisAvailableUpsells.equals(thatAvailableUpsells)) {
          int thisHash = thisAvailableUpsells.hashCode();
          int thatHash = thatAvailableUpsells.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisPodcastImage = this.getPodcastImage();
    Object thatPodcastImage = that.getPodcastImage();
    if (thisPodcastImage!= thatPodcastImage) {
      if (null == thisPodcastImage) { return -1;}
      if (null == thatPodcastImage) { return 1;}
      if (thisPodcastImage instanceof Comparable<?>) {
        int res = ((Comparable)thisPodcastImage).compareTo(thatPodcastImage);
        if (res!= 0) { return res;  }
      } else {
        if (!thisPodcastImage.equals(thatPodcastImage)) {
          int thisHash = thisPodcastImage.hashCode();
          int thatHash = thatPodcastImage.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisPlaybackMode = this.getPlaybackMode();
    Object thatPlaybackMode = that.getPlaybackMode();
    if (thisPlaybackMode!= thatPlaybackMode) {
      if (null == thisPlaybackMode) { return -1;}
      if (null == thatPlaybackMode) { return 1;}
      if (thisPlaybackMode instanceof Comparable<?>) {
        int res = ((Comparable)thisPlaybackMode).compareTo(thatPlaybackMode);
        if (res!= 0) { return res;  }
      } else {
        if (!thisPlaybackMode.equals(thatPlaybackMode)) {
          int thisHash = thisPlaybackMode.hashCode();
          int thatHash = thatPlaybackMode.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisImage = this.getImage();
    Object thatImage = that.getImage();
    if (thisImage!= thatImage) {
      if (null == thisImage) { return -1;}
      if (null == thatImage) { return 1;}
      if (thisImage instanceof Comparable<?>) {
        int res = ((Comparable)thisImage).compareTo(thatImage);
        if (res!= 0) { return res;  }
      } else {
        if (!thisImage.equals(thatImage)) {
          int thisHash = thisImage.hashCode();
          int thatHash = thatImage.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // authors is ordered the same way, by list hash code when the list is not Comparable.
    Object thisAuthors = this.getAuthors();
    Object thatAuthors = that.getAuthors();
    if (thisAuthors!= thatAuthors) {
      if (null == thisAuthors) { return -1;}
      if (null == thatAuthors) { return 1;}
      if (thisAuthors instanceof Comparable<?>) {
        int res = ((Comparable)thisAuthors).compareTo(thatAuthors);
        if (res!= 0) { return res;  }
      } else {
        if (!thisAuthors.equals(thatAuthors)) {
          int thisHash = thisAuthors.hashCode();
          int thatHash = thatAuthors.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    Object thisPodcastTitle = this.getPodcastTitle();
    Object thatPodcastTitle = that.getPodcastTitle();
    if (thisPodcastTitle!= thatPodcastTitle) {
      if (null == thisPodcastTitle) { return -1;}
      if (null == thatPodcastTitle) { return 1;}
      if (thisPodcastTitle instanceof Comparable<?>) {
        int res = ((Comparable)thisPodcastTitle).compareTo(thatPodcastTitle);
        if (res!= 0) { return res;  }
      } else {
        if (!thisPodcastTitle.equals(thatPodcastTitle)) {
          int thisHash = thisPodcastTitle.hashCode();
          int thatHash = thatPodcastTitle.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // title is the last field of this class in the chain; an unequal title decides the result
    // before the parent is asked.
    Object thisTitle = this.getTitle();
    Object thatTitle = that.getTitle();
    if (thisTitle!= thatTitle) {
      if (null == thisTitle) { return -1;}
      if (null == thatTitle) { return 1;}
      if (thisTitle instanceof Comparable<?>) {
        int res = ((Comparable)thisTitle).compareTo(thatTitle);
        if (res!= 0) { return res;  }
      } else {
        if (!thisTitle.equals(thatTitle)) {
          int thisHash = thisTitle.hashCode();
          int thatHash = thatTitle.hashCode();
          if (thisHash< thatHash) { return -1; }
          if (thisHash> thatHash) { return 1;}
        }
      }
    }
    // Reached only when every field of this class ties; the parent's compareTo decides the rest.
    return super.compareTo(object);
  }

  /**
   * The instanceof test rejects null and any other type before the cast. A field added to this
   * class must be added here, in hashCode, in compareTo and in populate to keep them in line.
   */
  @Override
  public boolean equals(Object object) {
    if (!(object instanceof SaveWriteElement)) {
      return false;
    }
    SaveWriteElement that = ((SaveWriteElement) object);
    // The parent's equality is checked first, and the && chain stops at the first field that
    // differs.
    return super.equals(object)
        && internalEqualityCheck(this.getPodcastShowVariantId(), that.getPodcastShowVariantId())
        && internalEqualityCheck(this.isSaved(), that.isSaved())
        && internalEqualityCheck(this.getDescription(), that.getDescription())
        && internalEqualityCheck(this.getContentTraits(), that.getContentTraits())
        && internalEqualityCheck(this.getSeasonNumber(), that.getSeasonNumber())
        && internalEqualityCheck(this.getPodcastEpisodeVariantId(), that.getPodcastEpisodeVariantId())
        && internalEqualityCheck(this.getPodcastId(), that.getPodcastId())
        && internalEqualityCheck(this.getPublishDate(), that.getPublishDate())
        && internalEqualityCheck(this.getTotalDurationMilliseconds(), that.getTotalDurationMilliseconds())
        && internalEqualityCheck(this.getAvailabilityDate(), that.getAvailabilityDate())
        && internalEqualityCheck(this.getAvailableUpsells(), that.getAvailableUpsells())
        && internalEqualityCheck(this.getPodcastImage(), that.getPodcastImage())
        && internalEqualityCheck(this.getPlaybackMode(), that.getPlaybackMode())
        && internalEqualityCheck(this.getImage(), that.getImage())
        && internalEqualityCheck(this.getAuthors(), that.getAuthors())
        && internalEqualityCheck(this.getPodcastTitle(), that.getPodcastTitle())
        && internalEqualityCheck(this.getTitle(), that.getTitle());
  }

  /**
   * Returns the stored list itself, so any change a caller makes to it changes this object's
   * equals and hashCode results.
   */
  public List<String> getAuthors() {
    return authors;
  }

  public String getAvailabilityDate() {
    return availabilityDate;
  }

  /**
   * Returns the live list, not a copy.
   */
  public List<String> getAvailableUpsells() {
    return availableUpsells;
  }

  /**
   * Returns the live list, not a copy.
   */
  public List<String> getContentTraits() {
    return contentTraits;
  }

  public String getDescription() {
    return description;
  }

  public String getImage() {
    return image;
  }

  public String getPlaybackMode() {
    return playbackMode;
  }

  public String getPodcastEpisodeVariantId() {
    return podcastEpisodeVariantId;
  }

  public String getPodcastId() {
    return podcastId;
  }

  public String getPodcastImage() {
    return podcastImage;
  }

  public String getPodcastShowVariantId() {
    return podcastShowVariantId;
  }

  public String getPodcastTitle() {
    return podcastTitle;
  }

  public String getPublishDate() {
    return publishDate;
  }

  /**
   * May return null when no season was set.
   */
  public Integer getSeasonNumber() {
    return seasonNumber;
  }

  public String getTitle() {
    return title;
  }

  /**
   * May return null when no duration was set.
   */
  public Long getTotalDurationMilliseconds() {
    return totalDurationMilliseconds;
  }

  /**
   * Uses the same fields as equals, plus the parent's hash and the class-name hash. Because
   * Arrays.hashCode weights each element by position, reordering these arguments changes every
   * hash.
   */
  @Override
  public int hashCode() {
    return internalHashCodeCompute(
        super.hashCode(),
        classNameHashCode,
        this.getPodcastShowVariantId(),
        this.isSaved(),
        this.getDescription(),
        this.getContentTraits(),
        this.getSeasonNumber(),
        this.getPodcastEpisodeVariantId(),
        this.getPodcastId(),
        this.getPublishDate(),
        this.getTotalDurationMilliseconds(),
        this.getAvailabilityDate(),
        this.getAvailableUpsells(),
        this.getPodcastImage(),
        this.getPlaybackMode(),
        this.getImage(),
        this.getAuthors(),
        this.getPodcastTitle(),
        this.getTitle());
  }

  /**
   * isSaved is autoboxed when passed to hashCode, where Boolean hashes true to 1231 and false to
   * 1237.
   */
  public boolean isSaved() {
    return saved;
  }

  /**
   * Stores the caller's list reference as is; null is accepted.
   */
  public void setAuthors(List<String> authors) {
    this.authors = authors;
  }

  public void setAvailabilityDate(final String availabilityDate) {
    this.availabilityDate = availabilityDate;
  }

  /**
   * Stores the reference, so later edits by the caller show up here.
   */
  public void setAvailableUpsells(List<String> availableUpsells) {
    this.availableUpsells = availableUpsells;
  }

  /**
   * Stores the reference, so later edits by the caller show up here.
   */
  public void setContentTraits(List<String> contentTraits) {
    this.contentTraits = contentTraits;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public void setImage(final String image) {
    this.image = image;
  }

  public void setPlaybackMode(final String playbackMode) {
    this.playbackMode = playbackMode;
  }

  public void setPodcastEpisodeVariantId(final String podcastEpisodeVariantId) {
    this.podcastEpisodeVariantId = podcastEpisodeVariantId;
  }

  public void setPodcastId(final String podcastId) {
    this.podcastId = podcastId;
  }

  public void setPodcastImage(final String podcastImage) {
    this.podcastImage = podcastImage;
  }

  public void setPodcastShowVariantId(final String podcastShowVariantId) {
    this.podcastShowVariantId = podcastShowVariantId;
  }

  public void setPodcastTitle(final String podcastTitle) {
    this.podcastTitle = podcastTitle;
  }

  public void setPublishDate(final String publishDate) {
    this.publishDate = publishDate;
  }

  /**
   * The only setter taking a primitive, so saved can never be cleared to null.
   */
  public void setSaved(boolean saved) {
    this.saved = saved;
  }

  /**
   * Accepts null, which compareTo then sorts before any number.
   */
  public void setSeasonNumber(final Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  /**
   * Accepts null, which compareTo then sorts before any duration.
   */
  public void setTotalDurationMilliseconds(final Long totalDurationMilliseconds) {
    this.totalDurationMilliseconds = totalDurationMilliseconds;
  }


  /**
   * Extends the parent builder so that inherited values such as the id are set through the
   * parent's populate. Its fields are protected so that a builder subclass can read them.
   */
  public static class Builder extends WriteElement.Builder {

    protected List<String> authors;
    protected String availabilityDate;
    protected List<String> availableUpsells;
    protected List<String> contentTraits;
    protected String description;
    protected String image;
    protected String playbackMode;
    protected String podcastEpisodeVariantId;
    protected String podcastId;
    protected String podcastImage;
    protected String podcastShowVariantId;
    protected String podcastTitle;
    protected String publishDate;
    /**
     * Defaults to false, so an element built without withSaved is unsaved.
     */
    protected boolean saved;
    protected Integer seasonNumber;
    protected String title;
    protected Long totalDurationMilliseconds;

    /**
     * Makes a new instance on every call, so one builder can be reused. List fields are passed by
     * reference, though, so two built instances share the same list objects.
     */
    public SaveWriteElement build() {
      SaveWriteElement instance = new SaveWriteElement();
      this.populate(instance);
      return instance;
    }

    /**
     * Calls super.populate first so inherited fields are set before this class's own, and it
     * assigns fields in the same order equals uses. It is protected so a subclass builder can
     * extend it.
     */
    protected void populate(SaveWriteElement instance) {
      super.populate(instance);
      instance.setPodcastShowVariantId(this.podcastShowVariantId);
      instance.setSaved(this.saved);
      instance.setDescription(this.description);
      instance.setContentTraits(this.contentTraits);
      instance.setSeasonNumber(this.seasonNumber);
      instance.setPodcastEpisodeVariantId(this.podcastEpisodeVariantId);
      instance.setPodcastId(this.podcastId);
      instance.setPublishDate(this.publishDate);
      instance.setTotalDurationMilliseconds(this.totalDurationMilliseconds);
      instance.setAvailabilityDate(this.availabilityDate);
      instance.setAvailableUpsells(this.availableUpsells);
      instance.setPodcastImage(this.podcastImage);
      instance.setPlaybackMode(this.playbackMode);
      instance.setImage(this.image);
      instance.setAuthors(this.authors);
      instance.setPodcastTitle(this.podcastTitle);
      instance.setTitle(this.title);
    }

    /**
     * The list is kept by reference until build, and then handed to the instance unchanged.
     */
    public SaveWriteElement.Builder withAuthors(List<String> authors) {
      this.authors = authors;
      return this;
    }

    public SaveWriteElement.Builder withAvailabilityDate(String availabilityDate) {
      this.availabilityDate = availabilityDate;
      return this;
    }

    public SaveWriteElement.Builder withAvailableUpsells(List<String> availableUpsells) {
      this.availableUpsells = availableUpsells;
      return this;
    }

    public SaveWriteElement.Builder withContentTraits(List<String> contentTraits) {
      this.contentTraits = contentTraits;
      return this;
    }

    public SaveWriteElement.Builder withDescription(String description) {
      this.description = description;
      return this;
    }

    /**
     * Calls the parent's withId and returns this builder under its own type, so a chain can keep
     * calling this class's with* methods after setting the id.
     */
    @Override
    public SaveWriteElement.Builder withId(String id) {
      super.withId(id);
      return this;
    }

    public SaveWriteElement.Builder withImage(String image) {
      this.image = image;
      return this;
    }

    public SaveWriteElement.Builder withPlaybackMode(String playbackMode) {
      this.playbackMode = playbackMode;
      return this;
    }

    public SaveWriteElement.Builder withPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
      this.podcastEpisodeVariantId = podcastEpisodeVariantId;
      return this;
    }

    public SaveWriteElement.Builder withPodcastId(String podcastId) {
      this.podcastId = podcastId;
      return this;
    }

    public SaveWriteElement.Builder withPodcastImage(String podcastImage) {
      this.podcastImage = podcastImage;
      return this;
    }

    public SaveWriteElement.Builder withPodcastShowVariantId(String podcastShowVariantId) {
      this.podcastShowVariantId = podcastShowVariantId;
      return this;
    }

    public SaveWriteElement.Builder withPodcastTitle(String podcastTitle) {
      this.podcastTitle = podcastTitle;
      return this;
    }

    public SaveWriteElement.Builder withPublishDate(String publishDate) {
      this.publishDate = publishDate;
      return this;
    }

    /**
     * Stores the flag that build passes to setSaved.
     */
    public SaveWriteElement.Builder withSaved(boolean saved) {
      this.saved = saved;
      return this;
    }

    /**
     * Passing null leaves the season unset in the built element.
     */
    public SaveWriteElement.Builder withSeasonNumber(Integer seasonNumber) {
      this.seasonNumber = seasonNumber;
      return this;
    }

    public SaveWriteElement.Builder withTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Like every with* method here, it returns the same builder so calls can be chained before
     * build.
     */
    public SaveWriteElement.Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
      this.totalDurationMilliseconds = totalDurationMilliseconds;
      return this;
    }

  }

}
