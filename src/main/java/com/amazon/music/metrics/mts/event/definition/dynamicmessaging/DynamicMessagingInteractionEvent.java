/*
 * Builds a dynamicMessagingInteraction event through a fluent Builder, which is the only way to
 * reach the private constructor. The interaction type is required up front and converted to its
 * metric value at once. The other fields are optional setters that hold values until build(),
 * which hands the builder to the constructor. There each optional field becomes an attribute only
 * when it is non-null, and the interaction type is always added last.
 */
package com.amazon.music.metrics.mts.event.definition.dynamicmessaging;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

public class DynamicMessagingInteractionEvent extends MTSEvent {

  private DynamicMessagingInteractionEvent(Builder builder) {
    super("dynamicMessagingInteraction", 1L);

    if (builder.errorCode != null) {
      addAttribute("dynamicMessagingErrorCode", builder.errorCode);
    }

    if (builder.errorMessage != null) {
      addAttribute("dynamicMessagingErrorMessage", builder.errorMessage);
    }

    if (builder.trigger != null) {
      addAttribute("dynamicMessagingTrigger", builder.trigger);
    }

    if (builder.apiLatencyMillis != null) {
      addAttribute("dynamicMessagingApiLatencyMillis", builder.apiLatencyMillis);
    }

    if (builder.renderLatencyMillis != null) {
      addAttribute("dynamicMessagingRenderLatencyMillis", builder.renderLatencyMillis);
    }

    if (builder.templateRendered != null) {
      addAttribute("dynamicMessageTemplateRendered", builder.templateRendered);
    }

    // Unlike the optional fields, this is added with no null check; it is null only if
    // getMetricValue returned null.
    addAttribute("dynamicMessagingInteractionType", builder.interactionType);
  }

  public static Builder builder(DynamicMessagingInteractionType interactionType) {
    return new Builder(interactionType);
  }

  public static class Builder {
    private String errorCode;

    private String errorMessage;

    private String trigger;

    private Long apiLatencyMillis;

    private Long renderLatencyMillis;

    private String templateRendered;

    private String interactionType;


    private Builder(DynamicMessagingInteractionType interactionType) {
      // Because getMetricValue is called here, a null interactionType throws NullPointerException
      // at builder(), not at build().
      this.interactionType = interactionType.getMetricValue();
    }

    /**
     * Reads the builder's current state, so calling it again after more setters yields a new event
     * with the latest values.
     */
    public DynamicMessagingInteractionEvent build() {
      return new DynamicMessagingInteractionEvent(this);
    }

    /**
     * Setters overwrite on repeat calls, so the last value wins; passing null clears the field,
     * and its attribute is then omitted.
     */
    public Builder withApiLatencyMillis(Long apiLatencyMillis) {
      this.apiLatencyMillis = apiLatencyMillis;

      return this;
    }

    public Builder withErrorCode(DynamicMessagingErrorCode errorCode) {
      // Converted early like the type, so a null errorCode throws NullPointerException; to leave
      // the code out, skip this setter.
      this.errorCode = errorCode.getMetricValue();

      return this;
    }

    public Builder withErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;

      return this;
    }

    public Builder withRenderLatencyMillis(Long renderLatencyMillis) {
      this.renderLatencyMillis = renderLatencyMillis;

      return this;
    }

    public Builder withTemplateRendered(String templateRendered) {
      this.templateRendered = templateRendered;

      return this;
    }

    public Builder withTrigger(String trigger) {
      this.trigger = trigger;

      return this;
    }

  }


}
