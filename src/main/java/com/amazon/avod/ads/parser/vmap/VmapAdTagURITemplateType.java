/*
 * Template types for an ad tag URI; valueOf requires these exact lowercase names.
 */
package com.amazon.avod.ads.parser.vmap;

public enum VmapAdTagURITemplateType {
    vast1,
    vast2,
    vast3,
    proprietary;
}
