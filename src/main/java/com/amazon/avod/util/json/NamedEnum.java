package com.amazon.avod.util.json;

/**
 * An enum whose constants have a wire name, the string that stands for them in JSON and in
 * service calls (see {@link EnumParser}).
 */
public interface NamedEnum {
    /**
     * @return the wire name of this constant.
     */
    String getValue();
}
