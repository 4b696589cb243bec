package com.amazon.video.sdk.avod.playbackclient.trickplay.download;

import android.content.Context;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.image.LiveTrickplayIndex;
import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.content.image.TrickplayManifest;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.PluginLoadStatus.CancellationReason;
import com.amazon.avod.media.download.plugin.PluginLogConstants;
import com.amazon.avod.media.download.plugin.PluginLogConstants.DownloadError;
import com.amazon.avod.media.download.plugin.PluginResponseHolder;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginActionBase;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionGetFileFromURL;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionResult;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionResult.ResultStatus;
import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.service.cache.PlayerResourcesCache;
import com.amazon.avod.media.service.cache.PlayerResourcesCacheRequest;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playbackclient.displaymode.ScreenSizeUtils;
import com.amazon.avod.playbackclient.trickplay.TrickplayConfig;
import com.amazon.avod.playbackclient.trickplay.TrickplayConfig.FrameImageResolution;
import com.amazon.avod.playbackclient.trickplay.VodTrickplayIndex;
import com.amazon.avod.playbackclient.trickplay.download.BifContractException;
import com.amazon.avod.playbackclient.trickplay.download.TrickplayLoadingResponse;
import com.amazon.avod.playbackclient.trickplay.download.TrickplayManifestSerializer;
import com.amazon.avod.playbackclient.trickplay.download.VodTrickplayManifest;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.io.Closer;
import com.google.common.io.Files;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * Download plugin for trickplay preview images.
 */
public class TrickplayPlugin implements ContentFetcherPlugin {

    private static final TimeSpan TRICKPLAY_DOWNLOAD_TIMEOUT = TimeSpan.fromMinutes(5L);
    private static final int ESTIMATED_BIF_SIZE = (int)DataUnit.MEGABYTES.toBytes(3.0f);
    private final TrickplayResponseHolder mResultHolder;

    /**
     * Lock shared by all trickplay plugin instances.
     */
    private static final Object PLUGIN_CACHE_LOCK = new Object();
    /** The provider of our initialize action. */
    private final Provider<CheckPreconditions> mCheckPreconditionsActionProvider;
    /** Set through init. */
    private ContentFetcherPluginContext mPluginContext;

    TrickplayPlugin(final TrickplayResponseHolder resultHolder,
            final Provider<CheckPreconditions> checkPreconditionsActionProvider) {
        mResultHolder = resultHolder;
        mCheckPreconditionsActionProvider = checkPreconditionsActionProvider;
    }

    public TrickplayPlugin(final Context context, final DownloadService serviceWrapper) {
        this(TrickplayConfig.getInstance(), NetworkConnectionManager.getInstance(),
                new TrickplayManifestSerializer(), serviceWrapper, context);
    }

    TrickplayPlugin(final TrickplayConfig trickplayConfig,
                    final NetworkConnectionManager networkConnectionManager,
                    final TrickplayManifestSerializer trickplayManifestSerializer,
                    final DownloadService serviceInfo,
                    final Context context) {
        this(new TrickplayResponseHolder(), new Provider<CheckPreconditions>() {
            @Override
            public CheckPreconditions get() {
                return new CheckPreconditions(
                        trickplayConfig,
                        trickplayManifestSerializer,
                        networkConnectionManager,
                        serviceInfo,
                        context);
            }
        });
    }

    @Override
    public void clear() {
        // This removes the whole trickplay folder: the BIF file, the extracted images and the
        // persisted manifest.
        File trickplayFolder = new File(mPluginContext.getStoragePath(), "trickplay");
        DiskUtils.deleteFile(trickplayFolder);
    }

    @Override
    public Optional<ContentFetcherPluginAction> getCleanupAction() {
        return Optional.absent();
    }

    @Override
    public ContentFetcherPluginAction getFirstAction() {
        CheckPreconditions initialAction = mCheckPreconditionsActionProvider.get();
        // The action needs the context and the shared holder before it runs. Every later action in
        // the chain is given this same holder.
        initialAction.init(mPluginContext);
        initialAction.setResultHolder(mResultHolder);
        return initialAction;
    }

    @Override
    public Object getLock() {
        // The lock is static, so all plugin instances serialize on it, not just one.
        return PLUGIN_CACHE_LOCK;
    }

    public TrickplayLoadingResponse getResult() {
        return mResultHolder.getFinishedResult();
    }

    @Override
    public void init(final ContentFetcherPluginContext pluginContext) {
        mPluginContext = pluginContext;
        // This clears any result from a previous run so that isComplete does not report stale data
        // after re-init.
        mResultHolder.reset();
    }

    @Override
    public boolean isComplete() {
        return mResultHolder.hasData();
    }

    /**
     * Parses a BIF file into image files and a VodTrickplayManifest.
     */
    static class BifFileExtractor {

        /** The config value for trickplay parameters */
        private final TrickplayConfig mTrickplayConfig;
        private final StorageHelper mStorageHelper;
        /** So we don't need to re-create objects to read data for every image we process. */
        private final BifHeaderStreamReader mBifHeaderStreamReader = new BifHeaderStreamReader();
        private final BifSegmentStreamReader mBifSegmentStreamReader = new BifSegmentStreamReader();
        private final BifImageStreamReader mBifImageStreamReader = new BifImageStreamReader();

        BifFileExtractor() {
            this(StorageHelper.getInstance(), TrickplayConfig.getInstance());
        }

        BifFileExtractor(final StorageHelper storageHelper, final TrickplayConfig trickplayConfig) {
            mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
            mTrickplayConfig = Preconditions.checkNotNull(trickplayConfig, "TrickplayConfig");
        }

