/*
 * Builds one shared Jackson ObjectMapper when the class loads and hands out that same instance.
 * The static block registers a request serializer and a response deserializer for each service
 * call used in this package, plus RootDeserializer and a request-only serializer for SeeMore.
 * Registration finishes before getMapper can first return, so every caller sees a fully configured
 * mapper.
 */
package com.amazon.music.browse;

import com.amazon.layout.music.model.RootDeserializer;
import com.amazon.music.storeservice.model.LookupRequestSerializer;
import com.amazon.music.storeservice.model.LookupResponseDeserializer;
import com.amazon.musicensembleservice.ArtistDetailCatalogRequestSerializer;
import com.amazon.musicensembleservice.ArtistDetailCatalogResponseDeserializer;
import com.amazon.musicensembleservice.ArtistDetailsMetadataRequestSerializer;
import com.amazon.musicensembleservice.ArtistDetailsMetadataResponseDeserializer;
import com.amazon.musicensembleservice.BrowseHierarchyRequestSerializer;
import com.amazon.musicensembleservice.BrowseHierarchyResponseDeserializer;
import com.amazon.musicensembleservice.BrowseHierarchyV2RequestSerializer;
import com.amazon.musicensembleservice.BrowseHierarchyV2ResponseDeserializer;
import com.amazon.musicensembleservice.GetHomeRequestSerializer;
import com.amazon.musicensembleservice.GetHomeResponseDeserializer;
import com.amazon.musicensembleservice.GetTopMusicEntitiesRequestSerializer;
import com.amazon.musicensembleservice.GetTopMusicEntitiesResponseDeserializer;
import com.amazon.musicensembleservice.SeeMoreRequestSerializer;
import com.amazon.musicensembleservice.brush.PageRequestSerializer;
import com.amazon.musicensembleservice.brush.PageResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

final class Mappers {
	/**
	 * One mapper for the whole package: every registration below mutates this instance, and every
	 * caller of getMapper reads through it.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	static {
		// Serializers and deserializers are registered in pairs per call type; a new call type
		// needs both halves added here before its requests can be written or its responses read.
		GetHomeRequestSerializer.register(MAPPER);
		GetHomeResponseDeserializer.register(MAPPER);
		
		BrowseHierarchyRequestSerializer.register(MAPPER);
		BrowseHierarchyResponseDeserializer.register(MAPPER);
		
		BrowseHierarchyV2RequestSerializer.register(MAPPER);
        BrowseHierarchyV2ResponseDeserializer.register(MAPPER);
		
		GetTopMusicEntitiesRequestSerializer.register(MAPPER);
		GetTopMusicEntitiesResponseDeserializer.register(MAPPER);
		
		LookupRequestSerializer.register(MAPPER);
		LookupResponseDeserializer.register(MAPPER);
		
		ArtistDetailsMetadataRequestSerializer.register(MAPPER);
		ArtistDetailsMetadataResponseDeserializer.register(MAPPER);
		
		ArtistDetailCatalogRequestSerializer.register(MAPPER);
		ArtistDetailCatalogResponseDeserializer.register(MAPPER);
		
		SeeMoreRequestSerializer.register(MAPPER);
		RootDeserializer.register(MAPPER);
		
		PageRequestSerializer.register(MAPPER);
		PageResponseDeserializer.register(MAPPER);
	}
	
	/**
	 * Returns the shared instance, never a new one, so a caller that changes its configuration
	 * changes it for every other user.
	 */
	public static ObjectMapper getMapper() {
		return MAPPER;
	}
}
