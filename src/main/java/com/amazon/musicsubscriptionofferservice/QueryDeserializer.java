/*
 * Reads a Query from JSON by checking whether the object's first field is "__type" and handing the
 * rest of the object to the deserializer that the tag names. The parser must sit on the value's
 * first token, either null or '{'. MODULE registers INSTANCE for Query, so a Jackson ObjectMapper
 * with that module installed sends Query values here. Objects with no leading tag, or with the
 * plain "#Query" tag, reach the abstract deserializeFields, which throws.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Service: Offer Service
 */
public class QueryDeserializer extends JsonDeserializer<Query> {
    /**
     * Shared stateless instance; the constructor is private, so this is the only one.
     */
    public static final QueryDeserializer INSTANCE = new QueryDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(QueryDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Runs during class initialisation, so MODULE already holds the mapping by the time any
        // caller can read it.
        MODULE.addDeserializer(Query.class, INSTANCE);
    }

    private QueryDeserializer() {}

    /**
     * Deserialize class Query members from the given parser.
     *
     * @param jp parser to pull data from.
     * @param context deserialization context.
     *
     * @return deserialized Query subtype
     *
     * @throws IOException if there was an error deserializing data.
     */
    @Override
    public Query deserialize(
            final JsonParser jp,
            final DeserializationContext context) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token,
                    jp.getTokenLocation());
        }

        // Steps past '{', so the token is now the first field name, or END_OBJECT for an empty
        // object.
        token = jp.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            // An empty object {} ends up here and throws, because the base type cannot be built.
            return deserializeFields(jp, context);
        }

        final String subTypeField = jp.getCurrentName();
        // The tag is recognised only as the first field; in {"a":1,"__type":"…"} the tag is not
        // used for dispatch.
        if (!"__type".equals(subTypeField)) {
            return deserializeFields(jp, context);
        }
        token = jp.nextToken();
        if (token == null) {
            throw new JsonParseException(jp, "Unexpected end of input",
                    jp.getTokenLocation());
        }

        // Takes the text of whatever token follows the tag name, so a non-string value is matched
        // by its text form.
        final String subType = jp.getText();
        // Advance to '}' or next field
        jp.nextToken();
        // Each subtype deserializer gets the parser already on the next field name or on '}',
        // which is where deserializeFields expects to start.
        if ("com.amazon.musicsubscriptionofferservice#MatchQuery".equals(subType)) {
            return MatchQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#OfferStatusQuery".equals(subType)) {
            return OfferStatusQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#AndQuery".equals(subType)) {
            return AndQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#OrQuery".equals(subType)) {
            return OrQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#ContextQuery".equals(subType)) {
            return ContextQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#InQuery".equals(subType)) {
            return InQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#NotQuery".equals(subType)) {
            return NotQueryDeserializer.INSTANCE.deserializeFields(jp, context);
        } else if ("com.amazon.musicsubscriptionofferservice#Query".equals(subType)) {
            return INSTANCE.deserializeFields(jp, context);
        }

        // An unknown tag raises an unchecked UnsupportedOperationException rather than a
        // JsonParseException, so a caller that only catches IOException will not catch it.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
    }

    /**
     * Deserialize Query fields from the given parser.
     *
     * @param jp parser to pull data from.
     * @param context deserialization context.
     *
     * @return deserialized object
     *
     * @throws IOException if there was an error deserializing data.
     */
    public Query deserializeFields(
            final JsonParser jp,
            final DeserializationContext context) throws IOException {
        // Query has no concrete form of its own, so this method always throws; concrete variants
        // are built by their own deserializers.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