        /**
         * Parses the provided bif file into a collection of images.
         * @param bifFile the file to process
         * @param storageFolder the folder to store the files in
         * @return a VodTrickplayManifest that represents the parsed file.
         * @throws IOException
         * @throws BifContractException if we are unable to parse a valid BIF file.
         */
        public VodTrickplayManifest parseResult(final File bifFile, final File storageFolder,
                final TrickplayPluginLog.Builder trickplayLogBuilder)
                throws IOException, BifContractException {
            final Closer closer = Closer.create();

            try {
                final BufferedInputStream inputStream = closer.register(new BufferedInputStream(
                        new FileInputStream(bifFile)));
                final ByteArrayRecycler byteArrayRecycler = new ByteArrayRecycler();
                // let's start with something and then expand
                byteArrayRecycler.requestByteArray(mTrickplayConfig.getPreviousMaxAllocation());
                final HeaderData headerData = mBifHeaderStreamReader.read(inputStream, byteArrayRecycler);
                final VodTrickplayManifest.Builder builder = new VodTrickplayManifest.Builder();
                // Read the segments
                final SegmentsData segmentsData = mBifSegmentStreamReader.readSegments(
                        inputStream, headerData, byteArrayRecycler);
                final ImmutableList<SegmentData> segmentDatas = segmentsData.getSegments();
                final StringBuilder filenameBuilder = new StringBuilder();
                final Stopwatch createManifestStopwatch = Stopwatch.createStarted(Tickers.androidTicker());

                // update config based on max image size
                final int maxImageSize = segmentsData.getMaxImageSize();
                // This records the largest image size in the config. The next parse then starts
                // with an array of about this size (see getPreviousMaxAllocation), so it is not
                // regrown image by image.
                mTrickplayConfig.updateMaxAllocation(maxImageSize);
                // update the byte array
                byteArrayRecycler.requestByteArray(maxImageSize);

                for (int iterator = 0; iterator < headerData.getImageCount(); iterator++) {
                    final SegmentData currentSegment = segmentDatas.get(iterator);
                    // The segment list holds imageCount + 1 entries, so index iterator + 1 is
                    // always present; the extra entry marks where the last image ends.
                    final SegmentData nextSegment = segmentDatas.get(iterator + 1);
                    // Each image spans from its own start offset to the next segment's start
                    // offset. For example, offsets 1000 and 1800 give an 800-byte image.
                    // readSegments has already checked that this is non-negative and within the
                    // parse memory bound.
                    final int imageLength = nextSegment.getImageStartOffset()
                            - currentSegment.getImageStartOffset();
                    final InputStream imageStream = mBifImageStreamReader.readImage(inputStream, imageLength,
                            byteArrayRecycler);
                    addImageToManifest(builder, currentSegment.getTimecodeMillis(), storageFolder,
                            imageStream, filenameBuilder);
                    trickplayLogBuilder.withNewParsedImage();
                }
                final long createManifestMS = createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS);
                trickplayLogBuilder.withParseImagesTime(createManifestMS);
                return builder.build();
            } catch (final Throwable throwable) {
                if (throwable instanceof  BufferUnderflowException) {
                    // A short buffer while decoding header or segment fields means the file is
                    // malformed. It is reported as a contract failure with value 0 so that callers
                    // treat it as a parse error rather than a crash.
                    throw closer.rethrow(new BifContractException(BifContractException.Reason.BUFFER_UNDERFLOW, 0L),
                            BifContractException.class);
                }
                // Closer.rethrow closes the registered stream and preserves the original
                // exception. The finally block then runs close on an already handled closer.
                throw closer.rethrow(throwable, BifContractException.class);
            } finally {
                closer.close();
            }
        }

        /**
         * Add an individual image to our manifest
         */
        private void addImageToManifest(final VodTrickplayManifest.Builder builder, final long timecodeMillis,
                final File storageFolder, final InputStream imageInputStream, final StringBuilder filenameBuilder)
                throws IOException {
            // In case we re-use builders (which we should in BifFileExtractor),
            // this lets us not allocate a temporary string for concatenation
            filenameBuilder.setLength(0);
            // The file name is the scaled timecode in milliseconds, for example 15000.jpg. Two
            // segments with the same timecode write to the same file, and the later image replaces
            // the earlier one.
            filenameBuilder.append(timecodeMillis).append(".jpg");

            final File imageFile = new File(storageFolder, filenameBuilder.toString());
            Files.createParentDirs(imageFile);
            // createNewFile returns false if the file already exists. The write below overwrites
            // its contents either way.
            if (imageFile.createNewFile()) {
                DLog.logf("DWNLD_SDK Created ImageFile");
            }
            Files.asByteSink(imageFile).writeFrom(imageInputStream);
            // The manifest stores the path, not the bytes, so the image files must stay on disk
            // for the manifest to be usable.
            builder.putFileAtTimecode(timecodeMillis, imageFile.getPath());
        }

        /** POJO to abstract data gained from the header section */
        private static class HeaderData {
            private final int mImageCount;
            private final int mTimecodeMultiplier;

            public HeaderData(final int imageCount, final int timecodeMultiplier) {
                mImageCount = imageCount;
                mTimecodeMultiplier = timecodeMultiplier;
            }

            /**
             *  @return the number of images the BIF file has, according to the header
             */
            public int getImageCount() {
                return mImageCount;
            }

            /**
             * @return a timecodeMultiplier value
             */
            public int getTimecodeMultiplier() {
                return mTimecodeMultiplier;
            }
        }

        /** A POJO for abstracting useful information from the segment section */
        private static class SegmentData {
            private final long mTimecodeMillis;
            private final int mImageStartOffset;

            public SegmentData(final long timecodeMillis, final int imageStartOffset) {
                mTimecodeMillis = timecodeMillis;
                mImageStartOffset = imageStartOffset;
            }

            /** Returns the offset where the image data for this segment begins (and the previous ends. */
            public int getImageStartOffset() {
                return mImageStartOffset;
            }

            /** Returns the number of milliseconds into the content stream this image represents */
            public long getTimecodeMillis() {
                return mTimecodeMillis;
            }
        }

        private static class SegmentsData {
            private final int mMaxImageSize;
            private final ImmutableList<SegmentData> mSegments;

            /**
             * Simple POJO for collecting meta data about the list of segments we are given.
             */
            public SegmentsData(final ImmutableList<SegmentData> segmentDatas, final int maxImageSize) {
                mSegments = segmentDatas;
                mMaxImageSize = maxImageSize;
            }

            public int getMaxImageSize() {
                return mMaxImageSize;
            }

            public ImmutableList<SegmentData> getSegments() {
                return mSegments;
            }
        }

        /** Reads the data from the BIF segments section into an immutable list of SegmentData */
        private static class BifSegmentStreamReader {
            /** This holds the bounds that we test when parsing any part of the stream */
            private final TrickplayConfig mTrickplayConfig;

            BifSegmentStreamReader(final TrickplayConfig trickplayConfig) {
                mTrickplayConfig = Preconditions.checkNotNull(trickplayConfig, "TrickplayConfig");
            }

            private BifSegmentStreamReader() {
                this(TrickplayConfig.getInstance());
            }

