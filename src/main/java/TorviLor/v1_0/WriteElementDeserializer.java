/*
 * Reads polymorphic WriteElement JSON by dispatching on a leading "__type" tag to the matching
 * concrete deserializer's deserializeFields. The tag must be the first field, and its value must
 * match one of thirteen subtype tags exactly. The base type's own tag, an untagged object and an
 * empty object all reach this class's deserializeFields, which always throws because WriteElement
 * is abstract. As a result, only tagged input for a known subtype produces an element. The tag
 * strings mirror those written by WriteElementSerializer, so the two lists must change together.
 */
package TorviLor.v1_0;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkWriteElementDeserializer;
import Podcast.BookmarkInterface.v1_0.BookmarkMetadataWriteElementDeserializer;
import Podcast.BookmarkInterface.v1_0.BookmarkWriteElementDeserializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElementDeserializer;
import Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElementDeserializer;
import Podcast.CompletedInterface.v1_0.CompletedWriteElementDeserializer;
import Podcast.DownloadInterface.v1_0.DownloadWriteElementDeserializer;
import Podcast.FollowInterface.v1_0.FollowMetadataWriteElementDeserializer;
import Podcast.FollowInterface.v1_0.FollowWriteElementDeserializer;
import Podcast.SyraZo.v1_0.PlaybackMetricWriteElementDeserializer;
import Podcast.SaveInterface.v1_0.SaveMetadataWriteElementDeserializer;
import Podcast.SaveInterface.v1_0.SaveWriteElementDeserializer;
import Podcast.NorsaNex.v1_0.UIMetricWriteElementDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class  WriteElementDeserializer extends JsonDeserializer<WriteElement> {

    /**
     * Created before the static block runs, because static initializers execute in textual order.
     */
    public static final WriteElementDeserializer INSTANCE = new WriteElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "TorviLor.v1_0.WriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(WriteElement.class, INSTANCE);
    }

    private WriteElementDeserializer() {
        // Singleton
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public WriteElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        // A JSON null yields null; this also lets the list deserializer hold null entries.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // The first token inside the object is a field name or END_OBJECT; "{}" skips dispatch and
        // reaches deserializeFields, which throws.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            // A tag placed anywhere other than first is not recognised, and the object is handled
            // as untagged.
            if ("__type".equals(jp.getCurrentName())) {
                // This might be exactly the type, or a subtype of objects
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                final String sourceType = jp.getText();
                // Moves past the tag's value so the chosen deserializeFields starts on the next
                // field name or END_OBJECT, the position
                // TimeConditionElementDeserializer.deserializeFields also expects.
                jp.nextToken();

                // Tags are compared exactly and case-sensitively; for example
                // "Podcast.SaveInterface.v1_0#SaveWriteElement" is sent to
                // SaveWriteElementDeserializer, while the same text in different case is rejected.
                if ("Podcast.CategoryFollowInterface.v1_0#CategoryFollowWriteElement".equals(sourceType)) {
                    return CategoryFollowWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.DownloadInterface.v1_0#DownloadWriteElement".equals(sourceType)) {
                    return DownloadWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.FollowInterface.v1_0#FollowWriteElement".equals(sourceType)) {
                    return FollowWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.CompletedInterface.v1_0#CompletedMetadataWriteElement".equals(sourceType)) {
                    return CompletedMetadataWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.FollowInterface.v1_0#FollowMetadataWriteElement".equals(sourceType)) {
                    return FollowMetadataWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.BookmarkInterface.v1_0#BookmarkMetadataWriteElement".equals(sourceType)) {
                    return BookmarkMetadataWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.CompletedInterface.v1_0#CompletedWriteElement".equals(sourceType)) {
                    return CompletedWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkWriteElement".equals(sourceType)) {
                    return BiteBookmarkWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.SaveInterface.v1_0#SaveMetadataWriteElement".equals(sourceType)) {
                    return SaveMetadataWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.NorsaNex.v1_0#UIMetricWriteElement".equals(sourceType)) {
                    return UIMetricWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.SaveInterface.v1_0#SaveWriteElement".equals(sourceType)) {
                    return SaveWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.SyraZo.v1_0#PlaybackMetricWriteElement".equals(sourceType)) {
                    return PlaybackMetricWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("Podcast.BookmarkInterface.v1_0#BookmarkWriteElement".equals(sourceType)) {
                    return BookmarkWriteElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else if ("TorviLor.v1_0#WriteElement".equals(sourceType)) {
                    // The type is exactly the type, so simply parse out the contents here
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // An unrecognised tag throws UnsupportedOperationException and leaves the
                    // parser inside the object.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                            + sourceType);
                }
            } else {
                // This is a regular case, so simply parse out the contents here
                return deserializeFields(jp, ctxt);
            }
        }

        // Empty case
        return deserializeFields(jp, ctxt);
    }

    /**
     * Always throws; the base type's own tag, untagged objects and empty objects all end here
     * because no concrete WriteElement can be built.
     */
    public WriteElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
