/*
 * Returns increasing int codes starting at 10000; the atomic increment gives concurrent callers
 * distinct values.
 */
package com.amazon.mp3.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class UniqueCodeUtil {
    private static AtomicInteger sNextUniqueCode = new AtomicInteger(10000);

    public static int nextUniqueCode() {
        return sNextUniqueCode.getAndAdd(1);
    }
}
