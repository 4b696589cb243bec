/*
 * Turns a JSON object into a TemplateElement by reading a leading "__type" field and handing the
 * rest of the object to the deserializer that matches that exact type string. Jackson reaches this
 * code through MODULE, which binds the shared INSTANCE to TemplateElement when the class loads;
 * register adds that module to a caller's ObjectMapper. The deserialize method consumes the
 * opening brace, the "__type" name and its value, then leaves the parser on the next token for the
 * chosen deserializer's deserializeFields. An object whose first field is not "__type" ends in an
 * exception, and so does an unknown type string, because this class's own deserializeFields only
 * throws.
 */
package BrabeNix.v1_0;

import Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElementDeserializer;
import Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigatorDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElementDeserializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElementDeserializer;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElementDeserializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElementDeserializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElementDeserializer;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElementDeserializer;
import Podcast.FollowInterface.v1_0.FooterElementDeserializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementDeserializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer;
import Podcast.SaveInterface.v1_0.RefinementBarElementDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElementDeserializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElementDeserializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElementDeserializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElementDeserializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElementDeserializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElementDeserializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementDeserializer;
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
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElementDeserializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElementDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElementDeserializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElementDeserializer;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElementDeserializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElementDeserializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElementDeserializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElementDeserializer;
import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElementDeserializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElementDeserializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElementDeserializer;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElementDeserializer;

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
 * Extends Jackson's JsonDeserializer, so the framework calls deserialize with the parser on the
 * value's first token. The class declares only static fields, and every branch works only on the
 * parser and context passed in, so nothing carries over from one call to the next.
 */
public class TemplateElementDeserializer extends JsonDeserializer<TemplateElement> {

