/*
 * Writes SetMediaMethod objects as JSON through one shared Jackson serializer, which can be
 * registered on an ObjectMapper as a module. serialize writes a JSON null for a null object and
 * otherwise wraps serializeFields in braces. serializeFields writes all eleven fields in a fixed
 * order: the nine declared on SetMediaMethod plus queue and forced from Method, passing each
 * value, null included, to its matching serializer.
 */
package Podcast.MelviVo.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Writes a SetMediaMethod as JSON.
 *
 */
@SuppressWarnings("unchecked")
public class SetMediaMethodSerializer
    extends JsonSerializer<SetMediaMethod>
{

    public final static SetMediaMethodSerializer INSTANCE = new SetMediaMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetMediaMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Filled at class load, so register hands a ready module to the mapper.
        MODULE.addSerializer(SetMediaMethod.class, INSTANCE);
    }

    private SetMediaMethodSerializer() {
    }

    public static void register(ObjectMapper _mapper) {
        _mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetMediaMethod _obj, JsonGenerator _gen, SerializerProvider _prov)
        throws IOException
    {
        boolean _ifX1 = (_obj == null);
        if (_ifX1) {
            _gen.writeNull();
        } else {
            _gen.writeStartObject();
            this.serializeFields(_obj, _gen, _prov);
            _gen.writeEndObject();
        }
    }

    /**
     * Writes no braces and no "__type" field, so a caller writing these fields into an enclosing
     * object must open and close that object itself. The deserializer accepts objects without the
     * discriminator.
     */
    public void serializeFields(SetMediaMethod _obj, JsonGenerator _gen, SerializerProvider _prov)
        throws IOException
    {
        _gen.writeFieldName("actions");
        MediaActionsElementSerializer.INSTANCE.serialize(_obj.getActions(), _gen, _prov);
        _gen.writeFieldName("ignorable");
        SimpleSerializers.serializeBoolean(_obj.isIgnorable(), _gen, _prov);
        _gen.writeFieldName("metadata");
        MediaMetadataElementSerializer.INSTANCE.serialize(_obj.getMetadata(), _gen, _prov);
        _gen.writeFieldName("events");
        MediaEventsElementSerializer.INSTANCE.serialize(_obj.getEvents(), _gen, _prov);
        _gen.writeFieldName("controls");
        MediaControlsElementSerializer.INSTANCE.serialize(_obj.getControls(), _gen, _prov);
        _gen.writeFieldName("onRestore");
        MethodsSerializer.INSTANCE.serialize(_obj.getOnRestore(), _gen, _prov);
        _gen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(_obj.getEpisodeOptions(), _gen, _prov);
        // queue and forced come from Method and are written between episodeOptions and
        // onRestoreAndStart. Each name here has to match the one the deserializer looks for.
        _gen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(_obj.getQueue(), _gen, _prov);
        _gen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(_obj.isForced(), _gen, _prov);
        _gen.writeFieldName("onRestoreAndStart");
        MethodsSerializer.INSTANCE.serialize(_obj.getOnRestoreAndStart(), _gen, _prov);
        _gen.writeFieldName("mediaChangeReason");
        SimpleSerializers.serializeString(_obj.getMediaChangeReason(), _gen, _prov);
    }

}
