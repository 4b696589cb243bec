package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value for MediaOptionsElement. description and altText are required and non-null;
 * artist, album and station may each be null.
 */
@SuppressWarnings({"all"})
public final class ImmutableMediaOptionsElement extends MediaOptionsElement {
  private final String description;
  private final String altText;
  private final MediaOptionElement artist;
  private final MediaOptionElement album;
  private final MediaOptionElement station;

  private ImmutableMediaOptionsElement(
      String description,
      String altText,
      MediaOptionElement artist,
      MediaOptionElement album,
      MediaOptionElement station) {
    this.description = description;
    this.altText = altText;
    this.artist = artist;
    this.album = album;
    this.station = station;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("description")
  @Override
  public String description() {
    return description;
  }

  /**
   * @return The value of the {@code altText} attribute
   */
  @JsonProperty("altText")
  @Override
  public String altText() {
    return altText;
  }

  /**
   * @return The value of the {@code artist} attribute
   */
  @JsonProperty("artist")
  @Override
  public MediaOptionElement artist() {
    return artist;
  }

  /**
   * @return The value of the {@code album} attribute
   */
  @JsonProperty("album")
  @Override
  public MediaOptionElement album() {
    return album;
  }

  /**
   * @return The value of the {@code station} attribute
   */
  @JsonProperty("station")
  @Override
  public MediaOptionElement station() {
    return station;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaOptionsElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaOptionsElement
        && equalTo((ImmutableMediaOptionsElement) another);
  }

  // description and altText use plain equals because they are never null. The three optional
  // elements go through the null-safe helper.
  private boolean equalTo(ImmutableMediaOptionsElement another) {
    return description.equals(another.description)
        && altText.equals(another.altText)
        && equals(artist, another.artist)
        && equals(album, another.album)
        && equals(station, another.station);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code artist}, {@code album}, {@code station}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same 33-multiplier scheme as the other types. A null optional element contributes 0.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + hashCode(artist);
    h += (h << 5) + hashCode(album);
    h += (h << 5) + hashCode(station);
    return h;
  }

