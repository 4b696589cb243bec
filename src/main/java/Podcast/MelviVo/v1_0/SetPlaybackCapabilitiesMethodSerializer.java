/*
 * Writes SetPlaybackCapabilitiesMethod objects as JSON objects for Jackson, using a single shared
 * serializer registered in a module. serialize handles null and the surrounding braces.
 * serializeFields writes the fields in a fixed order, so code that has already opened an object
 * can call it too. The field names match those that SetPlaybackCapabilitiesMethodDeserializer
 * reads, and no "__type" field is written, which that deserializer accepts.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetPlaybackCapabilitiesMethodSerializer
    extends JsonSerializer<SetPlaybackCapabilitiesMethod>
{

    /**
     * The private constructor makes this the only instance, and it holds no state, so one object
     * serves every call.
     */
    public final static SetPlaybackCapabilitiesMethodSerializer INSTANCE = new SetPlaybackCapabilitiesMethodSerializer();
    /**
     * Static initializers run in textual order, so INSTANCE already exists when the static block
     * below adds it to MODULE.
     */
    public final static SimpleModule MODULE = new SimpleModule(SetPlaybackCapabilitiesMethodSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SetPlaybackCapabilitiesMethod.class, INSTANCE);
    }

    private SetPlaybackCapabilitiesMethodSerializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Declared final, so subclasses cannot change the null handling or the object framing; a null
     * value becomes JSON null.
     */
    @Override
    public final void serialize(SetPlaybackCapabilitiesMethod value, JsonGenerator gen, SerializerProvider serializers)
        throws IOException
    {
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(value, gen, serializers);
            gen.writeEndObject();
        }
    }

    /**
     * Writes all ten fields on every call, whether or not each is set, in this order: miniplayer,
     * rewind, scrubber, playbackSpeed, lockScreen, queue, sleepTimer, fastForward, transcript,
     * forced. Null values go to the helpers as they are, and the caller must already have written
     * the object start.
     */
    public void serializeFields(SetPlaybackCapabilitiesMethod value, JsonGenerator gen, SerializerProvider serializers)
        throws IOException
    {
        gen.writeFieldName("miniplayer");
        Boolean miniplayerValue;
        miniplayerValue = value.isMiniplayer();
        SimpleSerializers.serializeBoolean(miniplayerValue, gen, serializers);
        gen.writeFieldName("rewind");
        Boolean rewindValue;
        rewindValue = value.isRewind();
        SimpleSerializers.serializeBoolean(rewindValue, gen, serializers);
        gen.writeFieldName("scrubber");
        Boolean scrubberValue;
        scrubberValue = value.isScrubber();
        SimpleSerializers.serializeBoolean(scrubberValue, gen, serializers);
        gen.writeFieldName("playbackSpeed");
        Boolean playbackSpeedValue;
        playbackSpeedValue = value.isPlaybackSpeed();
        SimpleSerializers.serializeBoolean(playbackSpeedValue, gen, serializers);
        gen.writeFieldName("lockScreen");
        Boolean lockScreenValue;
        lockScreenValue = value.isLockScreen();
        SimpleSerializers.serializeBoolean(lockScreenValue, gen, serializers);
        // queue and forced come from Method; the queue is written by QueueSerializer's shared
        // instance inside this object.
        gen.writeFieldName("queue");
        Queue queueValue;
        queueValue = value.getQueue();
        QueueSerializer.INSTANCE.serialize(queueValue, gen, serializers);
        gen.writeFieldName("sleepTimer");
        Boolean sleepTimerValue;
        sleepTimerValue = value.isSleepTimer();
        SimpleSerializers.serializeBoolean(sleepTimerValue, gen, serializers);
        gen.writeFieldName("fastForward");
        Boolean fastForwardValue;
        fastForwardValue = value.isFastForward();
        SimpleSerializers.serializeBoolean(fastForwardValue, gen, serializers);
        gen.writeFieldName("transcript");
        Boolean transcriptValue;
        transcriptValue = value.isTranscript();
        SimpleSerializers.serializeBoolean(transcriptValue, gen, serializers);
        gen.writeFieldName("forced");
        Boolean forcedValue;
        forcedValue = value.isForced();
        SimpleSerializers.serializeBoolean(forcedValue, gen, serializers);
    }

}
