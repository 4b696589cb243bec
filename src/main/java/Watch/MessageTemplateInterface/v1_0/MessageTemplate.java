package Watch.MessageTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 *<p>Has the following attributes</p>
 *<p>- title: a string to be displayed as a title</p>
 *<p>- message: a string with the main text</p>
 *<p>- subMessage: a string with additional context</p>
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableMessageTemplate.class)
@JsonDeserialize(as = ImmutableMessageTemplate.class)
public abstract class MessageTemplate extends Template {

    /**
     * Jackson reads and writes this type through ImmutableMessageTemplate, with an "interface"
     * property naming the concrete type through CoreResolver.
     */
    abstract public String title();

    abstract public String message();

    abstract public String subMessage();
}
