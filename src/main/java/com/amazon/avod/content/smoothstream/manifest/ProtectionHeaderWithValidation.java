package com.amazon.avod.content.smoothstream.manifest;

import android.util.Base64;

import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.annotation.Nonnull;

/**
 * Protection header whose PlayReady header length, record count and record length are validated and corrected.
 */
@Deprecated
public class ProtectionHeaderWithValidation implements ProtectionHeader {
    private final String mEncodedData;
    private final DrmScheme mDrmScheme;

    ProtectionHeaderWithValidation(String encodedData, final @Nonnull DrmScheme drmScheme) {
        mEncodedData = encodedData;
        mDrmScheme = drmScheme;
    }

    /**
     * Returns the input unchanged for schemes other than PlayReady, for buffers too short to
     * check, or when the records cannot be walked.
     */
    public static ProtectionHeader fromRawProtectionHeader(final @Nonnull ProtectionHeader originalProtectionHeader) {
        Preconditions.checkNotNull(originalProtectionHeader, "originalProtectionHeader");

        // Only playready needs customized validation/correction
        if (originalProtectionHeader.getDrmScheme() != DrmScheme.PLAYREADY) {
            DLog.logf("Skip validation because drm scheme is not playready");
            return originalProtectionHeader;
        }

        byte[] array = Base64.decode(originalProtectionHeader.getBase64EncodedData(), Base64.NO_WRAP);
        ByteBuffer buffer = ByteBuffer.wrap(array);
        // The header's length and count fields are read and written little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        int realPSSHLength = buffer.capacity();

        // 10 bytes required as the minimum, 4 bytes for length, 2 bytes for record count, 2 bytes for record type,
        // 2 bytes for record length
        if (realPSSHLength < 10) {
            DLog.logf("Skip validation because pssh header is too short: length->%s", realPSSHLength);
            return originalProtectionHeader;
        }

        // Relative reads leave the position at byte 6, which is where the first record starts.
        int pSSHHeaderLength = buffer.getInt();
        short recordCount = buffer.getShort();

        // The length field is overwritten with the real buffer size, and the records are recounted
        // only in this case.
        if (pSSHHeaderLength != realPSSHLength) {
            buffer.putInt(0, realPSSHLength);
            DLog.logf("Changed PSSH header length from %s bytes to %s bytes", pSSHHeaderLength, realPSSHLength);

            // Recount the records: each record is a 2 byte type, a 2 byte length and a value of that length.
            // The records are walked until the end of the buffer.
            int calculatedRecordCount = 0;
            int oldPosition = buffer.position();
            try {
                while (buffer.position() < realPSSHLength) {
                    calculatedRecordCount ++;
                    // Read type
                    buffer.getShort();
                    // Read length
                    int recordLength = buffer.getShort() & 0xFFFF;
                    // Skip body, set the new position using relative value
                    ((Buffer) buffer).position(buffer.position() + recordLength);
                }

                buffer.putShort(4, (short) calculatedRecordCount);
            } catch (BufferUnderflowException | IllegalArgumentException e) {
                // invalid offset while using `buffer.position(newpos)` because newpos < 0 or newpos > limit
                DLog.logf("There is error when trying to validate record count. Returning original protection header");
                return originalProtectionHeader;
            }
            ((Buffer) buffer).position(oldPosition);
        }

        // recordCount is the value read before any recount, so a count corrected above does not
        // change this branch.
        if (recordCount != 1) {
            DLog.logf("Skip validating record length because number of record count is %s", recordCount);
        } else {
            buffer.getShort(); // because the length lies after the type, skip the type
            short currentLength = buffer.getShort();
            // Ten bytes come before the only record's value: the 4-byte length, 2-byte count,
            // 2-byte type and 2-byte length.
            int calculatedRecordLength = realPSSHLength - 10;
            if (currentLength != calculatedRecordLength) {
                // The cast to short wraps when the value exceeds 32767.
                short newRecordLength = (short) calculatedRecordLength;
                buffer.putShort(8, newRecordLength);
                DLog.logf("Changed the only record length from %s bytes to %s bytes", currentLength, newRecordLength);
            }
        }
        // The array is re-encoded even when nothing was changed.
        String encodedData = Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        return new ProtectionHeaderWithValidation(encodedData, originalProtectionHeader.getDrmScheme());
    }

    @Override
    public String getBase64EncodedData() {
        return mEncodedData;
    }

    @Override
    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }
}
