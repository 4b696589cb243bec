/*
 * Writes any ClientState value to JSON as an object whose first field, "__type", names the
 * concrete subtype, followed by the fields that subtype's own serializer emits. serialize walks a
 * fixed chain of instanceof checks, one per known subtype. The first match opens the object,
 * writes the tag and hands the generator to that subtype serializer's serializeFields. Control
 * then falls through to one shared writeEndObject at the bottom. A null value becomes JSON null,
 * and a value matching none of the checks reaches this class's own serializeFields, which throws.
 * The single INSTANCE reaches Jackson through MODULE, which register adds to an ObjectMapper.
 */
package ZalleDor.v1_0;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientState;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientStateSerializer;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientState;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientState;
import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientStateSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientState;
import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientStateSerializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientState;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientStateSerializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientState;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientStateSerializer;
import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientState;
import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientStateSerializer;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientState;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientStateSerializer;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientStateSerializer;
import Podcast.DownloadInterface.v1_0.DownloadOperationsClientState;
import Podcast.DownloadInterface.v1_0.DownloadOperationsClientStateSerializer;
import Podcast.FollowInterface.v1_0.FollowOperationsClientState;
import Podcast.FollowInterface.v1_0.FollowOperationsClientStateSerializer;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientState;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientStateSerializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientStateSerializer;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientState;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientStateSerializer;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientState;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientStateSerializer;
import Podcast.SaveInterface.v1_0.SaveOperationsClientState;
import Podcast.SaveInterface.v1_0.SaveOperationsClientStateSerializer;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientState;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientStateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientStateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientStateSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateSerializer;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientState;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientStateSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Original Model name: ZalleDor.v1_0#ClientState
 */
public class ClientStateSerializer extends JsonSerializer<ClientState> {

    /**
     * Shared instance used by MODULE and by other serializers such as the map serializer; the
     * class has no instance fields, so one instance serves every call.
     */
    public final static ClientStateSerializer INSTANCE = new ClientStateSerializer();
    /**
     * Jackson module that binds ClientState.class to INSTANCE; it is built in the static block
     * below.
     */
    public final static SimpleModule MODULE;

