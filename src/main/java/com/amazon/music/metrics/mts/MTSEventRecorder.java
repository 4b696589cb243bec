/*
 * Appends one serialized event per call to a data file through a FileWriter, which uses the given
 * config and transformer to turn each event into text. An IOException from the write makes the
 * recorder delete the file and return normally. JSON and max-size errors pass to the caller, where
 * MTSEventHandler counts them and a max-size error triggers an immediate upload.
 */
package com.amazon.music.metrics.mts;

import com.amazon.music.file.FileWriter;
import com.amazon.music.file.FileWriterConfig;
import com.amazon.music.file.MaxFileSizeException;

import java.io.IOException;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles appending MTS events to a data file.
 * 
 */
/* package */ class MTSEventRecorder  {

    private static final Logger LOG = LoggerFactory.getLogger(MTSEventRecorder.class.getSimpleName());

    private FileWriter<MTSEvent, JSONException> mFileWriter;

    public MTSEventRecorder(FileWriter<MTSEvent, JSONException> fileWriter) {
        mFileWriter = fileWriter;
    }
    
    public MTSEventRecorder(FileWriterConfig fileConfig, MTSEventTransformer transformer) {
        this(new FileWriter<MTSEvent, JSONException>(fileConfig, transformer));
    }
    
    public void recordEvent(MTSEvent ev) throws JSONException, MaxFileSizeException, IOException {
        LOG.trace("recordEvent: {}", ev.getEventName());            
        try {
            // Append event to file
            mFileWriter.record(ev);
        } catch (IOException e) {
                LOG.error("IOException when trying to record.  Deleting metrics file", e);
                // Deleting drops every event saved earlier in the file, not only the one that
                // failed.
                mFileWriter.deleteFile();
        }
    }

}
