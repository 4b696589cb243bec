/*
 * Turns a JSON object into a Method by reading a leading "__type" field and handing the rest of
 * the object to the deserializer class that matches that exact type string. At class load, one
 * shared instance is wrapped in a Jackson SimpleModule, and register adds that module to an
 * ObjectMapper so the mapper routes Method values here. deserialize checks the opening tokens,
 * reads the type value and advances the parser one token. It then tries each known type string in
 * turn and calls the matching class's deserializeFields with the same parser and context.
 * deserializeFields on this class always throws, so an object not tagged with one of the listed
 * sub-types cannot be read into a Method.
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

/**
 * The JsonDeserializer that Jackson calls for Method; it reads no fields itself and only decides
 * which sub-type deserializer does. Its constructor is private, so INSTANCE is the only object of
 * this class that code outside it can obtain.
 */
public class MethodDeserializer extends JsonDeserializer<Method> {

    /**
     * Shared instance used as the deserializer registered in MODULE and as the target of the
     * base-type case at the end of deserialize. The class has no instance fields and keeps no
     * per-call state, so one instance serves every call.
     */
    public static final MethodDeserializer INSTANCE = new MethodDeserializer();
    /**
     * Module named after this class's fully qualified name, with version 1.0.0 and no snapshot,
     * group or artifact info; it carries only the Method mapping added in the static block below.
     */
    public static final SimpleModule MODULE = new SimpleModule(MethodDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so both fields above are already assigned when
        // this runs and the mapping gets the real INSTANCE. Every mapper that receives MODULE
        // therefore uses this one object for Method.
        MODULE.addDeserializer(Method.class, INSTANCE);
    }

    /**
     * Private so that no code outside the class creates another instance; callers use INSTANCE or
     * register.
     */
    private MethodDeserializer() {}

    /**
     * Adds MODULE to the given mapper, after which that mapper uses INSTANCE whenever it
     * deserializes a value declared as Method. Call it before reading such values with that
     * mapper.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to be on the first token of the value. JSON null yields a null Method,
     * and anything other than an object is a parse error. Otherwise the first field decides the
     * route: a leading "__type" selects a sub-type handler by exact string match, while an empty
     * object or a first field with another name falls through to deserializeFields. Worked case:
     * for {"__type":"TorviLor.v1_0#StartMethod","x":1} the tokens go START_OBJECT, FIELD_NAME
     * __type, VALUE_STRING. The parser is then moved to FIELD_NAME x before the StartMethod
     * handler is called.
     */
    @Override
    public Method deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Reads the token the parser is already on instead of advancing, because the value starts
        // at the current token.
        JsonToken nextToken = p.getCurrentToken();
        if (nextToken == JsonToken.VALUE_NULL) {
            // A JSON null becomes a null Method without reading further.
            return null;
        }