    static {
        // INSTANCE is declared above this block, so textual order of static initialisation
        // guarantees it is already created here; swapping the two declarations would add a null
        // serializer to the module.
        MODULE = new SimpleModule("ZalleDor.v1_0.ClientStateSerializer", new Version(1, 0, 0, null, null, null));
        // Binds the serializer to ClientState.class, so a mapper that has registered MODULE writes
        // ClientState values through serialize below.
        MODULE.addSerializer(ClientState.class, INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private ClientStateSerializer() {
    }

    /**
     * Adds MODULE to the given mapper, which is how a mapper gets INSTANCE for ClientState values.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Final, so the dispatch cannot be overridden; this method owns both braces of the object and
     * the tag, while the subtype serializers contribute only what goes between them.
     */
    @Override
    public final void serialize(ClientState object, JsonGenerator json, SerializerProvider provider)
        throws IOException
    {
        // A null value is written as bare JSON null with no braces and no tag, so a map entry
        // holding null stays null on output.
        if (object == null) {
            json.writeNull();
            return ;
        } else {
            // Every branch below follows the same steps: open the object, write "__type" with a
            // tag of the form package#SimpleName, then let the matching subtype serializer write
            // its fields. The closing brace is written once after the chain. Because the checks
            // run in this order and stop at the first match, a class that passed two of them would
            // be tagged by the earlier one.
            if (object instanceof CompletedOperationsClientState) {
                json.writeStartObject();
                json.writeFieldName("__type");
                // For example, a CompletedOperationsClientState comes out as
                // {"__type":"Podcast.CompletedInterface.v1_0#CompletedOperationsClientState",
                // followed by that type's fields}.
                json.writeString("Podcast.CompletedInterface.v1_0#CompletedOperationsClientState");
                // Class.cast gives the delegate its concrete type and cannot fail here, because
                // the instanceof test just passed.
                CompletedOperationsClientStateSerializer.INSTANCE.serializeFields(CompletedOperationsClientState.class.cast(object), json, provider);
            } else {
                // Reached only when the value is not a CompletedOperationsClientState; every later
                // branch likewise runs only after all checks above it have failed.
                if (object instanceof DownloadOperationsClientState) {
                    json.writeStartObject();
                    json.writeFieldName("__type");
                    json.writeString("Podcast.DownloadInterface.v1_0#DownloadOperationsClientState");
                    DownloadOperationsClientStateSerializer.INSTANCE.serializeFields(DownloadOperationsClientState.class.cast(object), json, provider);
                } else {
                    // The last-sync-time states (Follows, Completed, BiteBookmarks, Bookmarks,
                    // CategoryFollows, Saves) each get a separate branch and tag, spread through
                    // the chain rather than grouped, so adding another means choosing its place in
                    // the order.
                    if (object instanceof FollowsLastSyncTimeClientState) {
                        json.writeStartObject();
                        json.writeFieldName("__type");
                        json.writeString("Podcast.FollowInterface.v1_0#FollowsLastSyncTimeClientState");
                        FollowsLastSyncTimeClientStateSerializer.INSTANCE.serializeFields(FollowsLastSyncTimeClientState.class.cast(object), json, provider);
                    } else {
                        if (object instanceof LocalEpisodeAlreadyPlayingClientState) {
                            json.writeStartObject();
                            json.writeFieldName("__type");
                            // The tag is a hand-written literal, not derived from the class, so
                            // moving or renaming LocalEpisodeAlreadyPlayingClientState, or any
                            // other subtype here, means updating its string too.
                            json.writeString("Podcast.MelviVo.v1_0#LocalEpisodeAlreadyPlayingClientState");
                            LocalEpisodeAlreadyPlayingClientStateSerializer.INSTANCE.serializeFields(LocalEpisodeAlreadyPlayingClientState.class.cast(object), json, provider);
                        } else {
                            if (object instanceof SaveOperationsClientState) {
                                json.writeStartObject();
                                json.writeFieldName("__type");
                                json.writeString("Podcast.SaveInterface.v1_0#SaveOperationsClientState");
                                SaveOperationsClientStateSerializer.INSTANCE.serializeFields(SaveOperationsClientState.class.cast(object), json, provider);
                            } else {
                                // Follow operations and follows sync time come from the same
                                // package but are distinct types; the sync-time one is tested
                                // earlier in the chain.
                                if (object instanceof FollowOperationsClientState) {
                                    json.writeStartObject();
                                    json.writeFieldName("__type");
                                    json.writeString("Podcast.FollowInterface.v1_0#FollowOperationsClientState");
                                    FollowOperationsClientStateSerializer.INSTANCE.serializeFields(FollowOperationsClientState.class.cast(object), json, provider);
                                } else {
                                    // PTC preferences here and PTC selections further down come
                                    // from the same package yet receive different tags.
                                    if (object instanceof PTCPreferencesClientState) {
                                        json.writeStartObject();
                                        json.writeFieldName("__type");
                                        json.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPreferencesClientState");
                                        PTCPreferencesClientStateSerializer.INSTANCE.serializeFields(PTCPreferencesClientState.class.cast(object), json, provider);
                                    } else {
                                        if (object instanceof CompletedLastSyncTimeClientState) {
                                            json.writeStartObject();
                                            json.writeFieldName("__type");
                                            json.writeString("Podcast.CompletedInterface.v1_0#CompletedLastSyncTimeClientState");
                                            CompletedLastSyncTimeClientStateSerializer.INSTANCE.serializeFields(CompletedLastSyncTimeClientState.class.cast(object), json, provider);
                                        } else {
                                            if (object instanceof BiteBookmarksLastSyncTimeClientState) {
                                                json.writeStartObject();
                                                json.writeFieldName("__type");
                                                json.writeString("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarksLastSyncTimeClientState");
                                                BiteBookmarksLastSyncTimeClientStateSerializer.INSTANCE.serializeFields(BiteBookmarksLastSyncTimeClientState.class.cast(object), json, provider);
                                            } else {
                                                // Bite bookmarks sync time is tested just before
                                                // plain bookmarks sync time; the two types come from
                                                // different packages, BiteBookmarkInterface and
                                                // BookmarkInterface.
                                                if (object instanceof BookmarksLastSyncTimeClientState) {
                                                    json.writeStartObject();
                                                    json.writeFieldName("__type");
                                                    json.writeString("Podcast.BookmarkInterface.v1_0#BookmarksLastSyncTimeClientState");
                                                    BookmarksLastSyncTimeClientStateSerializer.INSTANCE.serializeFields(BookmarksLastSyncTimeClientState.class.cast(object), json, provider);
                                                } else {
                                                    if (object instanceof CategoryFollowsLastSyncTimeClientState) {
                                                        json.writeStartObject();
                                                        json.writeFieldName("__type");
                                                        json.writeString("Podcast.CategoryFollowInterface.v1_0#CategoryFollowsLastSyncTimeClientState");
                                                        CategoryFollowsLastSyncTimeClientStateSerializer.INSTANCE.serializeFields(CategoryFollowsLastSyncTimeClientState.class.cast(object), json, provider);
                                                    } else {
                                                        if (object instanceof BookmarkOperationsClientState) {
                                                            json.writeStartObject();
                                                            json.writeFieldName("__type");
                                                            json.writeString("Podcast.BookmarkInterface.v1_0#BookmarkOperationsClientState");
                                                            BookmarkOperationsClientStateSerializer.INSTANCE.serializeFields(BookmarkOperationsClientState.class.cast(object), json, provider);
                                                        } else {
                                                            if (object instanceof DeeplinkClientState) {
                                                                json.writeStartObject();
                                                                json.writeFieldName("__type");
                                                                json.writeString("Podcast.DeeplinkInterface.v1_0#DeeplinkClientState");
                                                                DeeplinkClientStateSerializer.INSTANCE.serializeFields(DeeplinkClientState.class.cast(object), json, provider);
                                                            } else {
                                                                if (object instanceof HidePromptPreferenceClientState) {
                                                                    json.writeStartObject();
                                                                    json.writeFieldName("__type");
                                                                    json.writeString("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState");
                                                                    HidePromptPreferenceClientStateSerializer.INSTANCE.serializeFields(HidePromptPreferenceClientState.class.cast(object), json, provider);
                                                                } else {
                                                                    if (object instanceof PTCSelectionsClientState) {
                                                                        json.writeStartObject();
                                                                        json.writeFieldName("__type");
                                                                        json.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCSelectionsClientState");
                                                                        PTCSelectionsClientStateSerializer.INSTANCE.serializeFields(PTCSelectionsClientState.class.cast(object), json, provider);
                                                                    } else {
                                                                        // UI metrics operations and playback metrics
                                                                        // operations, further down, are separate subtypes
                                                                        // whose tags carry the packages NorsaNex and SyraZo
                                                                        // respectively.
                                                                        if (object instanceof UIMetricsOperationsClientState) {
                                                                            json.writeStartObject();
                                                                            json.writeFieldName("__type");
                                                                            json.writeString("Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState");
                                                                            UIMetricsOperationsClientStateSerializer.INSTANCE.serializeFields(UIMetricsOperationsClientState.class.cast(object), json, provider);
                                                                        } else {
                                                                            // Three classes share the simple name
                                                                            // RefinementOptionsClientState: this imported Touch
                                                                            // v1_0 one, a Touch v2_0 one and a Desktop v1_0 one
                                                                            // further down, which are written out in full. Their
                                                                            // tags differ only in the package part, e.g.
                                                                            // "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState"
                                                                            // versus the same string with v2_0.
                                                                            if (object instanceof RefinementOptionsClientState) {
                                                                                json.writeStartObject();
                                                                                json.writeFieldName("__type");
                                                                                json.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState");
                                                                                RefinementOptionsClientStateSerializer.INSTANCE.serializeFields(RefinementOptionsClientState.class.cast(object), json, provider);
                                                                            } else {
                                                                                // Category follow operations are tested well after
                                                                                // category follows sync time, which sits near the
                                                                                // top of the chain.
                                                                                if (object instanceof CategoryFollowOperationsClientState) {
                                                                                    json.writeStartObject();
                                                                                    json.writeFieldName("__type");
                                                                                    json.writeString("Podcast.CategoryFollowInterface.v1_0#CategoryFollowOperationsClientState");
                                                                                    CategoryFollowOperationsClientStateSerializer.INSTANCE.serializeFields(CategoryFollowOperationsClientState.class.cast(object), json, provider);
                                                                                } else {
                                                                                    if (object instanceof PlaybackMetricsOperationsClientState) {
                                                                                        json.writeStartObject();
                                                                                        json.writeFieldName("__type");
                                                                                        json.writeString("Podcast.SyraZo.v1_0#PlaybackMetricsOperationsClientState");
                                                                                        PlaybackMetricsOperationsClientStateSerializer.INSTANCE.serializeFields(PlaybackMetricsOperationsClientState.class.cast(object), json, provider);
                                                                                    } else {
                                                                                        // Fully qualified because the v1_0 class with the
                                                                                        // same simple name is imported; an instance of this
                                                                                        // version is matched here and gets the v2_0 tag.
                                                                                        if (object instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState) {
                                                                                            json.writeStartObject();
                                                                                            json.writeFieldName("__type");
                                                                                            json.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementOptionsClientState");
                                                                                            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientStateSerializer.INSTANCE.serializeFields(Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState.class.cast(object), json, provider);
                                                                                        } else {
                                                                                            if (object instanceof SavesLastSyncTimeClientState) {
                                                                                                json.writeStartObject();
                                                                                                json.writeFieldName("__type");
                                                                                                json.writeString("Podcast.SaveInterface.v1_0#SavesLastSyncTimeClientState");
                                                                                                SavesLastSyncTimeClientStateSerializer.INSTANCE.serializeFields(SavesLastSyncTimeClientState.class.cast(object), json, provider);
                                                                                            } else {
                                                                                                if (object instanceof BiteBookmarkOperationsClientState) {
                                                                                                    json.writeStartObject();
                                                                                                    json.writeFieldName("__type");
                                                                                                    json.writeString("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkOperationsClientState");
                                                                                                    BiteBookmarkOperationsClientStateSerializer.INSTANCE.serializeFields(BiteBookmarkOperationsClientState.class.cast(object), json, provider);
                                                                                                } else {
                                                                                                    // Desktop variant, fully qualified for the same
                                                                                                    // clash of simple names; it is the last known
                                                                                                    // subtype tested.
                                                                                                    if (object instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState) {
                                                                                                        json.writeStartObject();
                                                                                                        json.writeFieldName("__type");
                                                                                                        json.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState");
                                                                                                        Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateSerializer.INSTANCE.serializeFields(Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState.class.cast(object), json, provider);
                                                                                                    } else {
                                                                                                        // No known subtype matched: the opening brace is
                                                                                                        // written, then this class's serializeFields throws
                                                                                                        // UnsupportedOperationException, so the call ends
                                                                                                        // with that exception and the return below is never
                                                                                                        // reached.
                                                                                                        json.writeStartObject();
                                                                                                        serializeFields(object, json, provider);
                                                                                                        json.writeEndObject();
                                                                                                        return ;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Closes the object opened by whichever branch matched; the matched branches all fall
        // through to here instead of closing their own object.
        json.writeEndObject();
    }

    /**
     * Only reached from the fallback branch above; ClientState itself has no field writer here, so
     * any call throws UnsupportedOperationException.
     */
    public void serializeFields(ClientState object, JsonGenerator json, SerializerProvider provider)
        throws IOException
    {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
