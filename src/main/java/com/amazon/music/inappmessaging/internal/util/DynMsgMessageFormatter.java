/*
 * Fills placeholders in a dynamic message's template attributes with contextual values from the
 * client, using android.icu MessageFormat named arguments. formatDynamicMessage delegates to
 * formatMessage, which builds a value map from the event. For each attribute it then formats the
 * text, or swaps in the attribute's "<key>Fallback" entry when a placeholder has no value, or
 * fails when there is no fallback. Results are written back into the same template map, so callers
 * see the formatted strings in place. Every failure reaches callers as IllegalArgumentException,
 * and both the switch to a fallback and a missing fallback are reported through
 * DynamicMessageEventSender.
 */
package com.amazon.music.inappmessaging.internal.util;

import android.icu.text.MessageFormat;
import android.os.Build;
import android.util.Log;

import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import rx.exceptions.Exceptions;

public class DynMsgMessageFormatter {
    private static String TAG = "DynMsgMessageFormatter";
    private static String FALLBACK_STR = "Fallback";
    private static String NULL_STR = "null";

    /**
     * Matches a brace pair with at least one non-brace character inside, such as {name}; an empty
     * {} does not match.
     */
    private static final Pattern placeholderPattern = Pattern.compile("\\{([^}]+)\\}");

    /**
     * Leaves out entries whose value is null or the literal text "null", so their placeholders
     * count as missing and send the attribute down the fallback path.
     */
    private static Map<String, Object> constructMessageFormatValueMap(final Map<String, String> contextualValueMap) {
        Map<String, Object> messageFormatValueMap = new HashMap<>();
        for (Map.Entry<String, String> entry : contextualValueMap.entrySet()) {
            String contextualParam = entry.getValue();
            if (contextualParam != null && !NULL_STR.equals(contextualParam)) {
                messageFormatValueMap.put(entry.getKey(), contextualParam);
            } else {
                Log.i(TAG, "Contextual Param: " + entry.getKey() + " is not included in value map since value is null");
            }
        }

        return messageFormatValueMap;
    }

    private static String fetchFallbackMessage(final Map<String, String> templateValues, final String attribute, final String trigger) throws IllegalArgumentException {
        // The fallback lives in the same map under the attribute key plus "Fallback", so attribute
        // "title" looks up "titleFallback".
        String fallbackKey = attribute + FALLBACK_STR;
        String fallBackStr = templateValues.get(fallbackKey);
        if (fallBackStr != null) {
            String errMsg = "Switching to use fallback message for attribute: " + attribute + " in event: " + trigger;
            DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.CONTEXTUAL_FALLBACK)
                    .withErrorMessage(errMsg)
                    .withTrigger(trigger)
                    .send();
            return fallBackStr;
        } else {
            // formatMessage's catch-all catches this exception and wraps it again, and
            // formatDynamicMessage then reports it as CONTEXTUAL_FALLBACK_UNAVAILABLE.
            throw new IllegalArgumentException("Contextual Fallback Message for " + attribute + " is not available");
        }
    }

    /**
     * Parse and format contextual message if necessary for Dynamic message from server
     *
     * 1. we only use the string if all the labels information are available from client
     * 2. Otherwise fetch the fallback string from the template values if available, else throw an exception.
     * 3. Iterate attributes for the dynamic message and parse / replace the value with format string and label value.
     *
     * @param dynMsg DynamicMessage with placeholder and formatted message
     * @param event corresponding DynamicMessageEvent which prepare value map for message format
     * @throws IllegalArgumentException throws exception when it fails to format
     */
    public static void formatDynamicMessage(final DynamicMessage dynMsg, final DynamicMessageEvent event) throws IllegalArgumentException {
        try {
            formatMessage(dynMsg.templateAttributes, event);
        } catch (IllegalArgumentException ex) {
            DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.CONTEXTUAL_FALLBACK_UNAVAILABLE)
                    .withErrorMessage(ex.toString())
                    .withTrigger(event.getEvent())
                    .send();
            // Exceptions.propagate rethrows a RuntimeException such as this one unchanged, so
            // callers still receive the IllegalArgumentException after the metric is sent.
            throw Exceptions.propagate(ex);
        }
    }

    public static void formatMessage(final Map<String, String> templateValues, final DynamicMessageEvent event) throws IllegalArgumentException {
        // android.icu.text.MessageFormat and its getArgumentNames need API level N, so older
        // devices fail at once, before any attribute is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            throw new IllegalArgumentException("Build API level is not supported for message format");
        }

        String contentFormat;
        try {
            Map<String, Object> messageFormatValueMap = constructMessageFormatValueMap(event.getContextualValueMap());
            for (Map.Entry<String, String> entry : templateValues.entrySet()) {
                contentFormat = entry.getValue();
                // Null attributes are skipped and keep their null value in the map.
                if (contentFormat == null) {
                    continue;
                }
                MessageFormat msgFormat = new MessageFormat(contentFormat);
                Set<String> placeholders = msgFormat.getArgumentNames();
                // Attributes with no named arguments fall through and are written back unchanged.
                if (placeholders != null && !placeholders.isEmpty()) {
                    // Every placeholder needs a contextual value, otherwise the fallback message is used
                    if (validateContentFormat(placeholders, messageFormatValueMap.keySet())) {
                        // Example: "Hi {name}" with name=Ann in the value map becomes "Hi Ann".
                        contentFormat = MessageFormat.format(contentFormat, messageFormatValueMap);
                    } else {
                        // Switch to use fall back message for this attribute
                        String fallBackStr = fetchFallbackMessage(templateValues, entry.getKey(), event.getEvent());
                        contentFormat = fallBackStr;
                    }
                }
                // Writes the formatted or fallback text back under the same key, replacing the
                // template in the map the caller passed in.
                templateValues.put(entry.getKey(), contentFormat);
            }
        } catch(Exception e) {
            String errMsg = "Exception occurs when formatting contextual message: " + e.toString();
            Log.e(TAG, errMsg);
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * Reports whether any non-null attribute holds a {...} placeholder, found by regex rather than
     * by parsing it as MessageFormat; an empty map returns false.
     */
    public static boolean templateAttributesContainPlaceholder(final Map<String, String> templateAttributes) {
        for(Map.Entry<String, String> entry : templateAttributes.entrySet()) {
            String attribute = entry.getValue();
            if (attribute != null && placeholderPattern.matcher(attribute).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false at the first placeholder with no contextual value, so one missing value sends
     * the whole attribute to its fallback.
     */
    private static boolean validateContentFormat(final Set<String> placeholders, final Set<String> contextualParamsMap) {
        // Make sure every label in content is available from client side metadata
        for (String placeHolder : placeholders) {
            if (!contextualParamsMap.contains(placeHolder)) {
                String msg = "Client does not provide sufficient contextual value for: " + placeHolder;
                Log.i(TAG, msg);
                return false;
            }
        }
        return true;
    }
}