        // Arrays, strings, numbers and booleans are rejected here. If there is no current token at
        // all, the message reads "got null".
        if (nextToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + nextToken, p.getTokenLocation());
        }

        // Moves past the opening brace. For an object with fields the result is FIELD_NAME; for {}
        // it is END_OBJECT, which skips the type check and reaches the final deserializeFields
        // call.
        nextToken = p.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            // A "__type" is recognised only as the first field. The same name appearing later is
            // not looked for, and such an object takes the else branch.
            if ("__type".equals(p.getCurrentName())) {
                // Moves onto the value of "__type".
                nextToken = p.nextToken();

                // A null token means the input ended right after the field name, as in a truncated
                // document that stops at {"__type".
                if (nextToken == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                } else {
                    // getText gives the textual form of whatever token holds the value. A
                    // non-string value such as a number yields its digits, matches none of the
                    // known types and ends in the unsupported-sub-type exception below.
                    final String type = p.getText();
                    // After this step every handler below starts on the name of the field after
                    // "__type", or on END_OBJECT if "__type" was the only field. Removing or
                    // repeating this step changes where each handler starts reading.
                    p.nextToken(); // Go to next token for handler to resume from

                    // Each check compares the whole type string exactly and case-sensitively. The
                    // first match returns the chosen handler's result unchanged and ends the
                    // method, with the parser and context passed straight through. A key is
                    // namespace, version and method name joined by '#'. So the same method name
                    // under different namespaces, like SetOnReportOperationsMethod here and
                    // further down, gives separate keys routed to separate handler classes.
                    if ("Podcast.BookmarkInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // The parser is shared and stateful: the handler reads onward from where this
                    // method left it, and the parser stays wherever the handler leaves it.
                    if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AddHorizontalItemsMethod".equals(type)) {
                        return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // Same method name as the Bookmark check above but a different namespace, so a
                    // given type string can reach only one of the two.
                    if ("Podcast.CategoryFollowInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // The MelviVo v1_0 checks are spread through the chain rather than grouped. No
                    // two checked strings are equal, so a check's place in the chain changes only
                    // how many comparisons run before it, not which handler is chosen.
                    if ("Podcast.MelviVo.v1_0#SetEMPPlaybackSessionMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // Type strings need not start with Podcast; top-level namespaces such as this
                    // one are matched the same way.
                    if ("LanleRix.v1_0#WriteCacheMethod".equals(type)) {
                        return LanleRix.v1_0.WriteCacheMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod".equals(type)) {
                        return Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddVerticalItemsToVisualListingElementMethod".equals(type)) {
                        return Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // CreateAndBindTemplateMethod, CreateTemplateMethod and BindTemplateMethod in
                    // this namespace are three distinct keys. Matching uses the whole string,
                    // never a prefix, so this check does not catch the other two.
                    if ("BrabeNix.v1_0#CreateAndBindTemplateMethod".equals(type)) {
                        return BrabeNix.v1_0.CreateAndBindTemplateMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.CompletedInterface.v1_0#SetCompletedLastSyncTimeMethod".equals(type)) {
                        return Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#ShowPTCTrailerMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#SetMediaOffsetMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetMediaOffsetMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#AddVerticalItemsMethod".equals(type)) {
                        return Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.NotificationElementInterface.v1_0#ShowNotificationMethod".equals(type)) {
                        return Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // SetMediaMethod and SetMediaOffsetMethod above are distinct keys; the longer
                    // name does not satisfy this check.
                    if ("Podcast.MelviVo.v1_0#SetMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#BufferMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.BufferMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.NotificationElementInterface.v1_0#CloseNotificationMethod".equals(type)) {
                        return Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.FollowInterface.v1_0#SetFollowsLastSyncTimeMethod".equals(type)) {
                        return Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("TorviLor.v1_0#WriteLocalMethod".equals(type)) {
                        return TorviLor.v1_0.WriteLocalMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // PreviousCardMethod, NextCardMethod and AddCardsMethod for this interface are
                    // separate checks placed apart in the chain, each with its own handler.
                    if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#PreviousCardMethod".equals(type)) {
                        return Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeItemsMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.PlayLocalEpisodesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.GalleryTemplateInterface.v1_0#AddWidgetsMethod".equals(type)) {
                        return Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#ResumeMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.ResumeMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AddEpisodeItemsMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("BrabeNix.v1_0#RemoveTemplateMethod".equals(type)) {
                        return BrabeNix.v1_0.RemoveTemplateMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.NetworkInterface.v1_0#ShowErrorMessageMethod".equals(type)) {
                        return Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#PlayMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.PlayMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // This v2_0 key and the v1_0 key for the same interface and method further
                    // down go to handler classes in different version packages, so the version
                    // segment of the type string picks the handler.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShowDownloadedEpisodesMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("TorviLor.v1_0#ResolveOperationMethod".equals(type)) {
                        return TorviLor.v1_0.ResolveOperationMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#SetEMPMediaMetadataMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("BrabeNix.v1_0#ClearTemplatesMethod".equals(type)) {
                        return BrabeNix.v1_0.ClearTemplatesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // The Touch and Desktop variants of ReplaceEpisodeRowItemsMethod are different
                    // keys; the Desktop one is checked later and goes to a Desktop package
                    // handler.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ReplaceEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MidaTo.v1_0#ShowUpsellMethod".equals(type)) {
                        return Podcast.MidaTo.v1_0.ShowUpsellMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTrailerPlaybackErrorMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod".equals(type)) {
                        return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod".equals(type)) {
                        return Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // AddEpisodeRowItemsMethod occurs under several interfaces and versions in
                    // this chain. Each full string maps only to the handler in its own namespace
                    // and version.
                    if ("Podcast.Touch.LatestTemplateInterface.v2_0#AddEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#SetTranscriptsMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetTranscriptsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShowVisualShovelerMethod".equals(type)) {
                        return Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#AddPodcastRowItemsMethod".equals(type)) {
                        return Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod".equals(type)) {
                        return Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#ClearMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.ClearMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // The TorviLor keys (WriteLocalMethod, ResolveOperationMethod, StartMethod,
                    // RetryOperationMethod and WriteMethod) are scattered through the chain. As
                    // with every key, where a check sits does not affect which handler is picked.
                    if ("TorviLor.v1_0#StartMethod".equals(type)) {
                        return TorviLor.v1_0.StartMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod".equals(type)) {
                        return Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.BiteBookmarkInterface.v1_0#SetBiteBookmarksLastSyncTimeMethod".equals(type)) {
                        return Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("BrabeNix.v1_0#BindTemplateMethod".equals(type)) {
                        return BrabeNix.v1_0.BindTemplateMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.NorsaNex.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEndMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.FollowInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.CategoryFollowInterface.v1_0#SetCategoryFollowsLastSyncTimeMethod".equals(type)) {
                        return Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod".equals(type)) {
                        return Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // The v1_0 counterpart of the v2_0 ShowDownloadedEpisodesMethod key checked
                    // earlier for the same Touch interface; the two route to different packages.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#AddVisualRowItemsMethod".equals(type)) {
                        return Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("DorlaVik.v1_0#ExtractResponseMethod".equals(type)) {
                        return DorlaVik.v1_0.ExtractResponseMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#PauseMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.PauseMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.CompletedInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddWidgetsMethod".equals(type)) {
                        return Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("BrabeNix.v1_0#CreateTemplateMethod".equals(type)) {
                        return BrabeNix.v1_0.CreateTemplateMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("TorviLor.v1_0#RetryOperationMethod".equals(type)) {
                        return TorviLor.v1_0.RetryOperationMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.BookmarkInterface.v1_0#SetBookmarksLastSyncTimeMethod".equals(type)) {
                        return Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#SetWriteAndReportFrequenciesMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod".equals(type)) {
                        return Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.SyraZo.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.SyraZo.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("PelteLix.v1_0#InvokeRemoteSkillMethod".equals(type)) {
                        return PelteLix.v1_0.InvokeRemoteSkillMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // GlobalInvokeRemoteSkillMethod is its own key, not a variant of
                    // InvokeRemoteSkillMethod just above, because matching uses the whole string.
                    if ("PelteLix.v1_0#GlobalInvokeRemoteSkillMethod".equals(type)) {
                        return PelteLix.v1_0.GlobalInvokeRemoteSkillMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.BiteBookmarkInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AddEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.SaveInterface.v1_0#SetSavesLastSyncTimeMethod".equals(type)) {
                        return Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#SetPTCPreferencesMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod".equals(type)) {
                        return Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // ResetMediaMethod and ClearMediaMethod earlier in the chain are separate keys
                    // with separate handlers.
                    if ("Podcast.MelviVo.v1_0#ResetMediaMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.ResetMediaMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.SaveInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                        return Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.MelviVo.v1_0#NavigateToPodcastMethod".equals(type)) {
                        return Podcast.MelviVo.v1_0.NavigateToPodcastMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("BrabeNix.v1_0#InvalidateTemplatesMethod".equals(type)) {
                        return BrabeNix.v1_0.InvalidateTemplatesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.BookmarkInterface.v1_0#SetBookmarksThresholdsMethod".equals(type)) {
                        return Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("TorviLor.v1_0#WriteMethod".equals(type)) {
                        return TorviLor.v1_0.WriteMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.FollowPromptInterface.v1_0#WriteHidePromptPreferencesMethod".equals(type)) {
                        return Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(type)) {
                        return Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#AddGridElementsMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod".equals(type)) {
                        return Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // From here the chain holds the InvalidateFeaturedItemMethod keys for several
                    // template interfaces and versions. Each is routed only to the handler in its
                    // matching package.
                    if ("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod".equals(type)) {
                        return Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    if ("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                        return Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // This is the last sub-type check. A type string that has not matched by this
                    // point is either the base type name or unknown.
                    if ("LanleRix.v1_0#InvalidateCacheMethod".equals(type)) {
                        return LanleRix.v1_0.InvalidateCacheMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    }

                    // Any unmatched string other than the base type name fails here with that
                    // string in the message, including the text of a non-string value. No field
                    // after "__type" has been read at that point.
                    if (!"ZalleDor.v1_0#Method".equals(type)) {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    }

                    // Reached only when "__type" names the base type. It calls this class's own
                    // deserializeFields, which throws, so an object tagged with the base type
                    // still cannot be read into a Method.
                    return MethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
                }
            } else {
                // The first field is not "__type", so no sub-type can be chosen. The parser is
                // left on that field's name and the object is handed to the base-type path, which
                // throws.
                return deserializeFields(p, ctxt);
            }
        }

        // Reached when the token after the opening brace is not a field name, as for {} where it
        // is END_OBJECT; the same base-type path is taken.
        return deserializeFields(p, ctxt);
    }

    /**
     * Base-type hook that deserialize reaches for an empty object, an object whose first field is
     * not "__type", and an object typed with the base name. It throws in every case, so Method
     * itself is never built here. Each sub-type handler in the chain above is called through a
     * method with this same name and arguments, on its own INSTANCE field.
     */
    public Method deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
