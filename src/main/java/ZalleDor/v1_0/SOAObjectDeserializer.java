/*
 * Reads a JSON object that starts with a "__type" field and passes the rest of that object to the
 * deserializer named by the tag, returning the result as an SOAObject. A Jackson SimpleModule
 * holds the single instance of this class, which a static block binds to SOAObject. register
 * installs that module on an ObjectMapper, so SOAObject values read by that mapper go through
 * deserialize. deserialize checks the opening token, reads and skips the tag, then compares it
 * against a long chain of exact strings; the first match calls that type's
 * INSTANCE.deserializeFields with the parser on the token after the tag. An unknown tag raises
 * UnsupportedOperationException, and an object without a leading tag, or tagged as the base type,
 * reaches this class's own deserializeFields, which always throws.
 */
package ZalleDor.v1_0;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientStateDeserializer;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateDeserializer;
import Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodDeserializer;
import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientStateDeserializer;
import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientStateDeserializer;
import Podcast.BookmarkInterface.v1_0.BookmarksTemplateDeserializer;
import Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodDeserializer;
import Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethodDeserializer;
import Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientStateDeserializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientStateDeserializer;
import Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodDeserializer;
import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientStateDeserializer;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientStateDeserializer;
import Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodDeserializer;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientStateDeserializer;
import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethodDeserializer;
import Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethodDeserializer;
import Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElementDeserializer;
import Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElementDeserializer;
import Podcast.Desktop.MivaVio.v1_0.DefaultTemplateDeserializer;
import Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplateDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethodDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigatorDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplateDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElementDeserializer;
import Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethodDeserializer;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElementDeserializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethodDeserializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElementDeserializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElementDeserializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplateDeserializer;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;
import Podcast.DownloadInterface.v1_0.DownloadOperationsClientStateDeserializer;
import Podcast.DownloadInterface.v1_0.DownloadsTemplateDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElementDeserializer;
import Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethodDeserializer;
import Podcast.FollowInterface.v1_0.FollowOperationsClientStateDeserializer;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientStateDeserializer;
import Podcast.FollowInterface.v1_0.FollowsTemplateDeserializer;
import Podcast.FollowInterface.v1_0.FooterElementDeserializer;
import Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodDeserializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientStateDeserializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementDeserializer;
import Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodDeserializer;
import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethodDeserializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElementDeserializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplateDeserializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElementDeserializer;
import Podcast.MelviVo.v1_0.BufferMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.ClearMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.EMPMediaMetadataElementDeserializer;
import Podcast.MelviVo.v1_0.FastForwardElementDeserializer;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientStateDeserializer;
import Podcast.MelviVo.v1_0.MediaActionsElementDeserializer;
import Podcast.MelviVo.v1_0.MediaControlsElementDeserializer;
import Podcast.MelviVo.v1_0.MediaEventsElementDeserializer;
import Podcast.MelviVo.v1_0.MediaMetadataElementDeserializer;
import Podcast.MelviVo.v1_0.NavigateToPodcastMethodDeserializer;
import Podcast.MelviVo.v1_0.PauseMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.PlayLocalEpisodesMethodDeserializer;
import Podcast.MelviVo.v1_0.PlayMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.PlayPauseElementDeserializer;
import Podcast.MelviVo.v1_0.PlaybackElementDeserializer;
import Podcast.MelviVo.v1_0.PlaybackSpeedElementDeserializer;
import Podcast.MelviVo.v1_0.ResetMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.ResumeMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.RewindElementDeserializer;
import Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethodDeserializer;
import Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethodDeserializer;
import Podcast.MelviVo.v1_0.SetMediaMethodDeserializer;
import Podcast.MelviVo.v1_0.SetMediaOffsetMethodDeserializer;
import Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethodDeserializer;
import Podcast.MelviVo.v1_0.SetTranscriptsMethodDeserializer;
import Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethodDeserializer;
import Podcast.MelviVo.v1_0.SleepTimerElementDeserializer;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientStateDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer;
import Podcast.SaveInterface.v1_0.RefinementBarElementDeserializer;
import Podcast.SaveInterface.v1_0.SaveOperationsClientStateDeserializer;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientStateDeserializer;
import Podcast.SaveInterface.v1_0.SavesTemplateDeserializer;
import Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodDeserializer;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplateDeserializer;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethodDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElementDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplateDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethodDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethodDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElementDeserializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElementDeserializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplateDeserializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateDeserializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElementDeserializer;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplateDeserializer;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethodDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElementDeserializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElementDeserializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementDeserializer;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplateDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethodDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementDeserializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethodDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplateDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElementDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElementDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElementDeserializer;
import Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethodDeserializer;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplateDeserializer;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethodDeserializer;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElementDeserializer;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethodDeserializer;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientStateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientStateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethodDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethodDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethodDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethodDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethodDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElementDeserializer;
import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElementDeserializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethodDeserializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplateDeserializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElementDeserializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethodDeserializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElementDeserializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplateDeserializer;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElementDeserializer;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientStateDeserializer;
import Podcast.MidaTo.v1_0.ShowUpsellMethodDeserializer;

import TorviLor.v1_0.ResolveOperationMethodDeserializer;
import TorviLor.v1_0.RetryOperationMethodDeserializer;
import TorviLor.v1_0.StartMethodDeserializer;
import TorviLor.v1_0.WriteLocalMethodDeserializer;
import TorviLor.v1_0.WriteMethodDeserializer;

import LanleRix.v1_0.InvalidateCacheMethodDeserializer;
import LanleRix.v1_0.WriteCacheElementDeserializer;
import LanleRix.v1_0.WriteCacheMethodDeserializer;

import PelteLix.v1_0.GlobalInvokeRemoteSkillMethodDeserializer;
import PelteLix.v1_0.InvokeRemoteSkillMethodDeserializer;

import BrabeNix.v1_0.BindTemplateMethodDeserializer;
import BrabeNix.v1_0.ClearTemplatesMethodDeserializer;
import BrabeNix.v1_0.CreateAndBindTemplateMethodDeserializer;
import BrabeNix.v1_0.CreateTemplateMethodDeserializer;
import BrabeNix.v1_0.InvalidateTemplatesMethodDeserializer;
import BrabeNix.v1_0.RemoveTemplateMethodDeserializer;
import BrabeNix.v1_0.ShardDeserializer;
import BrabeNix.v1_0.TemplateDeserializer;
import BrabeNix.v1_0.TemplateElementDeserializer;

import DorlaVik.v1_0.ExtractResponseMethodDeserializer;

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
 * Jackson deserializer declared for SOAObject. The declared result type is SOAObject, but the
 * runtime class of each returned value is decided by the tag, because the object is built by
 * whichever subtype deserializer the chain selects.
 */
