/*
 * Value object identifying a period found during a manifest refresh by its id, stream type and
 * language. The constructor replaces a null id or language with an empty string and a null stream
 * type with UNSUPPORTED, so equals and hashCode never meet null. Equality requires all three
 * fields to compare as equal. The XOR hash combines the same three fields, which keeps it
 * consistent with equals.
 */
package com.amazon.avod.content.smoothstream.manifest;

public final class ManifestRefreshFoundNewPeriodEvent {
    private final String mId;
    private final String mLanguage;
    private final StreamType mStreamType;

    public ManifestRefreshFoundNewPeriodEvent(String id, StreamType streamType, String language) {
        this.mId = id == null ? "" : id;
        this.mStreamType = streamType == null ? StreamType.UNSUPPORTED : streamType;
        this.mLanguage = language == null ? "" : language;
    }

    @Override
    public boolean equals(Object target) {
        if (this == target) {
            return true;
        }
        if (target == null || getClass() != target.getClass()) {
            return false;
        }
        ManifestRefreshFoundNewPeriodEvent that = (ManifestRefreshFoundNewPeriodEvent) target;
        int idComparisonResult = this.mId.compareTo(that.mId);
        int streamTypeComparisonResult = this.mStreamType.compareTo(that.mStreamType);
        int languageComparisonResult = this.mLanguage.compareTo(that.mLanguage);
        return idComparisonResult == 0 && streamTypeComparisonResult == 0 && languageComparisonResult == 0;
    }

    @Override
    public int hashCode() {
        return this.mId.hashCode() ^ this.mStreamType.hashCode() ^ this.mLanguage.hashCode();
    }
}
