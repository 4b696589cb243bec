package com.amazon.avod.prs;

/**
 * The parameters of one resource of a playback resources request. Implementations are serialized to JSON with
 * Jackson (see {@link ResourceParamsUtils#formatParamsToJsonString}), so their getters name the JSON fields.
 */
public interface ResourceParams {
}
