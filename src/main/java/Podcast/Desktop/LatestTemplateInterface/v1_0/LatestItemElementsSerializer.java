/*
 * Writes a list of LatestItemElement as a JSON array, one item serializer call per element, in
 * list order.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

    public  class  LatestItemElementsSerializer extends JsonSerializer<java.util.List<LatestItemElement>> {
        public static final JsonSerializer<java.util.List<LatestItemElement>> INSTANCE = new LatestItemElementsSerializer();

        private LatestItemElementsSerializer() {

        }

        @Override
        public void serialize(java.util.List<LatestItemElement> value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            // A null list becomes JSON null and an empty list becomes [], so the two stay distinct
            // on the wire.
            if(value == null) {
                jgen.writeNull();
            } else {
                jgen.writeStartArray();
                for(LatestItemElement itm : value ) {
                    LatestItemElementSerializer.INSTANCE.serialize(itm, jgen, provider);
                }
                jgen.writeEndArray();
            }
        }
    }
