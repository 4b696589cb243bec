/*
 * Writes a Query as a JSON object whose first field, "__type", names the concrete subtype as
 * "namespace#Name". The subtype's serializer then writes the remaining fields. This is the
 * counterpart of QueryDeserializer, which reads that tag only when it is the first field. The
 * instanceof checks run in a fixed order and the first match wins. serialize writes the braces and
 * the subtype serializers write only the fields between them. A null bean becomes JSON null.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Service: Offer Service
 */
public class QuerySerializer extends JsonSerializer<Query> {
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final QuerySerializer INSTANCE = new QuerySerializer();
    public static final SimpleModule MODULE = new SimpleModule(QuerySerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Registered during class initialisation, so adding MODULE to an ObjectMapper routes every
        // declared Query value through this dispatch.
        MODULE.addSerializer(Query.class, INSTANCE);
    }

    private QuerySerializer() {
    }

    /**
     * Declared final so subclasses cannot change the tag-then-fields layout that the deserializer
     * relies on.
     */
    @Override
    public final void serialize(
            final Query bean,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        if (bean == null) {
            jgen.writeNull();
            return;
        }

        // The checks run top to bottom, so if one variant class extended another, the first
        // matching branch would decide the tag that is written.
        if (bean instanceof com.amazon.musicsubscriptionofferservice.MatchQuery) {
            jgen.writeStartObject();
            // The tag must come before any other field, because QueryDeserializer dispatches only
            // on the object's first field.
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#MatchQuery");

            // The subtype serializer writes only fields; this method has already opened the object
            // and closes it after the call.
            com.amazon.musicsubscriptionofferservice.MatchQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.MatchQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else if (bean instanceof com.amazon.musicsubscriptionofferservice.OfferStatusQuery) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#OfferStatusQuery");

            com.amazon.musicsubscriptionofferservice.OfferStatusQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.OfferStatusQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else if (bean instanceof com.amazon.musicsubscriptionofferservice.AndQuery) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#AndQuery");

            com.amazon.musicsubscriptionofferservice.AndQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.AndQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else if (bean instanceof com.amazon.musicsubscriptionofferservice.OrQuery) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#OrQuery");

            com.amazon.musicsubscriptionofferservice.OrQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.OrQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else if (bean instanceof com.amazon.musicsubscriptionofferservice.ContextQuery) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#ContextQuery");

            com.amazon.musicsubscriptionofferservice.ContextQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.ContextQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else if (bean instanceof com.amazon.musicsubscriptionofferservice.InQuery) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#InQuery");

            com.amazon.musicsubscriptionofferservice.InQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.InQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else if (bean instanceof com.amazon.musicsubscriptionofferservice.NotQuery) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicsubscriptionofferservice#NotQuery");

            com.amazon.musicsubscriptionofferservice.NotQuerySerializer.INSTANCE.serializeFields(
                    (com.amazon.musicsubscriptionofferservice.NotQuery) bean, jgen, provider);

            jgen.writeEndObject();
            return;

        } else {
            // A Query subclass that matches no branch gets no tag, and the base serializeFields
            // throws UnsupportedOperationException after '{' has already been written.
            jgen.writeStartObject();
            serializeFields(bean, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serialize Query Object with the given JsonGenerator.
     *
     * @param bean Object to serialize
     * @param jgen JsonGenerator to output serialized data
     * @param provider serializer provider
     *
     * @throws IOException
     */
    public void serializeFields(
            final Query bean,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        // Always throws, because the abstract type has no fields to write; concrete variants go
        // through their own serializers.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
