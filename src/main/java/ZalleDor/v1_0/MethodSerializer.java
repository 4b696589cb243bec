/*
 * Serializes the polymorphic Method type to JSON through Jackson. A non-null value is written as
 * one JSON object whose first field, "__type", holds a fixed tag for its concrete class; the
 * remaining fields are written by that class's own serializer singleton. A null value is written
 * as JSON null. A Method subtype that no branch lists ends in UnsupportedOperationException.
 * MODULE is built once during class initialization, and register installs it on an ObjectMapper so
 * that mapper routes Method values to serialize.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * One shared instance handles every Method value by testing the runtime class in serialize, so
 * supporting a new subtype means adding a branch there rather than a separate registration.
 */
public class MethodSerializer extends JsonSerializer<Method> {
    /**
     * Must stay declared above the static block: static initializers run in text order, so when
     * the block below runs, INSTANCE is already constructed and not null.
     */
    public static final MethodSerializer INSTANCE = new MethodSerializer();
    /**
     * The Version arguments are major 1, minor 0, patch 0, with snapshot info, group id and
     * artifact id left null; the string is the module's name.
     */
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.MethodSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // Runs once, when the class is first initialized, and binds Method.class to the singleton;
        // every mapper that registers MODULE shares this same module object and serializer.
        MODULE.addSerializer(Method.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE stays the only object of this class; it has no instance fields, so that
     * one object can serve every call from every mapper.
     */
    private MethodSerializer() {
        super();
    }

    /**
     * Installs MODULE on the given mapper; from then on, that mapper sends Method values to
     * serialize below. A null mapper fails with NullPointerException on this line.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(Method value, JsonGenerator jsonGenerator, SerializerProvider serializers) throws IOException {
        // Must come before the instanceof chain, because instanceof is false for null in every
        // branch: a null would fall through to the else branch and throw instead of writing JSON
        // null.
        if (value == null) {
            jsonGenerator.writeNull();
            // Returning here skips the shared writeEndObject below; no object was started for
            // null, so an end marker would not match any open object.
            return;
        }
        // Branches are tested top to bottom and the first match wins. A value that is an instance
        // of two listed classes gets the tag of the higher branch, so a subclass's branch has to
        // sit above its parent's.
        if (value instanceof Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethod) {
            // Each branch opens the object itself and leaves the closing to the one writeEndObject
            // after the chain. The serializeFields call in each branch therefore has to write only
            // field names and values, never its own braces.
            jsonGenerator.writeStartObject();
            // "__type" is written before any field so a reader can pick the concrete class before
            // it parses the rest. The tag is the package name, then "#", then the simple class
            // name. For example, the class Podcast.MelviVo.v1_0.SetMediaMethod is tagged
            // "Podcast.MelviVo.v1_0#SetMediaMethod".
            jsonGenerator.writeFieldName("__type");
            // The tag is a fixed literal, not computed from value.getClass(). A subclass of this
            // type that reaches this branch is still tagged as
            // Podcast.BookmarkInterface.v1_0#SetOnReportOperationsMethod.
            jsonGenerator.writeString("Podcast.BookmarkInterface.v1_0#SetOnReportOperationsMethod");
            // The cast cannot fail, since the instanceof test just matched. The field serializer
            // is reached through its static INSTANCE rather than looked up through the
            // SerializerProvider, and serializers is passed on unchanged.
            Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AddHorizontalItemsMethod");
            // Every field serializer follows one naming pattern: it sits in the concrete class's
            // package and carries the class's simple name plus Serializer. Here that is
            // AddHorizontalItemsMethodSerializer beside AddHorizontalItemsMethod.
            Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            // SetOnReportOperationsMethod has already been tested under BookmarkInterface above,
            // and the same simple name appears under several more packages further down. Only the
            // package part of each tag tells them apart in the output, and each uses the
            // serializer from its own package.
            jsonGenerator.writeString("Podcast.CategoryFollowInterface.v1_0#SetOnReportOperationsMethod");
            Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            // The tag is built as package, then '#', then simple name: Podcast.MelviVo.v1_0 and
            // SetEMPPlaybackSessionMethod give this string. If the class is moved or renamed, this
            // literal does not follow unless it is edited too.
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetEMPPlaybackSessionMethod");
            Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            // Branches for PTCTemplateInterface are spread through the chain rather than grouped.
            // Their position matters only where one tested class is a subtype of another.
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod");
            Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethod) value), jsonGenerator, serializers);
        } else if (value instanceof LanleRix.v1_0.WriteCacheMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            // Packages outside Podcast use the same tag form; the whole package, here
            // LanleRix.v1_0, goes before the '#'.
            jsonGenerator.writeString("LanleRix.v1_0#WriteCacheMethod");
            LanleRix.v1_0.WriteCacheMethodSerializer.INSTANCE.serializeFields(((LanleRix.v1_0.WriteCacheMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod");
            // The value is cast to the type just tested, so the per-class serializer receives its
            // own static type and not the base Method.
            Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethodSerializer.INSTANCE.serializeFields(((Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddVerticalItemsToVisualListingElementMethod");
            // The tag keeps the full package path, including the platform segment Desktop, so it
            // stays distinct from any Touch class with a matching path below that segment.
            Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethod) value), jsonGenerator, serializers);
        } else if (value instanceof BrabeNix.v1_0.CreateAndBindTemplateMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("BrabeNix.v1_0#CreateAndBindTemplateMethod");
            // instanceof matches by type, not by name. CreateAndBindTemplateMethod is caught by
            // the later CreateTemplateMethod or BindTemplateMethod branches only if it is a
            // subtype of one of them, and since it is tested first it would keep its own tag even
            // then.
            BrabeNix.v1_0.CreateAndBindTemplateMethodSerializer.INSTANCE.serializeFields(((BrabeNix.v1_0.CreateAndBindTemplateMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.CompletedInterface.v1_0#SetCompletedLastSyncTimeMethod");
            // This sync-time class has the same field layout rule as every other branch: object
            // opened, tag written, fields delegated, object closed by the shared call after the
            // chain.
            Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodSerializer.INSTANCE.serializeFields(((Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#ShowPTCTrailerMethod");
            // Tested after WritePTCCacheMethod from the same package. Order between them matters
            // only if one class extends the other.
            Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetMediaOffsetMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetMediaOffsetMethod");
            Podcast.MelviVo.v1_0.SetMediaOffsetMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetMediaOffsetMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#AddVerticalItemsMethod");
            // Touch.VerticalGridTemplateInterface has one branch. Its tag spells out the nested
            // package segments in full, dots included, before the '#'.
            Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.NotificationElementInterface.v1_0#ShowNotificationMethod");
            // ShowNotificationMethod and CloseNotificationMethod, tested further down, share this
            // package; each gets its own tag and its own field serializer from that package.
            Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetMediaMethod");
            // This is the class used as the example in the tag comment above; the literal here is
            // exactly what that rule produces.
            Podcast.MelviVo.v1_0.SetMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.BufferMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#BufferMediaMethod");
            // The per-class call sits between the tag and the shared writeEndObject. An exception
            // thrown inside it propagates out of serialize with the object already opened on this
            // branch.
            Podcast.MelviVo.v1_0.BufferMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.BufferMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.NotificationElementInterface.v1_0#CloseNotificationMethod");
            // Same package as ShowNotificationMethod above; the simple names differ, so the tags
            // differ only after the '#'.
            Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.FollowInterface.v1_0#SetFollowsLastSyncTimeMethod");
            // SetCategoryFollowsLastSyncTimeMethod, tested further down, is a different simple
            // name in a different package. The two tags share neither the package part nor the
            // class part.
            Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodSerializer.INSTANCE.serializeFields(((Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethod) value), jsonGenerator, serializers);
        } else if (value instanceof TorviLor.v1_0.WriteLocalMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("TorviLor.v1_0#WriteLocalMethod");
            // WriteLocalMethod is tested well before TorviLor.v1_0.WriteMethod. Even if it were a
            // subtype of WriteMethod, it would reach this branch first and keep its own tag.
            TorviLor.v1_0.WriteLocalMethodSerializer.INSTANCE.serializeFields(((TorviLor.v1_0.WriteLocalMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#PreviousCardMethod");
            // PreviousCardMethod, NextCardMethod and AddCardsMethod share this package but are
            // tested at separate points in the chain. Each gets the tag for its own simple name.
            Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeItemsMethod");
            // ReplaceEpisodeItemsMethod in v1_0 and ReplaceEpisodeRowItemsMethod in v2_0 of the
            // same interface have different simple names, so their tags differ in both the version
            // and the class part.
            Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod");
            // Tagged under Podcast.MelviVo.v1_0 like the other MelviVo branches. The field writing
            // itself is left entirely to PlayLocalEpisodesMethodSerializer.
            Podcast.MelviVo.v1_0.PlayLocalEpisodesMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#AddWidgetsMethod");
            // AddWidgetsMethod exists under both Touch and Desktop GalleryTemplateInterface. The
            // Desktop branch further down writes
            // "Podcast.Desktop.GalleryTemplateInterface.v1_0#AddWidgetsMethod" instead of this
            // tag.
            Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.ResumeMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#ResumeMediaMethod");
            // No output follows the tag except what ResumeMediaMethodSerializer writes; if it
            // writes nothing, the result is just the object holding "__type".
            Podcast.MelviVo.v1_0.ResumeMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.ResumeMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AddEpisodeItemsMethod");
            // AddEpisodeItemsMethod in PodcastDetailTemplateInterface v1_0 is a different simple
            // name from the AddEpisodeRowItemsMethod classes tested further down.
            Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof BrabeNix.v1_0.RemoveTemplateMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("BrabeNix.v1_0#RemoveTemplateMethod");
            // RemoveTemplateMethod is one of several BrabeNix.v1_0 branches spread through the
            // chain; all share the "BrabeNix.v1_0#" tag prefix.
            BrabeNix.v1_0.RemoveTemplateMethodSerializer.INSTANCE.serializeFields(((BrabeNix.v1_0.RemoveTemplateMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.NetworkInterface.v1_0#ShowErrorMessageMethod");
            // A Desktop-only interface. Its tag carries the Desktop segment, and the field
            // serializer comes from the same Desktop package.
            Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.PlayMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#PlayMediaMethod");
            // PlayMediaMethod, PauseMediaMethod and ResumeMediaMethod each have a separate branch;
            // none is matched by another unless one class extends another.
            Podcast.MelviVo.v1_0.PlayMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.PlayMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShowDownloadedEpisodesMethod");
            // ShowDownloadedEpisodesMethod also exists in Touch v1_0 and Desktop v1_0 further
            // down. The version segment v2_0 in this tag is what separates it from the Touch v1_0
            // one.
            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof TorviLor.v1_0.ResolveOperationMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("TorviLor.v1_0#ResolveOperationMethod");
            // ResolveOperationMethod and RetryOperationMethod share the TorviLor.v1_0 package and
            // differ only after the '#'.
            TorviLor.v1_0.ResolveOperationMethodSerializer.INSTANCE.serializeFields(((TorviLor.v1_0.ResolveOperationMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetEMPMediaMetadataMethod");
            // The cast names the full class path, so a class with the same simple name in another
            // package cannot be passed to this field serializer.
            Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethod) value), jsonGenerator, serializers);
        } else if (value instanceof BrabeNix.v1_0.ClearTemplatesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("BrabeNix.v1_0#ClearTemplatesMethod");
            // ClearTemplatesMethod has its own branch, separate from the other BrabeNix.v1_0
            // template methods tested before and after it.
            BrabeNix.v1_0.ClearTemplatesMethodSerializer.INSTANCE.serializeFields(((BrabeNix.v1_0.ClearTemplatesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ReplaceEpisodeRowItemsMethod");
            // ReplaceEpisodeRowItemsMethod also appears under Desktop
            // PodcastDetailTemplateInterface v1_0 further down. That branch differs here in both
            // the platform and the version segment.
            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MidaTo.v1_0.ShowUpsellMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MidaTo.v1_0#ShowUpsellMethod");
            // MidaTo.v1_0 sits under Podcast, so its tag starts with Podcast.MidaTo.v1_0 before
            // the '#'.
            Podcast.MidaTo.v1_0.ShowUpsellMethodSerializer.INSTANCE.serializeFields(((Podcast.MidaTo.v1_0.ShowUpsellMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTrailerPlaybackErrorMethod");
            // One of the PTCTemplateInterface branches. The tag and field serializer both come
            // from Podcast.Touch.PTCTemplateInterface.v1_0.
            Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod");
            // The Desktop counterpart of the Touch ShowDownloadedEpisodesMethod classes. It has
            // the same simple name, so only the Desktop segment in the package tells these tags
            // apart.
            Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod");
            // AddLatestItemElementsMethod is also tested under Desktop LatestTemplateInterface
            // further down. The two tags differ only in Touch versus Desktop.
            Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#AddEpisodeRowItemsMethod");
            // AddEpisodeRowItemsMethod appears under several packages in this chain: Touch
            // LatestTemplateInterface v2_0 here, then Desktop PodcastDetail, Desktop Episodes,
            // Touch PodcastDetail v2_0 and Touch EpisodeRow. Each tag carries its own package.
            Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetTranscriptsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetTranscriptsMethod");
            // The tag and field serializer both come from Podcast.MelviVo.v1_0, and the cast
            // matches the type just tested.
            Podcast.MelviVo.v1_0.SetTranscriptsMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetTranscriptsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShowVisualShovelerMethod");
            // CompactDetailTemplateInterface has one branch; the tag holds the Touch platform
            // segment and version v1_0.
            Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod");
            // As in every branch, the field serializer is called after the tag, so "__type" stays
            // the first field of the object.
            Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#AddPodcastRowItemsMethod");
            // A Desktop-only row template. Its field serializer lives in
            // Podcast.Desktop.PodcastRowTemplateInterface.v1_0 beside the class.
            Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeRowItemsMethod");
            // The Desktop v1_0 ReplaceEpisodeRowItemsMethod. The Touch v2_0 class with the same
            // simple name was tested above and cannot match here unless one type extends the
            // other.
            Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod");
            // The Desktop partner of the Touch AddLatestItemElementsMethod tested above; same
            // simple name, different platform segment in the tag.
            Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.ClearMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#ClearMediaMethod");
            // ClearMediaMethod and ResetMediaMethod, tested further down, are separate MelviVo
            // classes with separate tags.
            Podcast.MelviVo.v1_0.ClearMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.ClearMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof TorviLor.v1_0.StartMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("TorviLor.v1_0#StartMethod");
            // StartMethod in TorviLor.v1_0 has the shortest class part of the TorviLor tags; the
            // form is the same package, '#', simple name.
            TorviLor.v1_0.StartMethodSerializer.INSTANCE.serializeFields(((TorviLor.v1_0.StartMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod");
            // NextCardMethod follows the PreviousCardMethod branch above only in tag form; the
            // branches are independent.
            Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.BiteBookmarkInterface.v1_0#SetBiteBookmarksLastSyncTimeMethod");
            // A LastSyncTime setter for BiteBookmarkInterface. The BookmarkInterface one further
            // down has a different simple name and package.
            Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodSerializer.INSTANCE.serializeFields(((Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AddEpisodeRowItemsMethod");
            // Desktop PodcastDetailTemplateInterface's AddEpisodeRowItemsMethod; its tag differs
            // from the Desktop EpisodesTemplateInterface class tested next only by the interface
            // package.
            Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#AddEpisodeRowItemsMethod");
            // The second Desktop AddEpisodeRowItemsMethod in a row. The package segment
            // EpisodesTemplateInterface is the only difference in the tag from the branch above.
            Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof BrabeNix.v1_0.BindTemplateMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("BrabeNix.v1_0#BindTemplateMethod");
            // BindTemplateMethod is tested after CreateAndBindTemplateMethod, so a value of that
            // class reaches here only if it is not an instance of the earlier type.
            BrabeNix.v1_0.BindTemplateMethodSerializer.INSTANCE.serializeFields(((BrabeNix.v1_0.BindTemplateMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.NorsaNex.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.NorsaNex.v1_0#SetOnReportOperationsMethod");
            // NorsaNex is another package with a SetOnReportOperationsMethod class. Its tag puts
            // NorsaNex between Podcast and v1_0.
            Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.NorsaNex.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEndMethod");
            // PTCEndMethod belongs to the same PTCTemplateInterface package as several earlier and
            // later branches.
            Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.FollowInterface.v1_0#SetOnReportOperationsMethod");
            // FollowInterface's SetOnReportOperationsMethod. Same simple name as the others,
            // distinguished only by the package in the tag.
            Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.CategoryFollowInterface.v1_0#SetCategoryFollowsLastSyncTimeMethod");
            // Distinct from FollowInterface's SetFollowsLastSyncTimeMethod above in both package
            // and simple name.
            Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodSerializer.INSTANCE.serializeFields(((Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod");
            // AddCardsMethod completes the CardNowPlayingTemplateInterface branches; all three
            // write the same package before the '#'.
            Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod");
            // The Touch v1_0 ShowDownloadedEpisodesMethod, tested after the Touch v2_0 and Desktop
            // ones. Order among them matters only if one extends another.
            Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#AddVisualRowItemsMethod");
            // VisualRowTemplateInterface has one branch, with its serializer in the matching Touch
            // package.
            Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof DorlaVik.v1_0.ExtractResponseMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("DorlaVik.v1_0#ExtractResponseMethod");
            // DorlaVik.v1_0 is a top-level package, so the tag has no Podcast prefix.
            DorlaVik.v1_0.ExtractResponseMethodSerializer.INSTANCE.serializeFields(((DorlaVik.v1_0.ExtractResponseMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.PauseMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#PauseMediaMethod");
            // PauseMediaMethod gets its own tag, separate from PlayMediaMethod and
            // ResumeMediaMethod above.
            Podcast.MelviVo.v1_0.PauseMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.PauseMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.CompletedInterface.v1_0#SetOnReportOperationsMethod");
            // CompletedInterface's SetOnReportOperationsMethod. Its SetCompletedLastSyncTimeMethod
            // partner was tested near the top of the chain.
            Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod");
            // DownloadInterface has only this branch in the chain, and it shares the common
            // SetOnReportOperationsMethod simple name.
            Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddWidgetsMethod");
            // The Desktop AddWidgetsMethod. The Touch class with the same simple name was tested
            // above and cannot match here unless one extends the other.
            Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof BrabeNix.v1_0.CreateTemplateMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("BrabeNix.v1_0#CreateTemplateMethod");
            // CreateTemplateMethod is tested after CreateAndBindTemplateMethod. That earlier
            // branch takes any value that is an instance of both.
            BrabeNix.v1_0.CreateTemplateMethodSerializer.INSTANCE.serializeFields(((BrabeNix.v1_0.CreateTemplateMethod) value), jsonGenerator, serializers);
        } else if (value instanceof TorviLor.v1_0.RetryOperationMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("TorviLor.v1_0#RetryOperationMethod");
            // RetryOperationMethod is the second TorviLor operation branch, after
            // ResolveOperationMethod.
            TorviLor.v1_0.RetryOperationMethodSerializer.INSTANCE.serializeFields(((TorviLor.v1_0.RetryOperationMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.BookmarkInterface.v1_0#SetBookmarksLastSyncTimeMethod");
            // BookmarkInterface also has SetOnReportOperationsMethod at the top of the chain and
            // SetBookmarksThresholdsMethod further down; each is tagged separately.
            Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodSerializer.INSTANCE.serializeFields(((Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#SetWriteAndReportFrequenciesMethod");
            // The tag here is long but follows the same rule: Podcast.MelviVo.v1_0, '#', then
            // SetWriteAndReportFrequenciesMethod.
            Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod");
            // InvokeDeeplinkMethod and NavigateToDeeplinkMethod share DeeplinkInterface v1_0 and
            // are told apart only after the '#'.
            Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethodSerializer.INSTANCE.serializeFields(((Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.SyraZo.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.SyraZo.v1_0#SetOnReportOperationsMethod");
            // SyraZo is another package holding a SetOnReportOperationsMethod class, tagged with
            // its own package.
            Podcast.SyraZo.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.SyraZo.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof PelteLix.v1_0.InvokeRemoteSkillMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("PelteLix.v1_0#InvokeRemoteSkillMethod");
            // InvokeRemoteSkillMethod is tested before GlobalInvokeRemoteSkillMethod. A value that
            // is an instance of both would be tagged by this branch.
            PelteLix.v1_0.InvokeRemoteSkillMethodSerializer.INSTANCE.serializeFields(((PelteLix.v1_0.InvokeRemoteSkillMethod) value), jsonGenerator, serializers);
        } else if (value instanceof PelteLix.v1_0.GlobalInvokeRemoteSkillMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("PelteLix.v1_0#GlobalInvokeRemoteSkillMethod");
            // Reached only by a GlobalInvokeRemoteSkillMethod that is not an instance of
            // InvokeRemoteSkillMethod, because that branch comes first.
            PelteLix.v1_0.GlobalInvokeRemoteSkillMethodSerializer.INSTANCE.serializeFields(((PelteLix.v1_0.GlobalInvokeRemoteSkillMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.BiteBookmarkInterface.v1_0#SetOnReportOperationsMethod");
            // BiteBookmarkInterface's SetOnReportOperationsMethod, distinct from
            // BookmarkInterface's class with the same simple name by the package in the tag.
            Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AddEpisodeRowItemsMethod");
            // The Touch v2_0 AddEpisodeRowItemsMethod of PodcastDetailTemplateInterface, separate
            // from the Desktop v1_0 class with the same simple name.
            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.SaveInterface.v1_0#SetSavesLastSyncTimeMethod");
            // SaveInterface has a LastSyncTime branch here and a SetOnReportOperationsMethod
            // branch a few branches further down.
            Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodSerializer.INSTANCE.serializeFields(((Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#SetPTCPreferencesMethod");
            // Another PTCTemplateInterface branch; its serializer comes from the same Touch
            // package as the class.
            Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod");
            // The second DeeplinkInterface branch. Its tag differs from InvokeDeeplinkMethod's
            // only in the simple name.
            Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethodSerializer.INSTANCE.serializeFields(((Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.ResetMediaMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#ResetMediaMethod");
            // ResetMediaMethod has a branch separate from ClearMediaMethod, with its own tag and
            // serializer.
            Podcast.MelviVo.v1_0.ResetMediaMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.ResetMediaMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.SaveInterface.v1_0.SetOnReportOperationsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.SaveInterface.v1_0#SetOnReportOperationsMethod");
            // SaveInterface's SetOnReportOperationsMethod, the last of the branches sharing that
            // simple name.
            Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields(((Podcast.SaveInterface.v1_0.SetOnReportOperationsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.MelviVo.v1_0.NavigateToPodcastMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.MelviVo.v1_0#NavigateToPodcastMethod");
            // NavigateToPodcastMethod is tagged under MelviVo, a different package from
            // DeeplinkInterface's NavigateToDeeplinkMethod.
            Podcast.MelviVo.v1_0.NavigateToPodcastMethodSerializer.INSTANCE.serializeFields(((Podcast.MelviVo.v1_0.NavigateToPodcastMethod) value), jsonGenerator, serializers);
        } else if (value instanceof BrabeNix.v1_0.InvalidateTemplatesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("BrabeNix.v1_0#InvalidateTemplatesMethod");
            // InvalidateTemplatesMethod is the last BrabeNix.v1_0 branch; it shares the package
            // prefix with the other template methods.
            BrabeNix.v1_0.InvalidateTemplatesMethodSerializer.INSTANCE.serializeFields(((BrabeNix.v1_0.InvalidateTemplatesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.BookmarkInterface.v1_0#SetBookmarksThresholdsMethod");
            // SetBookmarksThresholdsMethod is the third BookmarkInterface branch, each with a tag
            // of its own.
            Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethodSerializer.INSTANCE.serializeFields(((Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof TorviLor.v1_0.WriteMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("TorviLor.v1_0#WriteMethod");
            // WriteMethod is tested after WriteLocalMethod, so a value that is an instance of both
            // would already have been tagged as WriteLocalMethod.
            TorviLor.v1_0.WriteMethodSerializer.INSTANCE.serializeFields(((TorviLor.v1_0.WriteMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.FollowPromptInterface.v1_0#WriteHidePromptPreferencesMethod");
            // FollowPromptInterface has only this branch; its serializer follows the same naming
            // pattern as all the others.
            Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodSerializer.INSTANCE.serializeFields(((Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#AddEpisodeRowItemsMethod");
            // The Touch EpisodeRowTemplateInterface AddEpisodeRowItemsMethod, the last of the
            // classes with that simple name in the chain.
            Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#AddGridElementsMethod");
            // AddGridElementsMethod is one of the PTCTemplateInterface branches near the end of
            // the chain.
            Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod");
            // InvalidatePTCCacheMethod and WritePTCCacheMethod, near the top, are separate
            // PTCTemplateInterface classes with separate tags.
            Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            // InvalidateFeaturedItemMethod is tested under several packages in a row from here on:
            // Touch LatestTemplate v1_0 and v2_0, Touch and Desktop PodcastDetail, Desktop Latest
            // and Touch DetailTemplate.
            Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod");
            // Same simple name and interface as the branch above; only the version segment v2_0
            // separates the two tags.
            Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod");
            // JumpBackInInterface has this one cache-invalidation branch, placed among the
            // InvalidateFeaturedItemMethod branches.
            Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethodSerializer.INSTANCE.serializeFields(((Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            // The Touch v1_0 PodcastDetailTemplateInterface class; the Touch v2_0 one is tested a
            // few branches later.
            Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            // The Desktop PodcastDetailTemplateInterface InvalidateFeaturedItemMethod; its tag
            // differs from the Touch one only in the platform segment.
            Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            // The Desktop LatestTemplateInterface class with this simple name, distinct from the
            // two Touch LatestTemplateInterface versions above.
            Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod");
            // The Touch v2_0 PodcastDetailTemplateInterface class. Its v1_0 counterpart a few
            // branches up differs only in the version part of the tag.
            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
            // DetailTemplateInterface, without the Podcast prefix in the interface name, is a
            // different package from PodcastDetailTemplateInterface, so its tag differs too.
            Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields(((Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) value), jsonGenerator, serializers);
        } else if (value instanceof LanleRix.v1_0.InvalidateCacheMethod) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeFieldName("__type");
            jsonGenerator.writeString("LanleRix.v1_0#InvalidateCacheMethod");
            // The last listed type. Any other Method subtype falls through to the else branch
            // below.
            LanleRix.v1_0.InvalidateCacheMethodSerializer.INSTANCE.serializeFields(((LanleRix.v1_0.InvalidateCacheMethod) value), jsonGenerator, serializers);
        } else {
            // The object is opened here before the fallback call, so when that call throws, this
            // start marker has already reached the generator.
            jsonGenerator.writeStartObject();
            // Calls this class's own serializeFields, which always throws. A Method subtype
            // without a branch above therefore cannot be serialized; supporting one means adding a
            // branch above the else, along with its field serializer.
            serializeFields(value, jsonGenerator, serializers);
        }
        // The one end marker for every branch above, closing the object each branch opened. It is
        // never reached on the null path or when a field serializer throws.
        jsonGenerator.writeEndObject();
    }

    /**
     * Fallback field writer for the base type, called only from the else branch of serialize. It
     * has the same signature as the per-class serializeFields methods, so the else branch mirrors
     * the other branches' calls.
     */
    public void serializeFields(Method value, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {
        // UnsupportedOperationException is unchecked, so it leaves serialize without being
        // declared, alongside the IOException the method already declares.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
