/*
 * Reads a minidump in stages: open() parses the header, then the stream directory entries that
 * follow it, then the module list stream that one entry points to. A single RandomAccessFile backs
 * both the little-endian DataInput and the FileChannel. Moving the channel to an RVA therefore
 * changes where the next read starts, and every parser here depends on that shared position. All
 * parsing happens in open(), which must run before the getters; close() releases the file.
 */
package com.amazon.mp3.det.minidump;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides read access to a mini dump file.
 *
 * Use of this class should pass through the following phases:
 *  1. construction
 *  2. open()
 *  3. access to structures
 *  4. close()
 *
 **/
public class MiniDumpFromFile {

    private final File file;

    /**
     * These three fields refer to one open file and stay null until open() runs.
     */
    private RandomAccessFile connection;
    private DataInput dataInput;
    private FileChannel channel;

    private final Header header = new Header();
    /**
     * Entries are keyed by stream type in insertion order; a repeated type keeps only the last
     * entry read.
     */
    private final Map<StreamType, DirectoryEntry> deMap = new LinkedHashMap<StreamType, DirectoryEntry>();
    private final List<ModuleStream> moduleStreams = new ArrayList<ModuleStream>();
    /**
     * A live read-only view over moduleStreams, so callers see the modules added by open() but
     * cannot change the list.
     */
    private final Collection<ModuleStream> roModuleStreams = Collections.unmodifiableList(moduleStreams);

    public MiniDumpFromFile(File file) {
        this.file = file;
    }

    private void navigateTo(LocationDescription locationDescription) throws IOException {
        locationDescription.getRVA().navigate(channel);
    }

    private void navigateTo(DirectoryEntry entry) throws IOException {
        navigateTo(entry.getLocationDescription());
    }

    private void readModuleStreams() throws IOException {
        // This is the directory entry for the module list; its offset is where the module count
        // and the records begin.
        DirectoryEntry mlsDE = deMap.get(StreamTypes.Microsoft.ModuleListStream);
        navigateTo(mlsDE);
        // The count is followed directly by that many fixed-size records, which readExternal reads
        // back to back.
        int moduleCount = dataInput.readInt();
        for (int i = 0; i < moduleCount; i++) {
            ModuleStream ms = new ModuleStream();
            ms.readExternal(dataInput, channel);
            moduleStreams.add(ms);
        }
        // Names are read in a second pass because readName moves the channel away from the record
        // array; reading them inside the first loop would make the next record start at the wrong
        // offset.
        for (ModuleStream ms : moduleStreams) {
            ms.readName(dataInput, channel);
        }
    }

    /**
     * Failures while closing are ignored; open() must have run first.
     */
    public void close() {
        try {
            connection.close();
        } catch (IOException e) {
            // Unable to close, nothing more to do.
        }
    }

    public FileChannel getChannel() {
        return channel;
    }

    public DataInput getDataInput() {
        return dataInput;
    }

    /**
     * Retrieves a read-only view of the module streams read from the
     * dump file in open().
     */
    public Collection<ModuleStream> getModuleStreams() {
        return roModuleStreams;
    }

    public void open() throws IOException {
        connection = new RandomAccessFile(file, "r");
        // Wraps the file itself, so reads advance the same position that the channel below reports
        // and sets.
        dataInput = new ReverseEndianDataInput(connection);
        channel = connection.getChannel();

        // The file was just opened, so the header is read from offset 0, and the directory entries
        // are then read directly after it.
        header.readExternal(dataInput, channel);

        final int nStreams = header.getStreamCount();
        // Entries are read back to back from where the header ended.
        for (int i = 0; i < nStreams; i++) {
            DirectoryEntry de = new DirectoryEntry();
            de.readExternal(dataInput, channel);
            deMap.put(de.getStreamType(), de);
        }

        // Runs last because it looks up the module list entry in the map filled above.
        readModuleStreams();
    }

    /**
     * Minidump files use little endian byte ordering, while DataInput reads big endian.
     * This decorator reverses the byte order of multi-byte values read from the delegate.
     */
    class ReverseEndianDataInput implements DataInput {

        /**
         * This is the big-endian source; single bytes, byte arrays and skips pass through
         * unchanged because byte order does not apply to them.
         */
        private final DataInput delegate;