            /**
             * This method will throw a bunch of exceptions, which we expect to bubble up to the plugin
             * above.
             *
             * @param bifInputStream The stream from our BIF file.
             * @param headerData Data about the header, so that we can read appropriately
             * @param byteArrayRecycler A class that lets us re-use a (fairly large, but variable) chunk of memory.
             * @return a tuple of data about our segments.
             * @throws IOException if there is a problem reading from our buffer.
             * @throws BifContractException if the segmentRequest is larger than we can parse.
             * @throws BufferUnderflowException If the number of segments were to span past the end of
             * the File in inputStream.
             */
            public SegmentsData readSegments(final InputStream bifInputStream,
                    final HeaderData headerData, final ByteArrayRecycler byteArrayRecycler)
                    throws IOException, BifContractException, BufferUnderflowException {
                // Get the appropriate amount of space for the segments (8 bytes each)
                // and the final segment which points to the end of the last image.
                final long segmentRequestBytes = ((long) headerData.getImageCount() + 1L) * 8L;

                // This applies a bound on this.
                if (headerData.getImageCount() < 0
                        || segmentRequestBytes > mTrickplayConfig.getMaxTrickplayParseMemoryBytes()) {
                    DLog.logf("DWNLD_SDK Trickplay segment request too large: %d bytes", segmentRequestBytes);
                    // we want to handle without crashing.
                    throw new BifContractException(BifContractException.Reason.MEMORY_ALLOCATION, segmentRequestBytes);
                }
                // This cast cannot overflow, because segmentRequestBytes was bounded above by the
                // parse memory limit. For example, 100 images need (100 + 1) * 8 = 808 bytes.
                final int segmentRequest = (int) segmentRequestBytes;
                final byte[] segmentBytes = byteArrayRecycler.requestByteArray(segmentRequest);
                // The recycled array may be longer than segmentRequest. Only the first
                // segmentRequest bytes are filled and parsed.
                if (bifInputStream.read(segmentBytes, 0, segmentRequest) < segmentRequest) {
                    throw new IOException("BifFile data stream ended prematurely reading the segment bytes");
                }
                // Parse the segments
                final ByteBuffer byteBuffer = ByteBuffer.wrap(segmentBytes);
                // BIF fields are little-endian. Without this, ByteBuffer would read them
                // big-endian.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                final ImmutableList.Builder<SegmentData> segmentDatasBuilder = ImmutableList.builder();
                int largestImage = 0;
                // we need to iterate one more time than the image count
                // because that last segment tells us how large the last image is.
                int lastImageOffset = 0;
                // This runs imageCount + 1 times. The final entry has no image of its own; its
                // offset is the end of the last image.
                for (int iterator = 0; iterator < headerData.getImageCount() + 1; iterator++) {
                    final int timecodeMillis = byteBuffer.getInt();
                    // Widening before the multiply keeps large timecode * multiplier products from
                    // overflowing int. For example, 5000 * 1000 = 5,000,000 ms.
                    final long scaledTimecodeMillis = timecodeMillis * ((long)headerData.getTimecodeMultiplier());
                    final int imageOffset = byteBuffer.getInt();
                    segmentDatasBuilder.add(new SegmentData(scaledTimecodeMillis, imageOffset));
                    if (iterator != 0) {
                        // This is computed in long so that a wrapped or decreasing offset shows up
                        // as a negative length instead of overflowing. A negative length or one
                        // over the memory bound rejects the whole file.
                        final long imageLength = (long) imageOffset - lastImageOffset;
                        if (imageLength < 0 || imageLength > mTrickplayConfig.getMaxTrickplayParseMemoryBytes()) {
                            DLog.logf("DWNLD_SDK Image size request out of range: %d bytes", imageLength);
                            throw new BifContractException(BifContractException.Reason.MEMORY_ALLOCATION, imageLength);
                        }
                        // The cast is safe because imageLength was just bounded by the parse
                        // memory limit.
                        largestImage = Math.max(largestImage, (int) imageLength);
                    }
                    lastImageOffset = imageOffset;
                }
                // Every image length was already checked inside the loop, so this is a second
                // guard on the maximum.
                if (largestImage > mTrickplayConfig.getMaxTrickplayParseMemoryBytes()) {
                    DLog.logf("DWNLD_SDK Image size request too large: %d bytes", largestImage);
                    throw new BifContractException(BifContractException.Reason.MEMORY_ALLOCATION, largestImage);
                }
                // With imageCount 0, the list holds one segment and largestImage stays 0.
                return new SegmentsData(segmentDatasBuilder.build(), largestImage);
            }
        }

        /** Reads the data from the Header section */
        private static class BifHeaderStreamReader {
            /**
             * This method will throw a bunch of exceptions, which we expect to bubble up to the plugin
             * above.
             * @param bifInputStream The stream from our BIF file.
             * @param byteArrayRecycler A class that lets us re-use a (fairly large, but variable) chunk of memory.
             * @return some data our plugin needs to read the segments section
             * @throws IOException if there is a problem reading from our buffer.
             * @throws BifContractException if the magic number does not match.
             * @throws BufferUnderflowException if the buffer holds fewer bytes than are read from it.
             */
            public HeaderData read(final InputStream bifInputStream, final ByteArrayRecycler byteArrayRecycler)
                    throws BifContractException, IOException, BufferUnderflowException {
                // Just make sure that the magic bytes are present
                final byte[] magicBuffer = byteArrayRecycler.requestByteArray(8);
                // The header is 64 bytes in total: 8 magic, 4 version, 8 for image count and
                // timecode multiplier, and 44 expansion bytes (8 + 4 + 8 + 44 = 64). The segment
                // table starts right after it.
                if (bifInputStream.read(magicBuffer, 0, 8) < 8) {
                    throw new IOException("BifFile data stream ended prematurely reading the header sanity number");
                }
                ByteBuffer byteBuffer = ByteBuffer.wrap(magicBuffer);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // The magic value must be decoded here, before the next requestByteArray call.
                // That call can return this same array and overwrite it.
                final long magicNumber = byteBuffer.getLong();
                // Any other value means the stream is not in the expected format, and parsing
                // stops before any allocation sized from header fields.
                if (magicNumber != 727905341903815305L) {
                    throw new BifContractException(BifContractException.Reason.MAGIC_NUMBER, magicNumber);
                }
                // skip the version number
                if (bifInputStream.skip(4L) < 4L) {
                    throw new IOException("BifFile data stream ended prematurely skipping header version");
                }
                // reading data from header section: image count and timecode multiplier
                final int requestLength = 8;
                // This is likely the same recycled array used for the magic number. That is fine
                // only because the magic number has already been consumed.
                final byte[] buffer = byteArrayRecycler.requestByteArray(requestLength);
                if (bifInputStream.read(buffer, 0, requestLength) < requestLength) {
                    throw new IOException("BifFile data stream ended prematurely reading the header");
                }
                final int expansionBytes = 44;
                if (bifInputStream.skip(expansionBytes) < expansionBytes) {
                    throw new IOException("BifFile data stream ended prematurely skipping the expansion bytes");
                }

                byteBuffer = ByteBuffer.wrap(buffer);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // imageCount is a signed int read from the file. A negative value is rejected in
                // readSegments.
                final int imageCount = byteBuffer.getInt();
                final int timecodeMultiplier = byteBuffer.getInt();
                return new HeaderData(imageCount, timecodeMultiplier);
            }
        }

