/*
 * Holds an alert template whose ten values are fixed once built: a title, a required message, a
 * description, positive and negative buttons, three Method lists for the created, bound and viewed
 * stages, a launch mode and a cache time in seconds. Values arrive through the Builder or copyOf,
 * or from Jackson, which fills the Json holder that fromJson then feeds into a Builder. While the
 * builder constructor runs, an InitShim fills any unset list, launch mode or cache time from the
 * superclass's own accessor, and the public getters for those values read through the shim until
 * it is cleared. The with methods return this when nothing changes; otherwise they return a new
 * instance that reuses every other field.
 */
package Watch.AlertTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * After construction, message, the three lists, launchMode and cacheSeconds are never null,
 * because every path through the builder, the shim or the with methods checks them. equalTo,
 * hashCode and the with methods rely on this when they dereference those fields directly.
 */
public final class ImmutableAlertTemplate extends AlertTemplate {
   private final String title;
   private final String message;
   private final String description;
   private final AlertButtonElement positiveButton;
   private final AlertButtonElement negativeButton;
   private final List<Method> onCreated;
   private final List<Method> onBound;
   private final List<Method> onViewed;
   private final TemplateLaunchMode launchMode;
   private final Long cacheSeconds;
   /**
    * Non-null only while a constructor runs. The getters consult it, so a superclass default that
    * calls another getter during construction gets a computed value or a cycle error instead of a
    * field that is still unset. Because it is transient, Java serialization does not write it.
    */
   private transient volatile ImmutableAlertTemplate.InitShim initShim;

   /**
    * Takes the values from the builder. Title, description and the buttons are copied as they are
    * and stay null when unset. The other five values are either taken from the builder or, when
    * unset, left for the shim to fetch from the superclass during the reads further down.
    */
   private ImmutableAlertTemplate(ImmutableAlertTemplate.Builder builder) {
      this.initShim = new ImmutableAlertTemplate.InitShim();
      this.title = builder.title;
      this.message = builder.message;
      this.description = builder.description;
      this.positiveButton = builder.positiveButton;
      this.negativeButton = builder.negativeButton;
      // A list the builder marked as set is copied with clone true, because the builder still owns
      // that list and may change it after build.
      if (builder.onCreatedIsSet()) {
         this.initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
      }

      if (builder.onBoundIsSet()) {
         this.initShim.onBound(createUnmodifiableList(true, builder.onBound));
      }

      if (builder.onViewedIsSet()) {
         this.initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
      }

      // Launch mode and cache time use null, not an optBits bit, to mean unset, since their
      // builder setters refuse null.
      if (builder.launchMode != null) {
         this.initShim.launchMode(builder.launchMode);
      }

      if (builder.cacheSeconds != null) {
         this.initShim.cacheSeconds(builder.cacheSeconds);
      }

      // Reading each value through the shim, in this order, computes any missing default now. A
      // default that calls another getter is resolved when it asks for it, and a mutual dependency
      // throws IllegalStateException.
      this.onCreated = this.initShim.onCreated();
      this.onBound = this.initShim.onBound();
      this.onViewed = this.initShim.onViewed();
      this.launchMode = this.initShim.launchMode();
      this.cacheSeconds = this.initShim.cacheSeconds();
      // From here on the getters return the fields directly.
      this.initShim = null;
   }

   /**
    * Used by the with methods, which pass values that are already checked or are shared from an
    * existing instance. No defaults are fetched, so the shim is created and then dropped without
    * use.
    */
   private ImmutableAlertTemplate(
      String title,
      String message,
      String description,
      AlertButtonElement positiveButton,
      AlertButtonElement negativeButton,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds
   ) {
      this.initShim = new ImmutableAlertTemplate.InitShim();
      this.title = title;
      this.message = message;
      this.description = description;
      this.positiveButton = positiveButton;
      this.negativeButton = negativeButton;
      this.onCreated = onCreated;
      this.onBound = onBound;
      this.onViewed = onViewed;
      this.launchMode = launchMode;
      this.cacheSeconds = cacheSeconds;
      this.initShim = null;
   }

   public static ImmutableAlertTemplate.Builder builder() {
      return new ImmutableAlertTemplate.Builder();
   }

   /**
    * An instance of this class is returned as it is, since it cannot change. Any other
    * AlertTemplate is read through Builder.from, so its message must be non-null or the copy fails
    * with NullPointerException.
    */
   public static ImmutableAlertTemplate copyOf(AlertTemplate instance) {
      return (ImmutableAlertTemplate)(instance instanceof ImmutableAlertTemplate
         ? (ImmutableAlertTemplate)instance
         : builder().from(instance).build());
   }

