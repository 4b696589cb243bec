package EvveVan.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Method that navigates the device renderer to a webpage on the internet.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableNavigateToExternalUriMethod.class)
@JsonSerialize(as = ImmutableNavigateToExternalUriMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class NavigateToExternalUriMethod extends Method {
    /**
     * URI you want to navigate to. Must be a URI of a webpage.
     */
    public abstract String uri();

    /**
     * List of Methods to trigger if your Method cannot be executed.
     */
    public abstract List<Method> onError();

    /**
     * For some third party actually can not be opened in new windows. This flag indicates whether or not its supposed to
     * initiate new window or not
     */
    public boolean openInNewWindow() {
        // This default is used whenever the builder or the JSON leaves openInNewWindow unset. The
        // immutable subclass evaluates it once during construction.
        return true;
    }
}
