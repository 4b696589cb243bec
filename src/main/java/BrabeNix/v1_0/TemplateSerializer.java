/*
 * Turns any Template value into one JSON object whose first field, "__type", names the concrete
 * template as its package and simple name joined by "#", followed by the fields written by that
 * type's own serializer. serialize tests the value against a fixed chain of instanceof checks, and
 * the first match opens the object, writes the tag, hands the generator to the matching
 * serializer's serializeFields, and then reaches a shared writeEndObject. The single INSTANCE is
 * bound to Template.class inside MODULE when the class loads, and register adds that module to an
 * ObjectMapper so the mapper routes Template values here. A null value becomes JSON null, and a
 * value that matches no branch reaches this class's own serializeFields, which throws.
 */
package BrabeNix.v1_0;

import Podcast.BookmarkInterface.v1_0.BookmarksTemplate;
import Podcast.BookmarkInterface.v1_0.BookmarksTemplateSerializer;
import Podcast.Desktop.MivaVio.v1_0.DefaultTemplate;
import Podcast.Desktop.MivaVio.v1_0.DefaultTemplateSerializer;
import Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplate;
import Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplateSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplate;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplateSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplate;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplateSerializer;
import Podcast.DownloadInterface.v1_0.DownloadsTemplate;
import Podcast.DownloadInterface.v1_0.DownloadsTemplateSerializer;
import Podcast.FollowInterface.v1_0.FollowsTemplate;
import Podcast.FollowInterface.v1_0.FollowsTemplateSerializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplate;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplateSerializer;
import Podcast.SaveInterface.v1_0.SavesTemplate;
import Podcast.SaveInterface.v1_0.SavesTemplateSerializer;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplateSerializer;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplate;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplateSerializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplate;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplateSerializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateSerializer;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplateSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplate;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateSerializer;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplate;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplateSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplate;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplateSerializer;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplate;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplateSerializer;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateSerializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplate;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplateSerializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplate;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplateSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * 
 * This class serializes Template.
 * 
 */
public class TemplateSerializer extends JsonSerializer<Template> {
    
    
    
    /**
     * The only instance, since the constructor is private; the class declares no instance fields,
     * so this one object can serve every call and is the one MODULE hands to Jackson.
     */
    public static final TemplateSerializer INSTANCE = new TemplateSerializer();
    
    /**
     * The module name is this class's qualified name and its version is 1.0.0 with no snapshot,
     * group or artifact parts; it carries exactly one serializer, bound below.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "BrabeNix.v1_0.TemplateSerializer", 
        new Version(1,0,0,null,null,null));
    static {
        // Static initializers run in textual order, so INSTANCE is already assigned when this line
        // runs; if INSTANCE were declared after this block, a null serializer would be bound to
        // Template.class.
        MODULE.addSerializer(Template.class, INSTANCE);
    }
    
    
    /** Prevent construction **/
    private TemplateSerializer() {}
    