    /**
     * Single shared instance. The constructor is private, so this is the only instance, and the
     * dispatch below refers back to it for the "BrabeNix.v1_0#TemplateElement"
     * type.
     */
    public static final TemplateElementDeserializer INSTANCE = new TemplateElementDeserializer();
    /**
     * Jackson module that carries the single TemplateElement mapping. Its name string and its
     * 1.0.0 version only label the module; the three trailing nulls leave the snapshot info, group
     * id and artifact id unset.
     */
    public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.TemplateElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs during class initialization, after both static fields above are assigned, because
        // static initializers run in source order; with this block placed above them, MODULE would
        // still be null here and the call would throw.
        MODULE.addDeserializer(TemplateElement.class, INSTANCE);
    }

    /**
     * Takes no arguments and sets nothing, so the object has no state; outside code reaches the
     * deserializer only through INSTANCE or MODULE.
     */
    private TemplateElementDeserializer() {
    }

    /**
     * Adds MODULE to the given mapper, after which that mapper sends TemplateElement values
     * through deserialize below; call it before the mapper reads any TemplateElement. The same
     * module object is shared, so several mappers can each be passed in.
     */
    public static void register(ObjectMapper mapper) {
        // Calling this static method initializes the class if it has not been initialized yet, so
        // the static block has already bound INSTANCE into MODULE before the mapper receives it.
        mapper.registerModule(MODULE);
    }

    /**
     * Reads one TemplateElement starting at the parser's current token, or returns null for a JSON
     * null. After the opening brace it looks only at the first field: if that field is named
     * "__type", its value picks a sub-type deserializer from the chain below; any other first
     * field, or an empty object, goes to deserializeFields, which throws. On success the parser
     * ends wherever the chosen deserializeFields leaves it.
     */
    @Override
    public TemplateElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Reading the current token does not advance the parser; Jackson has already positioned it
        // on the value, so calling nextToken first would skip that value's opening token.
        JsonToken currentToken = parser.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            // Returns without moving the parser, which stays on VALUE_NULL, so the caller's next
            // nextToken moves on to whatever follows the null.
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            // Arrays, strings, numbers and booleans are rejected here, as are END_OBJECT and a
            // missing token. The message quotes the token found, e.g. "Expected start of object,
            // got START_ARRAY", and the location points at that token.
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // The nextToken call in the condition above moves the parser in every case, so the
            // later branches start on the first field name. This branch is reached when the token
            // after "{" is not a field name, which for well-formed JSON means an empty object
            // "{}"; deserializeFields then throws UnsupportedOperationException, so an empty
            // object never yields an element.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            // A leading "__type" field selects the concrete sub-type deserializer.
            if ((currentToken = parser.nextToken()) != null) {
                // currentToken now holds the value token that follows "__type". getText gives a
                // JSON string's content, while a number or other scalar gives its printed form,
                // and an object gives "{"; none of these carry the "#" that each compared literal
                // has, so they reach the final else.
                String sub_type = parser.getText();

                // Moves past the type value before dispatch, so each sub-type's deserializeFields
                // starts on the next field name, or on END_OBJECT when "__type" was the only
                // field. Without this step the sub-type deserializer would start on the type
                // string itself. The token returned here is not checked.
                parser.nextToken();
                // Each branch compares the full "package#Name" string with the constant first, so
                // a null never throws and matching is exact and case-sensitive. For example,
                // "Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement" selects the
                // imported FeaturedPinnedElementDeserializer, while the same simple name under
                // DetailTemplateInterface selects a different class further down. The first equal
                // string wins, so a new type needs one more else-if with its string and its
                // deserializer's INSTANCE.
                if ("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement".equals(sub_type)) {
                    // FeaturedPinnedElementDeserializer resolves through the import to
                    // Podcast.Touch.LatestTemplateInterface.v1_0. The other FeaturedPinnedElement
                    // branches, including LatestTemplateInterface.v2_0, write their classes in
                    // full because a second single-type import of the same simple name would not
                    // compile.
                    return FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#HeaderElement".equals(sub_type)) {
                    // The imported HeaderElementDeserializer is the Touch
                    // PodcastDetailTemplateInterface v2_0 class. The header strings for Touch
                    // v1_0, Desktop, DetailTemplate, EpisodeDetail and CompactDetail further down
                    // go to their own fully qualified classes, so only the exact package and
                    // version in the string decide which parser runs.
                    return HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShareElement".equals(sub_type)) {
                    // Resolves to the v2_0 ShareElementDeserializer import, like the header
                    // branch. A "#ShareElement" string from EpisodeOptionsInterface,
                    // DetailTemplateInterface, CompactDetailTemplateInterface or the Desktop
                    // packages reaches the qualified calls later in the chain instead.
                    return ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardsElement".equals(sub_type)) {
                    // Container types such as this shards element use the same one-line hand-off
                    // as leaf elements. The sub-type deserializer receives the parser positioned
                    // after the type value and its result is returned directly; the compiler
                    // accepts it only because that result is assignable to TemplateElement.
                    return DetailTemplateShardsElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplateShardElement".equals(sub_type)) {
                    // Each branch reaches its target through the sub-type deserializer's static
                    // INSTANCE field, so no deserializer object is created per call; the shared
                    // instances are reused across every read.
                    return ChromeTemplateShardElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#ButtonElement".equals(sub_type)) {
                    // ButtonElementDeserializer by simple name is the Desktop
                    // PodcastRowTemplateInterface class. The button types from HorizontalRow,
                    // EpisodeRowItems, CompactDetail, VerticalGrid, CardNowPlaying and
                    // PodcastDetail v2_0 each get a qualified name further down.
                    return ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(sub_type)) {
                    // Written out in full because the simple name
                    // FeaturedPinnedElementDeserializer already refers to the
                    // LatestTemplateInterface class; the package in the string and the package of
                    // the class agree segment for segment.
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    // The Touch Gallery bookmark uses the imported name. BookmarkElement appears
                    // under many other packages in the strings below, and each of those is written
                    // with its full package.
                    return BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#LatestItemElement".equals(sub_type)) {
                    // LatestItemElementDeserializer is the Touch LatestTemplateInterface import;
                    // the Desktop LatestItemElement string further down has a qualified call of
                    // its own.
                    return LatestItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#CloseButtonElement".equals(sub_type)) {
                    return CloseButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FollowElement".equals(sub_type)) {
                    // FollowElementDeserializer by simple name is the Desktop
                    // PodcastDetailTemplateInterface class. The "#FollowElement" strings from
                    // Touch PodcastDetail v1_0 and v2_0, HorizontalRow, DetailTemplate, Desktop
                    // PodcastRow and EpisodeOptionsInterface each use qualified classes below.
                    return FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement".equals(sub_type)) {
                    return VerticalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.SaveInterface.v1_0#RefinementBarElement".equals(sub_type)) {
                    // RefinementBarElementDeserializer is imported from SaveInterface. The
                    // refinement bars from DownloadInterface, FollowInterface and the Touch and
                    // Desktop PodcastDetail packages reuse that simple name from other packages
                    // and appear qualified further down.
                    return RefinementBarElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalItemElement".equals(sub_type)) {
                    // One of five HorizontalRowTemplateInterface types reached through imports;
                    // the other four are the badge branches that follow. The same badge names
                    // under EpisodeRowItems, CompactDetail and PodcastDetail v2_0 go elsewhere.
                    return HorizontalItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(sub_type)) {
                    // Badge types exist under HorizontalRowTemplateInterface,
                    // EpisodeRowItemsInterface, CompactDetailTemplateInterface and
                    // PodcastDetailTemplateInterface v2_0, and the interface segment of the string
                    // is all that tells these branches apart. For example,
                    // "Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement"
                    // skips this branch and matches one further down.
                    return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement".equals(sub_type)) {
                    return UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(sub_type)) {
                    return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#BadgeElement".equals(sub_type)) {
                    return BadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#TrailerElement".equals(sub_type)) {
                    // TrailerElementDeserializer is the Desktop Gallery import; the Touch Gallery
                    // "#TrailerElement" string later calls its own qualified class.
                    return TrailerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastPlayElement".equals(sub_type)) {
                    // PodcastPlayElementDeserializer here is the Touch Gallery import; the Desktop
                    // Gallery string with the same simple name reaches a qualified class further
                    // down.
                    return PodcastPlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.RefinementOptionsInterface.v1_0#ToggleRefinementOptionElement".equals(sub_type)) {
                    // ToggleRefinementOptionElement shares RefinementOptionsInterface with the two
                    // check-box branches further down, and all three deserializers come in through
                    // imports.
                    return ToggleRefinementOptionElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AboutElement".equals(sub_type)) {
                    // AboutElementDeserializer is the Touch PodcastDetail v2_0 import. The About
                    // elements from Desktop PodcastDetail, Touch Gallery, PTC, Touch PodcastDetail
                    // v1_0, DetailTemplate and Desktop Gallery are all qualified.
                    return AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#ButtonElement".equals(sub_type)) {
                    // Qualified because ButtonElementDeserializer already names the Desktop
                    // PodcastRow class. The compiler cannot catch a string paired with the wrong
                    // package here, since every candidate returns a TemplateElement, so the string
                    // and the class path have to be kept in step by hand.
                    return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#PositiveButtonElement".equals(sub_type)) {
                    return PositiveButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement".equals(sub_type)) {
                    // The EpisodeRowItemsInterface badges are written in full because the
                    // HorizontalRow badge deserializers hold the simple names.
                    // BorderedBadgeElementDeserializer, by contrast, is imported from
                    // EpisodeRowItemsInterface, so the next branch uses the short name.
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement".equals(sub_type)) {
                    return BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BadgeElement".equals(sub_type)) {
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#EpisodeOptionsElement".equals(sub_type)) {
                    // EpisodeOptionsInterface contributes action types spread through the chain:
                    // options, share, completed, save, play episode, go to podcast, car presets,
                    // follow and download. Seven of them use imported short names, while the
                    // share, follow and download branches are qualified.
                    return EpisodeOptionsElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#HeaderElement".equals(sub_type)) {
                    // This Desktop EpisodeDetailTemplateInterface header is qualified because
                    // HeaderElementDeserializer refers to the Touch PodcastDetail v2_0 class. The
                    // Desktop EpisodeDetail share, download, save and bookmark branches later are
                    // qualified because their short names are also bound by other imports.
                    return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.FollowInterface.v1_0#FooterElement".equals(sub_type)) {
                    // FooterElementDeserializer comes from FollowInterface, and this is the one
                    // "#FooterElement" string in the chain. The PTC FooterButtonElement is a
                    // separate string with its own imported deserializer.
                    return FooterElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveSeeMoreItemElement".equals(sub_type)) {
                    return EpisodeDescriptiveSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#ButtonElement".equals(sub_type)) {
                    // This EpisodeRowItemsInterface button is qualified for the same reason as the
                    // HorizontalRow button above: the Desktop PodcastRow class owns the short
                    // ButtonElementDeserializer name.
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BarkerItemElement".equals(sub_type)) {
                    return BarkerItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalItemElement".equals(sub_type)) {
                    return VerticalItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#ShareElement".equals(sub_type)) {
                    // The EpisodeOptionsInterface share is written in full because the short
                    // ShareElementDeserializer is bound to PodcastDetail v2_0.
                    return Podcast.EpisodeOptionsInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillNavigator".equals(sub_type)) {
                    // The type name here is "CompactPillNavigator" with no Element suffix, and
                    // equals needs it exactly as written. The Touch Gallery string with the same
                    // name, further down, goes to a qualified class because this Desktop Gallery
                    // one holds the import.
                    return CompactPillNavigatorDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement".equals(sub_type)) {
                    return SavesElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(sub_type)) {
                    return EpisodeFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FollowsElement".equals(sub_type)) {
                    return FollowsElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement".equals(sub_type)) {
                    return BookmarksElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(sub_type)) {
                    return VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(sub_type)) {
                    return PillListingNavigatorElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(sub_type)) {
                    return JumpBackInElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(sub_type)) {
                    return PodcastFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(sub_type)) {
                    return FeatureBarkerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(sub_type)) {
                    return EpisodeDescriptiveShovelerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(sub_type)) {
                    return RegularBarkerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement".equals(sub_type)) {
                    return ThumbnailNavigationWidgetElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#WidgetElement".equals(sub_type)) {
                    return WidgetElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(sub_type)) {
                    // Desktop PodcastDetailTemplateInterface feature pin. FeaturedPinnedElement
                    // appears under several packages in this chain, and only the Touch
                    // LatestTemplateInterface v1_0 one uses the import.
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.DownloadInterface.v1_0#RefinementBarElement".equals(sub_type)) {
                    // The DownloadInterface refinement bar differs from the SaveInterface branch
                    // earlier only in the interface segment, and the qualified class keeps the two
                    // parsers apart.
                    return Podcast.DownloadInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0#ThumbnailNavigatorItemElement".equals(sub_type)) {
                    return ThumbnailNavigatorItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FollowElement".equals(sub_type)) {
                    // Touch PodcastDetail v1_0 follow. The v2_0 follow near the end differs only
                    // in the version segment and reaches another class.
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#EpisodeRowItemElement".equals(sub_type)) {
                    return EpisodeRowItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementBarElement".equals(sub_type)) {
                    // PodcastDetail v2_0 refinement bar. The Touch and Desktop v1_0 PodcastDetail
                    // refinement bars come later and use their own classes, so changing a type's
                    // version in the JSON changes which parser runs.
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionElement".equals(sub_type)) {
                    return CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PlayButtonElement".equals(sub_type)) {
                    return PlayButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    // DownloadElementDeserializer by short name is the Touch
                    // DetailTemplateInterface class. DownloadElement also appears under Touch
                    // PodcastDetail, Desktop EpisodeDetail, CompactDetail, Touch Latest, Desktop
                    // Latest, VisualRow, EpisodeRowItems, EpisodeOptions, Desktop PodcastDetail
                    // and Desktop Episodes, each with a qualified call.
                    return DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#ShareElement".equals(sub_type)) {
                    return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#CompactPillItemElement".equals(sub_type)) {
                    return CompactPillItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#CompletedElement".equals(sub_type)) {
                    return CompletedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AboutElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodePlayElement".equals(sub_type)) {
                    return EpisodePlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowItemElement".equals(sub_type)) {
                    // Desktop EpisodesTemplateInterface row item. The imported
                    // EpisodeRowItemElementDeserializer belongs to Touch EpisodeRowItemsInterface,
                    // so this branch and the Desktop PodcastDetail row item further down are
                    // qualified.
                    return Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#SaveButtonElement".equals(sub_type)) {
                    return SaveButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(sub_type)) {
                    // The CompactDetailTemplateInterface badge set starts here and runs for five
                    // branches. None of the five uses an import, because HorizontalRow and
                    // EpisodeRowItems own the short badge names.
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BadgeElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionItemElement".equals(sub_type)) {
                    // Check-box item option from RefinementOptionsInterface; like its check-box
                    // and toggle siblings, it is reached through an import.
                    return CheckBoxRefinementOptionItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestItemElement".equals(sub_type)) {
                    return Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.FollowInterface.v1_0#RefinementBarElement".equals(sub_type)) {
                    return Podcast.FollowInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalSeeMoreItemElement".equals(sub_type)) {
                    return EpisodeHorizontalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BarkerItemElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.TemplateMetadataInterface.v1_0#TemplateMetadataElement".equals(sub_type)) {
                    // TemplateMetadataElement is the one type from Desktop
                    // TemplateMetadataInterface; its deserializer is imported and has no
                    // same-named counterpart in the chain.
                    return TemplateMetadataElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#EpisodeItemElement".equals(sub_type)) {
                    return EpisodeItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#HeaderElement".equals(sub_type)) {
                    return Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillItemElement".equals(sub_type)) {
                    // Desktop Gallery compact pill item. The imported
                    // CompactPillItemElementDeserializer is the PTC class, and the Touch Gallery
                    // variant near the end is qualified as well.
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PositiveButtonElement".equals(sub_type)) {
                    return Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryHeaderElement".equals(sub_type)) {
                    return GalleryHeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#CompletedElement".equals(sub_type)) {
                    // CompletedElement exists under EpisodeOptionsInterface, whose deserializer is
                    // imported, and under EpisodeRowItemsInterface here, which is therefore
                    // written in full.
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0#VerticalSeeMoreItemElement".equals(sub_type)) {
                    // VerticalSeeMoreItemElement appears under Touch Gallery,
                    // VerticalSeeMoreItemElementInterface and Desktop Gallery, and only the Touch
                    // Gallery one uses the import.
                    return Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedPinnedElement".equals(sub_type)) {
                    // Touch LatestTemplateInterface v2_0 feature pin. The v1_0 string at the start
                    // of the chain differs only in the version segment, e.g.
                    // ".v1_0#FeaturedPinnedElement" versus ".v2_0#FeaturedPinnedElement", and goes
                    // to a different class.
                    return Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#ShareElement".equals(sub_type)) {
                    return Podcast.Touch.DetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillItemElement".equals(sub_type)) {
                    return PillItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#TextWithLinkElement".equals(sub_type)) {
                    return TextWithLinkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#FollowElement".equals(sub_type)) {
                    return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillNavigator".equals(sub_type)) {
                    // Touch Gallery counterpart of the Desktop CompactPillNavigator branch; the
                    // name again lacks the Element suffix and must match exactly.
                    return Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigatorDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#UnborderedBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BadgeElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalItemElement".equals(sub_type)) {
                    return Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#AboutElement".equals(sub_type)) {
                    // Touch Gallery about element, qualified because the short
                    // AboutElementDeserializer is the PodcastDetail v2_0 import.
                    return Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#FooterButtonElement".equals(sub_type)) {
                    return FooterButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ButtonElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement".equals(sub_type)) {
                    return DescriptiveShowcaseElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement".equals(sub_type)) {
                    // WidgetsInterface gets its descriptive showcase through an import. Its
                    // shoveler and widget types share simple names with Touch Gallery imports, so
                    // they are qualified.
                    return Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.WidgetsInterface.v1_0#WidgetElement".equals(sub_type)) {
                    return Podcast.Touch.WidgetsInterface.v1_0.WidgetElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastPlayElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PillItemElement".equals(sub_type)) {
                    // The PTC pill item is qualified because PillItemElementDeserializer is the
                    // Touch Gallery import; a Desktop Gallery pill item is handled near the end of
                    // the chain.
                    return Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonMessageElement".equals(sub_type)) {
                    return RibbonMessageElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(sub_type)) {
                    return Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardElement".equals(sub_type)) {
                    return CardElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceElement".equals(sub_type)) {
                    return HidePromptPreferenceElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#SaveElement".equals(sub_type)) {
                    return SaveElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#TrailerElement".equals(sub_type)) {
                    return Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementBarElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#GridItemElement".equals(sub_type)) {
                    return GridItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShareElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#FollowElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListItemElement".equals(sub_type)) {
                    // ListItemElementDeserializer is the Touch Certification ListTemplateInterface
                    // import; the PTC ListItemElement later in the chain is qualified.
                    return ListItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement".equals(sub_type)) {
                    return JumpBackInCacheItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplateShardsElement".equals(sub_type)) {
                    // PTC shards container, imported along with the other PTC button and item
                    // deserializers; it sits in the same chain as the Detail and Chrome shard
                    // types near the top.
                    return PTCTemplateShardsElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#LeadingButtonElement".equals(sub_type)) {
                    return LeadingButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.AlertTemplateInterface.v1_0#NegativeButtonElement".equals(sub_type)) {
                    return NegativeButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowItemElement".equals(sub_type)) {
                    return VisualRowItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#SaveElement".equals(sub_type)) {
                    // The Desktop EpisodeDetail save is qualified because the short
                    // SaveElementDeserializer is the EpisodeOptionsInterface class; the
                    // CompactDetail save branch later is qualified the same way.
                    return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedSingleItemElement".equals(sub_type)) {
                    return FeaturedSingleItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalItemElement".equals(sub_type)) {
                    return EpisodeHorizontalItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShareElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementBarElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInSeeMoreElement".equals(sub_type)) {
                    return JumpBackInSeeMoreElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#HeaderElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ButtonElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.BookmarkElementInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    // BookmarkElementInterface has its own BookmarkElement type, separate from the
                    // per-template bookmarks; matching it needs the full string with that
                    // interface segment.
                    return Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedPinnedElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FollowElement".equals(sub_type)) {
                    return Podcast.Touch.DetailTemplateInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#PlayEpisodeElement".equals(sub_type)) {
                    return PlayEpisodeElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    // The Desktop Gallery run that follows (bookmark, featured plays, saves,
                    // barkers, visual listing, follows, shovelers, jump back in, bookmarks, pill
                    // navigator, widget) reuses Touch Gallery names. All but VisualListingElement
                    // are qualified, because the Touch Gallery imports hold those simple names.
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement".equals(sub_type)) {
                    return VisualListingElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#WidgetElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#HeaderElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#AboutElement".equals(sub_type)) {
                    return Podcast.Touch.PTCTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsSeeMoreElement".equals(sub_type)) {
                    return FollowsSeeMoreElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.LatestTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#EpisodeRowItemElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AboutElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowItemElement".equals(sub_type)) {
                    return PodcastRowItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardElement".equals(sub_type)) {
                    return DetailTemplateShardElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#NegativeButtonElement".equals(sub_type)) {
                    return Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonCloseButtonElement".equals(sub_type)) {
                    return RibbonCloseButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#ButtonElement".equals(sub_type)) {
                    // CardNowPlaying button, qualified; the SaveButtonElement and CardElement
                    // types from the same package come through imports.
                    return Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#NegativeButtonElement".equals(sub_type)) {
                    return Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShareElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodePlayElement".equals(sub_type)) {
                    return Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FollowElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.AlertTemplateInterface.v1_0#PositiveButtonElement".equals(sub_type)) {
                    return Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#GoToPodcastElement".equals(sub_type)) {
                    return GoToPodcastElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#ListItemElement".equals(sub_type)) {
                    // The PTC list item is qualified because ListItemElementDeserializer is the
                    // Certification class.
                    return Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedElement".equals(sub_type)) {
                    return FeaturedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#HeaderElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#AboutElement".equals(sub_type)) {
                    return Podcast.Touch.DetailTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalItemElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.EpisodeOptionsInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedPinnedElement".equals(sub_type)) {
                    return Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#ButtonElement".equals(sub_type)) {
                    return Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AboutElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.DetailTemplateInterface.v1_0#PodcastDetailsBookmarkElement".equals(sub_type)) {
                    return PodcastDetailsBookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.VerticalItemElementInterface.v1_0#VerticalItemElement".equals(sub_type)) {
                    // VerticalItemElement strings appear under VerticalGridTemplateInterface
                    // (imported), Touch Gallery, Desktop Gallery and this
                    // VerticalItemElementInterface; each of the last three calls a qualified
                    // class.
                    return Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement".equals(sub_type)) {
                    return PodcastShowCarPresetElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#CarPresetElement".equals(sub_type)) {
                    return CarPresetElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PTCTemplateInterface.v1_0#TrailingButtonElement".equals(sub_type)) {
                    return TrailingButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.EpisodeOptionsInterface.v1_0#FollowElement".equals(sub_type)) {
                    return Podcast.EpisodeOptionsInterface.v1_0.FollowElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonPrimaryButtonElement".equals(sub_type)) {
                    return RibbonPrimaryButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#SaveElement".equals(sub_type)) {
                    return Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement".equals(sub_type)) {
                    // The ribbon and plain notification types are both imported.
                    // "#RibbonNotificationElement" and "#NotificationElement" are different
                    // strings, so equals never mixes them up even though one name ends with the
                    // other.
                    return RibbonNotificationElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.NotificationElementInterface.v1_0#NotificationElement".equals(sub_type)) {
                    // The plain notification type comes from NotificationElementInterface, a
                    // package separate from the ribbon types around it.
                    return NotificationElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillItemElement".equals(sub_type)) {
                    return Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#DownloadElement".equals(sub_type)) {
                    return Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillItemElement".equals(sub_type)) {
                    return Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#BookmarkElement".equals(sub_type)) {
                    return Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonSecondaryButtonElement".equals(sub_type)) {
                    // Last of the ribbon types; all six ribbon and text-with-link deserializers
                    // are imported from RibbonNotificationElementInterface.
                    return RibbonSecondaryButtonElementDeserializer.INSTANCE.deserializeFields(parser, context);

                } else if ("BrabeNix.v1_0#TemplateElement".equals(sub_type)) {
                    // Naming the abstract type explicitly reaches this class's own
                    // deserializeFields through INSTANCE, which throws
                    // UnsupportedOperationException, so a payload tagged
                    // "BrabeNix.v1_0#TemplateElement" never produces an object.
                    return INSTANCE.deserializeFields(parser, context);

                } else {
                    // Any other type string ends here, including case variants or extra
                    // whitespace. The exception is unchecked and carries only its message, e.g.
                    // "Deserialization for the Sub-Type not supported: X", with no parser
                    // location, and the parser is left just after the type value.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + sub_type);
                }
            } else {
                // currentToken is null only if input ends right after the "__type" name, as in a
                // stream cut off at {"__type":. Unlike the unknown-type case, this raises a
                // JsonParseException that carries a location.
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
        } else {
            // Reached when the first field has any other name, e.g. {"title": "x", "__type":
            // "..."}. Only the first field is checked for "__type", so a type given later is never
            // seen, and deserializeFields throws.
            return deserializeFields(parser, context);
        }
    }

    /**
     * Public, so the dispatch in deserialize can call it the same way it calls each sub-type
     * deserializer's deserializeFields, with the parser just past "__type" and its value. Here it
     * handles no fields and throws instead of returning.
     */
    public TemplateElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        // Three paths in deserialize land here: an empty object, a first field other than
        // "__type", and an explicit "BrabeNix.v1_0#TemplateElement". Each of them ends with this
        // exception, so none yields an object.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