   /**
    * Copies any iterable into a new ArrayList. With checkNulls set, a null element throws
    * NullPointerException; with skipNulls set, nulls are dropped. Every caller here passes true,
    * false, so nulls are rejected. An empty Collection returns the shared empty list without
    * iterating.
    */
   private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
      ArrayList<T> list;
      if (iterable instanceof Collection) {
         int size = ((Collection)iterable).size();
         if (size == 0) {
            return Collections.emptyList();
         }

         list = new ArrayList<>();
      } else {
         list = new ArrayList<>();
      }

      for (T element : iterable) {
         // Skipping is tested first, so with both flags set a null would be dropped rather than
         // rejected.
         if (!skipNulls || element != null) {
            if (checkNulls) {
               requireNonNull(element, "element");
            }

            list.add(element);
         }
      }

      return list;
   }

   /**
    * Makes a list that cannot be changed. Zero or one elements become the compact empty or
    * singleton list, and longer lists are wrapped. Pass clone true when the caller keeps the list:
    * a builder list of three methods becomes an unmodifiable copy, so adding a fourth to the
    * builder later still leaves this instance with three. Pass clone false only for a fresh list
    * from createSafeList, which is trimmed and wrapped without copying.
    */
   private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
      switch (list.size()) {
         case 0:
            return Collections.emptyList();
         case 1:
            return Collections.singletonList(list.get(0));
         default:
            if (clone) {
               return Collections.unmodifiableList(new ArrayList<>(list));
            } else {
               if (list instanceof ArrayList) {
                  ((ArrayList)list).trimToSize();
               }

               return Collections.unmodifiableList(list);
            }
      }
   }

   /**
    * Compares all ten fields. Title, description and the buttons may be null, so they go through
    * the null-tolerant helper; the rest are non-null after construction and are compared directly.
    */
   private boolean equalTo(ImmutableAlertTemplate another) {
      return equals(this.title, another.title)
         && this.message.equals(another.message)
         && equals(this.description, another.description)
         && equals(this.positiveButton, another.positiveButton)
         && equals(this.negativeButton, another.negativeButton)
         && this.onCreated.equals(another.onCreated)
         && this.onBound.equals(another.onBound)
         && this.onViewed.equals(another.onViewed)
         && this.launchMode.equals(another.launchMode)
         && this.cacheSeconds.equals(another.cacheSeconds);
   }

   /**
    * True for the same reference, including when both are null; otherwise it defers to a.equals,
    * so a null a with a non-null b gives false.
    */
   private static boolean equals(Object a, Object b) {
      return a == b || a != null && a.equals(b);
   }

   /**
    * Jackson binds the whole JSON object into a Json holder and passes it here. Only present,
    * non-null values are copied. A missing or null list, launch mode or cache time therefore falls
    * back to the superclass during build, and a missing message makes build throw
    * IllegalStateException.
    */
   @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING
   )
   @Deprecated
   static ImmutableAlertTemplate fromJson(ImmutableAlertTemplate.Json json) {
      ImmutableAlertTemplate.Builder builder = builder();
      if (json.title != null) {
         builder.title(json.title);
      }

      if (json.message != null) {
         builder.message(json.message);
      }

      if (json.description != null) {
         builder.description(json.description);
      }

      if (json.positiveButton != null) {
         builder.positiveButton(json.positiveButton);
      }

      if (json.negativeButton != null) {
         builder.negativeButton(json.negativeButton);
      }

      // List presence is carried by the IsSet flag, not by a null check: the holder starts each
      // list empty, and only a non-null JSON list sets the flag.
      if (json.onCreatedIsSet) {
         builder.onCreated(json.onCreated);
      }

      if (json.onBoundIsSet) {
         builder.onBound(json.onBound);
      }

      if (json.onViewedIsSet) {
         builder.onViewed(json.onViewed);
      }

      if (json.launchMode != null) {
         builder.launchMode(json.launchMode);
      }

      if (json.cacheSeconds != null) {
         builder.cacheSeconds(json.cacheSeconds);
      }

      return builder.build();
   }

   /**
    * Null hashes to 0, so optional fields can be folded into hashCode.
    */
   private static int hashCode(Object obj) {
      return obj != null ? obj.hashCode() : 0;
   }

   /**
    * Returns its argument so the check can sit inline in an assignment. A null throws
    * NullPointerException with the given text as its message.
    */
   private static <T> T requireNonNull(T object, String message) {
      Objects.requireNonNull(object, message);
      return object;
   }

   /**
    * During a constructor this returns the shim's value, so a superclass default that reads
    * cacheSeconds gets it computed, or gets a cycle error. After construction it returns the
    * field.
    */
   @Override
   @JsonProperty("cacheSeconds")
   public Long cacheSeconds() {
      ImmutableAlertTemplate.InitShim shim = this.initShim;
      return shim != null ? shim.cacheSeconds() : this.cacheSeconds;
   }

   @Override
   @JsonProperty("description")
   public String description() {
      return this.description;
   }

   @Override
   public boolean equals(Object another) {
      // Only another ImmutableAlertTemplate can be equal, even if some other AlertTemplate holds
      // the same values.
      return this == another ? true : another instanceof ImmutableAlertTemplate && this.equalTo((ImmutableAlertTemplate)another);
   }

   @Override
   public int hashCode() {
      // Each step computes h = h * 33 + fieldHash, because h + (h << 5) equals 33h, starting from
      // 5381. The first step gives 5381 * 33 = 177573 plus the title's hash, or exactly 177573 for
      // a null title. Overflow simply wraps around in int.
      int h = 5381;
      h += (h << 5) + hashCode(this.title);
      h += (h << 5) + this.message.hashCode();
      h += (h << 5) + hashCode(this.description);
      h += (h << 5) + hashCode(this.positiveButton);
      h += (h << 5) + hashCode(this.negativeButton);
      h += (h << 5) + this.onCreated.hashCode();
      h += (h << 5) + this.onBound.hashCode();
      h += (h << 5) + this.onViewed.hashCode();
      h += (h << 5) + this.launchMode.hashCode();
      return h + (h << 5) + this.cacheSeconds.hashCode();
   }

   /**
    * Reads through the shim during construction, in the same way as cacheSeconds.
    */
   @Override
   @JsonProperty("launchMode")
   public TemplateLaunchMode launchMode() {
      ImmutableAlertTemplate.InitShim shim = this.initShim;
      return shim != null ? shim.launchMode() : this.launchMode;
   }

   @Override
   @JsonProperty("message")
   public String message() {
      return this.message;
   }

   @Override
   @JsonProperty("negativeButton")
   public AlertButtonElement negativeButton() {
      return this.negativeButton;
   }

   /**
    * Uses the same shim lookup. The list returned always comes from createUnmodifiableList, so any
    * attempt to change it throws UnsupportedOperationException; the same holds for onCreated and
    * onViewed.
    */
   @Override
   @JsonProperty("onBound")
   public List<Method> onBound() {
      ImmutableAlertTemplate.InitShim shim = this.initShim;
      return shim != null ? shim.onBound() : this.onBound;
   }

   @Override
   @JsonProperty("onCreated")
   public List<Method> onCreated() {
      ImmutableAlertTemplate.InitShim shim = this.initShim;
      return shim != null ? shim.onCreated() : this.onCreated;
   }

   @Override
   @JsonProperty("onViewed")
   public List<Method> onViewed() {
      ImmutableAlertTemplate.InitShim shim = this.initShim;
      return shim != null ? shim.onViewed() : this.onViewed;
   }

   @Override
   @JsonProperty("positiveButton")
   public AlertButtonElement positiveButton() {
      return this.positiveButton;
   }

   @Override
   @JsonProperty("title")
   public String title() {
      return this.title;
   }

   /**
    * Prints every field in declaration order; null fields show as null, and lists use their own
    * toString.
    */
   @Override
   public String toString() {
      return "AlertTemplate{title="
         + this.title
         + ", message="
         + this.message
         + ", description="
         + this.description
         + ", positiveButton="
         + this.positiveButton
         + ", negativeButton="
         + this.negativeButton
         + ", onCreated="
         + this.onCreated
         + ", onBound="
         + this.onBound
         + ", onViewed="
         + this.onViewed
         + ", launchMode="
         + this.launchMode
         + ", cacheSeconds="
         + this.cacheSeconds
         + "}";
   }

   /**
    * Equality is tested before the null check. A null value never equals the non-null field, so it
    * reaches requireNonNull and throws NullPointerException. For example, if cacheSeconds is 60,
    * withCacheSeconds(60L) returns this, and withCacheSeconds(120L) returns a copy that differs
    * only in that value.
    */
   public final ImmutableAlertTemplate withCacheSeconds(Long value) {
      if (this.cacheSeconds.equals(value)) {
         return this;
      } else {
         Long newValue = requireNonNull(value, "cacheSeconds");
         return new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            this.onViewed,
            this.launchMode,
            newValue
         );
      }
   }

   /**
    * Null is accepted here and clears the description. An equal string, or null when the
    * description is already null, returns this.
    */
   public final ImmutableAlertTemplate withDescription(String value) {
      return equals(this.description, value)
         ? this
         : new ImmutableAlertTemplate(
            this.title,
            this.message,
            value,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
   }

   /**
    * Compared by reference, not by equals. Because the current value is never null, passing null
    * always reaches requireNonNull and throws NullPointerException.
    */
   public final ImmutableAlertTemplate withLaunchMode(TemplateLaunchMode value) {
      if (this.launchMode == value) {
         return this;
      } else {
         TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
         return new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            this.onViewed,
            newValue,
            this.cacheSeconds
         );
      }
   }

   /**
    * message.equals(null) is false, so null falls through to requireNonNull and throws
    * NullPointerException.
    */
   public final ImmutableAlertTemplate withMessage(String value) {
      if (this.message.equals(value)) {
         return this;
      } else {
         String newValue = requireNonNull(value, "message");
         return new ImmutableAlertTemplate(
            this.title,
            newValue,
            this.description,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
      }
   }

   /**
    * Matched by reference only, so an equal but distinct button still yields a new instance. Null
    * is allowed and removes the button.
    */
   public final ImmutableAlertTemplate withNegativeButton(AlertButtonElement value) {
      return this.negativeButton == value
         ? this
         : new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            this.positiveButton,
            value,
            this.onCreated,
            this.onBound,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
   }

   /**
    * Returns this only when passed the very list this instance holds, such as the result of
    * onBound(). Any other iterable is copied, a null element throws NullPointerException, and the
    * copy is unmodifiable. An empty iterable gives an empty list; the superclass default is not
    * consulted.
    */
   public final ImmutableAlertTemplate withOnBound(Iterable<? extends Method> elements) {
      if (this.onBound == elements) {
         return this;
      } else {
         List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
         return new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            newValue,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
      }
   }

   /**
    * Always builds a new instance, even for the same elements. Arrays.asList only views the array
    * and createSafeList copies it, so changing the array afterwards has no effect on the result.
    */
   public final ImmutableAlertTemplate withOnBound(Method... elements) {
      List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
      return new ImmutableAlertTemplate(
         this.title,
         this.message,
         this.description,
         this.positiveButton,
         this.negativeButton,
         this.onCreated,
         newValue,
         this.onViewed,
         this.launchMode,
         this.cacheSeconds
      );
   }

   /**
    * Works like withOnBound(Iterable), but for the onCreated list.
    */
   public final ImmutableAlertTemplate withOnCreated(Iterable<? extends Method> elements) {
      if (this.onCreated == elements) {
         return this;
      } else {
         List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
         return new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            this.positiveButton,
            this.negativeButton,
            newValue,
            this.onBound,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
      }
   }

   /**
    * Works like withOnBound(Method...): it always returns a new instance.
    */
   public final ImmutableAlertTemplate withOnCreated(Method... elements) {
      List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
      return new ImmutableAlertTemplate(
         this.title,
         this.message,
         this.description,
         this.positiveButton,
         this.negativeButton,
         newValue,
         this.onBound,
         this.onViewed,
         this.launchMode,
         this.cacheSeconds
      );
   }

   /**
    * Works like withOnBound(Iterable), but for the onViewed list.
    */
   public final ImmutableAlertTemplate withOnViewed(Iterable<? extends Method> elements) {
      if (this.onViewed == elements) {
         return this;
      } else {
         List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
         return new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            newValue,
            this.launchMode,
            this.cacheSeconds
         );
      }
   }

   public final ImmutableAlertTemplate withOnViewed(Method... elements) {
      List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
      return new ImmutableAlertTemplate(
         this.title,
         this.message,
         this.description,
         this.positiveButton,
         this.negativeButton,
         this.onCreated,
         this.onBound,
         newValue,
         this.launchMode,
         this.cacheSeconds
      );
   }

   /**
    * Like withNegativeButton, this matches by reference and accepts null.
    */
   public final ImmutableAlertTemplate withPositiveButton(AlertButtonElement value) {
      return this.positiveButton == value
         ? this
         : new ImmutableAlertTemplate(
            this.title,
            this.message,
            this.description,
            value,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
   }

   /**
    * Null is allowed, and an equal title, or null when the title is already null, returns this.
    */
   public final ImmutableAlertTemplate withTitle(String value) {
      return equals(this.title, value)
         ? this
         : new ImmutableAlertTemplate(
            value,
            this.message,
            this.description,
            this.positiveButton,
            this.negativeButton,
            this.onCreated,
            this.onBound,
            this.onViewed,
            this.launchMode,
            this.cacheSeconds
         );
   }

   /**
    * Mutable holder that Jackson fills through the annotated setters. Field detection is off, so
    * only those setters bind, and JsonTypeInfo NONE means no type id is read or written. Its
    * getters exist only to satisfy AlertTemplate and throw if called.
    */
   @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE
   )
   @JsonTypeInfo(
      use = JsonTypeInfo.Id.NONE
   )
   @JsonDeserialize
   @Deprecated
   static final class Json extends AlertTemplate {
      String title;
      String message;
      String description;
      AlertButtonElement positiveButton;
      AlertButtonElement negativeButton;
      /**
       * Each list starts empty with its flag false, so fromJson can tell an absent list from one
       * that was supplied.
       */
      List<Method> onCreated = Collections.emptyList();
      boolean onCreatedIsSet;
      List<Method> onBound = Collections.emptyList();
      boolean onBoundIsSet;
      List<Method> onViewed = Collections.emptyList();
      boolean onViewedIsSet;
      TemplateLaunchMode launchMode;
      Long cacheSeconds;

      @Override
      public Long cacheSeconds() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String description() {
         throw new UnsupportedOperationException();
      }

      @Override
      public TemplateLaunchMode launchMode() {
         throw new UnsupportedOperationException();
      }

      @Override
      public String message() {
         throw new UnsupportedOperationException();
      }

      @Override
      public AlertButtonElement negativeButton() {
         throw new UnsupportedOperationException();
      }

      @Override
      public List<Method> onBound() {
         throw new UnsupportedOperationException();
      }

      @Override
      public List<Method> onCreated() {
         throw new UnsupportedOperationException();
      }

      @Override
      public List<Method> onViewed() {
         throw new UnsupportedOperationException();
      }

      @Override
      public AlertButtonElement positiveButton() {
         throw new UnsupportedOperationException();
      }

      @JsonProperty("cacheSeconds")
      public void setCacheSeconds(Long cacheSeconds) {
         this.cacheSeconds = cacheSeconds;
      }

      @JsonProperty("description")
      public void setDescription(String description) {
         this.description = description;
      }

      @JsonProperty("launchMode")
      public void setLaunchMode(TemplateLaunchMode launchMode) {
         this.launchMode = launchMode;
      }

      @JsonProperty("message")
      public void setMessage(String message) {
         this.message = message;
      }

      @JsonProperty("negativeButton")
      public void setNegativeButton(AlertButtonElement negativeButton) {
         this.negativeButton = negativeButton;
      }

      /**
       * A JSON null sets the list to null but leaves the flag false, which fromJson treats the
       * same as an absent key. The same holds for onCreated and onViewed.
       */
      @JsonProperty("onBound")
      public void setOnBound(List<Method> onBound) {
         this.onBound = onBound;
         this.onBoundIsSet = onBound != null;
      }

      @JsonProperty("onCreated")
      public void setOnCreated(List<Method> onCreated) {
         this.onCreated = onCreated;
         this.onCreatedIsSet = onCreated != null;
      }

      @JsonProperty("onViewed")
      public void setOnViewed(List<Method> onViewed) {
         this.onViewed = onViewed;
         this.onViewedIsSet = onViewed != null;
      }

      @JsonProperty("positiveButton")
      public void setPositiveButton(AlertButtonElement positiveButton) {
         this.positiveButton = positiveButton;
      }

      @JsonProperty("title")
      public void setTitle(String title) {
         this.title = title;
      }

      @Override
      public String title() {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Collects values for ImmutableAlertTemplate instances. initBits holds required values that are
    * still missing. optBits records which lists were touched, so the constructor can tell a list
    * the caller chose, even an empty one, from one never set.
    */
   public static final class Builder {
      private static final long INIT_BIT_MESSAGE = 1L;
      /**
       * Message is the only required value, held in bit 1 of initBits; the lists use bits 1, 2 and
       * 4 of optBits. For example, after addOnBound and addOnViewed, optBits is 2 | 4 = 6, and
       * onCreatedIsSet stays false.
       */
      private static final long OPT_BIT_ON_CREATED = 1L;
      private static final long OPT_BIT_ON_BOUND = 2L;
      private static final long OPT_BIT_ON_VIEWED = 4L;
      /**
       * Starts with the message bit set; build refuses to run while any bit remains.
       */
      private long initBits = 1L;
      private long optBits;
      private String title;
      private String message;
      private String description;
      private AlertButtonElement positiveButton;
      private AlertButtonElement negativeButton;
      /**
       * These lists belong to the builder. The constructor copies them, so the builder can keep
       * being changed, or be reused, after build.
       */
      private List<Method> onCreated = new ArrayList<>();
      private List<Method> onBound = new ArrayList<>();
      private List<Method> onViewed = new ArrayList<>();
      private TemplateLaunchMode launchMode;
      private Long cacheSeconds;

      private Builder() {
      }

      /**
       * Names each required value that is still unset. Build only calls this while initBits is 1,
       * so the text always ends in [message].
       */
      private String formatRequiredAttributesMessage() {
         List<String> attributes = new ArrayList<>();
         if ((this.initBits & 1L) != 0L) {
            attributes.add("message");
         }

         return "Cannot build AlertTemplate, some of required attributes are not set " + attributes;
      }

      /**
       * Copies the Template part and then the AlertTemplate part of the same object, whichever
       * types it has. Lists are appended, not replaced, so calling from twice, or after
       * addOnBound, duplicates entries. Launch mode and cache time go through setters that reject
       * null with NullPointerException. Null optional values are skipped, which leaves any earlier
       * builder value in place, while message is always copied and must be non-null.
       */
      private void from(Object object) {
         if (object instanceof Template) {
            Template instance = (Template)object;
            this.addAllOnBound(instance.onBound());
            this.launchMode(instance.launchMode());
            this.addAllOnViewed(instance.onViewed());
            this.addAllOnCreated(instance.onCreated());
            this.cacheSeconds(instance.cacheSeconds());
         }

         if (object instanceof AlertTemplate) {
            AlertTemplate instance = (AlertTemplate)object;
            AlertButtonElement negativeButtonValue = instance.negativeButton();
            if (negativeButtonValue != null) {
               this.negativeButton(negativeButtonValue);
            }

            String descriptionValue = instance.description();
            if (descriptionValue != null) {
               this.description(descriptionValue);
            }

            AlertButtonElement positiveButtonValue = instance.positiveButton();
            if (positiveButtonValue != null) {
               this.positiveButton(positiveButtonValue);
            }

            String titleValue = instance.title();
            if (titleValue != null) {
               this.title(titleValue);
            }

            this.message(instance.message());
         }
      }

      /**
       * Each IsSet test reads one optBits bit. The constructor uses them to choose between the
       * builder's list and the superclass default.
       */
      private boolean onBoundIsSet() {
         return (this.optBits & 2L) != 0L;
      }

      private boolean onCreatedIsSet() {
         return (this.optBits & 1L) != 0L;
      }

      private boolean onViewedIsSet() {
         return (this.optBits & 4L) != 0L;
      }

      /**
       * Appends each element after a null check. A null element throws partway through, leaving
       * the earlier elements added and the bit unset. After a full pass the bit is set even for an
       * empty iterable, which makes build use an empty list instead of the superclass default.
       */
      public final ImmutableAlertTemplate.Builder addAllOnBound(Iterable<? extends Method> elements) {
         for (Method element : elements) {
            this.onBound.add(requireNonNull(element, "onBound element"));
         }

         this.optBits |= 2L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addAllOnCreated(Iterable<? extends Method> elements) {
         for (Method element : elements) {
            this.onCreated.add(requireNonNull(element, "onCreated element"));
         }

         this.optBits |= 1L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addAllOnViewed(Iterable<? extends Method> elements) {
         for (Method element : elements) {
            this.onViewed.add(requireNonNull(element, "onViewed element"));
         }

         this.optBits |= 4L;
         return this;
      }

      /**
       * The single and varargs add methods check nulls and set the bit in the same way as
       * addAllOnBound.
       */
      public final ImmutableAlertTemplate.Builder addOnBound(Method element) {
         this.onBound.add(requireNonNull(element, "onBound element"));
         this.optBits |= 2L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addOnBound(Method... elements) {
         for (Method element : elements) {
            this.onBound.add(requireNonNull(element, "onBound element"));
         }

         this.optBits |= 2L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addOnCreated(Method element) {
         this.onCreated.add(requireNonNull(element, "onCreated element"));
         this.optBits |= 1L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addOnCreated(Method... elements) {
         for (Method element : elements) {
            this.onCreated.add(requireNonNull(element, "onCreated element"));
         }

         this.optBits |= 1L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addOnViewed(Method element) {
         this.onViewed.add(requireNonNull(element, "onViewed element"));
         this.optBits |= 4L;
         return this;
      }

      public final ImmutableAlertTemplate.Builder addOnViewed(Method... elements) {
         for (Method element : elements) {
            this.onViewed.add(requireNonNull(element, "onViewed element"));
         }

         this.optBits |= 4L;
         return this;
      }

      /**
       * Throws IllegalStateException while the message is missing. Otherwise the constructor
       * copies the builder's current state, so build can be called again for further instances.
       */
      public ImmutableAlertTemplate build() {
         if (this.initBits != 0L) {
            throw new IllegalStateException(this.formatRequiredAttributesMessage());
         } else {
            return new ImmutableAlertTemplate(this);
         }
      }

      /**
       * Null throws NullPointerException. Leaving the value unset instead makes the constructor
       * take the superclass value; launchMode behaves the same way.
       */
      @JsonProperty("cacheSeconds")
      public final ImmutableAlertTemplate.Builder cacheSeconds(Long cacheSeconds) {
         this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
         return this;
      }

      /**
       * Null is allowed and clears any earlier value; the same holds for title and both buttons.
       */
      @JsonProperty("description")
      public final ImmutableAlertTemplate.Builder description(String description) {
         this.description = description;
         return this;
      }

      /**
       * Both from overloads check for null and share the private from(Object), which inspects the
       * runtime type. Either overload therefore copies every part an object of both types has.
       */
      public final ImmutableAlertTemplate.Builder from(Template instance) {
         requireNonNull(instance, "instance");
         this.from((Object)instance);
         return this;
      }

      public final ImmutableAlertTemplate.Builder from(AlertTemplate instance) {
         requireNonNull(instance, "instance");
         this.from((Object)instance);
         return this;
      }

      @JsonProperty("launchMode")
      public final ImmutableAlertTemplate.Builder launchMode(TemplateLaunchMode launchMode) {
         this.launchMode = requireNonNull(launchMode, "launchMode");
         return this;
      }

      /**
       * Clears the required bit. -2L has every bit set except the lowest, so initBits goes from 1
       * to 0.
       */
      @JsonProperty("message")
      public final ImmutableAlertTemplate.Builder message(String message) {
         this.message = requireNonNull(message, "message");
         this.initBits &= -2L;
         return this;
      }

      @JsonProperty("negativeButton")
      public final ImmutableAlertTemplate.Builder negativeButton(AlertButtonElement negativeButton) {
         this.negativeButton = negativeButton;
         return this;
      }

      /**
       * Replaces rather than appends: the list is cleared first, and the bit is set even when
       * elements is empty.
       */
      @JsonProperty("onBound")
      public final ImmutableAlertTemplate.Builder onBound(Iterable<? extends Method> elements) {
         this.onBound.clear();
         return this.addAllOnBound(elements);
      }

      @JsonProperty("onCreated")
      public final ImmutableAlertTemplate.Builder onCreated(Iterable<? extends Method> elements) {
         this.onCreated.clear();
         return this.addAllOnCreated(elements);
      }

      @JsonProperty("onViewed")
      public final ImmutableAlertTemplate.Builder onViewed(Iterable<? extends Method> elements) {
         this.onViewed.clear();
         return this.addAllOnViewed(elements);
      }

      @JsonProperty("positiveButton")
      public final ImmutableAlertTemplate.Builder positiveButton(AlertButtonElement positiveButton) {
         this.positiveButton = positiveButton;
         return this;
      }

      @JsonProperty("title")
      public final ImmutableAlertTemplate.Builder title(String title) {
         this.title = title;
         return this;
      }
   }

   /**
    * Tracks each defaultable value with a stage: 0 means not yet computed, -1 means being
    * computed, and 1 means ready. Reading at stage 0 calls the superclass accessor. Reading at -1
    * means that accessor led back to the same value, so it throws instead of recursing forever. As
    * an inner class, it reaches the instance under construction through
    * ImmutableAlertTemplate.super.
    */
   private final class InitShim {
      private int cacheSecondsBuildStage;
      private Long cacheSeconds;
      private int launchModeBuildStage;
      private TemplateLaunchMode launchMode;
      private int onBoundBuildStage;
      private List<Method> onBound;
      private int onCreatedBuildStage;
      private List<Method> onCreated;
      private int onViewedBuildStage;
      private List<Method> onViewed;

      Long cacheSeconds() {
         // The stage is set to -1 before calling the superclass, so a call back into cacheSeconds
         // during that call is caught. A null default throws NullPointerException.
         if (this.cacheSecondsBuildStage == -1) {
            throw new IllegalStateException(this.formatInitCycleMessage());
         } else {
            if (this.cacheSecondsBuildStage == 0) {
               this.cacheSecondsBuildStage = -1;
               this.cacheSeconds = requireNonNull(ImmutableAlertTemplate.super.cacheSeconds(), "cacheSeconds");
               this.cacheSecondsBuildStage = 1;
            }

            return this.cacheSeconds;
         }
      }

      /**
       * Setter path for builder values. It marks the value ready, so the superclass is never asked
       * for it.
       */
      void cacheSeconds(Long cacheSeconds) {
         this.cacheSeconds = cacheSeconds;
         this.cacheSecondsBuildStage = 1;
      }

      /**
       * Same staging as cacheSeconds, applied to the launch mode.
       */
      TemplateLaunchMode launchMode() {
         if (this.launchModeBuildStage == -1) {
            throw new IllegalStateException(this.formatInitCycleMessage());
         } else {
            if (this.launchModeBuildStage == 0) {
               this.launchModeBuildStage = -1;
               this.launchMode = requireNonNull(ImmutableAlertTemplate.super.launchMode(), "launchMode");
               this.launchModeBuildStage = 1;
            }

            return this.launchMode;
         }
      }

      void launchMode(TemplateLaunchMode launchMode) {
         this.launchMode = launchMode;
         this.launchModeBuildStage = 1;
      }

      /**
       * The superclass default list is copied, with null elements rejected, and then wrapped
       * unmodifiable, so the default cannot be changed through this instance.
       */
      List<Method> onBound() {
         if (this.onBoundBuildStage == -1) {
            throw new IllegalStateException(this.formatInitCycleMessage());
         } else {
            if (this.onBoundBuildStage == 0) {
               this.onBoundBuildStage = -1;
               this.onBound = createUnmodifiableList(
                  false, createSafeList(ImmutableAlertTemplate.super.onBound(), true, false)
               );
               this.onBoundBuildStage = 1;
            }

            return this.onBound;
         }
      }

      void onBound(List<Method> onBound) {
         this.onBound = onBound;
         this.onBoundBuildStage = 1;
      }

      /**
       * Same staging as onBound, applied to the onCreated list.
       */
      List<Method> onCreated() {
         if (this.onCreatedBuildStage == -1) {
            throw new IllegalStateException(this.formatInitCycleMessage());
         } else {
            if (this.onCreatedBuildStage == 0) {
               this.onCreatedBuildStage = -1;
               this.onCreated = createUnmodifiableList(
                  false, createSafeList(ImmutableAlertTemplate.super.onCreated(), true, false)
               );
               this.onCreatedBuildStage = 1;
            }

            return this.onCreated;
         }
      }

      void onCreated(List<Method> onCreated) {
         this.onCreated = onCreated;
         this.onCreatedBuildStage = 1;
      }

      /**
       * Same staging as onBound, applied to the onViewed list.
       */
      List<Method> onViewed() {
         if (this.onViewedBuildStage == -1) {
            throw new IllegalStateException(this.formatInitCycleMessage());
         } else {
            if (this.onViewedBuildStage == 0) {
               this.onViewedBuildStage = -1;
               this.onViewed = createUnmodifiableList(
                  false, createSafeList(ImmutableAlertTemplate.super.onViewed(), true, false)
               );
               this.onViewedBuildStage = 1;
            }

            return this.onViewed;
         }
      }

      void onViewed(List<Method> onViewed) {
         this.onViewed = onViewed;
         this.onViewedBuildStage = 1;
      }

      /**
       * Lists every attribute at stage -1, so the message shows every value in the chain. For
       * example, if the superclass onBound() reads onViewed(), and that default reads onBound(),
       * the second onBound() call throws and names [onBound, onViewed].
       */
      private String formatInitCycleMessage() {
         List<String> attributes = new ArrayList<>();
         if (this.onCreatedBuildStage == -1) {
            attributes.add("onCreated");
         }

         if (this.onBoundBuildStage == -1) {
            attributes.add("onBound");
         }

         if (this.onViewedBuildStage == -1) {
            attributes.add("onViewed");
         }

         if (this.launchModeBuildStage == -1) {
            attributes.add("launchMode");
         }

         if (this.cacheSecondsBuildStage == -1) {
            attributes.add("cacheSeconds");
         }

         return "Cannot build AlertTemplate, attribute initializers form cycle" + attributes;
      }
   }
}