  /**
   * Prints the immutable value {@code MediaOptionsElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaOptionsElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", artist=" + artist
        + ", album=" + album
        + ", station=" + station
        + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionsElement#description() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionsElement withDescription(String value) {
    // A null value reaches requireNonNull and throws, because this.description.equals(null) is
    // false.
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableMediaOptionsElement(newValue, this.altText, this.artist, this.album, this.station);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionsElement#altText() altText} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionsElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableMediaOptionsElement(this.description, newValue, this.artist, this.album, this.station);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionsElement#artist() artist} attribute.
   * A reference equality check is used to compare attribute values.
   * @param value A new value for artist
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionsElement withArtist(MediaOptionElement value) {
    // Uses a reference check only. Passing null clears artist, and an equal but distinct element
    // still creates a copy.
    if (this.artist == value) return this;
    return new ImmutableMediaOptionsElement(this.description, this.altText, value, this.album, this.station);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionsElement#album() album} attribute.
   * A reference equality check is used to compare attribute values.
   * @param value A new value for album
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionsElement withAlbum(MediaOptionElement value) {
    if (this.album == value) return this;
    return new ImmutableMediaOptionsElement(this.description, this.altText, this.artist, value, this.station);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionsElement#station() station} attribute.
   * A reference equality check is used to compare attribute values.
   * @param value A new value for station
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionsElement withStation(MediaOptionElement value) {
    if (this.station == value) return this;
    return new ImmutableMediaOptionsElement(this.description, this.altText, this.artist, this.album, value);
  }

  /**
   * Creates an immutable copy of a {@link MediaOptionsElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaOptionsElement instance
   */
  public static ImmutableMediaOptionsElement copyOf(MediaOptionsElement instance) {
    // Returns the instance as is, since it cannot change.
    if (instance instanceof ImmutableMediaOptionsElement) {
      return (ImmutableMediaOptionsElement) instance;
    }
    return ImmutableMediaOptionsElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaOptionsElement ImmutableMediaOptionsElement}.
   * <pre>
   * ImmutableMediaOptionsElement.builder()
   *    .description(String) // required {@link MediaOptionsElement#description() description}
   *    .altText(String) // required {@link MediaOptionsElement#altText() altText}
   *    .artist(MelviVo.v1_0.MediaOptionElement | null) // nullable {@link MediaOptionsElement#artist() artist}
   *    .album(MelviVo.v1_0.MediaOptionElement | null) // nullable {@link MediaOptionsElement#album() album}
   *    .station(MelviVo.v1_0.MediaOptionElement | null) // nullable {@link MediaOptionsElement#station() station}
   *    .build();
   * </pre>
   * @return A new ImmutableMediaOptionsElement builder
   */
  public static ImmutableMediaOptionsElement.Builder builder() {
    return new ImmutableMediaOptionsElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaOptionsElement ImmutableMediaOptionsElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits for the required attributes still unset. build() requires initBits == 0.
     */
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private long initBits = 0x3L;

    private String description;
    private String altText;
    private MediaOptionElement artist;
    private MediaOptionElement album;
    private MediaOptionElement station;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaOptionsElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaOptionsElement.Builder from(MediaOptionsElement instance) {
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      // A null optional value in the source leaves whatever the builder already holds, so from()
      // cannot clear a field.
      MediaOptionElement artistValue = instance.artist();
      if (artistValue != null) {
        artist(artistValue);
      }
      MediaOptionElement albumValue = instance.album();
      if (albumValue != null) {
        album(albumValue);
      }
      MediaOptionElement stationValue = instance.station();
      if (stationValue != null) {
        station(stationValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionsElement#description() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final ImmutableMediaOptionsElement.Builder description(String description) {
      this.description = requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionsElement#altText() altText} attribute.
     * @param altText The value for altText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altText")
    public final ImmutableMediaOptionsElement.Builder altText(String altText) {
      this.altText = requireNonNull(altText, "altText");
      initBits &= ~INIT_BIT_ALT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionsElement#artist() artist} attribute.
     * @param artist The value for artist (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artist")
    public final ImmutableMediaOptionsElement.Builder artist(MediaOptionElement artist) {
      // Null is accepted and stored as is; the instance keeps it as absent.
      this.artist = artist;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionsElement#album() album} attribute.
     * @param album The value for album (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("album")
    public final ImmutableMediaOptionsElement.Builder album(MediaOptionElement album) {
      this.album = album;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionsElement#station() station} attribute.
     * @param station The value for station (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("station")
    public final ImmutableMediaOptionsElement.Builder station(MediaOptionElement station) {
      this.station = station;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaOptionsElement ImmutableMediaOptionsElement}.
     * @return An immutable instance of MediaOptionsElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMediaOptionsElement build() {
      // A missing description or altText is reported by name, for example [description, altText]
      // when neither is set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMediaOptionsElement(description, altText, artist, album, station);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build MediaOptionsElement, some of required attributes are not set " + attributes;
    }
  }

  // Jackson target with no checks. fromJson hands its values to the builder, which does the
  // checks.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends MediaOptionsElement {
    String description;
    String altText;
    MediaOptionElement artist;
    MediaOptionElement album;
    MediaOptionElement station;

    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }

    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }

    @JsonProperty("artist")
    public void setArtist(MediaOptionElement artist) {
      this.artist = artist;
    }

    @JsonProperty("album")
    public void setAlbum(MediaOptionElement album) {
      this.album = album;
    }

    @JsonProperty("station")
    public void setStation(MediaOptionElement station) {
      this.station = station;
    }

    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public MediaOptionElement artist() { throw new UnsupportedOperationException(); }
    @Override
    public MediaOptionElement album() { throw new UnsupportedOperationException(); }
    @Override
    public MediaOptionElement station() { throw new UnsupportedOperationException(); }
  }

  // Absent or null JSON values are not set. Missing required strings fail in build() with
  // IllegalStateException.
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMediaOptionsElement fromJson(Json json) {
    ImmutableMediaOptionsElement.Builder builder = ImmutableMediaOptionsElement.builder();
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.artist != null) {
      builder.artist(json.artist);
    }
    if (json.album != null) {
      builder.album(json.album);
    }
    if (json.station != null) {
      builder.station(json.station);
    }
    return builder.build();
  }

  // Null-safe equality: two nulls are equal, and a single null is equal to nothing else.
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  // Gives null a fixed hash of 0 so hashCode stays consistent with the null-safe equals.
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
