/*
 * Turns any TemplateElement into a JSON object whose first field, "__type", names the concrete
 * element kind, and then hands the rest of the object to that kind's own serializer. The class is
 * a singleton. INSTANCE is created once, MODULE binds it to TemplateElement.class in a Jackson
 * SimpleModule, and register installs that module on an ObjectMapper so Jackson routes such values
 * to serialize. serialize runs a long chain of instanceof tests in a fixed order. The first match
 * opens the object, writes the tag, lets the matching per-type serializer's serializeFields fill
 * in the remaining fields, closes the object and returns. Null becomes JSON null, and a value that
 * matches no test falls through to this class's own serializeFields, which throws.
 */
package BrabeNix.v1_0;

import Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElementSerializer;
import Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigator;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigatorSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElementSerializer;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElement;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElementSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElement;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElementSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElement;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElementSerializer;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElement;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElement;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElement;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElementSerializer;
import Podcast.FollowInterface.v1_0.FooterElement;
import Podcast.FollowInterface.v1_0.FooterElementSerializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElement;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementSerializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer;
import Podcast.SaveInterface.v1_0.RefinementBarElement;
import Podcast.SaveInterface.v1_0.RefinementBarElementSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElementSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElementSerializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElement;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElementSerializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElementSerializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElementSerializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElementSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElement;
import Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElementSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElement;
import Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElementSerializer;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElementSerializer;
import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement;
import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElementSerializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElementSerializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElement;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElementSerializer;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElementSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for the TemplateElement family. It writes no fields of its own: the shape of
 * each object comes from a per-type delegate reached through that delegate's static INSTANCE, and
 * this class only contributes the enclosing braces and the "__type" tag.
 */
public class TemplateElementSerializer extends JsonSerializer<TemplateElement> {
  /**
   * Shared instance used by MODULE. It must stay declared above MODULE and the static block,
   * because static initializers run in source order; if it came later, addSerializer would receive
   * a null serializer.
   */
  public static final TemplateElementSerializer INSTANCE = new TemplateElementSerializer();

  /**
   * The module name is the class's qualified name, and Version(1, 0, 0, null, null, null) gives
   * major 1, minor 0, patch 0 with no snapshot label, group id or artifact id.
   */
  public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.TemplateElementSerializer", new Version(1, 0, 0, null, null, null));
  static {
    // Runs once at class load, so MODULE already carries the TemplateElement mapping before any
    // caller can pass it to register.
    MODULE.addSerializer(TemplateElement.class, INSTANCE);
  }

  /**
   * Private so INSTANCE is the only instance; the delegates called below are reached the same way,
   * through their own INSTANCE fields.
   */
  private TemplateElementSerializer() {
  }

  /**
   * The entry point for callers. Each ObjectMapper that should emit the tagged form needs this
   * call; a mapper that never receives MODULE has no mapping for TemplateElement from this class.
   */
  public static void register(ObjectMapper objectMapper) {
    objectMapper.registerModule(MODULE);
  }

