package com.amazon.music.media.playback.metrics;

import com.amazon.music.media.playback.util.StrictMode;

import org.apache.commons.lang3.Validate;

/**
 * Describes a property in a MetricsInfo.
 *
 * @param <T> the type of values for the property
 */
public class MetricsProperty<T> {
  private final String name;
  private final Class<T> propertyType;
  private final T defaultValue;
  private final SetPropertyEventType setterEventType;

  /**
   * Creates a new property with a name and type.
   */
  public MetricsProperty(String name, Class<T> propertyType) {
    this(name, propertyType, null);
  }

  /**
   * Creates a new property with a name, type and default value.
   */
  public MetricsProperty(String name, Class<T> propertyType, T defaultValue) {
    this.name = Validate.notEmpty(name);
    this.propertyType = Validate.notNull(propertyType);
    this.defaultValue = defaultValue;
    // Each property gets its own event type instance, so set events for different properties have
    // distinct types.
    this.setterEventType = new SetPropertyEventType();
  }

  /**
   * Returns the default value of this property.
   */
  public T getDefaultValue() {
    return defaultValue;
  }

  /**
   * Returns the name of the property.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the type of value of this property.
   */
  public Class<T> getPropertyType() {
    return propertyType;
  }

  @Override
  public String toString() {
    String typeSimpleName = propertyType.getSimpleName();
    return "MetricsProperty<" + name + ", " + typeSimpleName + ">";
  }

  /**
   * Called to see if the value is a pass-able value for this property. Throws an exception if the value has the wrong
   * type; in strict mode, also crashes if the value is null while the property has a default value.
   *
   * @param value the value of the property being set
   */
  public void validate(T value) {
    // The class check guards against raw or unchecked callers passing the wrong type despite the
    // generic signature.
    if (value != null && !propertyType.isInstance(value)) {
      throw new IllegalArgumentException(
          "event value should be instance of " + propertyType.getName() + " but is " + value);
    } else if (value == null && defaultValue != null) {
      StrictMode.crashIfStrict("Set " + this + " to " + defaultValue + " instead of null.");
    }
  }

  /**
   * An event that causes this property to be updated.
   */
  public static class SetPropertyEvent<T> extends MetricsEvent {
    private T value;

    protected SetPropertyEvent() {
      // Passes a null type, which the superclass constructor dereferences, so this constructor
      // always throws NullPointerException.
      super(null, 0L);
    }
  }

  private class SetPropertyEventType implements MetricsEventType<SetPropertyEvent<T>> {
    @Override
    public Class<SetPropertyEvent<T>> getMetricsEventClass() {
      // The double cast is needed because a class literal cannot carry the generic parameter.
      return (Class<SetPropertyEvent<T>>) (Class) SetPropertyEvent.class;
    }

    @Override
    public void onAddingTo(SetPropertyEvent<T> event, MetricsInfo summary) {
      // Recording a set event writes its value into the summary through the normal validating set.
      summary.set(MetricsProperty.this, event.value);
    }

    @Override
    public String toString() {
      return "set_" + name;
    }
  }
}
