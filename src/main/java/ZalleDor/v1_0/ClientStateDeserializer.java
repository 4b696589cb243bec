/*
 * Reads a polymorphic ClientState from JSON by looking at a leading "__type" field and passing the
 * rest of the object to the deserializer chosen for that type name. Jackson reaches deserialize
 * through MODULE, which register adds to an ObjectMapper. deserialize checks the opening brace,
 * reads the type string and steps past its value. It then calls the chosen INSTANCE's
 * deserializeFields with the parser on the next field or the closing brace, so every concrete
 * deserializer starts right after "__type" and reads the remaining fields.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ClientStateDeserializer extends JsonDeserializer<ClientState> {

  /**
   * The single shared instance; it is declared before MODULE, so it is already set when the static
   * block below adds it to the module.
   */
  public static final ClientStateDeserializer INSTANCE = new ClientStateDeserializer();

  /**
   * Module named after this class, at version 1.0.0 with no snapshot, group or artifact info; the
   * static block maps ClientState to INSTANCE in it.
   */
  public static final SimpleModule MODULE = new SimpleModule(ClientStateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(ClientState.class, ClientStateDeserializer.INSTANCE);
  }

  /**
   * Private so that INSTANCE stays the only instance.
   */
  private ClientStateDeserializer() { }

  /**
   * Must be called on a mapper before it reads ClientState values; otherwise Jackson does not
   * route those values through this class.
   */
  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  public ClientState deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // Jackson passes in the parser already on the value's first token, so a JSON null yields a
    // null ClientState and anything other than an object is rejected.
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }

    // The type tag must be the first field: an empty object "{}", or an object whose first field
    // is not "__type", goes to this class's own deserializeFields, which throws.
    token = parser.nextToken();
    if (token != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, context);
    }
    if (!"__type".equals(parser.getCurrentName())) {
      return deserializeFields(parser, context);
    }
    // Step onto the tag's value; a null token here means the input ended right after the field
    // name.
    token = parser.nextToken();
    if (token == null) {
      throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
    }
    // The value's text is the full tag, e.g.
    // "Podcast.SaveInterface.v1_0#SaveOperationsClientState", which the checks below route to the
    // matching SaveInterface deserializer.
    String subType = parser.getText();
    // Moving past the tag's value leaves the parser on the next field name or END_OBJECT, which is
    // where every deserializeFields expects to start.
    parser.nextToken();
    // Tags are compared as whole strings, namespace and type name together. The three
    // RefinementOptionsClientState tags under different namespaces therefore each reach their own
    // deserializer, and the first equal string decides.
    if ("Podcast.CompletedInterface.v1_0#CompletedOperationsClientState".equals(subType)) {
      return Podcast.CompletedInterface.v1_0.CompletedOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.DownloadInterface.v1_0#DownloadOperationsClientState".equals(subType)) {
      return Podcast.DownloadInterface.v1_0.DownloadOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.FollowInterface.v1_0#FollowsLastSyncTimeClientState".equals(subType)) {
      return Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.MelviVo.v1_0#LocalEpisodeAlreadyPlayingClientState".equals(subType)) {
      return Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.SaveInterface.v1_0#SaveOperationsClientState".equals(subType)) {
      return Podcast.SaveInterface.v1_0.SaveOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.FollowInterface.v1_0#FollowOperationsClientState".equals(subType)) {
      return Podcast.FollowInterface.v1_0.FollowOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPreferencesClientState".equals(subType)) {
      return Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.CompletedInterface.v1_0#CompletedLastSyncTimeClientState".equals(subType)) {
      return Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarksLastSyncTimeClientState".equals(subType)) {
      return Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.BookmarkInterface.v1_0#BookmarksLastSyncTimeClientState".equals(subType)) {
      return Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.CategoryFollowInterface.v1_0#CategoryFollowsLastSyncTimeClientState".equals(subType)) {
      return Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.BookmarkInterface.v1_0#BookmarkOperationsClientState".equals(subType)) {
      return Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.DeeplinkInterface.v1_0#DeeplinkClientState".equals(subType)) {
      return Podcast.DeeplinkInterface.v1_0.DeeplinkClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState".equals(subType)) {
      return Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCSelectionsClientState".equals(subType)) {
      return Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState".equals(subType)) {
      return Podcast.NorsaNex.v1_0.UIMetricsOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState".equals(subType)) {
      return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.CategoryFollowInterface.v1_0#CategoryFollowOperationsClientState".equals(subType)) {
      return Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.SyraZo.v1_0#PlaybackMetricsOperationsClientState".equals(subType)) {
      return Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementOptionsClientState".equals(subType)) {
      return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.SaveInterface.v1_0#SavesLastSyncTimeClientState".equals(subType)) {
      return Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkOperationsClientState".equals(subType)) {
      return Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState".equals(subType)) {
      return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(parser, context);
    }
    // The base type's own tag is accepted here but leads to the throwing deserializeFields below.
    if ("ZalleDor.v1_0#ClientState".equals(subType)) {
      return INSTANCE.deserializeFields(parser, context);
    }
    // Any tag not listed above ends here with UnsupportedOperationException rather than a
    // JsonParseException. This includes a non-string value whose text matches none of the tags.
    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
  }

  /**
   * Subclass deserializers supply their own deserializeFields. This base one is reached only for
   * the ZalleDor.v1_0#ClientState tag or an object without a leading "__type", and it always
   * throws.
   */
  public ClientState deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    throw new UnsupportedOperationException("Deserialization for abstract type not supported");
  }
}