  /**
   * Writes exactly one JSON value per call: null, or an object tagged with "__type". Branch order
   * matters, because the first instanceof test that succeeds decides both the tag and the
   * delegate. If a class satisfied two tests, only the earlier branch would apply to it. Declared
   * final, so no subclass can override this dispatch.
   */
  @Override
  public final void serialize(TemplateElement value, JsonGenerator gen,
      SerializerProvider serializers) throws IOException {
    // A null element is written as a bare JSON null, with no object and no tag, and none of the
    // type tests below run for it.
    if (value == null) {
      gen.writeNull();
      return;
    }
    // The imported FeaturedPinnedElement is the Touch LatestTemplateInterface v1_0 type. For such
    // a value the output starts as
    // {"__type":"Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement", then whatever
    // FeaturedPinnedElementSerializer writes, then the closing brace. Same-named classes from
    // other packages are tested further down by fully qualified name.
    if(value instanceof FeaturedPinnedElement) {
      // The object is opened here rather than by the delegate. That lets the tag be written as the
      // very first field, and the delegate's serializeFields then writes its name/value pairs into
      // the object that is already open.
      gen.writeStartObject();
      // Every branch writes this same key, so the discriminator always sits under one fixed field
      // name, whichever element kind is being serialized.
      gen.writeFieldName("__type");
      // The tag is the package name, a '#', then the simple class name. It is a literal string
      // rather than something read from the class at runtime, so renaming or moving the class does
      // not change what is written.
      gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement");
      // The same SerializerProvider is passed through, so any nested values the delegate writes
      // are resolved with the configuration of the mapper running this call.
      FeaturedPinnedElementSerializer.INSTANCE.serializeFields((FeaturedPinnedElement) value, gen,
          serializers);
      // Reached only after the delegate returns normally. If the delegate throws, the exception
      // leaves serialize before this line runs.
      gen.writeEndObject();
      // Returning here stops the chain. Without it, later tests and finally the throwing fallback
      // at the end of the method would also run for a value that is already written.
      return;
    }
    // The imported HeaderElement belongs to Touch PodcastDetailTemplateInterface v2_0.
    // HeaderElement types from Desktop EpisodeDetail, Touch DetailTemplate, Touch PodcastDetail
    // v1_0, Touch CompactDetail and Desktop PodcastDetail are matched later by their full names,
    // and each gets its own package in the tag.
    if(value instanceof HeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#HeaderElement");
      HeaderElementSerializer.INSTANCE.serializeFields((HeaderElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported ShareElement is also the Touch PodcastDetailTemplateInterface v2_0 type. The
    // other ShareElement classes, from EpisodeOptions, Desktop EpisodeDetail, Touch
    // DetailTemplate, Touch CompactDetail, Touch PodcastDetail v1_0 and Desktop PodcastDetail, are
    // distinguished further down by fully qualified tests.
    if(value instanceof ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShareElement");
      ShareElementSerializer.INSTANCE.serializeFields((ShareElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The container of detail shards, tagged under Touch DetailTemplateInterface v1_0. The
    // single-shard type DetailTemplateShardElement from the same package is tested much later and
    // gets its own tag.
    if(value instanceof DetailTemplateShardsElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardsElement");
      DetailTemplateShardsElementSerializer.INSTANCE.serializeFields((DetailTemplateShardsElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The chrome-template shard has a single namespace here, so its tag is unambiguous. It is
    // handled by ChromeTemplateShardElementSerializer like any other branch.
    if(value instanceof ChromeTemplateShardElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplateShardElement");
      ChromeTemplateShardElementSerializer.INSTANCE.serializeFields((ChromeTemplateShardElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported ButtonElement is the Desktop PodcastRowTemplateInterface one. ButtonElement
    // classes from Touch HorizontalRow, EpisodeRowItems, CompactDetail, PodcastDetail v2_0,
    // CardNowPlaying and VerticalGrid come later under qualified names.
    if(value instanceof ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#ButtonElement");
      ButtonElementSerializer.INSTANCE.serializeFields((ButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The first fully qualified test. Because FeaturedPinnedElement is already imported from
    // another package, this same-named class can only be referred to by its full name, in both the
    // instanceof check and the cast.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement");
      // The delegate is qualified too, since the imported FeaturedPinnedElementSerializer belongs
      // to the Touch LatestTemplateInterface v1_0 package, not to this one.
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported BookmarkElement is the Touch GalleryTemplateInterface v1_0 type. Many other
    // BookmarkElement classes follow under qualified names, each tagged with its own package.
    if(value instanceof BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarkElement");
      BookmarkElementSerializer.INSTANCE.serializeFields((BookmarkElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch LatestTemplateInterface v1_0 latest item. The Desktop LatestTemplateInterface
    // LatestItemElement is a separate branch later, so the two are told apart only by the package
    // part of the tag.
    if(value instanceof LatestItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#LatestItemElement");
      LatestItemElementSerializer.INSTANCE.serializeFields((LatestItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The PTC template's close button. RibbonCloseButtonElement, tested much later, is a
    // differently named type with its own ribbon-notification tag.
    if(value instanceof CloseButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#CloseButtonElement");
      CloseButtonElementSerializer.INSTANCE.serializeFields((CloseButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported FollowElement is the Desktop PodcastDetailTemplateInterface v1_0 type.
    // FollowElement classes from Touch PodcastDetail v1_0 and v2_0, Touch HorizontalRow, Desktop
    // PodcastRow, Touch DetailTemplate and EpisodeOptions are handled further down.
    if(value instanceof FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FollowElement");
      FollowElementSerializer.INSTANCE.serializeFields((FollowElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery see-more item. Classes with the same simple name in Touch
    // VerticalSeeMoreItemElementInterface and Desktop Gallery are checked later under their full
    // names.
    if(value instanceof VerticalSeeMoreItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement");
      VerticalSeeMoreItemElementSerializer.INSTANCE.serializeFields((VerticalSeeMoreItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported RefinementBarElement comes from SaveInterface. Same-named bars from
    // DownloadInterface, FollowInterface, Touch PodcastDetail v1_0 and v2_0, and Desktop
    // PodcastDetail each have their own later branch.
    if(value instanceof RefinementBarElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.SaveInterface.v1_0#RefinementBarElement");
      RefinementBarElementSerializer.INSTANCE.serializeFields((RefinementBarElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch HorizontalRowTemplateInterface item element. It is the only HorizontalItemElement
    // tested here; EpisodeHorizontalItemElement is a separate Desktop Gallery type handled later.
    if(value instanceof HorizontalItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalItemElement");
      HorizontalItemElementSerializer.INSTANCE.serializeFields((HorizontalItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // Start of the HorizontalRowTemplateInterface badge group: accent outline, unbordered and
    // light unbordered, then BadgeElement last. The same badge names recur in EpisodeRowItems,
    // CompactDetail and PodcastDetail v2_0, always as qualified tests.
    if(value instanceof AccentOutlineBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement");
      AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((AccentOutlineBadgeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The unbordered badge of HorizontalRowTemplateInterface. It is tested before the light
    // unbordered variant of the same package, and each is written with its own tag.
    if(value instanceof UnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement");
      UnborderedBadgeElementSerializer.INSTANCE.serializeFields((UnborderedBadgeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The light unbordered badge of HorizontalRowTemplateInterface. Its tag differs from the plain
    // unbordered one only in the simple-name part after the '#'.
    if(value instanceof LightUnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement");
      LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((LightUnborderedBadgeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The generic BadgeElement of HorizontalRowTemplateInterface is tested after that package's
    // specific badges. If those badge types were ever subtypes of it, they would still be reached
    // first and keep their own tags.
    if(value instanceof BadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#BadgeElement");
      BadgeElementSerializer.INSTANCE.serializeFields((BadgeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported TrailerElement is the Desktop Gallery one. The Touch Gallery TrailerElement has
    // its own qualified branch further down.
    if(value instanceof TrailerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#TrailerElement");
      TrailerElementSerializer.INSTANCE.serializeFields((TrailerElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported PodcastPlayElement is the Touch Gallery type. The Desktop Gallery
    // PodcastPlayElement is matched later and tagged with the Desktop namespace.
    if(value instanceof PodcastPlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastPlayElement");
      PodcastPlayElementSerializer.INSTANCE.serializeFields((PodcastPlayElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The toggle refinement option from RefinementOptionsInterface. The check-box option and
    // check-box item types from the same package are separate branches with separate tags.
    if(value instanceof ToggleRefinementOptionElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.RefinementOptionsInterface.v1_0#ToggleRefinementOptionElement");
      ToggleRefinementOptionElementSerializer.INSTANCE.serializeFields((ToggleRefinementOptionElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported AboutElement is the Touch PodcastDetailTemplateInterface v2_0 type. About
    // elements from Desktop PodcastDetail, Touch Gallery, Touch PTC, Touch PodcastDetail v1_0,
    // Touch DetailTemplate and Desktop Gallery are matched later.
    if(value instanceof AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AboutElement");
      AboutElementSerializer.INSTANCE.serializeFields((AboutElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // HorizontalRowTemplateInterface has its own ButtonElement. It needs the full name here
    // because the simple name is bound by import to the Desktop PodcastRow button.
    if(value instanceof Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#ButtonElement");
      Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported PositiveButtonElement is the Desktop AlertTemplateInterface one. The positive
    // buttons of Touch PTC and Touch Alert come later with their own tags.
    if(value instanceof PositiveButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#PositiveButtonElement");
      PositiveButtonElementSerializer.INSTANCE.serializeFields((PositiveButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The EpisodeRowItemsInterface badge group starts here: unbordered, bordered, accent outline,
    // light unbordered, and then BadgeElement. The simple names clash with the imported
    // HorizontalRow badges, so every test in this group is fully qualified.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported BorderedBadgeElement belongs to EpisodeRowItemsInterface. Bordered badges from
    // CompactDetail and PodcastDetail v2_0 appear later under qualified names.
    if(value instanceof BorderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement");
      BorderedBadgeElementSerializer.INSTANCE.serializeFields((BorderedBadgeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The accent outline badge of EpisodeRowItems. Its tag differs from the HorizontalRow badge of
    // the same name only in the namespace before the '#'.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The EpisodeRowItems light unbordered badge. It is tested after the unbordered one of the
    // same package, and each keeps its own tag.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The generic EpisodeRowItems BadgeElement closes this badge group, after the more specific
    // badge types of the same package have already been checked.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BadgeElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The container for the episode options. Its individual option types from the same
    // EpisodeOptionsInterface package, such as share, save and download, are tested in separate
    // branches.
    if(value instanceof EpisodeOptionsElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#EpisodeOptionsElement");
      EpisodeOptionsElementSerializer.INSTANCE.serializeFields((EpisodeOptionsElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodeDetailTemplateInterface header is kept apart from the imported Touch
    // PodcastDetail v2_0 HeaderElement by the Desktop namespace in its tag.
    if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#HeaderElement");
      Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported FooterElement is the FollowInterface one. FooterButtonElement from the Touch
    // PTC template is a differently named type with its own branch.
    if(value instanceof FooterElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.FollowInterface.v1_0#FooterElement");
      FooterElementSerializer.INSTANCE.serializeFields((FooterElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // A Touch Gallery see-more item for the descriptive episode layout. The shoveler that shares
    // this descriptive naming is a separate branch.
    if(value instanceof EpisodeDescriptiveSeeMoreItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveSeeMoreItemElement");
      EpisodeDescriptiveSeeMoreItemElementSerializer.INSTANCE.serializeFields((EpisodeDescriptiveSeeMoreItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The EpisodeRowItemsInterface ButtonElement is tested by its full name, because the simple
    // name belongs to the imported Desktop PodcastRow button.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#ButtonElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported BarkerItemElement is the Touch Gallery type. The Desktop Gallery
    // BarkerItemElement is matched later and written with the Desktop namespace.
    if(value instanceof BarkerItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BarkerItemElement");
      BarkerItemElementSerializer.INSTANCE.serializeFields((BarkerItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported VerticalItemElement comes from Touch VerticalGridTemplateInterface. Vertical
    // items from Touch Gallery, Desktop Gallery and Touch VerticalItemElementInterface each have
    // their own later branch.
    if(value instanceof VerticalItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalItemElement");
      VerticalItemElementSerializer.INSTANCE.serializeFields((VerticalItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The share option of EpisodeOptionsInterface. It is one of several ShareElement classes, and
    // only the package part of the tag separates it from the others.
    if(value instanceof Podcast.EpisodeOptionsInterface.v1_0.ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#ShareElement");
      Podcast.EpisodeOptionsInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.EpisodeOptionsInterface.v1_0.ShareElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported CompactPillNavigator is the Desktop Gallery type, and its name carries no
    // Element suffix. The Touch Gallery class with the same name is tested later.
    if(value instanceof CompactPillNavigator) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillNavigator");
      CompactPillNavigatorSerializer.INSTANCE.serializeFields((CompactPillNavigator) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery SavesElement; the Desktop Gallery class of the same name is handled in its
    // own later branch.
    if(value instanceof SavesElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement");
      SavesElementSerializer.INSTANCE.serializeFields((SavesElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery featured episode play element; the Desktop Gallery counterpart follows
    // later and is written with a Desktop tag.
    if(value instanceof EpisodeFeaturedPlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement");
      EpisodeFeaturedPlayElementSerializer.INSTANCE.serializeFields((EpisodeFeaturedPlayElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery FollowsElement; the Desktop Gallery FollowsElement and the Desktop
    // FollowsSeeMoreElement are handled separately.
    if(value instanceof FollowsElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#FollowsElement");
      FollowsElementSerializer.INSTANCE.serializeFields((FollowsElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // BookmarksElement, in the plural, is a different type from the many BookmarkElement classes.
    // This is the Touch Gallery one, and a Desktop Gallery BookmarksElement is tested later.
    if(value instanceof BookmarksElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement");
      BookmarksElementSerializer.INSTANCE.serializeFields((BookmarksElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported VisualShovelerCompactElement is the Touch Gallery type. Same-named classes from
    // Touch WidgetsInterface and Desktop Gallery are matched further down.
    if(value instanceof VisualShovelerCompactElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement");
      VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((VisualShovelerCompactElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery pill listing navigator; the Desktop Gallery class of the same name has its
    // own later branch.
    if(value instanceof PillListingNavigatorElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement");
      PillListingNavigatorElementSerializer.INSTANCE.serializeFields((PillListingNavigatorElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery JumpBackInElement. The Desktop Gallery JumpBackInElement, the Desktop
    // see-more variant and the JumpBackInInterface cache item are separate branches.
    if(value instanceof JumpBackInElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement");
      JumpBackInElementSerializer.INSTANCE.serializeFields((JumpBackInElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery podcast featured play element, kept apart from the Desktop Gallery class
    // of the same name by namespace.
    if(value instanceof PodcastFeaturedPlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement");
      PodcastFeaturedPlayElementSerializer.INSTANCE.serializeFields((PodcastFeaturedPlayElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery FeatureBarkerElement. The Desktop Gallery FeatureBarkerElement is tested
    // later under its qualified name.
    if(value instanceof FeatureBarkerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement");
      FeatureBarkerElementSerializer.INSTANCE.serializeFields((FeatureBarkerElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery descriptive shoveler. A Desktop Gallery class with the same simple name
    // has a later branch and its own tag.
    if(value instanceof EpisodeDescriptiveShovelerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement");
      EpisodeDescriptiveShovelerElementSerializer.INSTANCE.serializeFields((EpisodeDescriptiveShovelerElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery RegularBarkerElement. Its Desktop Gallery namesake comes later, among the
    // other Desktop Gallery branches.
    if(value instanceof RegularBarkerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement");
      RegularBarkerElementSerializer.INSTANCE.serializeFields((RegularBarkerElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The thumbnail navigation widget of the Touch Gallery. ThumbnailNavigatorItemElement, which
    // has its own interface package, is tested separately.
    if(value instanceof ThumbnailNavigationWidgetElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement");
      ThumbnailNavigationWidgetElementSerializer.INSTANCE.serializeFields((ThumbnailNavigationWidgetElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported WidgetElement is the Touch Gallery one. WidgetElement classes from Touch
    // WidgetsInterface and Desktop Gallery each have their own later branch.
    if(value instanceof WidgetElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#WidgetElement");
      WidgetElementSerializer.INSTANCE.serializeFields((WidgetElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface FeaturedPinnedElement, one of several classes
    // with this simple name that are distinguished only by qualified tests.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The DownloadInterface RefinementBarElement. It needs its full name because the simple name
    // is taken by the SaveInterface import.
    if(value instanceof Podcast.DownloadInterface.v1_0.RefinementBarElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.DownloadInterface.v1_0#RefinementBarElement");
      Podcast.DownloadInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.DownloadInterface.v1_0.RefinementBarElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The thumbnail navigator item element, the only type from its own interface package. Its tag
    // repeats the package name before the '#'.
    if(value instanceof ThumbnailNavigatorItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0#ThumbnailNavigatorItemElement");
      ThumbnailNavigatorItemElementSerializer.INSTANCE.serializeFields((ThumbnailNavigatorItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetailTemplateInterface v1_0 FollowElement. Its v2_0 sibling is a separate
    // branch later, so the version segment in the tag tells them apart.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FollowElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported EpisodeRowItemElement belongs to Touch EpisodeRowItemsInterface. Same-named
    // classes from Desktop Episodes and Desktop PodcastDetail follow later.
    if(value instanceof EpisodeRowItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#EpisodeRowItemElement");
      EpisodeRowItemElementSerializer.INSTANCE.serializeFields((EpisodeRowItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v2_0 RefinementBarElement. The v1_0 class of the same name is tested
    // later with a v1_0 tag.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementBarElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The check-box refinement option. Its item type, CheckBoxRefinementOptionItemElement, is a
    // different class with its own branch and tag.
    if(value instanceof CheckBoxRefinementOptionElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionElement");
      CheckBoxRefinementOptionElementSerializer.INSTANCE.serializeFields((CheckBoxRefinementOptionElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The PTC template play button; it is the only PlayButtonElement in this chain.
    if(value instanceof PlayButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PlayButtonElement");
      PlayButtonElementSerializer.INSTANCE.serializeFields((PlayButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported DownloadElement is the Touch DetailTemplateInterface one. About ten other
    // DownloadElement classes from various packages are matched later by their full names.
    if(value instanceof DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DownloadElement");
      DownloadElementSerializer.INSTANCE.serializeFields((DownloadElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop LatestTemplateInterface BookmarkElement, written with the Desktop Latest
    // namespace in front of the '#'.
    if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#BookmarkElement");
      Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodeDetailTemplateInterface ShareElement, one of the qualified ShareElement
    // branches.
    if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#ShareElement");
      Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported CompactPillItemElement is the Touch PTC type. Same-named items from Desktop
    // Gallery and Touch Gallery are tested later.
    if(value instanceof CompactPillItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#CompactPillItemElement");
      CompactPillItemElementSerializer.INSTANCE.serializeFields((CompactPillItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch EpisodeRowItemsInterface BookmarkElement. The same package's download, completed
    // and badge types are each separate branches.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BookmarkElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported CompletedElement is the EpisodeOptionsInterface one. The EpisodeRowItems
    // CompletedElement is tested later.
    if(value instanceof CompletedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#CompletedElement");
      CompletedElementSerializer.INSTANCE.serializeFields((CompletedElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface AboutElement, separated from the imported Touch
    // v2_0 AboutElement by its tag.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AboutElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported EpisodePlayElement is the Desktop Gallery one. The Touch Gallery
    // EpisodePlayElement has its own later branch.
    if(value instanceof EpisodePlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodePlayElement");
      EpisodePlayElementSerializer.INSTANCE.serializeFields((EpisodePlayElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodesTemplateInterface EpisodeRowItemElement. It shares its simple name with
    // the imported Touch EpisodeRowItems type, so it is tested by its full name.
    if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowItemElement");
      Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The save button of the Touch CardNowPlaying template. It is a different type from the
    // several SaveElement classes handled elsewhere.
    if(value instanceof SaveButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#SaveButtonElement");
      SaveButtonElementSerializer.INSTANCE.serializeFields((SaveButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The CompactDetailTemplateInterface badge group begins here: accent outline, bordered, light
    // unbordered, unbordered, and then BadgeElement. All of them are fully qualified because their
    // simple names are bound to other packages by import.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The CompactDetail bordered badge. It is tagged with the CompactDetail namespace, unlike the
    // imported EpisodeRowItems bordered badge.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The CompactDetail light unbordered badge. It is tested before that package's plain
    // unbordered badge, and the two keep separate tags.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The CompactDetail unbordered badge, checked just ahead of that package's generic
    // BadgeElement.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The generic CompactDetail BadgeElement comes last in its group, so the specific badge types
    // of that package are always tested before it.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BadgeElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The item of a check-box refinement option. It shares RefinementOptionsInterface with the
    // toggle and check-box option types but has its own tag.
    if(value instanceof CheckBoxRefinementOptionItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionItemElement");
      CheckBoxRefinementOptionItemElementSerializer.INSTANCE.serializeFields((CheckBoxRefinementOptionItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop LatestTemplateInterface latest item. It needs its full name because
    // LatestItemElement is imported from the Touch Latest package.
    if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestItemElement");
      Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The FollowInterface RefinementBarElement. It shares its package with the imported
    // FooterElement, but only this bar needs a qualified name.
    if(value instanceof Podcast.FollowInterface.v1_0.RefinementBarElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.FollowInterface.v1_0#RefinementBarElement");
      Podcast.FollowInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.FollowInterface.v1_0.RefinementBarElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery see-more item for horizontal episode rows. EpisodeHorizontalItemElement
    // from the same package is tested later.
    if(value instanceof EpisodeHorizontalSeeMoreItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalSeeMoreItemElement");
      EpisodeHorizontalSeeMoreItemElementSerializer.INSTANCE.serializeFields((EpisodeHorizontalSeeMoreItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery BarkerItemElement, tagged with the Desktop namespace to keep it apart
    // from the imported Touch Gallery barker item.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BarkerItemElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetailTemplateInterface v1_0 DownloadElement, one of the many qualified
    // DownloadElement branches.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#DownloadElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplateInterface BookmarkElement. PodcastDetailsBookmarkElement from the
    // same package is a separately named type with its own branch.
    if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#BookmarkElement");
      Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop template metadata element, the only type from its package in this chain.
    if(value instanceof TemplateMetadataElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.TemplateMetadataInterface.v1_0#TemplateMetadataElement");
      TemplateMetadataElementSerializer.INSTANCE.serializeFields((TemplateMetadataElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetailTemplateInterface v1_0 episode item. Its name is unique here, so it
    // is imported and tested by simple name.
    if(value instanceof EpisodeItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#EpisodeItemElement");
      EpisodeItemElementSerializer.INSTANCE.serializeFields((EpisodeItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplateInterface HeaderElement, marked apart from the other headers by the
    // DetailTemplate namespace in its tag.
    if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#HeaderElement");
      Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery CompactPillItemElement, tagged with the Desktop namespace rather than
    // the imported Touch PTC one.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillItemElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PTC PositiveButtonElement. The PTC template also has a negative button, which is
    // handled in a later branch.
    if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PositiveButtonElement");
      Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface BookmarkElement, written under the Desktop
    // PodcastDetail namespace.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#BookmarkElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The header of the Touch Gallery template, the only GalleryHeaderElement tested here.
    if(value instanceof GalleryHeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryHeaderElement");
      GalleryHeaderElementSerializer.INSTANCE.serializeFields((GalleryHeaderElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch EpisodeRowItemsInterface CompletedElement, which needs its full name because
    // CompletedElement is imported from EpisodeOptionsInterface.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#CompletedElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodesTemplateInterface BookmarkElement. The same package's
    // EpisodeRowItemElement and DownloadElement are separate branches.
    if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#BookmarkElement");
      Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The VerticalSeeMoreItemElement from its own Touch interface package, kept apart from the
    // Touch and Desktop Gallery see-more items by the namespace in its tag.
    if(value instanceof Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0#VerticalSeeMoreItemElement");
      Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch VisualRowTemplateInterface BookmarkElement. The same package's DownloadElement and
    // VisualRowItemElement are handled elsewhere in the chain.
    if(value instanceof Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#BookmarkElement");
      Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch LatestTemplateInterface v2_0 FeaturedPinnedElement. Only the version segment
    // separates its tag from the imported v1_0 type.
    if(value instanceof Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedPinnedElement");
      Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplateInterface ShareElement, written with the DetailTemplate namespace.
    if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#ShareElement");
      Podcast.Touch.DetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.ShareElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported PillItemElement is the Touch Gallery type. PillItemElement classes from Touch
    // PTC and Desktop Gallery are tested later.
    if(value instanceof PillItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PillItemElement");
      PillItemElementSerializer.INSTANCE.serializeFields((PillItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The text-with-link part of the ribbon notification. Each ribbon part, such as message,
    // buttons and the notification itself, is its own branch.
    if(value instanceof TextWithLinkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#TextWithLinkElement");
      TextWithLinkElementSerializer.INSTANCE.serializeFields((TextWithLinkElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch HorizontalRowTemplateInterface FollowElement. HorizontalRow also supplies a
    // qualified ButtonElement and the imported badges.
    if(value instanceof Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#FollowElement");
      Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery CompactPillNavigator. It is written out in full because the simple name is
    // imported from the Desktop Gallery package.
    if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigator) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillNavigator");
      Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigatorSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigator) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CompactDetailTemplateInterface BookmarkElement, alongside that package's badge,
    // button, share, download, header and save branches.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BookmarkElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetailTemplateInterface v2_0 badge group begins: bordered, light
    // unbordered, unbordered, accent outline, and then BadgeElement.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The v2_0 light unbordered badge, tested before the plain unbordered badge of the same
    // package.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The PodcastDetail v2_0 unbordered badge, which gets its own tag even though three other
    // packages here define an unbordered badge of the same name.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#UnborderedBadgeElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The PodcastDetail v2_0 accent outline badge, the last of the specific badges checked before
    // this package's generic BadgeElement.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The generic PodcastDetail v2_0 BadgeElement closes its group, after the four specific badge
    // types of that package.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BadgeElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery VerticalItemElement, written under the Gallery namespace rather than the
    // imported VerticalGrid one.
    if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalItemElement");
      Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery AboutElement, one of the several qualified AboutElement branches.
    if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#AboutElement");
      Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The footer button of the Touch PTC template. It differs from the FollowInterface
    // FooterElement both in name and in tag.
    if(value instanceof FooterButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#FooterButtonElement");
      FooterButtonElementSerializer.INSTANCE.serializeFields((FooterButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CompactDetailTemplateInterface ButtonElement, fully qualified because of the
    // imported Desktop PodcastRow button.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ButtonElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch WidgetsInterface descriptive showcase. The same package's visual shoveler and
    // widget types follow as qualified branches.
    if(value instanceof DescriptiveShowcaseElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement");
      DescriptiveShowcaseElementSerializer.INSTANCE.serializeFields((DescriptiveShowcaseElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch WidgetsInterface VisualShovelerCompactElement. The imported name refers to the
    // Touch Gallery type, so this one needs its full name.
    if(value instanceof Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement");
      Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch WidgetsInterface WidgetElement, tagged separately from the Touch Gallery and
    // Desktop Gallery widget elements.
    if(value instanceof Podcast.Touch.WidgetsInterface.v1_0.WidgetElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.WidgetsInterface.v1_0#WidgetElement");
      Podcast.Touch.WidgetsInterface.v1_0.WidgetElementSerializer.INSTANCE.serializeFields((Podcast.Touch.WidgetsInterface.v1_0.WidgetElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodeDetailTemplateInterface DownloadElement. The same package's header,
    // share, save and bookmark types appear in other branches.
    if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#DownloadElement");
      Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery PodcastPlayElement, tagged with the Desktop namespace in contrast to the
    // imported Touch Gallery one.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastPlayElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PTC PillItemElement. It sits in the same package as the imported
    // CompactPillItemElement, but its simple name is bound to the Touch Gallery import.
    if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PillItemElement");
      Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery VerticalSeeMoreItemElement, the third class with this simple name in the
    // chain.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch VerticalGridTemplateInterface BookmarkElement. The same package also provides the
    // imported VerticalItemElement and a qualified ButtonElement.
    if(value instanceof Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#BookmarkElement");
      Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The message part of the ribbon notification, imported because its name is unique among the
    // tested types.
    if(value instanceof RibbonMessageElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonMessageElement");
      RibbonMessageElementSerializer.INSTANCE.serializeFields((RibbonMessageElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplateInterface FeaturedPinnedElement, yet another qualified branch for
    // this shared simple name.
    if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedPinnedElement");
      Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The card element of the Touch CardNowPlaying template. The same package's save button and
    // ButtonElement have their own branches.
    if(value instanceof CardElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardElement");
      CardElementSerializer.INSTANCE.serializeFields((CardElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The hide-prompt preference element from FollowPromptInterface, the only type from that
    // package tested here.
    if(value instanceof HidePromptPreferenceElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceElement");
      HidePromptPreferenceElementSerializer.INSTANCE.serializeFields((HidePromptPreferenceElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported SaveElement is the EpisodeOptionsInterface one. SaveElement classes from
    // Desktop EpisodeDetail and Touch CompactDetail are matched later.
    if(value instanceof SaveElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#SaveElement");
      SaveElementSerializer.INSTANCE.serializeFields((SaveElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery TrailerElement, qualified because TrailerElement is imported from the
    // Desktop Gallery package.
    if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#TrailerElement");
      Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v1_0 RefinementBarElement. Its v2_0 counterpart was matched earlier
    // in the chain.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementBarElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The grid item of the Touch PTC template, the only GridItemElement in the chain.
    if(value instanceof GridItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#GridItemElement");
      GridItemElementSerializer.INSTANCE.serializeFields((GridItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CompactDetailTemplateInterface ShareElement, tagged with the CompactDetail
    // namespace.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShareElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastRowTemplateInterface FollowElement. The same package also supplies the
    // imported ButtonElement and PodcastRowItemElement.
    if(value instanceof Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#FollowElement");
      Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The imported ListItemElement comes from the Touch Certification list template, a package
    // path one level deeper than the others. The Touch PTC ListItemElement is tested later.
    if(value instanceof ListItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListItemElement");
      ListItemElementSerializer.INSTANCE.serializeFields((ListItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The cache item from JumpBackInInterface. It is distinct from the Touch and Desktop
    // JumpBackInElement types and from the see-more element.
    if(value instanceof JumpBackInCacheItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement");
      JumpBackInCacheItemElementSerializer.INSTANCE.serializeFields((JumpBackInCacheItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The PTC template's shards container, tagged under PTCTemplateInterface like the many other
    // PTC branches.
    if(value instanceof PTCTemplateShardsElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplateShardsElement");
      PTCTemplateShardsElementSerializer.INSTANCE.serializeFields((PTCTemplateShardsElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The leading button of the PTC template; its trailing counterpart is tested near the end of
    // the chain.
    if(value instanceof LeadingButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#LeadingButtonElement");
      LeadingButtonElementSerializer.INSTANCE.serializeFields((LeadingButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The imported NegativeButtonElement is the Desktop AlertTemplateInterface one. Negative
    // buttons from Touch Alert and Touch PTC follow under qualified names.
    if(value instanceof NegativeButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#NegativeButtonElement");
      NegativeButtonElementSerializer.INSTANCE.serializeFields((NegativeButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The item of the Touch VisualRow template, separate from that package's BookmarkElement and
    // DownloadElement branches.
    if(value instanceof VisualRowItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowItemElement");
      VisualRowItemElementSerializer.INSTANCE.serializeFields((VisualRowItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodeDetailTemplateInterface SaveElement, qualified because SaveElement is
    // imported from EpisodeOptionsInterface.
    if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#SaveElement");
      Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The featured single item of the Touch DetailTemplate. It is a different type from
    // FeaturedElement, which is tested later in the same package.
    if(value instanceof FeaturedSingleItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedSingleItemElement");
      FeaturedSingleItemElementSerializer.INSTANCE.serializeFields((FeaturedSingleItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery horizontal episode item. Its see-more variant was matched earlier in the
    // chain.
    if(value instanceof EpisodeHorizontalItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalItemElement");
      EpisodeHorizontalItemElementSerializer.INSTANCE.serializeFields((EpisodeHorizontalItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v1_0 ShareElement. Only the version segment in the tag separates it
    // from the imported v2_0 share element.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShareElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface RefinementBarElement, the last of the
    // RefinementBarElement branches.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementBarElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery see-more element for jump-back-in content, imported under its unique
    // name.
    if(value instanceof JumpBackInSeeMoreElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInSeeMoreElement");
      JumpBackInSeeMoreElementSerializer.INSTANCE.serializeFields((JumpBackInSeeMoreElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CompactDetailTemplateInterface DownloadElement, one of the qualified
    // DownloadElement branches.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#DownloadElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v1_0 HeaderElement. The v2_0 HeaderElement is the imported one
    // matched near the top of the chain.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#HeaderElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v2_0 ButtonElement. It shares its package with the imported header,
    // share and about elements but needs a qualified name.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ButtonElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The BookmarkElement from its own Touch interface package. Its tag repeats the interface
    // package path before the '#'.
    if(value instanceof Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.BookmarkElementInterface.v1_0#BookmarkElement");
      Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v2_0 FeaturedPinnedElement, separated by version and platform from
    // the other featured pinned elements.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedPinnedElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplateInterface FollowElement, among that package's several qualified
    // branches.
    if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FollowElement");
      Podcast.Touch.DetailTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.FollowElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch LatestTemplateInterface v1_0 DownloadElement. It shares its package with the
    // imported FeaturedPinnedElement and LatestItemElement.
    if(value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#DownloadElement");
      Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The play-episode option of EpisodeOptionsInterface, imported because no other tested type
    // uses that name.
    if(value instanceof PlayEpisodeElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#PlayEpisodeElement");
      PlayEpisodeElementSerializer.INSTANCE.serializeFields((PlayEpisodeElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery BookmarkElement. From here a run of Desktop Gallery branches follows,
    // each mirroring a Touch Gallery type tested earlier.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarkElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery EpisodeFeaturedPlayElement, the counterpart of the imported Touch
    // Gallery class.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery SavesElement, written with the Desktop namespace.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery RegularBarkerElement, matched only when the Touch Gallery test earlier
    // did not apply.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery FeatureBarkerElement, whose tag carries the Desktop Gallery namespace.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery visual listing, imported by simple name because no other tested package
    // defines it.
    if(value instanceof VisualListingElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement");
      VisualListingElementSerializer.INSTANCE.serializeFields((VisualListingElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery FollowsElement. The Desktop FollowsSeeMoreElement is a separate, later
    // branch.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery EpisodeDescriptiveShovelerElement, the counterpart of the imported Touch
    // Gallery shoveler.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery VisualShovelerCompactElement, the third class with this simple name
    // after the Touch Gallery and Widgets ones.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery PodcastFeaturedPlayElement, written with the Desktop namespace.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery JumpBackInElement, the counterpart of the imported Touch Gallery one.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery BookmarksElement, in the plural, the counterpart of the imported Touch
    // Gallery BookmarksElement.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery PillListingNavigatorElement, matched after the Touch Gallery class of
    // the same name.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery WidgetElement, the last of the three WidgetElement branches.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#WidgetElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CompactDetailTemplateInterface HeaderElement, the last of the qualified header
    // branches except Desktop PodcastDetail.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#HeaderElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PTC AboutElement, one of many PTC template types, each with its own branch.
    if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#AboutElement");
      Podcast.Touch.PTCTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery follows see-more element, imported because its name is unique in the
    // chain.
    if(value instanceof FollowsSeeMoreElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsSeeMoreElement");
      FollowsSeeMoreElementSerializer.INSTANCE.serializeFields((FollowsSeeMoreElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch LatestTemplateInterface v1_0 BookmarkElement, tagged under the Touch Latest
    // namespace.
    if(value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#BookmarkElement");
      Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface EpisodeRowItemElement, the third
    // EpisodeRowItemElement branch.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#EpisodeRowItemElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v1_0 AboutElement. The v2_0 AboutElement is the imported one,
    // matched much earlier.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AboutElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastRow item element, imported together with that package's ButtonElement.
    if(value instanceof PodcastRowItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowItemElement");
      PodcastRowItemElementSerializer.INSTANCE.serializeFields((PodcastRowItemElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The single detail shard of the Touch DetailTemplate. The shards container of the same
    // package was tested near the top.
    if(value instanceof DetailTemplateShardElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardElement");
      DetailTemplateShardElementSerializer.INSTANCE.serializeFields((DetailTemplateShardElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch AlertTemplateInterface NegativeButtonElement, qualified because the imported name
    // refers to the Desktop alert button.
    if(value instanceof Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#NegativeButtonElement");
      Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The ribbon notification's close button, a different type from the PTC template
    // CloseButtonElement.
    if(value instanceof RibbonCloseButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonCloseButtonElement");
      RibbonCloseButtonElementSerializer.INSTANCE.serializeFields((RibbonCloseButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CardNowPlaying ButtonElement, tagged under the same namespace as the imported
    // CardElement and SaveButtonElement.
    if(value instanceof Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#ButtonElement");
      Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PTC NegativeButtonElement, the third NegativeButtonElement branch.
    if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#NegativeButtonElement");
      Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface ShareElement, the last ShareElement branch in the
    // chain.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShareElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery EpisodePlayElement, qualified because the simple name is imported from
    // Desktop Gallery.
    if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodePlayElement");
      Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v2_0 FollowElement; the v1_0 variant was matched earlier in its own
    // branch.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FollowElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch AlertTemplateInterface PositiveButtonElement, paired with the Touch alert negative
    // button tested above.
    if(value instanceof Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#PositiveButtonElement");
      Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop LatestTemplateInterface DownloadElement, tagged under Desktop Latest.
    if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#DownloadElement");
      Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The go-to-podcast option of EpisodeOptionsInterface, imported by simple name.
    if(value instanceof GoToPodcastElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#GoToPodcastElement");
      GoToPodcastElementSerializer.INSTANCE.serializeFields((GoToPodcastElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PTC ListItemElement, qualified because ListItemElement is imported from the
    // Certification list template.
    if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#ListItemElement");
      Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The featured element of the Touch DetailTemplate, separate from the
    // FeaturedSingleItemElement and FeaturedPinnedElement of the same package.
    if(value instanceof FeaturedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedElement");
      FeaturedElementSerializer.INSTANCE.serializeFields((FeaturedElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface HeaderElement, the final header branch.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#HeaderElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch VisualRowTemplateInterface DownloadElement, written with the VisualRow namespace.
    if(value instanceof Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#DownloadElement");
      Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch EpisodeRowItemsInterface DownloadElement, alongside that package's bookmark,
    // completed, button and badge branches.
    if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#DownloadElement");
      Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodeDetailTemplateInterface BookmarkElement, another qualified branch for
    // that package.
    if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#BookmarkElement");
      Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplateInterface AboutElement, tagged under DetailTemplate.
    if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#AboutElement");
      Podcast.Touch.DetailTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.AboutElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery VerticalItemElement, qualified because the imported name refers to the
    // VerticalGrid item.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalItemElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The EpisodeOptionsInterface DownloadElement. It needs its full name because DownloadElement
    // is imported from Touch DetailTemplate.
    if(value instanceof Podcast.EpisodeOptionsInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#DownloadElement");
      Podcast.EpisodeOptionsInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.EpisodeOptionsInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop LatestTemplateInterface FeaturedPinnedElement, the last branch for this shared
    // simple name.
    if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedPinnedElement");
      Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch VerticalGridTemplateInterface ButtonElement, the final ButtonElement branch.
    if(value instanceof Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#ButtonElement");
      Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery AboutElement, the last AboutElement branch.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#AboutElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch DetailTemplate's podcast-details bookmark, a separately named type from that
    // package's BookmarkElement.
    if(value instanceof PodcastDetailsBookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#PodcastDetailsBookmarkElement");
      PodcastDetailsBookmarkElementSerializer.INSTANCE.serializeFields((PodcastDetailsBookmarkElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The VerticalItemElement from its own Touch interface package, the fourth class with this
    // simple name in the chain.
    if(value instanceof Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.VerticalItemElementInterface.v1_0#VerticalItemElement");
      Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The podcast-show car preset is tested before the plain CarPresetElement of the same package.
    // If it were a subtype of that class, this order would still give it its own tag.
    if(value instanceof PodcastShowCarPresetElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement");
      PodcastShowCarPresetElementSerializer.INSTANCE.serializeFields((PodcastShowCarPresetElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The plain car preset option of EpisodeOptionsInterface, reached only after the show-specific
    // preset test has failed.
    if(value instanceof CarPresetElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#CarPresetElement");
      CarPresetElementSerializer.INSTANCE.serializeFields((CarPresetElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The trailing button of the PTC template, the counterpart of the leading button tested
    // earlier.
    if(value instanceof TrailingButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#TrailingButtonElement");
      TrailingButtonElementSerializer.INSTANCE.serializeFields((TrailingButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The EpisodeOptionsInterface FollowElement, the last of the FollowElement branches.
    if(value instanceof Podcast.EpisodeOptionsInterface.v1_0.FollowElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#FollowElement");
      Podcast.EpisodeOptionsInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.EpisodeOptionsInterface.v1_0.FollowElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The ribbon notification's primary button; the secondary button is the very last type test in
    // the chain.
    if(value instanceof RibbonPrimaryButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonPrimaryButtonElement");
      RibbonPrimaryButtonElementSerializer.INSTANCE.serializeFields((RibbonPrimaryButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop PodcastDetailTemplateInterface DownloadElement, tagged under Desktop
    // PodcastDetail.
    if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#DownloadElement");
      Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch CompactDetailTemplateInterface SaveElement, the third SaveElement branch.
    if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#SaveElement");
      Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // RibbonNotificationElement is tested before NotificationElement, which comes from a different
    // package, so each value of either type keeps its own namespace in the tag.
    if(value instanceof RibbonNotificationElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement");
      RibbonNotificationElementSerializer.INSTANCE.serializeFields((RibbonNotificationElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The plain notification element, the only type from NotificationElementInterface.
    if(value instanceof NotificationElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.NotificationElementInterface.v1_0#NotificationElement");
      NotificationElementSerializer.INSTANCE.serializeFields((NotificationElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop Gallery PillItemElement, the third PillItemElement branch.
    if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillItemElement");
      Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Desktop EpisodesTemplateInterface DownloadElement, the last DownloadElement branch.
    if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#DownloadElement");
      Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch Gallery CompactPillItemElement, the third CompactPillItemElement branch.
    if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillItemElement");
      Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The Touch PodcastDetail v1_0 BookmarkElement, the last BookmarkElement branch.
    if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#BookmarkElement");
      Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement) value, gen,
          serializers);
      gen.writeEndObject();
      return;
    }
    // The final type test. A value that reaches past this branch matches none of the listed types.
    if(value instanceof RibbonSecondaryButtonElement) {
      gen.writeStartObject();
      gen.writeFieldName("__type");
      gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonSecondaryButtonElement");
      RibbonSecondaryButtonElementSerializer.INSTANCE.serializeFields((RibbonSecondaryButtonElement) value, gen, serializers);
      gen.writeEndObject();
      return;
    }
    // Fallback for a TemplateElement that none of the tests recognised. The opening brace is
    // written before the call below, and no "__type" field is written.
    gen.writeStartObject();
    // This calls this class's own serializeFields, which throws UnsupportedOperationException. The
    // exception leaves serialize, so the object opened on the line above is not closed by this
    // method.
    serializeFields(value, gen, serializers);
    gen.writeEndObject();
  }

  /**
   * Public entry point matching the delegates' serializeFields shape. In this file it is reached
   * only from the fallback in serialize, and it never writes any output.
   */
  public void serializeFields(TemplateElement value, JsonGenerator jgen,
      SerializerProvider provider) throws IOException {
    // Always throws, whatever the arguments. Supporting a new TemplateElement subtype therefore
    // means adding an instanceof branch above, with its own tag and delegate, ahead of the
    // fallback.
    throw new UnsupportedOperationException("Serialization for abstract type not supported");
  }
}
