/*
 * Writes a MusicIdentities as a JSON object using Jackson's streaming generator. serialize handles
 * the null case and the braces; serializeFields writes the five fields in a fixed order, each
 * through the serializer for its type. Every field name is written whether or not its value is
 * set, and what appears for an unset value depends on that field's serializer.
 */
package com.amazon.musicidentityservice.shared.model;

public class MusicIdentitiesSerializer extends com.fasterxml.jackson.databind.JsonSerializer<MusicIdentities> { 
  /**
   * Private, so the shared INSTANCE is the only object of this class.
   */
  private MusicIdentitiesSerializer() {}
  
  /**
   * Used to create often reused singleton instance of this serializer.
   */
  public static final MusicIdentitiesSerializer INSTANCE = new MusicIdentitiesSerializer();
  
  /**
   * A Jackson module registering this serializer.
   */
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.musicidentityservice.shared.model.MusicIdentitiesSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
  static {
    // INSTANCE is assigned before this static block runs, so a non-null serializer is registered.
    // Adding MODULE to an ObjectMapper puts it in use for MusicIdentities.
    MODULE.addSerializer(com.amazon.musicidentityservice.shared.model.MusicIdentities.class, INSTANCE);
  }
  
  @Override
  public final void serialize(final MusicIdentities instance,
                              final com.fasterxml.jackson.core.JsonGenerator generator, 
                              final com.fasterxml.jackson.databind.SerializerProvider serializers) throws java.io.IOException {
    if (instance == null) {
      // A null instance becomes a JSON null rather than an empty object.
      generator.writeNull();
    } else {
      generator.writeStartObject();

      serializeFields(instance, generator, serializers);

      generator.writeEndObject();
    }
  }
  
  /**
   * Writes name/value pairs only, with no braces, so a caller invoking it directly must open the
   * object first and close it afterwards. The names match those the deserializer recognises.
   */
  public void serializeFields(final MusicIdentities instance,
                              final com.fasterxml.jackson.core.JsonGenerator generator, 
                              final com.fasterxml.jackson.databind.SerializerProvider serializers) throws java.io.IOException {
    final String fieldName0 = "musicConsumerCids";
    // Inside an object the generator requires a field name before each value, so every pair writes
    // its name first.
    generator.writeFieldName(fieldName0);
    final java.util.Map<String,String> fieldValue0 = instance.getMusicConsumerCids();
    MusicConsumerCidMapSerializer.INSTANCE.serialize(fieldValue0, generator, serializers);
    final String fieldName1 = "libraryOwnerCids";
    generator.writeFieldName(fieldName1);
    final java.util.List<String> fieldValue1 = instance.getLibraryOwnerCids();
    LibraryOwnerCidListSerializer.INSTANCE.serialize(fieldValue1, generator, serializers);
    final String fieldName2 = "musicAccountCid";
    generator.writeFieldName(fieldName2);
    final String fieldValue2 = instance.getMusicAccountCid();
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(fieldValue2, generator, serializers);
    final String fieldName3 = "subscriptionOwnerCid";
    generator.writeFieldName(fieldName3);
    final String fieldValue3 = instance.getSubscriptionOwnerCid();
    com.amazon.cloud9.jackson.SimpleSerializers.serializeString(fieldValue3, generator, serializers);
    final String fieldName4 = "recentsCids";
    generator.writeFieldName(fieldName4);
    final java.util.List<String> fieldValue4 = instance.getRecentsCids();
    RecentCidListSerializer.INSTANCE.serialize(fieldValue4, generator, serializers);
  }
}