    /**
     * Registers the Template serialization module.
     * @param mapper
     */
    public static void register(ObjectMapper mapper) {
        // MODULE is built once in the static block, so each mapper passed here receives the same
        // module object and the same INSTANCE; call this before the mapper serializes any
        // Template.
        mapper.registerModule(MODULE);     
    }
    
    
    /**
     * Produces either JSON null or exactly one JSON object, never a bare value; every matched
     * branch leaves the object open and relies on the single writeEndObject after the chain to
     * close it.
     */
    @Override
    public final void serialize(Template data, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
    
        // A null Template skips the whole chain and is written as JSON null by the else branch at
        // the end, so none of the per-type serializers ever receives null from here.
        if (data != null) {
                 
            if (data instanceof DetailTemplate) {
                // Each branch follows the same three steps: open the object, write the "__type"
                // field name, then write the tag string; the type's serializer is expected to add
                // only the remaining fields, since opening and closing the braces happens here.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                // Worked example: a DetailTemplate yields
                // {"__type":"Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate",
                // ...fields...}; the part before "#" is the package and the part after it is the
                // simple class name.
                generator.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate");
                // The cast cannot fail because the instanceof test just succeeded; serializeFields
                // writes into the object that is already open and must not close it, or the shared
                // writeEndObject would leave the output unbalanced.
                DetailTemplateSerializer.INSTANCE.serializeFields((DetailTemplate) data, generator, provider);
            }
            else if (data instanceof EpisodeRowTemplate) {
                // This is the Touch EpisodeRowTemplate; the Desktop class with the same simple
                // name is tested further down under its fully qualified name, and only the package
                // part of the tag tells the two apart.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#EpisodeRowTemplate");
                EpisodeRowTemplateSerializer.INSTANCE.serializeFields((EpisodeRowTemplate) data, generator, provider);
            }
            else if (data instanceof PTCEpisodesTemplate) {
                // The chain is first-match-wins, so order matters: PTCEpisodesTemplate is tested
                // before PTCTemplate, and if it extends PTCTemplate it still gets its own tag
                // instead of the more general one.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEpisodesTemplate");
                PTCEpisodesTemplateSerializer.INSTANCE.serializeFields((PTCEpisodesTemplate) data, generator, provider);
            }
            else if (data instanceof PTCTemplate) {
                // Any PTC value that is not a PTCEpisodesTemplate but passes this test is tagged
                // as PTCTemplate, even if it is also a PTCCategoriesTemplate or
                // PTCPodcastsTemplate, whose checks come later in the chain.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplate");
                PTCTemplateSerializer.INSTANCE.serializeFields((PTCTemplate) data, generator, provider);
            }
            else if (data instanceof PodcastDetailTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate");
                PodcastDetailTemplateSerializer.INSTANCE.serializeFields((PodcastDetailTemplate) data, generator, provider);
            }
            else if (data instanceof PTCCategoriesTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCCategoriesTemplate");
                PTCCategoriesTemplateSerializer.INSTANCE.serializeFields((PTCCategoriesTemplate) data, generator, provider);
            }
            else if (data instanceof DefaultTemplate) {
                // The imported DefaultTemplate is the Desktop.MivaVio one; the Touch.MivaVio class
                // of the same simple name is checked later by its full name and gets a tag that
                // differs only in "Desktop" versus "Touch".
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.MivaVio.v1_0#DefaultTemplate");
                DefaultTemplateSerializer.INSTANCE.serializeFields((DefaultTemplate) data, generator, provider);
            }
            else if (data instanceof LatestTemplate) {
                // The imported LatestTemplate is the v2_0 interface, so its tag ends in
                // "v2_0#LatestTemplate"; the Touch v1_0 and Desktop v1_0 classes with the same
                // simple name have their own branches and tags.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#LatestTemplate");
                LatestTemplateSerializer.INSTANCE.serializeFields((LatestTemplate) data, generator, provider);
            }
            else if (data instanceof CompactDetailTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#CompactDetailTemplate");
                CompactDetailTemplateSerializer.INSTANCE.serializeFields((CompactDetailTemplate) data, generator, provider);
            }
            else if (data instanceof EpisodeDetailTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#EpisodeDetailTemplate");
                EpisodeDetailTemplateSerializer.INSTANCE.serializeFields((EpisodeDetailTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplate) {
                // Fully qualified because the simple name EpisodeRowTemplate is already taken by
                // the Touch import; the tag here reads
                // "Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowTemplate".
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowTemplate");
                Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Touch.MivaVio.v1_0.DefaultTemplate) {
                // Same shape as the Desktop DefaultTemplate branch, but every reference, including
                // the serializer, is spelled out in full so that the Touch class and its
                // serializer are the ones used.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.MivaVio.v1_0#DefaultTemplate");
                Podcast.Touch.MivaVio.v1_0.DefaultTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.MivaVio.v1_0.DefaultTemplate) data, generator, provider);
            }
            else if (data instanceof ListTemplate) {
                // The package for this type has an extra Certification segment, and the tag
                // repeats it exactly, so the full package path must stay in step with the class's
                // real package.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListTemplate");
                ListTemplateSerializer.INSTANCE.serializeFields((ListTemplate) data, generator, provider);
            }
            else if (data instanceof DownloadsTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.DownloadInterface.v1_0#DownloadsTemplate");
                DownloadsTemplateSerializer.INSTANCE.serializeFields((DownloadsTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplate) {
                // Third class named LatestTemplate in this chain; the Desktop v1_0 one is reached
                // only when neither of the two earlier matching checks applies to the value.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestTemplate");
                Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplate) data, generator, provider);
            }
            else if (data instanceof JumpBackInTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.JumpBackInInterface.v1_0#JumpBackInTemplate");
                JumpBackInTemplateSerializer.INSTANCE.serializeFields((JumpBackInTemplate) data, generator, provider);
            }
            else if (data instanceof FollowsTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.FollowInterface.v1_0#FollowsTemplate");
                FollowsTemplateSerializer.INSTANCE.serializeFields((FollowsTemplate) data, generator, provider);
            }
            else if (data instanceof GalleryTemplate) {
                // The Desktop GalleryTemplate is imported and tested here; the Touch
                // GalleryTemplate is the last check in the chain, so a value that is both would
                // take this Desktop tag.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#GalleryTemplate");
                GalleryTemplateSerializer.INSTANCE.serializeFields((GalleryTemplate) data, generator, provider);
            }
            else if (data instanceof PodcastRowTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowTemplate");
                PodcastRowTemplateSerializer.INSTANCE.serializeFields((PodcastRowTemplate) data, generator, provider);
            }
            else if (data instanceof StackedButtonsAlertTemplate) {
                // StackedButtonsAlertTemplate is tested before AlertTemplate in the same package;
                // if it extends AlertTemplate, reversing the two branches would tag every
                // stacked-buttons alert as a plain AlertTemplate.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate");
                StackedButtonsAlertTemplateSerializer.INSTANCE.serializeFields((StackedButtonsAlertTemplate) data, generator, provider);
            }
            else if (data instanceof ChromeTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplate");
                ChromeTemplateSerializer.INSTANCE.serializeFields((ChromeTemplate) data, generator, provider);
            }
            else if (data instanceof AlertTemplate) {
                // Reached only by values that failed every check above, including the
                // stacked-buttons one, so a plain AlertTemplate gets this tag.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#AlertTemplate");
                AlertTemplateSerializer.INSTANCE.serializeFields((AlertTemplate) data, generator, provider);
            }
            else if (data instanceof VisualRowTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowTemplate");
                VisualRowTemplateSerializer.INSTANCE.serializeFields((VisualRowTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate) {
                // Second PodcastDetailTemplate in the chain: the v1_0 Touch one is tested near the
                // top and the Desktop one later, giving three tags that share the
                // "#PodcastDetailTemplate" suffix and differ in package or version.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#PodcastDetailTemplate");
                Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate) data, generator, provider);
            }
            else if (data instanceof HorizontalRowTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalRowTemplate");
                HorizontalRowTemplateSerializer.INSTANCE.serializeFields((HorizontalRowTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate) {
                // The Desktop alert pair keeps the same order as the Touch pair: the
                // stacked-buttons variant is tested before the plain alert so that the more
                // specific tag is chosen whenever both tests could succeed.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate");
                Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#AlertTemplate");
                Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplate) data, generator, provider);
            }
            else if (data instanceof SavesTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.SaveInterface.v1_0#SavesTemplate");
                SavesTemplateSerializer.INSTANCE.serializeFields((SavesTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplate) {
                // The Touch v1_0 LatestTemplate is fully qualified because the imported name
                // points at v2_0; a value implementing both would take the v2_0 tag, whose check
                // comes first.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#LatestTemplate");
                Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplate) data, generator, provider);
            }
            else if (data instanceof NowPlayingTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate");
                NowPlayingTemplateSerializer.INSTANCE.serializeFields((NowPlayingTemplate) data, generator, provider);
            }
            else if (data instanceof CardNowPlayingTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardNowPlayingTemplate");
                CardNowPlayingTemplateSerializer.INSTANCE.serializeFields((CardNowPlayingTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate) {
                // The Desktop PodcastDetailTemplate comes after both Touch versions, so it is only
                // reached when the value is neither of those.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate");
                Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate) data, generator, provider);
            }
            else if (data instanceof BookmarksTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.BookmarkInterface.v1_0#BookmarksTemplate");
                BookmarksTemplateSerializer.INSTANCE.serializeFields((BookmarksTemplate) data, generator, provider);
            }
            else if (data instanceof VerticalGridTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalGridTemplate");
                VerticalGridTemplateSerializer.INSTANCE.serializeFields((VerticalGridTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate) {
                // The Desktop NowPlayingTemplate is fully qualified because the imported
                // NowPlayingTemplate is the Touch one, which is tested earlier in the chain.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Desktop.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate");
                Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate) data, generator, provider);
            }
            else if (data instanceof PTCPodcastsTemplate) {
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPodcastsTemplate");
                PTCPodcastsTemplateSerializer.INSTANCE.serializeFields((PTCPodcastsTemplate) data, generator, provider);
            }
            else if (data instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplate) {
                // Last typed check; anything that fails it falls to the fallback branch, so a new
                // Template subtype needs its own branch here, placed before any more general type
                // it extends.
                generator.writeStartObject();
                generator.writeFieldName("__type");
                generator.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryTemplate");
                Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplate) data, generator, provider);
            }
            else {
                // Fallback for a Template subtype with no branch above; the object is opened and
                // no "__type" field is written before control passes to this class's own
                // serializeFields.
                generator.writeStartObject();
                // This call always throws UnsupportedOperationException, so for an unmatched
                // subtype the exception propagates with the object still open and the two lines
                // after it do not run.
                serializeFields(data, generator, provider);
                generator.writeEndObject();
                // The early return stops control from reaching the shared writeEndObject, which
                // would otherwise write a second closing brace for this branch.
                return;
            }
            // Closes the object for every typed branch at once; this is why the branch bodies only
            // open the object and write fields.
            generator.writeEndObject();
        }
        else {
            // Writes a JSON null token in place of the object, so a null Template inside an array
            // or field still yields valid JSON.
            generator.writeNull();
        }
    }

    
    /**
     * Template is abstract, so its own fields cannot be serialized.
     */
    public void serializeFields(Template value, JsonGenerator jgen, SerializerProvider provider) throws IOException {        
        // Template has no fields of its own to write; concrete fields come from the per-type
        // serializers above, so reaching here means the value matched none of the typed branches.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }   

    
}
