/*
 * Parses one fixed-size module record from the module list and, in a later pass, its name string.
 * readExternal consumes the record fields strictly in file order, including thirteen version ints
 * and two location descriptions. readName then seeks elsewhere through the channel, so it must run
 * only after every record has been read. toString formats the loaded module's name, address range
 * and checksum.
 */
package com.amazon.mp3.det.minidump;

import java.io.DataInput;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ModuleStream {

    static class VersionInfo {

        public enum Field {
            dwSignature,
            dwStructVersion,
            dwFileVersionMS,
            dwFileVersionLS,
            dwProductVersionMS,
            dwProductVersionLS,
            dwFileFlagsMask,
            dwFileFlags,
            dwFileOS,
            dwFileType,
            dwFileSubtype,
            dwFileDateMS,
            dwFileDateLS;
        }

        /**
         * Holds one int per Field constant, filled in declaration order, so the enum's order must
         * match the record layout.
         */
        private final int[] fields = new int[Field.values().length];

        public void readExternal(DataInput input, FileChannel channel) throws IOException {
            for (int i = 0; i < fields.length; i++) {
                fields[i] = input.readInt();
            }
        }
    }

    private long imageBase;
    private int imageSize;
    private int checkSum;
    private int timeStamp;
    private final RVA nameRva = new RVA();
    private final VersionInfo versionInfo = new VersionInfo();
    private final LocationDescription cvRecordLd = new LocationDescription();
    private final LocationDescription miscRecordLd = new LocationDescription();
    private final long[] reserved = new long[2];
    private String moduleName;

    public LocationDescription getCvRecordLd() {
        return cvRecordLd;
    }

    /**
     * Reads from the current position and leaves it just past the record, so consecutive calls
     * walk an array of records.
     */
    public void readExternal(DataInput input, FileChannel channel) throws IOException {
        imageBase = input.readLong();
        imageSize = input.readInt();
        checkSum = input.readInt();
        timeStamp = input.readInt();
        nameRva.readExternal(input, channel);
        versionInfo.readExternal(input, channel);
        cvRecordLd.readExternal(input, channel);
        miscRecordLd.readExternal(input, channel);

        reserved[0] = input.readLong();
        reserved[1] = input.readLong();
    }

    public void readName(DataInput input, FileChannel channel) throws IOException {
        nameRva.navigate(channel);
        // The name is prefixed by its length in bytes; each character takes two bytes
        int sz = input.readInt() >> 1;
        char[] name = new char[sz];
        for (int i = 0; i < name.length; i++) {
            name[i] = input.readChar();
        }
        moduleName = new String(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append(moduleName).append(": ");
        // Only the low 32 bits of the base and end addresses are printed; for example, base
        // 0x10000 with size 0x2000 gives 00010000:00012000.
        sb.append(String.format("%08x", (int) imageBase)).append(':');
        long topAddress = imageBase + imageSize;
        sb.append(String.format("%08x", (int) topAddress));
        sb.append(", [crc ").append(String.format("0x%08x", checkSum)).append("]");
        return sb.toString();
    }
}
