/*
 * Reads a JSON object into a concrete Template subtype by looking at a leading "__type" field and
 * passing the rest of the object to that subtype's deserializer. The shared MODULE is filled in a
 * static block and given to a mapper through register; after that, Jackson calls deserialize for
 * Template targets. deserialize only checks the opening tokens and picks a target, and the chosen
 * deserializeFields reads the remaining fields from wherever the parser was left. A missing or
 * non-leading tag, or the tag naming Template itself, ends in an exception because this class's
 * own deserializeFields always throws.
 */
package BrabeNix.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Holds no instance fields, so one shared instance serves all parses.
 */
public class TemplateDeserializer extends JsonDeserializer<Template> {

    /**
     * The only instance, since the constructor is private. It is declared before MODULE so that it
     * is already set when the static block below adds it.
     */
    public static final TemplateDeserializer INSTANCE = new TemplateDeserializer();

    /**
     * Module that carries the Template deserializer; its name and 1.0.0 version identify it to
     * Jackson when it is registered.
     */
    public static final SimpleModule MODULE =
            new SimpleModule("BrabeNix.v1_0.TemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, after both fields above have been initialized in source order.
        // The mapping lives on the static module, so every mapper given MODULE shares it.
        MODULE.addDeserializer(Template.class, INSTANCE);
    }

    /**
     * Private so that callers use INSTANCE or MODULE.
     */
    private TemplateDeserializer() { }

    /**
     * Registers the {@link Template} deserializer with the given mapper.
     *
     * @param mapper The mapper to register with
     */
    public static void register(ObjectMapper mapper) {
        // Affects only the given mapper; afterwards, reading a value declared as Template goes
        // through deserialize below.
        mapper.registerModule(MODULE);
    }

    @Override
    public Template deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Reads the token the parser is already on rather than advancing, because Jackson hands
        // over the parser positioned at the value's first token.
        final JsonToken current = p.getCurrentToken();
        // An explicit JSON null becomes a null Template instead of an error.
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current != JsonToken.START_OBJECT) {
            // Any scalar or array opener is rejected with the parser's location, so the error
            // points at the offending input.
            throw new JsonParseException(p, "Expected start of object, got " + current, p.getTokenLocation());
        } else {
            // Steps inside the object; the first token here decides whether a type tag can be
            // present.
            JsonToken next = p.nextToken();
            // An empty object gives END_OBJECT here, and that case goes to this class's
            // deserializeFields, which throws.
            if (next != JsonToken.FIELD_NAME) {
                return deserializeFields(p, ctxt);
            } else {
                String fieldName = p.getCurrentName();
                // Only a tag in the first position is honoured. With {"a":1,"__type":"..."} the
                // name checked is "a", so the object falls through to the generic path below.
                if ("__type".equals(fieldName)) {
                    // Moves to the tag's value; null means the input ended right after the field
                    // name.
                    if (p.nextToken() == null) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    } else {
                        // getText returns the token's text whatever its kind, so a number or other
                        // non-string value gives text that matches no branch and reaches the final
                        // throw.
                        String className = p.getText();
                        // Advances past the tag value so the chosen deserializer starts at the
                        // next field name or at END_OBJECT. Example: for
                        // {"__type":"Podcast.SaveInterface.v1_0#SavesTemplate","id":1} the parser
                        // now sits on FIELD_NAME "id", and SavesTemplateDeserializer is handed the
                        // parser there.
                        p.nextToken();
                        // Matching is exact and case-sensitive on the full tag, including package
                        // path and version. So the v1_0 and v2_0 tags of one interface, or
                        // same-named templates under Touch and Desktop, reach different
                        // deserializers. Each branch calls that subtype's shared
                        // INSTANCE.deserializeFields and returns its result directly.
                        if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate".equals(className)) {
                            return Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#EpisodeRowTemplate".equals(className)) {
                            return Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEpisodesTemplate".equals(className)) {
                            return Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplate".equals(className)) {
                            return Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate".equals(className)) {
                            return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCCategoriesTemplate".equals(className)) {
                            return Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.MivaVio.v1_0#DefaultTemplate".equals(className)) {
                            return Podcast.Desktop.MivaVio.v1_0.DefaultTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#LatestTemplate".equals(className)) {
                            return Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#CompactDetailTemplate".equals(className)) {
                            return Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#EpisodeDetailTemplate".equals(className)) {
                            return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowTemplate".equals(className)) {
                            return Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.MivaVio.v1_0#DefaultTemplate".equals(className)) {
                            return Podcast.Touch.MivaVio.v1_0.DefaultTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListTemplate".equals(className)) {
                            return Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.DownloadInterface.v1_0#DownloadsTemplate".equals(className)) {
                            return Podcast.DownloadInterface.v1_0.DownloadsTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestTemplate".equals(className)) {
                            return Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.JumpBackInInterface.v1_0#JumpBackInTemplate".equals(className)) {
                            return Podcast.JumpBackInInterface.v1_0.JumpBackInTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.FollowInterface.v1_0#FollowsTemplate".equals(className)) {
                            return Podcast.FollowInterface.v1_0.FollowsTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#GalleryTemplate".equals(className)) {
                            return Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowTemplate".equals(className)) {
                            return Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate".equals(className)) {
                            return Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplate".equals(className)) {
                            return Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#AlertTemplate".equals(className)) {
                            return Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowTemplate".equals(className)) {
                            return Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#PodcastDetailTemplate".equals(className)) {
                            return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalRowTemplate".equals(className)) {
                            return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate".equals(className)) {
                            return Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#AlertTemplate".equals(className)) {
                            return Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.SaveInterface.v1_0#SavesTemplate".equals(className)) {
                            return Podcast.SaveInterface.v1_0.SavesTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#LatestTemplate".equals(className)) {
                            return Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate".equals(className)) {
                            return Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardNowPlayingTemplate".equals(className)) {
                            return Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate".equals(className)) {
                            return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.BookmarkInterface.v1_0#BookmarksTemplate".equals(className)) {
                            return Podcast.BookmarkInterface.v1_0.BookmarksTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalGridTemplate".equals(className)) {
                            return Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Desktop.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate".equals(className)) {
                            return Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPodcastsTemplate".equals(className)) {
                            return Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryTemplate".equals(className)) {
                            return Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplateDeserializer.INSTANCE.deserializeFields(p, ctxt);
                        } else if ("BrabeNix.v1_0#Template".equals(className)) {
                            return INSTANCE.deserializeFields(p, ctxt);
                        } else {
                            // An unrecognised tag raises an unchecked
                            // UnsupportedOperationException rather than an IOException, so callers
                            // that catch only IOException will not catch it.
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + className);
                        }
                    }
                } else {
                    // Objects whose first field is not the tag take the same route as an empty
                    // object and end in the throw of deserializeFields.
                    return deserializeFields(p, ctxt);
                }
            }
        }
    }

    /**
     * Always throws, as {@link Template} is abstract.
     *
     * @see TemplateDeserializer#deserialize
     *
     * @param p The parser to deserialize fields from
     * @param ctxt The context to use
     */
    public Template deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Leaves the parser where it was, so none of the object's remaining tokens are consumed
        // before the exception propagates.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