        /** Reads a file from a stream into a byte array */
        private static class BifImageStreamReader {
            /** Read an image */
            public InputStream readImage(final InputStream inputStream, final int imageLength,
                    final ByteArrayRecycler byteArrayRecycler) throws IOException {
                final byte[] imageBytes = byteArrayRecycler.requestByteArray(imageLength);
                if (inputStream.read(imageBytes, 0, imageLength) < imageLength) {
                    throw new IOException("BifFile data stream ended prematurely reading the images");
                }
                // The stream is limited to imageLength, because the shared array may be larger and
                // still hold bytes from an earlier image.
                return new ByteArrayInputStream(imageBytes, 0, imageLength);
            }

        }
    }

    private static class ByteArrayRecycler {
        /**
         * We store an arbitrary list of byte sizes to request a byte array that is "close" to what we
         * actually need, so that we aren't requesting a new array every time.
         */
        private static final ImmutableSortedSet<Integer> BYTE_SIZES = ImmutableSortedSet.of(
                64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072);
        private byte[] mByteArray = null;

        public byte[] requestByteArray(final int minimumBytes) {
            // The array only grows and is never shrunk. Callers must use the length they asked
            // for, not the array's length.
            if (mByteArray == null || mByteArray.length < minimumBytes) {
                // higher() is strictly greater, so a request of exactly 64 yields 128, and a
                // request of 100 yields 128. Requests of 131072 or more fall through to the growth
                // rule below.
                final Integer nextHighest = BYTE_SIZES.higher(minimumBytes);
                if (nextHighest == null) {
                    // below 2 MB, add a quarter more; otherwise allocate exactly what was requested.
                    int sizeToRequest = minimumBytes;
                    if (minimumBytes < 2097152) {
                        // For example, a 200,000-byte request allocates 250,000 bytes, and a
                        // 3,000,000-byte request allocates exactly 3,000,000. Below 2,097,152 the
                        // extra quarter cannot overflow int.
                        sizeToRequest = minimumBytes + (minimumBytes / 4);
                    }
                    mByteArray = new byte[sizeToRequest];
                } else {
                    mByteArray = new byte[nextHighest];
                }
            }
            return mByteArray;
        }

    }

    /**
     * Simple POJO for holding the plugin response shared between the plugin's actions.
     */
    public static class TrickplayResponseHolder extends PluginResponseHolder {
        private TrickplayIndex mCachedTrickplayIndex;
        /**
         * This stays -1 until a BIF file has been found on disk or downloaded.
         */
        private long mBifFileSize = -1;
        private TrickplayPluginLog.Builder mLogBuilder = TrickplayPluginLog.newBuilder();

        /**
         * Gets the result. The result is not guaranteed to have data.
         * Always check status.
         * @return a result object
         */
        public TrickplayLoadingResponse getFinishedResult() {
            final PluginLoadStatus loadingStatus = deriveFinishedResult();
            return new TrickplayLoadingResponseImpl(loadingStatus, mCachedTrickplayIndex, mBifFileSize);
        }

        /**
         * This enables our timed logging.
         * @return a Builder for the metrics object.
         */
        public TrickplayPluginLog.Builder getTrickplayLogBuilder() {
            return mLogBuilder;
        }

        public boolean hasData() {
            return mCachedTrickplayIndex != null;
        }

        /**
         * Reset this result for reuse.
         */
        @Override
        public void reset() {
            super.reset();
            mCachedTrickplayIndex = null;
            mLogBuilder = TrickplayPluginLog.newBuilder();
        }

        public void setBifFileSize(final long bifFileSize) {
            mBifFileSize = bifFileSize;
        }

        /**
         * Sets the trickplay manifest if available
         * @param manifest
         */
        public void setTrickplayManifest(final TrickplayManifest manifest) {
            // Only non-null, valid manifests are accepted, so hasData implies a usable index.
            Preconditions.checkNotNull(manifest, "Only invoke if we have a manifest.");
            Preconditions.checkArgument(manifest.isValid(), "Only set trickplay manifest if it is a valid manifest.");
            // Live manifests get a LiveTrickplayIndex and all others a VodTrickplayIndex. hasData
            // becomes true from this point.
            mCachedTrickplayIndex = (manifest.isLive()) ? new LiveTrickplayIndex(manifest) : new VodTrickplayIndex(manifest);
        }
    }

    /** Implementation of the response from a TrickplayPlugin */
    private static class TrickplayLoadingResponseImpl implements TrickplayLoadingResponse {

        private final PluginLoadStatus mLoadingStatus;
        private final Optional<TrickplayIndex> mTrickplayIndex;
        private final long mBifFileSize;


        public TrickplayLoadingResponseImpl(final PluginLoadStatus loadingStatus,
                final TrickplayIndex trickplayIndex,
                final long bifFileSize) {
            mLoadingStatus = Preconditions.checkNotNull(loadingStatus, "Load status cannot be null");
            mTrickplayIndex = Optional.fromNullable(trickplayIndex);
            mBifFileSize = bifFileSize;
        }

        /** If we have parsed the file, we want to know how large it was on disk */
        @Override
        public long getBifFileSize() {
            return mBifFileSize;
        }

        @Override
        public PluginLoadStatus getLoadingStatus() {
            return mLoadingStatus;
        }

        @Override
        public Optional<TrickplayIndex> getTrickplayIndex() {
            return mTrickplayIndex;
        }
    }

    /** Calls PRS to get a set of trickplay url(s) */
    public static class TrickplayUrlFetcher {

        private final TrickplayResolutionGenerator mResolutionGenerator;
        private final PlayerResourcesCache mPlayerResourcesCache;

        public TrickplayUrlFetcher(final TrickplayConfig trickplayConfig, final Context context) {
            this(new TrickplayResolutionGenerator(trickplayConfig, context), PlayerResourcesCache.getInstance());
        }

        TrickplayUrlFetcher(final TrickplayResolutionGenerator resolutionGenerator,
                final PlayerResourcesCache playerResourcesCache) {
            mResolutionGenerator = Preconditions.checkNotNull(resolutionGenerator, "resolutionGenerator");
            mPlayerResourcesCache = Preconditions.checkNotNull(playerResourcesCache, "playerResourcesCache");
        }

        /**
         * Gets PlaybackResources and parses out the Trickplay data (if it exists)
         * @param pluginContext the context describing the title to fetch
         * @return a list of urls to fetch or Optional.absent if the trickplay data was not available
         */
        protected Optional<ImmutableList<String>> fetchTrickplayUrls(final ContentFetcherPluginContext pluginContext) {
            final VideoSpecification videoSpecification = pluginContext.getVideoSpecification();
            final Map<String, String> sessionContext = pluginContext.getSessionContext();

            final PlayerResourcesCacheRequest playerResourcesCacheRequest =
                    new PlayerResourcesCacheRequest(videoSpecification,
                            pluginContext.getConsumptionType(),
                            sessionContext);
            // A cache miss yields absent, which the caller treats as an error, not as "no
            // trickplay".
            final PlaybackResources playbackResources = mPlayerResourcesCache
                    .getResources(playerResourcesCacheRequest).orNull();

            Profiler.incrementCounter("PRSRequest:Trickplay");

            if (null == playbackResources) {
                DLog.warnf("DWNLD_SDK Failed to get playback resources from cache in TrickplayPlugin");
                return Optional.absent();
            }

            final String resolution = mResolutionGenerator.getResolution();
            return Optional.of(playbackResources.getTrickplayUrls().get(resolution).asList());
        }
    }

    /**
     * Converts desired trickplay resolution config value into request-ready string.
     */
    static class TrickplayResolutionGenerator {
        private final TrickplayConfig mConfig;

        private final Context mContext;

        /**
         * Constructor
         * @param config trickplay configuration.
         * @param context
         */
        public TrickplayResolutionGenerator(final TrickplayConfig config, final Context context) {
            mConfig = Preconditions.checkNotNull(config, "config");
            mContext = Preconditions.checkNotNull(context, "context");
        }

        /**
         * Checks if a string ends with the character 'p'.
         */
        private boolean endsWithP(final String value) {
            if (Strings.isNullOrEmpty(value)) {
                return false;
            }
            return value.toLowerCase().endsWith("p");
        }

        /**
         * Returns device-specific trickplay resolution based on current screen size.
         */
        private String getDeviceResolution() {
            // Compact screens get the 480 resolution and all others get 720.
            return ScreenSizeUtils.isCompactDevice(mContext) ? FrameImageResolution.P480.getParamValue()
                    : FrameImageResolution.P720.getParamValue();
        }

        /**
         * @return Resolution param string value which should be used as part of request.
         */
        public String getResolution() {
            final String user;

            if (mConfig.shouldUseDeviceTrickplayResolution()) {
                user = getDeviceResolution();
            } else {
                user = mConfig.getDesiredTrickplayResolution();
            }
            // A trailing p or P is stripped, so "720p" becomes "720". A value without p is passed
            // through unchanged.
            return endsWithP(user) ? user.substring(0, user.length() - 1) : user;
        }

    }

    /** Downloads the BIF file from a URL and writes it to disk.
     */
    static class DownloadBifFileFromUrl extends ContentPluginActionGetFileFromURL {
        /** Gets the Url to the BIF */
        private final TrickplayUrlFetcher mGetTrickplayUrlFetcher;
        private final Provider<ExtractImagesFromBifFile> mExtractImagesFromBifProvider;
        private final NetworkConnectionManager mDataConnection;
        private TrickplayResponseHolder mResultHolder;

        public DownloadBifFileFromUrl(final NetworkConnectionManager dataConnection,
                final TrickplayConfig trickplayConfig,
                final TrickplayManifestSerializer trickplayManifestSerializer,
                final DownloadService serviceWrapper,
                final Context context) {
            this(dataConnection,
                    new TrickplayUrlFetcher(trickplayConfig, context),
                    new Provider<ExtractImagesFromBifFile>() {
                        @Override
                        public ExtractImagesFromBifFile get() {
                            return new ExtractImagesFromBifFile((trickplayManifestSerializer));
                        }
                    },
                    serviceWrapper);
        }

        DownloadBifFileFromUrl(final NetworkConnectionManager dataConnection,
                final TrickplayUrlFetcher trickplayUrlFetcher,
                final Provider<ExtractImagesFromBifFile> extractImagesFromBifProvider,
                final DownloadService serviceWrapper) {
            super(serviceWrapper);
            mDataConnection = dataConnection;
            mGetTrickplayUrlFetcher = trickplayUrlFetcher;
            mExtractImagesFromBifProvider = extractImagesFromBifProvider;
        }

        /**
         * Gets a File to the Trickplay file, based on the ASIN.
         * @param asin The value of the ASIN in the plugin context.
         * @return a File to the expected BIF file for the ASIN passed in, may or may not exist.
         */
        private File getTrickplayBifFile(final String asin) {
            final String bifFileName = asin + ".bif";
            final File trickplayFolder = new File(getPluginContext().getStoragePath(), "trickplay");
            return new File(trickplayFolder, bifFileName);
        }

        /**
         * Queues the action that extracts the images from the given BIF file.
         */
        private void setNextActionToExtractImages(final String asin, final File bifFile) {
            final ExtractImagesFromBifFile extractImagesFromBifFile = mExtractImagesFromBifProvider.get();
            extractImagesFromBifFile.init(getPluginContext());
            final File trickplayFolder = new File(getPluginContext().getStoragePath(), "trickplay");
            extractImagesFromBifFile.setData(mResultHolder, trickplayFolder, bifFile);
            setNextAction(extractImagesFromBifFile);
        }

        @Override
        public ContentPluginActionResult call() {
            final Stopwatch createManifestStopwatch = Stopwatch.createStarted(Tickers.androidTicker());
            final TrickplayPluginLog.Builder trickplayLogBuilder = mResultHolder.getTrickplayLogBuilder();
            final String asin = getPluginContext().getTitleId();
            final File trickplayBifFile = getTrickplayBifFile(asin);

            // if the asset is already on disk then we should use it.
            if (trickplayBifFile.exists()) {
                mResultHolder.setPluginSource(PluginLoadStatus.Source.DISK);
                mResultHolder.setPluginAvailability(PluginLoadStatus.Availability.AVAILABLE);
                mResultHolder.setBifFileSize(trickplayBifFile.length());
                setNextActionToExtractImages(asin, trickplayBifFile);

                final long createManifestMS = createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS);
                trickplayLogBuilder.withBifFileSource(PluginLoadStatus.Source.DISK)
                        .withBifFromUrl(trickplayBifFile.getAbsolutePath())
                        .withBifFileLoadTime(createManifestMS)
                        .withBifFileSize(trickplayBifFile.length());

                DLog.logf("DWNLD_SDK Trickplay Got existing bif file successfully");
                return new ContentPluginActionResult(ResultStatus.Success, "Got bif file successfully");
            }

            // Always set the data source to network from now on
            mResultHolder.setPluginSource(PluginLoadStatus.Source.NETWORK);
            trickplayLogBuilder.withBifFileSource(PluginLoadStatus.Source.NETWORK);

            // Downloading the BIF file requires a data connection.
            if (!mDataConnection.hasDataConnection()) {
                // No connection counts as a cancellation with a Success result, not a failure.
                mResultHolder.transitionToCancelled(
                        CancellationReason.NO_DATA_CONNECTION);
                trickplayLogBuilder.withBifFileLoadTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withBifDownloadError(DownloadError.NO_DATA_CONNECTION);
                DLog.logf("DWNLD_SDK Trickplay No data connection available");
                return new ContentPluginActionResult(ResultStatus.Success, "No data connection available");
            }
            // Get the trickplay urls from the playback resources first
            // this has the data we need to get the file.
            final ImmutableList<String> urls =
                    mGetTrickplayUrlFetcher.fetchTrickplayUrls(getPluginContext()).orNull();

            // verify that we have something to get.
            if (null == urls) {
                DLog.errorf("DWNLD_SDK There was an error getting trickplay urls from PRS for %s", asin);
                mResultHolder.transitionToError(PluginErrorType.DOWNLOAD);
                trickplayLogBuilder.withBifFileLoadTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withBifDownloadException("Error getting URLs from PRS");
                return new ContentPluginActionResult(ResultStatus.Failure, "Was unable to get frame images url.");
            } else if (urls.isEmpty()) {
                mResultHolder.setPluginAvailability(PluginLoadStatus.Availability.UNAVAILABLE);
                mResultHolder.transitionToCancelled(CancellationReason.CONTENT_UNAVAILABLE);
                trickplayLogBuilder.withBifFileLoadTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withBifDownloadError(DownloadError.NULL_URL);
                DLog.logf("DWNLD_SDK Trickplay unavailable for this title");
                return new ContentPluginActionResult(ResultStatus.Success, "No trickplay url available");
            }
            // the url exists: set it to available
            mResultHolder.setPluginAvailability(PluginLoadStatus.Availability.AVAILABLE);

            // Only the first URL is tried.
            final File fileFromUrl = downloadFromURL(trickplayBifFile, urls.get(0),
                    TRICKPLAY_DOWNLOAD_TIMEOUT, ESTIMATED_BIF_SIZE);

            if (null != fileFromUrl) {
                // The size is taken from the target path. The extract step is handed the returned
                // file.
                mResultHolder.setBifFileSize(trickplayBifFile.length());
                setNextActionToExtractImages(asin, fileFromUrl);
                trickplayLogBuilder.withBifFileLoadTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withBifFileSize(fileFromUrl.length());

                DLog.logf("DWNLD_SDK Trickplay downloaded successfully");
                return new ContentPluginActionResult(ResultStatus.Success, "Downloaded bif file successfully");
            } else {
                DLog.errorf("DWNLD_SDK Failed to download trickplay file for %s", asin);
                mResultHolder.transitionToError(PluginErrorType.DOWNLOAD);
                trickplayLogBuilder.withBifFileLoadTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withBifDownloadError(DownloadError.NULL_FILE);
                return new ContentPluginActionResult(ResultStatus.Failure, "Failed to download bif file");
            }
        }

        public void setResultHolder(final TrickplayResponseHolder resultHolder) {
            mResultHolder = resultHolder;
        }
    }

    /**
     * This is responsible for extracting the images from the bif file.
     */
    static class ExtractImagesFromBifFile extends ContentFetcherPluginActionBase {
        private final BifFileExtractor mBifFileExtractor;
        private final TrickplayManifestSerializer mTrickplayManifestSerializer;
        private TrickplayResponseHolder mResultHolder;
        private File mBifFile;
        private File mFolderLocation;

        public ExtractImagesFromBifFile(final TrickplayManifestSerializer tms) {
            this(tms, new BifFileExtractor());
        }

        ExtractImagesFromBifFile(final TrickplayManifestSerializer trickplayManifestSerializer,
                final BifFileExtractor bifFileExtractor) {
            mTrickplayManifestSerializer = trickplayManifestSerializer;
            mBifFileExtractor = bifFileExtractor;
        }

        /**
         * Cleans up our location if the BIF file displays an invalid contract.
         */
        private void deleteInvalidBif() {
            File trickplayFolder = new File(getPluginContext().getStoragePath(), "trickplay");
            // The whole trickplay folder is deleted, not just the BIF file, so partially extracted
            // images from a bad file are removed too.
            DiskUtils.deleteFile(trickplayFolder);
        }

        @Override
        public ContentPluginActionResult call() {
            final Stopwatch createManifestStopwatch = Stopwatch.createStarted(Tickers.androidTicker());

            final TrickplayPluginLog.Builder trickplayLogBuilder = mResultHolder.getTrickplayLogBuilder();
            // Parse the bif file:
            // Verify pre-conditions: The storage folder was set, and a valid BIF file exists.
            if (mFolderLocation == null || mBifFile == null || !mBifFile.exists()) {
                mResultHolder.transitionToError(PluginErrorType.RUNTIME);
                trickplayLogBuilder.withCreateManifestTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withCreateManifestError(DownloadError.NULL_FILE);
                return new ContentPluginActionResult(ResultStatus.Failure,
                        "Can't process bif file. No valid bif file or folder location was provided.");
            }

            // Actually try to parse the file
            final VodTrickplayManifest trickplayManifest;

            try {
                // We delegate to our functional object.
                trickplayManifest = mBifFileExtractor.parseResult(mBifFile, mFolderLocation, trickplayLogBuilder);
            } catch (final BifContractException bifContractException) {
                // if we pick up an invalid bif file
                // this should end up in the logs for runtime breakage
                DLog.exceptionf(bifContractException,
                        "DWNLD_SDK Buffer from the BIF file did not have appropriate bits, BIF file likely corrupted.");
                mResultHolder.transitionToError(PluginErrorType.PARSE);

                final long createManifestMS = createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS);
                final String message = String.format("Asin: %s, %s",
                        getPluginContext().getTitleId(), bifContractException.toString());
                getPluginContext().getEventReporter().reportError("TrickPlayBifContractException",
                        message,
                        null);

                trickplayLogBuilder.withCreateManifestTime(createManifestMS)
                        .withCreateManifestException(bifContractException);
                // delete the file because it is invalid.
                deleteInvalidBif();

                return new ContentPluginActionResult(ResultStatus.Failure, "Unable to parse bif file");
            } catch (final IOException ioException) {
                DLog.exceptionf(ioException);
                mResultHolder.transitionToError(PluginErrorType.RUNTIME);

                trickplayLogBuilder.withCreateManifestTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withCreateManifestException(ioException);
                // delete the file because it is invalid.
                deleteInvalidBif();

                return new ContentPluginActionResult(ResultStatus.Failure, "Unable to parse bif file");
            }
            // An invalid manifest, for example from a file with zero images, is treated like a
            // corrupt file and deleted.
            if (!trickplayManifest.isValid()) {
                // The parsed file yielded no usable images.
                DLog.warnf("DWNLD_SDK Runtime error: The BIF file we parsed did not yield any usable data.");
                mResultHolder.transitionToError(PluginErrorType.RUNTIME);

                trickplayLogBuilder.withCreateManifestTime(createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withCreateManifestError(DownloadError.INVALID_FILE);

                // delete the file because it is invalid.
                deleteInvalidBif();
                return new ContentPluginActionResult(ResultStatus.Failure,
                        "We received manifest data that did not meet our requirements: at least one valid image.");
            }

            // we want to persist the result
            mResultHolder.setPluginAvailability(PluginLoadStatus.Availability.AVAILABLE);
            // The in-memory result is marked loaded before persisting. A persist failure still
            // leaves the images usable for this session and only reports Failure.
            mResultHolder.transitionToStatus(PluginLoadStatus.Status.LOADED);
            mResultHolder.setTrickplayManifest(trickplayManifest);
            if (mTrickplayManifestSerializer.persistManifest(trickplayManifest, mFolderLocation)) {
                trickplayLogBuilder.withCreateManifestTime(
                        createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withManifestPersisted();

                return new ContentPluginActionResult(ResultStatus.Success, "Parsed and persisted trickplay manifest");
            } else {
                trickplayLogBuilder.withCreateManifestTime(
                        createManifestStopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
                        .withManifestNotPersisted();

                DLog.warnf("DWNLD_SDK Unable to persist manifest for %s", getPluginContext().getTitleId());
                return new ContentPluginActionResult(ResultStatus.Failure,
                        "Parsed but could not persist trickplay manifest");
            }
        }

        public void setData(final TrickplayResponseHolder resultHolder,
                final File trickplayFolderLocation,
                final File bifFile) {
            mResultHolder = resultHolder;
            mFolderLocation = trickplayFolderLocation;
            mBifFile = bifFile;
        }
    }

    /**
     * This class tries to find the deserialized manifest on disk, falling back to downloading the BIF file.
     */
    static class ExtractManifestFromFile extends ContentFetcherPluginActionBase {
        private final TrickplayManifestSerializer mTrickplayManifestSerializer;
        private final Provider<DownloadBifFileFromUrl> mDownloadBifFileProvider;

        private TrickplayResponseHolder mResultHolder;

        public ExtractManifestFromFile(final TrickplayManifestSerializer trickplayManifestSerializer,
                                       final NetworkConnectionManager dataConnection,
                                       final TrickplayConfig config,
                                       final DownloadService serviceWrapper,
                                       final Context context) {
            this(new Provider<DownloadBifFileFromUrl>() {
                @Override
                public DownloadBifFileFromUrl get() {
                    return new DownloadBifFileFromUrl(dataConnection, config, trickplayManifestSerializer,
                            serviceWrapper, context);
                }
            }, trickplayManifestSerializer);
        }

        ExtractManifestFromFile(final Provider<DownloadBifFileFromUrl> downloadBifFileFromUrlProvider,
                final TrickplayManifestSerializer trickplayManifestSerializer) {
            mDownloadBifFileProvider = downloadBifFileFromUrlProvider;
            mTrickplayManifestSerializer = trickplayManifestSerializer;
        }

        @Override
        public ContentPluginActionResult call() {
            final Stopwatch manifestFetchStopwatch = Stopwatch.createStarted(Tickers.androidTicker());
            final File trickplayFolderLocation = new File(getPluginContext().getStoragePath(), "trickplay");
            final TrickplayPluginLog.Builder trickplayLogBuilder = mResultHolder.getTrickplayLogBuilder();

            final TrickplayManifest manifest =
                    mTrickplayManifestSerializer.fetchResultFromDisk(trickplayFolderLocation);
            // A valid persisted manifest avoids both the download and the BIF parse.
            if (manifest.isValid()) {
                // We have a valid manifest, so use it:
                mResultHolder.setTrickplayManifest(manifest);
                // Update our availability and source
                mResultHolder.setPluginAvailability(PluginLoadStatus.Availability.AVAILABLE);
                mResultHolder.setPluginSource(PluginLoadStatus.Source.DISK);
                // since we already have the data, we can set to loaded now.
                mResultHolder.transitionToStatus(PluginLoadStatus.Status.LOADED);

                trickplayLogBuilder.withManifestSource(PluginLoadStatus.Source.DISK)
                        .withManifestDiskUrl(trickplayFolderLocation)
                        .withManifestValidationTime(manifestFetchStopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
                DLog.logf("DWNLD_SDK Trickplay already available on disk");
                return new ContentPluginActionResult(ResultStatus.Success, "Fetched data from disk in isComplete");
            }
            // Not on disk: fetch the BIF file next.
            trickplayLogBuilder.withManifestSource(PluginLoadStatus.Source.NETWORK)
                    .withManifestValidationTime(manifestFetchStopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
            final DownloadBifFileFromUrl downloadBifFileFromUrl = mDownloadBifFileProvider.get();
            // Each new action must be given the context and the shared holder before being queued,
            // or its call would use null fields.
            downloadBifFileFromUrl.init(getPluginContext());
            downloadBifFileFromUrl.setResultHolder(mResultHolder);
            setNextAction(downloadBifFileFromUrl);
            DLog.logf("DWNLD_SDK Trickplay not on disk, must fetch");
            return new ContentPluginActionResult(ResultStatus.Success, "No data on disk, continue with next action");
        }

        public void setResultHolder(final TrickplayResponseHolder resultHolder) {
            mResultHolder = resultHolder;
        }
    }

    /**
     * For live trickplay meaning we return the live trickplay manifest
     * if it is available.
     */
    private static class GetDynamicTrickplayManifest extends ContentFetcherPluginActionBase {
        private TrickplayResponseHolder mResultHolder;

        @Override
        public ContentPluginActionResult call() {
            final TrickplayManifest liveTrickplayManifest = getPluginContext().getLiveTrickplayManifest();
            String message;

            // if we have an available manifest
            // then we consider the plugin loaded
            // if not, then cancelled (content unavailable)
            if (null != liveTrickplayManifest
                    && liveTrickplayManifest.isValid()) {
                mResultHolder.getTrickplayLogBuilder().withManifestSource(PluginLoadStatus.Source.NETWORK);
                mResultHolder.setTrickplayManifest(liveTrickplayManifest);
                mResultHolder.setPluginAvailability(PluginLoadStatus.Availability.AVAILABLE);
                mResultHolder.setPluginSource(PluginLoadStatus.Source.NETWORK);
                mResultHolder.transitionToStatus(PluginLoadStatus.Status.LOADED);
                message = "Using live trickplay manifest";

                DLog.logf("DWNLD_SDK live trickplay manifest available");
                
            } else {
                mResultHolder.transitionToCancelled(CancellationReason.CONTENT_UNAVAILABLE);
                message = "Live trickplay manifest not available";

                DLog.logf("DWNLD_SDK live trickplay manifest not available");
            }

            return new ContentPluginActionResult(ResultStatus.Success, message);
        }

        public void setResultHolder(final TrickplayResponseHolder resultHolder) {
            mResultHolder = Preconditions.checkNotNull(resultHolder);
        }
    }

    /**
     * Provides new TrickplayPlugin instances.
     */
    public static class PluginProvider implements Provider<TrickplayPlugin> {
        private final Context mContext;
        private final DownloadService mDownloadService;

        public PluginProvider(final Context context, final DownloadService serviceInfo) {
            mContext = Preconditions.checkNotNull(context, "context cannot be null");
            mDownloadService = Preconditions.checkNotNull(serviceInfo, "downloadService cannot be null");
        }

        @Override
        public TrickplayPlugin get() {
            return new TrickplayPlugin(mContext, mDownloadService);
        }
    }

    /**
     * This action is our eligibility check, run before any other work.
     */
    static class CheckPreconditions extends ContentFetcherPluginActionBase {
        private final TrickplayConfig mTrickplayConfig;
        private final Provider<ExtractManifestFromFile> mExtractExistingManifestActionProvider;
        private TrickplayResponseHolder mResultHolder;

        public CheckPreconditions(final TrickplayConfig trickplayConfig,
                final TrickplayManifestSerializer trickplayManifestSerializer,
                final NetworkConnectionManager dataConnection,
                final DownloadService serviceWrapper,
                final Context context) {
            this(trickplayConfig, new Provider<ExtractManifestFromFile>() {
                @Override
                public ExtractManifestFromFile get() {
                    return new ExtractManifestFromFile(trickplayManifestSerializer, dataConnection,
                            trickplayConfig, serviceWrapper, context);
                }
            });
        }

        /**
         * @param trickplayConfig
         * @param extractExistingManifestActionProvider
         */
        CheckPreconditions(final TrickplayConfig trickplayConfig,
                final Provider<ExtractManifestFromFile> extractExistingManifestActionProvider) {
            mTrickplayConfig = trickplayConfig;
            mExtractExistingManifestActionProvider = extractExistingManifestActionProvider;
        }

        @Override
        public ContentPluginActionResult call() {
            // LOADING is set first so that every cancellation or error below transitions from a
            // loading state.
            mResultHolder.transitionToStatus(PluginLoadStatus.Status.LOADING);
            final String asin = getPluginContext().getTitleId();

            DLog.logf("DWNLD_SDK TrickplayPlugin download start asin %s", asin);

            final TrickplayPluginLog.Builder trickplayLogBuilder = mResultHolder.getTrickplayLogBuilder();
            final ContentFetcherPluginContext pluginContext = getPluginContext();
            trickplayLogBuilder.withAsin(asin).isTrailer(pluginContext.isTrailer());

            // Trailers are cancelled before the config check, so they are never reported as
            // disabled by the server.
            if (pluginContext.isTrailer()) {
                // trailer data doesn't have trickplay support
                mResultHolder.transitionToCancelled(CancellationReason.NOT_APPLICABLE);
                return new ContentPluginActionResult(ResultStatus.Success,
                        "Trailer content, trickplay does not apply.");

            } else if (!mTrickplayConfig.isTrickplayEnabled()) {
                // Trickplay is disabled by configuration.

                DLog.logf("Trickplay is Disabled in TrickplayPlugin");
                mResultHolder.transitionToCancelled(CancellationReason.DISABLED_FROM_SERVER);
                trickplayLogBuilder.withTrickplayServerDisabled();

                return new ContentPluginActionResult(ResultStatus.Success, "Trickplay is disabled");
            }

            trickplayLogBuilder.withTrickplayServerEnabled();

            // Determine if we are getting live or vod trickplay
            if (getPluginContext().getVideoSpecification().isLiveStream()) {
                // Live trickplay comes from the plugin context's live manifest,
                // and if it isn't there then it isn't available
                final GetDynamicTrickplayManifest liveDataAction = new GetDynamicTrickplayManifest();
                liveDataAction.init(getPluginContext());
                liveDataAction.setResultHolder(mResultHolder);
                setNextAction(liveDataAction);
            } else {
                // VOD-specific checks: Do we have the VOD trickplay data already on disk?
                final ExtractManifestFromFile extractExistingManifestAction = mExtractExistingManifestActionProvider.get();
                extractExistingManifestAction.init(getPluginContext());
                extractExistingManifestAction.setResultHolder(mResultHolder);
                setNextAction(extractExistingManifestAction);
            }
            // Done with initial checks.
            return new ContentPluginActionResult(ResultStatus.Success,
                    "Trickplay applies to this content. Proceeding with data retrieval.");
        }

        public void setResultHolder(final TrickplayResponseHolder resultHolder) {
            mResultHolder = resultHolder;
        }
    }
}
