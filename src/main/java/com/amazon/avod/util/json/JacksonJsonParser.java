package com.amazon.avod.util.json;

/**
 * interface for defining a json parser for a certain type, from either a stream or a json node;
 * of note is that when the stream parse() is called, we are positioned on the field
 * value part of a field (i.e., the parser's current token is the first
 * token of the field value)
 */
public interface JacksonJsonParser<T> extends JacksonJsonNodeParser<T>, JacksonJsonStreamParser<T> {

}
