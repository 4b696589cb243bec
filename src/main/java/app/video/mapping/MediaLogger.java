package app.video.mapping;

public interface MediaLogger {

    // Bit flags; AllLog covers Audio, Video and Transport.
    enum MediaType2 {
        Audio(1),
        Video(2),
        Transport(4),
        AllLog(7);

        MediaType2(int i) {
        }
    }

    /**
     * Logs one message tagged with a media type.
     */
    void log(int i, MediaType2 mediaType, String str, String str2);
}
