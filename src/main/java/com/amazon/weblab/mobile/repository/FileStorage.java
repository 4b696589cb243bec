package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;

/**
 * A storage based on a JSON backup file named after the weblab client identifier, located in the given directory.
 * <p>
 * Writes go to a temporary file in the same directory whose name is the backup file name followed by a number derived
 * from the current time and ".tmp". Once the write is completed the temporary file is renamed to the backup file.
 * <p>
 * This class is a way to store any object that has all the information required to restore a repository.
 */
class FileStorage
    implements IStorage
{
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private File mDirectory;

    private File mFile;

    private final String mWeblabClientIdentifier;

    /**
     * Create an instance with the specified directory and file name. It throws
     * {@link IllegalArgumentException} if:
     * <ul>
     * <li>the directory or the client identifier is null or empty
     * <li>the directory doesn't exist or is not a directory
     * <li>the application doesn't have access to read/write to the directory
     * </ul>
     * 
     * @param directory
     *            the directory where the file with the treatments is
     * @param weblabClientIdentifier
     *            the name of the backup file
     */
    FileStorage( String directory , String weblabClientIdentifier )
    {
        if ( directory == null || directory.isEmpty() )
        {
            throw new IllegalArgumentException( "directory cannot be null or empty" );
        }
        if ( weblabClientIdentifier == null || weblabClientIdentifier.isEmpty() )
        {
            throw new IllegalArgumentException( "directory cannot be null or empty" );
        }
        mDirectory = new File( directory );

        if ( !mDirectory.exists() )
        {
            throw new IllegalArgumentException( "Directory " + directory + " doesn't exist" );
        }
        if ( !mDirectory.isDirectory() )
        {
            throw new IllegalArgumentException( directory + " is not a directory" );
        }
        if ( !mDirectory.canRead() || !mDirectory.canWrite() )
        {
            throw new IllegalArgumentException( "Application needs a read and write access to " + directory );
        }

        mWeblabClientIdentifier = weblabClientIdentifier;
        mFile = new File( directory, weblabClientIdentifier);
    }

    /**
     * Read the content of the backup file as string.
     * 
     * @return the backup file as string.
     */
    private String readBackupFile()
            throws IOException
    {
        StringBuilder sb = new StringBuilder();
        InputStream input = null;
        try
        {
            // The stream is opened inside the try so a failed open leaves input null and the
            // finally skips close; any read error still closes the file.
            input = new BufferedInputStream( new FileInputStream( mFile ) );
            byte[] buffer = new byte[8192];
            int byteRead = 0;
            while ( (byteRead = input.read( buffer, 0, buffer.length )) != -1 )
            {
                // Each chunk is decoded on its own, so a multi-byte UTF-8 character split across
                // two 8192-byte reads decodes as replacement characters on both sides of the
                // boundary.
                sb.append( new String( buffer, 0, byteRead, UTF8_CHARSET ) );
            }

            return sb.toString();
        } finally
        {
            if ( input != null )
            {
                input.close();
            }
        }
    }

    /**
     * Writes the content of a string into the backup file. The write is done to a temporary file and upon finalization of
     * the write the temporary file is renamed to the backup file.
     * 
     * @param content
     *            the file contents
     */
    private void writeBackupFile( String content )
            throws IOException
    {
        OutputStream output = null;
        try
        {
            // Temporary file named after the hash of the current time
            File temporaryFile = new File( mDirectory, mFile.getName() + Calendar.getInstance().getTime().hashCode()
                    + ".tmp" );
            output = new BufferedOutputStream( new FileOutputStream( temporaryFile ) );
            output.write( content.getBytes( UTF8_CHARSET ) );
            output.flush();

            // The backup is replaced only after the whole content has been flushed, so a failed
            // write leaves the previous backup untouched; renameTo returns false rather than
            // throwing, hence the explicit IOException.
            if ( !temporaryFile.renameTo( mFile ) )
            {
                throw new IOException( "Cannot rename the temporary file to backup file." );
            }
        } finally
        {
            if ( output != null )
            {
                // The stream is closed after the rename has already happened, so the rename runs
                // while the output stream is still open.
                output.close();
            }
        }
    }

    @Override
    public boolean hasBackup()
    {
        return mFile.exists();
    }

    @Override
    public StorageEntity readBackup()
            throws IOException, RuntimeException
    {
        // A missing file and an empty file both end at the IOException below, so callers cannot
        // tell those cases from a read failure.
        if ( hasBackup() )
        {
            String contents = readBackupFile();
            if ( contents != null && !contents.isEmpty() )
            {
                try
                {
                    FileStorageJSONParser parser = new FileStorageJSONParser( contents );
                    SessionInfo sessionInfo = parser.getSessionInfo();
                    // The parser may return null here when the file has no "treatment_assignments"
                    // key, and that null is passed into the StorageEntity as is.
                    Map<String, TreatmentAssignmentWithInvalidation> treatmentAssignments = parser.getTreatmentAssignments( mWeblabClientIdentifier );
                    String appVersion = parser.getApplicationVersion();

                    return new StorageEntity( appVersion, sessionInfo, treatmentAssignments );
                } catch ( JSONException je )
                {
                    // Malformed JSON is wrapped in an unchecked exception, so callers must catch
                    // RuntimeException to tell a corrupt file from an I/O failure.
                    throw new RuntimeException( "Stored data is in an unexpected format or it is corrupted", je );
                }
            }
        }
        throw new IOException();
    }

    @Override
    public void writeBackup( StorageEntity data )
            throws IOException, RuntimeException
    {
        if ( data == null )
        {
            throw new IllegalArgumentException( "data can't be null" );
        }
        try
        {
            // Each put method throws IllegalArgumentException on a null or empty value, so an
            // empty treatment map or a missing version fails here before anything is written.
            String contents = new FileStorageJSONParser().putApplicationVersion( data.getApplicationVersion() )
                    .putSessionInfo( data.getSessionInfo() )
                    .putTreatmentAssignments( data.getTreatments().values() ).toString();
            writeBackupFile( contents );
        } catch ( JSONException je )
        {
            // IllegalArgumentException from the put methods is not a JSONException, so it passes
            // through this catch unwrapped.
            throw new RuntimeException( "Data could not be parsed into a JSON String", je );
        }
    }
}
