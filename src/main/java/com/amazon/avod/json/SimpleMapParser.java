/*
 * Flattens a JSON object into one string map. Scalar fields go through the supplied transform and
 * keep their own name. Each distinct string in an array field becomes a key field_value mapped to
 * true. Nested objects are parsed recursively, and their keys are prefixed with the object's name
 * and an underscore. For example, {"a":"x","t":["p","q","p"],"o":{"b":"y"}} maps a to the
 * transformed x, t_p and t_q to true, and o_b to y.
 */
package com.amazon.avod.json;

import static com.amazon.avod.util.json.JsonValidator.checkEqual;
import static com.amazon.avod.util.json.JsonValidator.isInsideObject;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Simple json parser that stores *scalar* {@linkplain JsonToken#VALUE_STRING} fields or
 * fields whose value is an array of strings into a *flattened* ImmutableMap.
 */
public class SimpleMapParser implements JacksonJsonStreamParser<ImmutableMap<String, String>> {

    /**
     * Applied to the text of every scalar field. A null result drops that field with a warning.
     */
    private final Function<String, String> mValueTransform;

    public SimpleMapParser(final Function<String, String> valueTransform) {
        mValueTransform = Preconditions.checkNotNull(valueTransform, "valueTransform");
    }

    @Override
    public ImmutableMap<String, String> parse(final JsonParser jp) throws IOException, JsonContractException {
        // Must be called while positioned on START_OBJECT. The recursive call for a nested object
        // relies on this, because the token was just advanced onto its opening brace.
        checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);

        final ImmutableMap.Builder<String, String> scalars = ImmutableMap.builder();
        // Nested results are kept apart and merged only at the end, so keys from direct scalar
        // fields take precedence over prefixed keys.
        final ImmutableMap.Builder<String, ImmutableMap<String, String>> nested = ImmutableMap.builder();

        JsonToken token = jp.nextToken();
        while (isInsideObject(token)) {
            if (token == JsonToken.FIELD_NAME) {
                final String field = jp.getCurrentName().intern();
                // Advance to the next token
                token = jp.nextToken();
                if (token == JsonToken.START_OBJECT) {
                    // Recursively descend when we encounter nested objects
                    nested.put(field, parse(jp));
                } else if (token == JsonToken.START_ARRAY) {
                    // Flatten JSON list down into a single string field for an ImmutableMap
                    final Set<String> seenValues = new HashSet<>();
                    // Reads elements until END_ARRAY or the end of input. Object and array
                    // elements are skipped whole by skipChildren, and other non-string scalars are
                    // passed over.
                    while (true) {
                        // nextTextValue returns null at the array end and also at any non-string
                        // element. Non-string elements are skipped.
                        final String value = jp.nextTextValue();
                        if (value == null) {
                            final JsonToken arrayToken = jp.getCurrentToken();
                            if (arrayToken == null || arrayToken == JsonToken.END_ARRAY) {
                                break;
                            }
                            jp.skipChildren();
                            continue;
                        }
                        // Repeated strings are skipped, because two identical field_value keys
                        // would make the builder's build throw.
                        if (!seenValues.add(value)) {
                            continue;
                        }

                        scalars.put(field + "_" + value, "true");
                    }
                } else {
                    // Deal with *scalar* fields and end_objects/end_arrays
                    final String processedValue = mValueTransform.apply(jp.getText());

                    // The transform receives the token's text, so numbers and booleans arrive as
                    // strings. Only a null returned by the transform causes a skip.
                    if (processedValue == null) {
                        DLog.warnf("Skipping over null value for key %s", field);
                    } else {
                        scalars.put(field, processedValue);
                    }
                }
            }

            token = jp.nextToken();
        }

        // Flatten everything into a single map
        final ImmutableMap.Builder<String, String> rv = ImmutableMap.builder();
        // This build throws if the same key was put twice, for example two fields with one name,
        // or a scalar field named t_p next to an array t that holds p.
        final ImmutableMap<String, String> arbitraryDepthScalars = scalars.build();
        rv.putAll(arbitraryDepthScalars);
        final ImmutableMap<String, ImmutableMap<String, String>> parsedNested = nested.build();
        // Example: scalars {o_b: z} with nested o = {b: y, c: w} give o_b mapped to z and o_c
        // mapped to w.
        for (Map.Entry<String, ImmutableMap<String, String>> objectEntry : parsedNested.entrySet()) {
            final String objectName = objectEntry.getKey();
            for (Map.Entry<String, String> fieldEntry : objectEntry.getValue().entrySet()) {
                final String combinedKey = objectName + "_" + fieldEntry.getKey();
                // Don't overwrite or duplicate things already set
                if (arbitraryDepthScalars.containsKey(combinedKey)) {
                    continue;
                }

                rv.put(combinedKey, fieldEntry.getValue());
            }
        }

        return rv.build();
    }
}