        /**
         * Create a reversed endian DataInput decorator.
         * @param delegate the input to read from
         */
        public ReverseEndianDataInput(final DataInput delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean readBoolean() throws IOException {
            return delegate.readBoolean();
        }

        @Override
        public byte readByte() throws IOException {
            return delegate.readByte();
        }

        @Override
        public char readChar() throws IOException {
            // Swaps the two bytes, so the bytes 0x41 0x00 become the char 'A'.
            return Character.reverseBytes(delegate.readChar());
        }

        @Override
        public double readDouble() throws IOException {
            // The bytes are reversed on the raw bits through readLong before conversion, because
            // swapping the bytes of an already decoded double would give a different value.
            return Double.longBitsToDouble(readLong());
        }

        @Override
        public float readFloat() throws IOException {
            return Float.intBitsToFloat(readInt());
        }

        @Override
        public void readFully(byte[] buffer) throws IOException {
            delegate.readFully(buffer);
        }

        @Override
        public void readFully(byte[] buffer, int offset, int length) throws IOException {
            delegate.readFully(buffer, offset, length);
        }

        @Override
        public int readInt() throws IOException {
            // For example, the bytes 01 00 00 00 read as 0x01000000 big-endian, which reverses to
            // 1.
            return Integer.reverseBytes(delegate.readInt());
        }

        @Override
        public String readLine() throws IOException {
            return delegate.readLine();
        }

        @Override
        public long readLong() throws IOException {
            return Long.reverseBytes(delegate.readLong());
        }

        @Override
        public short readShort() throws IOException {
            return Short.reverseBytes(delegate.readShort());
        }

        @Override
        public String readUTF() throws IOException {
            return delegate.readUTF();
        }

        @Override
        public int readUnsignedByte() throws IOException {
            return delegate.readUnsignedByte();
        }

        @Override
        public int readUnsignedShort() throws IOException {
            // readChar already yields the swapped value as an unsigned 16-bit char, so widening it
            // gives 0..65535 with no sign extension.
            return readChar();
        }

        @Override
        public int skipBytes(int byteCount) throws IOException {
            return delegate.skipBytes(byteCount);
        }

    }

    class DirectoryEntry {
        private StreamType streamType;
        private final LocationDescription ld = new LocationDescription();

        public LocationDescription getLocationDescription() {
            return ld;
        }

        public StreamType getStreamType() {
            return streamType;
        }


        public void readExternal(DataInput input, FileChannel channel) throws IOException {
            // In each directory entry, the stream type comes before the location description.
            streamType = StreamTypes.fromInt(input.readInt());
            ld.readExternal(input, channel);
        }
    }

    /**
     * Known stream types. A stream type value holds the vendor code in its high 16 bits
     * and the index into that vendor's enumeration in its low 16 bits.
     */
    static class StreamTypes {
        /**
         * Maps each vendor code to its enum's constants, indexed by ordinal.
         */
        static final Map<Short, StreamType[]> exhaustiveMapping = new HashMap<Short, StreamType[]> () {{
            register(Microsoft.values());
            register(Google.values());
        }
            private void register(StreamType[] types) {
                // The vendor code comes from the first constant, since every constant of one enum
                // returns the same type().
                put((short) types[0].type(), types);
            }
        };
        public static StreamType fromInt(final int i) {
            // For example, 0x47670003 splits into vendor 0x4767 and offset 3, which selects
            // ProcCpuInfo; 0x00000004 selects ModuleListStream under vendor 0.
            final short facility = (short) (i >> 16);
            // The low 16 bits serve as an array index, so each enum's declaration order must match
            // the numeric stream values.
            final int offset = i & 0xffff;
            return exhaustiveMapping.get(facility)[offset];
        }

        public static enum Microsoft implements StreamType {
            UnusedStream,
            ReservedStream0,
            ReservedStream1,
            ThreadListStream,
            ModuleListStream,
            MemoryListStream,
            ExceptionStream,
            SystemInfoStream,
            ThreadExListStream,
            Memory64ListStream,
            CommentStreamA,
            CommentStreamW,
            HandleDataStream,
            FunctionTableStream,
            UnloadedModuleListStream,
            MiscInfoStream,
            MemoryInfoListStream,
            ThreadInfoListStream,
            HandleOperationListStream,
            ;

            /**
             * Microsoft stream types use vendor code 0.
             */
            @Override
            public int type() {
                return 0;
            }
        }

        public static enum Google implements StreamType {
            BpBegin,
            BpInfoStream,
            BpAssertionInfo,
            ProcCpuInfo,
            ProcStatus,
            EtcLsbRelease,
            ProcCmdLine,
            ProcEnviron,
            ProcAuxV,
            ProcMaps,
            LinuxDSODebug
            ;

            /**
             * Google stream types use vendor code 0x4767.
             */
            @Override
            public int type() {
                return 0x4767;
            }
        }
    }

    class Header {

        private final byte[] signature = new byte[4];
        private int version;
        private int streamCount;
        private final RVA streamDirectoryRva = new RVA();
        private int checksum;
        private int msTimestamp;
        private long flags;

        public int getStreamCount() {
            return streamCount;
        }
        /**
         * Reads the 32-byte header in file order: 4 signature bytes, then version, stream count,
         * directory offset, checksum and timestamp as 4-byte values, then 8 bytes of flags.
         */
        public void readExternal(DataInput input, FileChannel channel) throws IOException {
            input.readFully(signature);
            version = input.readInt();
            streamCount = input.readInt();
            streamDirectoryRva.readExternal(input, channel);
            checksum = input.readInt();
            msTimestamp = input.readInt();
            flags = input.readLong();
        }
    }
}
