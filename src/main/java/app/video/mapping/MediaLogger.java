package app.video.mapping;

public interface MediaLogger {

    // Bit flags; AllLog covers Audio, Video and Transport.
    enum MediaType {
        Audio(1),
        Video(2),
        Transport(4),
        AllLog(7);

        MediaType(int i) {
        }
    }

    /**
     * Logs one message tagged with a media type.
     */
    void log(int priority, MediaType mediaType, String tag, String msg);
}