public class SOAObjectDeserializer extends JsonDeserializer<SOAObject> {
    /**
     * Module that carries the SOAObject binding. Its name is this class's qualified name and its
     * version is 1.0.0; the three trailing nulls leave snapshot info, group id and artifact id
     * unset. This object is handed to ObjectMapper.registerModule to give a mapper the binding.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "ZalleDor.v1_0.SOAObjectDeserializer",
                    new Version(1, 0, 0, null, null, null));

    /**
     * Sole instance, created once during class initialization. The class has no instance fields,
     * so the same object serves every call to deserialize and every branch that needs this class's
     * own deserializeFields. It is declared after MODULE and before the static block, which reads
     * both.
     */
    public static final SOAObjectDeserializer INSTANCE = new SOAObjectDeserializer();

    static {
        // Binds SOAObject to INSTANCE inside MODULE. Static initializers run in text order, so
        // when this runs MODULE and INSTANCE both exist. Moving the block above either declaration
        // would be an illegal forward reference and would not compile. Because register reads
        // MODULE, calling it forces class initialization first, so a mapper never receives the
        // module before this binding is in place.
        MODULE.addDeserializer(SOAObject.class, INSTANCE);
    }

    /**
     * Private, so no second instance can be created; all use goes through INSTANCE, either
     * directly or through MODULE.
     */
    private SOAObjectDeserializer() {
    }

    /**
     * Installs MODULE on the given mapper, after which that mapper uses INSTANCE whenever it needs
     * a deserializer for SOAObject. Call it on every mapper that reads SOAObject values, before
     * those reads. The same MODULE object is passed to every mapper given to this method.
     */
    public static void register(ObjectMapper objectMapper) {
       objectMapper.registerModule(MODULE);
    }

    /**
     * Entry point Jackson calls for a value declared as SOAObject. It expects the parser on the
     * first token of that value. It reads the opening brace, the first field name and, if that
     * field is __type, its value, then hands the rest of the object to one deserializeFields call.
     */
    @Override
    public SOAObject deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Read without advancing. The parser is already on the value's first token when this
        // method is called, and that token alone decides between null, object and error.
        JsonToken t = jp.getCurrentToken();

        // When this method is called on a JSON null it returns null and does not move the parser,
        // so the caller's next read starts after the null.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any token other than null or an opening brace is rejected here, before any further token
        // is consumed. Examples are START_ARRAY for [1] and VALUE_STRING for "x".
        if (t != JsonToken.START_OBJECT) {
            // JsonParseException is an IOException, which fits the method's throws clause. The
            // message names the token that was found, e.g. "Expected start of object, got
            // START_ARRAY" for an array, and the location points at that token.
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Step past the opening brace. In well-formed JSON the next token is either the first
        // FIELD_NAME or END_OBJECT for an empty object; a null token means the input ended.
        t = jp.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            // Reached for {} (END_OBJECT) or when the token is null. There is no tag to dispatch
            // on, so control goes to this class's own deserializeFields, which throws; an empty
            // object therefore cannot be read as an SOAObject through this path.
            return deserializeFields(jp, ctxt);
        }

