/*
 * Subclasses JSONObject without adding any fields, methods or overrides.
 */
package com.amazon.mp3.util;

import org.json.JSONObject;

public class JSONMap extends JSONObject
{

}
