/*
 * Writes a DownloadElement to JSON through Jackson. The result is an object with an "id" field and
 * an "onDownload" field, or a JSON null when the element itself is null. The static block puts the
 * single shared instance into MODULE, and register adds that module to a mapper so the mapper
 * picks this serializer for DownloadElement. serialize writes the surrounding braces, and
 * serializeFields writes the body by handing each field value to a shared helper serializer.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementSerializer extends JsonSerializer<DownloadElement> {

    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();

    /**
     * The module is named after this class and carries version 1.0.0, so every mapper that
     * registers it gets the same serializer mapping.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only object of this class and is shared by
     * every mapper that registers MODULE.
     */
    private DownloadElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DownloadElement _value, final JsonGenerator _gen, final SerializerProvider _provider) throws IOException {
        // A null element becomes a JSON null instead of an empty object, so serializeFields is
        // never reached with a null value.
        if (_value == null) {
            _gen.writeNull();
        } else {
            _gen.writeStartObject();
            serializeFields(_value, _gen, _provider);
            _gen.writeEndObject();
        }
    }

    /**
     * Writes only the two field/value pairs, with no braces, so a caller can embed them in an
     * object it has already opened; "id" always comes before "onDownload".
     */
    public void serializeFields(final DownloadElement _value, final JsonGenerator _gen, final SerializerProvider _provider) throws IOException {
        _gen.writeFieldName("id");
        SimpleSerializers.serializeString(_value.getId(), _gen, _provider);

        _gen.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(_value.getOnDownload(), _gen, _provider);
    }

}
