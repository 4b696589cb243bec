/*
 * Header carrying start and end times as java.util.Date, label strings for days, hours, minutes
 * and seconds, a deprecated timerText and two ButtonElements, all bound by Jackson through
 * ImmutableEventHeaderElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Date;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableEventHeaderElement.class)
@JsonSerialize(as = ImmutableEventHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class EventHeaderElement extends HeaderElement {

    public abstract Date startTime();
    public abstract Date endTime();

    public abstract String daysText();

    public abstract String hoursText();

    public abstract String minutesText();

    public abstract String secondsText();

    /**
     * Deprecated yet still abstract, so every implementation must still supply it.
     */
    @Deprecated
    public abstract String timerText();

    /**
     * Typed as the abstract ButtonElement, so any button subtype fits, chosen in JSON by its
     * "interface" id.
     */
    public abstract ButtonElement primaryButton();

    public abstract ButtonElement secondaryButton();
}