        // The tag is used only when it is the first field. For
        // {"a":1,"__type":"BrabeNix.v1_0#Shard"} the first name is a, so this test fails and the
        // object goes to the fallback at the end of the method, not to the Shard deserializer. The
        // field name comparison is exact and case-sensitive.
        if ("__type".equals(jp.getCurrentName())) {
            // Move from the field name to its value token, which holds the tag.
            t = jp.nextToken();
            if (t == null) {
                // A null token means the input ended right after the field name. This check
                // reports that as a parse error at the current location instead of dispatching on
                // a missing tag.
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // getText returns the text of whatever value token is current: the content of a
            // string, the digits of a number such as 5, or the literal of a boolean. A non-string
            // value therefore still yields some text, but none of the tags below match it, so the
            // read ends in the UnsupportedOperationException after the chain.
            String type = jp.getText();

            // Advance past the tag value so the parser sits on the next FIELD_NAME, or on
            // END_OBJECT when __type was the only field. Every branch below passes the parser on
            // in this position, so the chosen deserializeFields starts at the remaining fields and
            // never sees the tag. Without this step it would receive the tag's value token
            // instead.
            t = jp.nextToken(); // advance past __type value

            // Dispatch chain. Each test is String.equals on the whole tag, so matching is exact
            // and case-sensitive, and the first equal string wins. If a tag already in the chain
            // were added again, the later branch could never run. Order affects only how many
            // comparisons run: a tag near the bottom is compared against every earlier tag first.
            if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate".equals(type)) {
                // Tags have the form package#Name. Here
                // "Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate" selects
                // DetailTemplateDeserializer from that same package. Trace: for
                // {"__type":"Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate","x":1} the
                // parser arrives here on FIELD_NAME x, and the result is whatever that
                // deserializer builds from there.
                return DetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#EpisodeRowTemplate".equals(type)) {
                // The simple name EpisodeRowTemplateDeserializer is imported from the Touch
                // EpisodeRowTemplateInterface package, so this branch can use it without a
                // package. The Desktop class with the same simple name, further down, must be
                // written with its full package.
                return EpisodeRowTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEpisodesTemplate".equals(type)) {
                // The PTC templates are four distinct tags in one package: PTCEpisodesTemplate
                // here, then PTCTemplate, PTCCategoriesTemplate and PTCPodcastsTemplate. Each goes
                // to its own imported deserializer.
                return PTCEpisodesTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplate".equals(type)) {
                // PTCTemplate shares its package with the PTCEpisodesTemplate tag above, but
                // equals compares whole strings. Neither tag can match the other, whatever their
                // order in the chain.
                return PTCTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate".equals(type)) {
                // The Touch PodcastDetailTemplate version 1.0 class owns the imported simple name.
                // The Touch version 2.0 tag and the Desktop tag for the same class name are
                // separate branches further down that spell out their packages. The version or
                // platform segment in the tag is the only thing that keeps these apart.
                return PodcastDetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCCategoriesTemplate".equals(type)) {
                return PTCCategoriesTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.MivaVio.v1_0#DefaultTemplate".equals(type)) {
                // DefaultTemplateDeserializer is imported from the Desktop MivaVio package, so the
                // bare name here means the Desktop class. The Touch MivaVio tag a few branches on
                // uses the fully qualified Touch class.
                return DefaultTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#LatestTemplate".equals(type)) {
                // For LatestTemplate the import is the Touch version 2.0 class, so the bare name
                // here handles the v2_0 tag. The Touch version 1.0 tag and the Desktop tag reach
                // their own classes through full names further down. Changing that import would
                // change which class this bare name refers to.
                return LatestTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#CompactDetailTemplate".equals(type)) {
                // CompactDetailTemplate has a single tag and an imported deserializer. Its element
                // tags, such as the CompactDetail badges, buttons and share element, are separate
                // branches further down.
                return CompactDetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#EpisodeDetailTemplate".equals(type)) {
                // The Desktop EpisodeDetailTemplate deserializer is imported. The Desktop
                // EpisodeDetail element tags (HeaderElement, ShareElement, DownloadElement,
                // SaveElement, BookmarkElement) are all written with full package names, because
                // other packages hold those bare names.
                return EpisodeDetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowTemplate".equals(type)) {
                // Same class name as the Touch EpisodeRowTemplate branch above, but in
                // Podcast.Desktop.EpisodesTemplateInterface.v1_0, with Episodes in the plural.
                // Java allows only one imported EpisodeRowTemplateDeserializer, so this one is
                // fully qualified.
                return Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.MivaVio.v1_0#DefaultTemplate".equals(type)) {
                // Touch counterpart of the Desktop DefaultTemplate branch. The two tags differ
                // only in Touch versus Desktop, and that segment alone decides which class reads
                // the object.
                return Podcast.Touch.MivaVio.v1_0.DefaultTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListTemplate".equals(type)) {
                // The Certification ListTemplate class is imported, and so is its ListItemElement
                // deserializer. The PTC ListItemElement tag further down is therefore fully
                // qualified.
                return ListTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DownloadInterface.v1_0#DownloadsTemplate".equals(type)) {
                // The DownloadsTemplate tag has no Touch or Desktop segment in its package.
                // Because matching is exact, a tag with such a segment added would not reach this
                // branch.
                return DownloadsTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestTemplate".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.JumpBackInInterface.v1_0#JumpBackInTemplate".equals(type)) {
                // JumpBackInTemplate, FollowsTemplate, SavesTemplate, BookmarksTemplate and
                // DownloadsTemplate come from packages without a platform segment. Each is
                // imported under a simple name that no other import uses.
                return JumpBackInTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#FollowsTemplate".equals(type)) {
                return FollowsTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#GalleryTemplate".equals(type)) {
                // Here the Desktop GalleryTemplate class holds the imported bare name. The Touch
                // GalleryTemplate tag further down therefore names its Touch class in full.
                return GalleryTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowTemplate".equals(type)) {
                // Only the Desktop PodcastRowTemplate tag appears in this chain, so its
                // deserializer has no qualified twin.
                return PodcastRowTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate".equals(type)) {
                // StackedButtonsAlertTemplate and AlertTemplate are imported from the Touch
                // AlertTemplateInterface. The Desktop tags with the same class names, a few
                // branches on, name their Desktop classes in full.
                return StackedButtonsAlertTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplate".equals(type)) {
                // ChromeTemplate and ChromeTemplateShardElement are both imported from the Touch
                // ChromeTemplateInterface, and no other package in the chain uses either name.
                return ChromeTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#AlertTemplate".equals(type)) {
                return AlertTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowTemplate".equals(type)) {
                // VisualRowTemplate, its item element and its add-items method are imported from
                // one Touch package. Only its BookmarkElement and DownloadElement tags need full
                // names, because other packages own those bare names.
                return VisualRowTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#PodcastDetailTemplate".equals(type)) {
                // Touch PodcastDetailTemplate version 2.0, fully qualified because the imported
                // bare name belongs to version 1.0. The tag differs from the v1_0 tag only in its
                // version segment.
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalRowTemplate".equals(type)) {
                // HorizontalRowTemplate's package also supplies the imported bare names for the
                // AccentOutline, Unbordered, LightUnbordered and plain Badge elements. The badge
                // tags of the other packages are therefore the fully qualified ones.
                return HorizontalRowTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate".equals(type)) {
                // Desktop twin of the Touch StackedButtonsAlertTemplate branch. Without the full
                // package the name would resolve to the imported Touch class, and Desktop-tagged
                // objects would be read by the Touch deserializer.
                return Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#AlertTemplate".equals(type)) {
                // Desktop AlertTemplate, qualified for the same reason as the stacked-buttons
                // branch just above.
                return Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SaveInterface.v1_0#SavesTemplate".equals(type)) {
                return SavesTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#LatestTemplate".equals(type)) {
                // Touch LatestTemplate version 1.0 is qualified because the import holds version
                // 2.0. Both tags name LatestTemplate and differ only in v1_0 versus v2_0.
                return Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate".equals(type)) {
                // The Touch NowPlayingTemplate class is imported and the Desktop one, further
                // down, is qualified. CardNowPlayingTemplate, on the next branch, is a different
                // class name and does not collide.
                return NowPlayingTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardNowPlayingTemplate".equals(type)) {
                return CardNowPlayingTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate".equals(type)) {
                // Third PodcastDetailTemplate tag, for Desktop. It is qualified, like the Touch
                // version 2.0 branch, because the Touch version 1.0 class holds the bare name.
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BookmarkInterface.v1_0#BookmarksTemplate".equals(type)) {
                return BookmarksTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalGridTemplate".equals(type)) {
                // VerticalGridTemplate's package also supplies the imported
                // VerticalItemElementDeserializer. The Touch Gallery, Desktop Gallery and
                // VerticalItemElementInterface tags for VerticalItemElement are qualified.
                return VerticalGridTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate".equals(type)) {
                // Desktop NowPlayingTemplate, written in full because the bare name resolves to
                // the Touch class.
                return Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPodcastsTemplate".equals(type)) {
                // Last of the four PTC template tags. Its place far below the other three affects
                // only how many comparisons run before it matches.
                return PTCPodcastsTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryTemplate".equals(type)) {
                // Touch GalleryTemplate, qualified because the Desktop class holds the imported
                // name. Dropping the package here would send Touch gallery objects to the Desktop
                // deserializer.
                return Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#Template".equals(type)) {
                // Tags outside the Podcast tree use a short package such as BrabeNix.v1_0.
                // Template, Shard, TemplateElement and the BrabeNix method tags all come from
                // imports of that package.
                return TemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#UserIdentity".equals(type)) {
                // ZalleDor.v1_0 tags map to deserializers in this class's own package. That is why
                // UserIdentityDeserializer and the other ZalleDor classes below are used without
                // an import.
                return UserIdentityDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#Identity".equals(type)) {
                return IdentityDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#Shard".equals(type)) {
                return ShardDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#MediaEventsElement".equals(type)) {
                // The Podcast.MelviVo.v1_0 element tags from here through PlaybackElement each map
                // to the imported class of the same name. The same package also supplies the media
                // method tags further down.
                return MediaEventsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#EMPMediaMetadataElement".equals(type)) {
                return EMPMediaMetadataElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#MediaControlsElement".equals(type)) {
                return MediaControlsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SleepTimerElement".equals(type)) {
                return SleepTimerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#MediaMetadataElement".equals(type)) {
                return MediaMetadataElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#PlaybackSpeedElement".equals(type)) {
                return PlaybackSpeedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#MediaActionsElement".equals(type)) {
                return MediaActionsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#RewindElement".equals(type)) {
                return RewindElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#PlayPauseElement".equals(type)) {
                return PlayPauseElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#FastForwardElement".equals(type)) {
                return FastForwardElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#PlaybackElement".equals(type)) {
                return PlaybackElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#Response".equals(type)) {
                // Response is a ZalleDor tag whose deserializer lives in this package.
                // ExtractResponseMethod, from DorlaVik, is a different tag with its own imported
                // class.
                return ResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#AccountIdentity".equals(type)) {
                // UserIdentity, Identity, AccountIdentity, DeviceIdentity, ApplicationIdentity and
                // RequestIdentity are six separate exact strings. The plain Identity tag matches
                // none of the others, even though each ends in Identity.
                return AccountIdentityDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BookmarkInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                // SetOnReportOperationsMethod is imported from the BookmarkInterface package. The
                // SetOnReportOperationsMethod tags of the other packages further down use fully
                // qualified classes, and the package part of each tag picks among them.
                return SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AddHorizontalItemsMethod".equals(type)) {
                return AddHorizontalItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CategoryFollowInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                // CategoryFollow variant of SetOnReportOperationsMethod. It is written in full,
                // because the bare name resolves to the Bookmark class.
                return Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetEMPPlaybackSessionMethod".equals(type)) {
                // SetEMPPlaybackSessionMethod and SetEMPMediaMetadataMethod are separate MelviVo
                // method tags. EMPMediaMetadataElement, near the top of the chain, is an element
                // tag read by yet another class.
                return SetEMPPlaybackSessionMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod".equals(type)) {
                // WritePTCCacheMethod and the LanleRix WriteCacheMethod on the next branch have
                // different class names, so both can be imported. Their tags differ in both
                // package and name.
                return WritePTCCacheMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("LanleRix.v1_0#WriteCacheMethod".equals(type)) {
                // LanleRix.v1_0 supplies WriteCacheMethod, InvalidateCacheMethod and
                // WriteCacheElement, each imported under its own name.
                return WriteCacheMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod".equals(type)) {
                return SetBooleanFeaturesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddVerticalItemsToVisualListingElementMethod".equals(type)) {
                // Differs from the Touch VerticalGrid AddVerticalItemsMethod tag after the words
                // AddVerticalItems. Exact matching keeps the two apart, and each goes to its own
                // imported class.
                return AddVerticalItemsToVisualListingElementMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#CreateAndBindTemplateMethod".equals(type)) {
                // CreateAndBindTemplateMethod, CreateTemplateMethod and BindTemplateMethod are
                // three BrabeNix tags, each with its own deserializer. The chain picks exactly one
                // class per tag.
                return CreateAndBindTemplateMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CompletedInterface.v1_0#SetCompletedLastSyncTimeMethod".equals(type)) {
                return SetCompletedLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#ShowPTCTrailerMethod".equals(type)) {
                // ShowPTCTrailerMethod and PTCTrailerPlaybackErrorMethod are both imported from
                // the PTC package and read by separate classes.
                return ShowPTCTrailerMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetMediaOffsetMethod".equals(type)) {
                // SetMediaOffsetMethod belongs to the group of MelviVo media method tags. Those
                // tags are spread through the chain rather than grouped, which makes no difference
                // because each comparison is independent.
                return SetMediaOffsetMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#AddVerticalItemsMethod".equals(type)) {
                return AddVerticalItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.NotificationElementInterface.v1_0#ShowNotificationMethod".equals(type)) {
                return ShowNotificationMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetMediaMethod".equals(type)) {
                return SetMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#BufferMediaMethod".equals(type)) {
                return BufferMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.NotificationElementInterface.v1_0#CloseNotificationMethod".equals(type)) {
                // ShowNotificationMethod and CloseNotificationMethod both come from the Touch
                // NotificationElementInterface, which also supplies NotificationElement near the
                // end of the chain.
                return CloseNotificationMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#SetFollowsLastSyncTimeMethod".equals(type)) {
                // The Set...LastSyncTimeMethod tags for Follows, Completed, BiteBookmarks,
                // CategoryFollows, Bookmarks and Saves each have a uniquely named class, so all
                // are imported. The matching ...LastSyncTimeClientState tags are read by other
                // classes in the client-state group below.
                return SetFollowsLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("TorviLor.v1_0#WriteLocalMethod".equals(type)) {
                // TorviLor.v1_0 provides WriteLocalMethod here, and WriteMethod, StartMethod,
                // ResolveOperationMethod and RetryOperationMethod elsewhere in the chain.
                // WriteLocalMethod and WriteMethod are distinct strings and distinct classes.
                return WriteLocalMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#PreviousCardMethod".equals(type)) {
                // PreviousCardMethod, NextCardMethod and AddCardsMethod are three CardNowPlaying
                // tags, each with its own imported deserializer.
                return PreviousCardMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeItemsMethod".equals(type)) {
                // ReplaceEpisodeItemsMethod (Touch PodcastDetail version 1.0) differs by the word
                // Row from the ReplaceEpisodeRowItemsMethod tags of version 2.0 and Desktop, so it
                // reaches a different class.
                return ReplaceEpisodeItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod".equals(type)) {
                return PlayLocalEpisodesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#AddWidgetsMethod".equals(type)) {
                // AddWidgetsMethod is imported from the Touch Gallery package. The Desktop Gallery
                // tag of the same name, further down, uses its full class name.
                return AddWidgetsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#ResumeMediaMethod".equals(type)) {
                return ResumeMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AddEpisodeItemsMethod".equals(type)) {
                // AddEpisodeItemsMethod differs by the word Row from the several
                // AddEpisodeRowItemsMethod tags. Each spelling leads to a different class.
                return AddEpisodeItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#RemoveTemplateMethod".equals(type)) {
                // RemoveTemplateMethod, ClearTemplatesMethod and InvalidateTemplatesMethod are
                // separate BrabeNix tags. Only the whole string selects among them.
                return RemoveTemplateMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.NetworkInterface.v1_0#ShowErrorMessageMethod".equals(type)) {
                return ShowErrorMessageMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#PlayMediaMethod".equals(type)) {
                return PlayMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShowDownloadedEpisodesMethod".equals(type)) {
                // ShowDownloadedEpisodesMethod is imported from Touch PodcastDetail version 2.0.
                // The Desktop and Touch version 1.0 tags for the same name are qualified further
                // down.
                return ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("TorviLor.v1_0#ResolveOperationMethod".equals(type)) {
                // ResolveOperationMethod and RetryOperationMethod are both TorviLor tags with
                // imported classes. They share only a suffix, which exact matching ignores.
                return ResolveOperationMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetEMPMediaMetadataMethod".equals(type)) {
                return SetEMPMediaMetadataMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#ClearTemplatesMethod".equals(type)) {
                return ClearTemplatesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ReplaceEpisodeRowItemsMethod".equals(type)) {
                // ReplaceEpisodeRowItemsMethod for Touch version 2.0 owns the imported name. The
                // Desktop PodcastDetail tag of the same class name is qualified.
                return ReplaceEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MidaTo.v1_0#ShowUpsellMethod".equals(type)) {
                // ShowUpsellMethod comes from the Podcast.MidaTo.v1_0 package and is the only tag
                // from that package in the chain.
                return ShowUpsellMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTrailerPlaybackErrorMethod".equals(type)) {
                return PTCTrailerPlaybackErrorMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod".equals(type)) {
                // Desktop ShowDownloadedEpisodesMethod, qualified because the bare name is the
                // Touch version 2.0 class.
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod".equals(type)) {
                // AddLatestItemElementsMethod is imported from Touch LatestTemplate version 1.0.
                // Its Desktop twin is qualified, and the Touch version 2.0 package contributes
                // AddEpisodeRowItemsMethod instead.
                return AddLatestItemElementsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#AddEpisodeRowItemsMethod".equals(type)) {
                // AddEpisodeRowItemsMethod is imported from Touch LatestTemplate version 2.0. The
                // Desktop PodcastDetail, Desktop Episodes, Touch PodcastDetail version 2.0 and
                // Touch EpisodeRowTemplate tags of the same name are each qualified.
                return AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetTranscriptsMethod".equals(type)) {
                return SetTranscriptsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShowVisualShovelerMethod".equals(type)) {
                return ShowVisualShovelerMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod".equals(type)) {
                return SetPlaybackCapabilitiesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#AddPodcastRowItemsMethod".equals(type)) {
                return AddPodcastRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeRowItemsMethod".equals(type)) {
                // Desktop ReplaceEpisodeRowItemsMethod, qualified because the bare name resolves
                // to the Touch version 2.0 class.
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod".equals(type)) {
                // Desktop AddLatestItemElementsMethod, qualified because the bare name belongs to
                // the Touch version 1.0 class.
                return Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#ClearMediaMethod".equals(type)) {
                return ClearMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("TorviLor.v1_0#StartMethod".equals(type)) {
                return StartMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod".equals(type)) {
                return NextCardMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BiteBookmarkInterface.v1_0#SetBiteBookmarksLastSyncTimeMethod".equals(type)) {
                return SetBiteBookmarksLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(type)) {
                // Desktop PodcastDetail AddEpisodeRowItemsMethod. The next branch has the same
                // class name under Desktop EpisodesTemplateInterface; only the package part of the
                // tag separates them.
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(type)) {
                return Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#BindTemplateMethod".equals(type)) {
                return BindTemplateMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.NorsaNex.v1_0#SetOnReportOperationsMethod".equals(type)) {
                // The NorsaNex package contributes a SetOnReportOperationsMethod tag and the
                // UIMetricsOperationsClientState tag. Only the client-state class is imported, so
                // this one is qualified.
                return Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEndMethod".equals(type)) {
                return PTCEndMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                // Follow variant of SetOnReportOperationsMethod, qualified like the other
                // non-Bookmark variants.
                return Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CategoryFollowInterface.v1_0#SetCategoryFollowsLastSyncTimeMethod".equals(type)) {
                return SetCategoryFollowsLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod".equals(type)) {
                return AddCardsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#AddVisualRowItemsMethod".equals(type)) {
                return AddVisualRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("DorlaVik.v1_0#ExtractResponseMethod".equals(type)) {
                // ExtractResponseMethod is the only DorlaVik tag in the chain. It uses the single
                // import from that package.
                return ExtractResponseMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#PauseMediaMethod".equals(type)) {
                return PauseMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CompletedInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                return Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                return Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddWidgetsMethod".equals(type)) {
                // Desktop AddWidgetsMethod, qualified because the Touch Gallery class holds the
                // imported name.
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#CreateTemplateMethod".equals(type)) {
                return CreateTemplateMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("TorviLor.v1_0#RetryOperationMethod".equals(type)) {
                // RetryOperationMethod uses its imported TorviLor class.
                return RetryOperationMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BookmarkInterface.v1_0#SetBookmarksLastSyncTimeMethod".equals(type)) {
                return SetBookmarksLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#SetWriteAndReportFrequenciesMethod".equals(type)) {
                return SetWriteAndReportFrequenciesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod".equals(type)) {
                return InvokeDeeplinkMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SyraZo.v1_0#SetOnReportOperationsMethod".equals(type)) {
                return Podcast.SyraZo.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("PelteLix.v1_0#InvokeRemoteSkillMethod".equals(type)) {
                // InvokeRemoteSkillMethod and GlobalInvokeRemoteSkillMethod are separate PelteLix
                // tags. Neither matches the other, and each has its own imported class.
                return InvokeRemoteSkillMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("PelteLix.v1_0#GlobalInvokeRemoteSkillMethod".equals(type)) {
                return GlobalInvokeRemoteSkillMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BiteBookmarkInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                return Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AddEpisodeRowItemsMethod".equals(type)) {
                // Touch PodcastDetail version 2.0 AddEpisodeRowItemsMethod. It is qualified
                // because the bare name is the Touch LatestTemplate version 2.0 class.
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SaveInterface.v1_0#SetSavesLastSyncTimeMethod".equals(type)) {
                return SetSavesLastSyncTimeMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#SetPTCPreferencesMethod".equals(type)) {
                // SetPTCPreferencesMethod is a method tag, while PTCPreferencesClientState,
                // further down, is a client-state tag in the same package with its own class.
                return SetPTCPreferencesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod".equals(type)) {
                // NavigateToDeeplinkMethod and InvokeDeeplinkMethod are two Deeplink method tags.
                // DeeplinkClientState, in the client-state group, is a third tag from that
                // package.
                return NavigateToDeeplinkMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#ResetMediaMethod".equals(type)) {
                return ResetMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SaveInterface.v1_0#SetOnReportOperationsMethod".equals(type)) {
                return Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#NavigateToPodcastMethod".equals(type)) {
                return NavigateToPodcastMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#InvalidateTemplatesMethod".equals(type)) {
                // InvalidateTemplatesMethod (BrabeNix) is unrelated to the LanleRix
                // InvalidateCacheMethod and to the InvalidateFeaturedItemMethod tags; the names
                // differ, so no ordering among them matters.
                return InvalidateTemplatesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BookmarkInterface.v1_0#SetBookmarksThresholdsMethod".equals(type)) {
                // SetBookmarksThresholdsMethod is a Bookmark method tag with an imported class
                // that no other package shares.
                return SetBookmarksThresholdsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("TorviLor.v1_0#WriteMethod".equals(type)) {
                return WriteMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowPromptInterface.v1_0#WriteHidePromptPreferencesMethod".equals(type)) {
                // WriteHidePromptPreferencesMethod comes from FollowPromptInterface, which also
                // supplies HidePromptPreferenceElement and HidePromptPreferenceClientState further
                // down.
                return WriteHidePromptPreferencesMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(type)) {
                // Touch EpisodeRowTemplate AddEpisodeRowItemsMethod, qualified because the Touch
                // LatestTemplate version 2.0 class holds the name.
                return Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#AddGridElementsMethod".equals(type)) {
                // AddGridElementsMethod and InvalidatePTCCacheMethod are PTC method tags, each
                // imported under a name used nowhere else.
                return AddGridElementsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod".equals(type)) {
                return InvalidatePTCCacheMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                // InvalidateFeaturedItemMethod is imported from Touch LatestTemplate version 1.0.
                // The following branches handle the same class name for Touch Latest version 2.0,
                // Touch PodcastDetail versions 1.0 and 2.0, Desktop PodcastDetail, Desktop Latest
                // and Touch DetailTemplate, each with a full package.
                return InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(type)) {
                return Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod".equals(type)) {
                return InvalidateJumpBackInCacheMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) {
                // Last of the InvalidateFeaturedItemMethod variants, for Touch DetailTemplate. As
                // with the others, only the package part of the tag selects this class.
                return Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("LanleRix.v1_0#InvalidateCacheMethod".equals(type)) {
                // LanleRix InvalidateCacheMethod uses its imported class.
                return InvalidateCacheMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#Method".equals(type)) {
                // ZalleDor Method is a separate tag from every tag above that ends in Method. Only
                // the exact string "ZalleDor.v1_0#Method" reaches MethodDeserializer, which lives
                // in this package.
                return MethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#Preset".equals(type)) {
                // Preset is a ZalleDor tag whose deserializer lives in this package.
                return PresetDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement".equals(type)) {
                // FeaturedPinnedElement is imported from Touch LatestTemplate version 1.0. The
                // Touch PodcastDetail 1.0 and 2.0, Desktop PodcastDetail, Touch Latest 2.0, Touch
                // Detail and Desktop Latest tags for the same class name are fully qualified
                // further down.
                return FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#HeaderElement".equals(type)) {
                // HeaderElement is imported from Touch PodcastDetail version 2.0. The Desktop
                // EpisodeDetail, Touch Detail, Touch PodcastDetail 1.0, Touch CompactDetail and
                // Desktop PodcastDetail header tags are qualified.
                return HeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShareElement".equals(type)) {
                // ShareElement is imported from Touch PodcastDetail version 2.0. EpisodeOptions,
                // Desktop EpisodeDetail, Touch Detail, Touch CompactDetail, Touch PodcastDetail
                // 1.0 and Desktop PodcastDetail share tags are qualified.
                return ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardsElement".equals(type)) {
                // DetailTemplateShardsElement differs from DetailTemplateShardElement, further
                // down, by a single s. Exact matching sends each to its own imported class.
                return DetailTemplateShardsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplateShardElement".equals(type)) {
                // ChromeTemplateShardElement is the shard element tag of the Chrome template and
                // does not collide with the DetailTemplate shard names.
                return ChromeTemplateShardElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#ButtonElement".equals(type)) {
                // ButtonElement is imported from Desktop PodcastRowTemplate. The HorizontalRow,
                // EpisodeRowItems, CompactDetail, Touch PodcastDetail 2.0, CardNowPlaying and
                // VerticalGrid button tags are qualified.
                return ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                // BookmarkElement is imported from the Touch Gallery package. Every other
                // BookmarkElement tag in the chain, from Desktop Latest to Touch PodcastDetail,
                // names its class in full.
                return BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#LatestItemElement".equals(type)) {
                return LatestItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#CloseButtonElement".equals(type)) {
                return CloseButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FollowElement".equals(type)) {
                // FollowElement is imported from Desktop PodcastDetail. The Touch PodcastDetail
                // 1.0 and 2.0, HorizontalRow, Desktop PodcastRow, Touch Detail and EpisodeOptions
                // follow tags are qualified.
                return FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement".equals(type)) {
                // VerticalSeeMoreItemElement is imported from Touch Gallery. The tags from
                // VerticalSeeMoreItemElementInterface and Desktop Gallery that use the same class
                // name are qualified.
                return VerticalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SaveInterface.v1_0#RefinementBarElement".equals(type)) {
                // RefinementBarElement is imported from SaveInterface. The Download, Touch
                // PodcastDetail 2.0, Follow, Touch PodcastDetail 1.0 and Desktop PodcastDetail
                // refinement bar tags are qualified.
                return RefinementBarElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalItemElement".equals(type)) {
                return HorizontalItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(type)) {
                // The HorizontalRow badge tags from here through BadgeElement use the imported
                // bare names. The EpisodeRowItems, CompactDetail and Touch PodcastDetail 2.0
                // badges with the same class names are qualified.
                return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement".equals(type)) {
                return UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(type)) {
                return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#BadgeElement".equals(type)) {
                return BadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#TrailerElement".equals(type)) {
                // TrailerElement is imported from Desktop Gallery. The Touch Gallery trailer tag
                // further down is qualified.
                return TrailerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastPlayElement".equals(type)) {
                // PodcastPlayElement is imported from Touch Gallery. The Desktop Gallery tag of
                // that name is qualified.
                return PodcastPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.RefinementOptionsInterface.v1_0#ToggleRefinementOptionElement".equals(type)) {
                // ToggleRefinementOptionElement is one of three RefinementOptions element tags,
                // with CheckBoxRefinementOptionElement and CheckBoxRefinementOptionItemElement.
                // All three are imported under distinct names.
                return ToggleRefinementOptionElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AboutElement".equals(type)) {
                // AboutElement is imported from Touch PodcastDetail version 2.0. The Desktop
                // PodcastDetail, Touch Gallery, PTC, Touch PodcastDetail 1.0, Touch Detail and
                // Desktop Gallery about tags are qualified.
                return AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#ButtonElement".equals(type)) {
                return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#PositiveButtonElement".equals(type)) {
                return PositiveButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement".equals(type)) {
                // BorderedBadgeElement's bare name comes from EpisodeRowItems, since HorizontalRow
                // has no bordered badge. The CompactDetail and PodcastDetail 2.0 bordered badges
                // are qualified.
                return BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BadgeElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#EpisodeOptionsElement".equals(type)) {
                // EpisodeOptionsInterface supplies EpisodeOptionsElement, CompletedElement,
                // SaveElement, PlayEpisodeElement, GoToPodcastElement and the two car preset
                // elements under imported names. Its ShareElement, FollowElement and
                // DownloadElement tags are qualified because other packages hold those names.
                return EpisodeOptionsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#HeaderElement".equals(type)) {
                return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#FooterElement".equals(type)) {
                // FooterElement comes from FollowInterface and is a different class from the PTC
                // FooterButtonElement.
                return FooterElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveSeeMoreItemElement".equals(type)) {
                return EpisodeDescriptiveSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#ButtonElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BarkerItemElement".equals(type)) {
                // BarkerItemElement is imported from Touch Gallery. The Desktop Gallery barker
                // item tag is qualified.
                return BarkerItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalItemElement".equals(type)) {
                return VerticalItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#ShareElement".equals(type)) {
                return Podcast.EpisodeOptionsInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillNavigator".equals(type)) {
                // CompactPillNavigator is imported from Desktop Gallery, so the Touch Gallery tag
                // of that name is the qualified one.
                return CompactPillNavigatorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement".equals(type)) {
                // The Touch Gallery element tags from here to WidgetElement, except
                // ThumbnailNavigationWidgetElement, each have a Desktop Gallery tag with the same
                // class name further down. The Touch class holds the bare name in each of those
                // pairs.
                return SavesElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(type)) {
                return EpisodeFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FollowsElement".equals(type)) {
                return FollowsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement".equals(type)) {
                return BookmarksElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(type)) {
                // VisualShovelerCompactElement exists for Touch Gallery, Touch Widgets and Desktop
                // Gallery. Only this Touch Gallery branch uses the bare name.
                return VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(type)) {
                return PillListingNavigatorElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(type)) {
                return JumpBackInElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(type)) {
                return PodcastFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(type)) {
                return FeatureBarkerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(type)) {
                return EpisodeDescriptiveShovelerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(type)) {
                return RegularBarkerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement".equals(type)) {
                return ThumbnailNavigationWidgetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#WidgetElement".equals(type)) {
                // WidgetElement, like VisualShovelerCompactElement, also has Touch Widgets and
                // Desktop Gallery tags, and both of those are qualified.
                return WidgetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DownloadInterface.v1_0#RefinementBarElement".equals(type)) {
                return Podcast.DownloadInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0#ThumbnailNavigatorItemElement".equals(type)) {
                // ThumbnailNavigatorItemElement, from its own interface package, and
                // ThumbnailNavigationWidgetElement, from Touch Gallery, share a prefix but are
                // separate tags and classes.
                return ThumbnailNavigatorItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FollowElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#EpisodeRowItemElement".equals(type)) {
                // EpisodeRowItemElement is imported from Touch EpisodeRowItems. The Desktop
                // Episodes and Desktop PodcastDetail row item tags are qualified.
                return EpisodeRowItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementBarElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionElement".equals(type)) {
                // CheckBoxRefinementOptionElement and CheckBoxRefinementOptionItemElement differ
                // only by Item. Each whole string has its own branch and class.
                return CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PlayButtonElement".equals(type)) {
                return PlayButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#DownloadElement".equals(type)) {
                // DownloadElement is imported from Touch DetailTemplate. The download tags of the
                // other Touch and Desktop packages and EpisodeOptions name their classes in full.
                return DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#ShareElement".equals(type)) {
                return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#CompactPillItemElement".equals(type)) {
                // CompactPillItemElement is imported from the PTC package. The Desktop Gallery and
                // Touch Gallery tags with that class name are qualified.
                return CompactPillItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#CompletedElement".equals(type)) {
                return CompletedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AboutElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodePlayElement".equals(type)) {
                return EpisodePlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowItemElement".equals(type)) {
                return Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#SaveButtonElement".equals(type)) {
                return SaveButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(type)) {
                // The CompactDetail badge tags from here through BadgeElement all use full class
                // names, because HorizontalRow and EpisodeRowItems hold the bare names.
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BadgeElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionItemElement".equals(type)) {
                return CheckBoxRefinementOptionItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestItemElement".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#RefinementBarElement".equals(type)) {
                return Podcast.FollowInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalSeeMoreItemElement".equals(type)) {
                return EpisodeHorizontalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BarkerItemElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.TemplateMetadataInterface.v1_0#TemplateMetadataElement".equals(type)) {
                // TemplateMetadataElement is the only tag from the Desktop
                // TemplateMetadataInterface package.
                return TemplateMetadataElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#EpisodeItemElement".equals(type)) {
                return EpisodeItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#HeaderElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillItemElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PositiveButtonElement".equals(type)) {
                return Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryHeaderElement".equals(type)) {
                return GalleryHeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#CompletedElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0#VerticalSeeMoreItemElement".equals(type)) {
                // Same class name as the Touch Gallery VerticalSeeMoreItemElement, but from the
                // VerticalSeeMoreItemElementInterface package, so it is written in full.
                return Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedPinnedElement".equals(type)) {
                return Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#ShareElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillItemElement".equals(type)) {
                // PillItemElement is imported from Touch Gallery. The PTC and Desktop Gallery pill
                // item tags are qualified.
                return PillItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#TextWithLinkElement".equals(type)) {
                return TextWithLinkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#FollowElement".equals(type)) {
                return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillNavigator".equals(type)) {
                return Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigatorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement".equals(type)) {
                // The Touch PodcastDetail version 2.0 badge tags from here through BadgeElement
                // are all qualified, and each is separated from its HorizontalRow, EpisodeRowItems
                // and CompactDetail twins only by the package part of the tag.
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#UnborderedBadgeElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BadgeElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalItemElement".equals(type)) {
                return Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#AboutElement".equals(type)) {
                return Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#FooterButtonElement".equals(type)) {
                return FooterButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ButtonElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement".equals(type)) {
                // Touch WidgetsInterface supplies DescriptiveShowcaseElement under an imported
                // name. Its VisualShovelerCompactElement and WidgetElement tags are qualified
                // because Touch Gallery holds those names.
                return DescriptiveShowcaseElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement".equals(type)) {
                return Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.WidgetsInterface.v1_0#WidgetElement".equals(type)) {
                return Podcast.Touch.WidgetsInterface.v1_0.WidgetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastPlayElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PillItemElement".equals(type)) {
                return Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonMessageElement".equals(type)) {
                return RibbonMessageElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardElement".equals(type)) {
                // CardElement, SaveButtonElement and the CardNowPlaying ButtonElement all come
                // from CardNowPlayingTemplateInterface. Only the button needs a full name.
                return CardElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceElement".equals(type)) {
                return HidePromptPreferenceElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#SaveElement".equals(type)) {
                return SaveElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#TrailerElement".equals(type)) {
                return Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementBarElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#GridItemElement".equals(type)) {
                return GridItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShareElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#FollowElement".equals(type)) {
                return Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListItemElement".equals(type)) {
                // ListItemElement uses the imported Certification class. The PTC list item tag is
                // qualified.
                return ListItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement".equals(type)) {
                // JumpBackInCacheItemElement and JumpBackInWriteCacheElement are separate
                // JumpBackIn element tags with their own imported classes.
                return JumpBackInCacheItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplateShardsElement".equals(type)) {
                return PTCTemplateShardsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#LeadingButtonElement".equals(type)) {
                return LeadingButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#NegativeButtonElement".equals(type)) {
                return NegativeButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowItemElement".equals(type)) {
                return VisualRowItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#SaveElement".equals(type)) {
                return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedSingleItemElement".equals(type)) {
                return FeaturedSingleItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalItemElement".equals(type)) {
                return EpisodeHorizontalItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShareElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementBarElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInSeeMoreElement".equals(type)) {
                return JumpBackInSeeMoreElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#HeaderElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ButtonElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.BookmarkElementInterface.v1_0#BookmarkElement".equals(type)) {
                // BookmarkElementInterface has its own BookmarkElement class, qualified like every
                // BookmarkElement other than the Touch Gallery one.
                return Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedPinnedElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FollowElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#PlayEpisodeElement".equals(type)) {
                return PlayEpisodeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement".equals(type)) {
                return VisualListingElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#WidgetElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#HeaderElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#AboutElement".equals(type)) {
                return Podcast.Touch.PTCTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsSeeMoreElement".equals(type)) {
                return FollowsSeeMoreElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#EpisodeRowItemElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AboutElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowItemElement".equals(type)) {
                return PodcastRowItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardElement".equals(type)) {
                // DetailTemplateShardElement, singular, is distinct from
                // DetailTemplateShardsElement above. Each is imported under its own name.
                return DetailTemplateShardElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#NegativeButtonElement".equals(type)) {
                return Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonCloseButtonElement".equals(type)) {
                return RibbonCloseButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#ButtonElement".equals(type)) {
                return Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#NegativeButtonElement".equals(type)) {
                return Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShareElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodePlayElement".equals(type)) {
                return Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FollowElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#PositiveButtonElement".equals(type)) {
                return Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#GoToPodcastElement".equals(type)) {
                return GoToPodcastElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#ListItemElement".equals(type)) {
                return Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedElement".equals(type)) {
                return FeaturedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#HeaderElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#AboutElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalItemElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.EpisodeOptionsInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedPinnedElement".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#ButtonElement".equals(type)) {
                return Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AboutElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#PodcastDetailsBookmarkElement".equals(type)) {
                return PodcastDetailsBookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.VerticalItemElementInterface.v1_0#VerticalItemElement".equals(type)) {
                // VerticalItemElement from its own interface package, qualified because the
                // VerticalGrid class holds the bare name.
                return Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement".equals(type)) {
                // PodcastShowCarPresetElement and CarPresetElement are two EpisodeOptions tags.
                // The longer name is not matched by the shorter one, since equals compares whole
                // strings.
                return PodcastShowCarPresetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#CarPresetElement".equals(type)) {
                return CarPresetElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#TrailingButtonElement".equals(type)) {
                return TrailingButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.EpisodeOptionsInterface.v1_0#FollowElement".equals(type)) {
                return Podcast.EpisodeOptionsInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonPrimaryButtonElement".equals(type)) {
                return RibbonPrimaryButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#SaveElement".equals(type)) {
                return Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement".equals(type)) {
                // RibbonNotificationElement and NotificationElement are different tags from
                // different packages. Exact matching means the shorter name never catches the
                // ribbon tag.
                return RibbonNotificationElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.NotificationElementInterface.v1_0#NotificationElement".equals(type)) {
                return NotificationElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillItemElement".equals(type)) {
                return Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#DownloadElement".equals(type)) {
                return Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillItemElement".equals(type)) {
                return Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#BookmarkElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonSecondaryButtonElement".equals(type)) {
                return RibbonSecondaryButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("BrabeNix.v1_0#TemplateElement".equals(type)) {
                // TemplateElement is a BrabeNix tag, distinct from Template and Shard, and is read
                // by its own imported class.
                return TemplateElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CompletedInterface.v1_0#CompletedOperationsClientState".equals(type)) {
                // The ...ClientState tags from here through the Desktop
                // RefinementOptionsClientState form the client-state group. Each has its own
                // imported class, except where the RefinementOptionsClientState name repeats
                // across packages.
                return CompletedOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DownloadInterface.v1_0#DownloadOperationsClientState".equals(type)) {
                return DownloadOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#FollowsLastSyncTimeClientState".equals(type)) {
                return FollowsLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.MelviVo.v1_0#LocalEpisodeAlreadyPlayingClientState".equals(type)) {
                return LocalEpisodeAlreadyPlayingClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SaveInterface.v1_0#SaveOperationsClientState".equals(type)) {
                return SaveOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowInterface.v1_0#FollowOperationsClientState".equals(type)) {
                return FollowOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPreferencesClientState".equals(type)) {
                return PTCPreferencesClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CompletedInterface.v1_0#CompletedLastSyncTimeClientState".equals(type)) {
                return CompletedLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarksLastSyncTimeClientState".equals(type)) {
                return BiteBookmarksLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BookmarkInterface.v1_0#BookmarksLastSyncTimeClientState".equals(type)) {
                return BookmarksLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CategoryFollowInterface.v1_0#CategoryFollowsLastSyncTimeClientState".equals(type)) {
                return CategoryFollowsLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BookmarkInterface.v1_0#BookmarkOperationsClientState".equals(type)) {
                return BookmarkOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.DeeplinkInterface.v1_0#DeeplinkClientState".equals(type)) {
                return DeeplinkClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState".equals(type)) {
                return HidePromptPreferenceClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCSelectionsClientState".equals(type)) {
                return PTCSelectionsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState".equals(type)) {
                // UIMetricsOperationsClientState is the only NorsaNex class that is imported.
                return UIMetricsOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState".equals(type)) {
                // RefinementOptionsClientState is imported from Touch PodcastDetail version 1.0.
                // The version 2.0 and Desktop tags for that name are qualified.
                return RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.CategoryFollowInterface.v1_0#CategoryFollowOperationsClientState".equals(type)) {
                return CategoryFollowOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SyraZo.v1_0#PlaybackMetricsOperationsClientState".equals(type)) {
                return PlaybackMetricsOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementOptionsClientState".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.SaveInterface.v1_0#SavesLastSyncTimeClientState".equals(type)) {
                return SavesLastSyncTimeClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkOperationsClientState".equals(type)) {
                return BiteBookmarkOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState".equals(type)) {
                return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#ClientState".equals(type)) {
                // The ZalleDor ClientState tag is separate from every package-specific
                // ...ClientState tag above and reaches ClientStateDeserializer in this package.
                return ClientStateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#DeviceIdentity".equals(type)) {
                return DeviceIdentityDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#ApplicationIdentity".equals(type)) {
                return ApplicationIdentityDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#MultiThreadedQueue".equals(type)) {
                // MultiThreadedQueue, SingleThreadedQueue and Queue are three separate ZalleDor
                // tags. The plain Queue tag does not match the other two, even though both end in
                // Queue.
                return MultiThreadedQueueDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#SingleThreadedQueue".equals(type)) {
                return SingleThreadedQueueDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#Queue".equals(type)) {
                return QueueDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(type)) {
                // FeaturedItemWriteCacheElement is imported from Desktop PodcastDetail. The
                // Desktop Latest, Touch Detail, Touch PodcastDetail 1.0 and 2.0, and Touch Latest
                // 1.0 and 2.0 tags of that name are qualified.
                return FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(type)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(type)) {
                return Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.JumpBackInInterface.v1_0#JumpBackInWriteCacheElement".equals(type)) {
                return JumpBackInWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedItemWriteCacheElement".equals(type)) {
                return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedItemWriteCacheElement".equals(type)) {
                return Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(type)) {
                return Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCWriteCacheElement".equals(type)) {
                return PTCWriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("LanleRix.v1_0#WriteCacheElement".equals(type)) {
                // LanleRix WriteCacheElement is a different class name from the
                // FeaturedItemWriteCacheElement, PTCWriteCacheElement and
                // JumpBackInWriteCacheElement tags above.
                return WriteCacheElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#RequestIdentity".equals(type)) {
                // RequestIdentity is the last ZalleDor identity tag and uses a deserializer in
                // this package.
                return RequestIdentityDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("ZalleDor.v1_0#SOAObject".equals(type)) {
                // A tag naming the base type routes back to this class's own deserializeFields.
                // That call throws the abstract-type message rather than the unsupported sub-type
                // message below.
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Reached when the tag matched no branch, e.g. a misspelled name or a known name under
            // another package or version. UnsupportedOperationException is unchecked, unlike the
            // JsonParseException used for malformed input, so a caller catching only IOException
            // will not catch it.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        // Reached when the first field is not __type; the parser is still on that field's name.
        // This class's deserializeFields throws, so such an object cannot be read through this
        // class.
        return deserializeFields(jp, ctxt);
    }

    /**
     * Field-reading entry point, with the same name and parameters as the method called on each
     * subtype deserializer in the chain. It is public, so code holding INSTANCE can also call it
     * directly.
     */
    public SOAObject deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Throws for any input and never reads from the parser. The read always ends here when no
        // subtype was chosen: for an empty object, an untagged object, or a tag naming the base
        // type.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
