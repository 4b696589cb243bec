/*
 * Wraps android.util.Log so that each message is written only when isLoggable allows it for the
 * logger's tag and level. The build type is read once when the class loads. On userdebug builds
 * every level is logged, and on other builds the platform's per-tag setting decides. getLogger
 * builds a tag from a prefix and the caller's name and cuts it to 23 characters.
 */
package com.dalbera.app.contacts.common.utils;

import android.os.Build;
import android.util.Log;

import com.dalbera.app.contacts.interfaces.IContactsLogger;
import com.dalbera.app.contacts.interfaces.models.data.enums.LogLevel;

public class ContactsLogger implements IContactsLogger {

    private static boolean userBuild = false;
    /**
     * True only when Build.TYPE is exactly "userdebug"; it is fixed at class load.
     */
    private static boolean userDebugBuild = false;

    /**
     * Public and mutable, and read by every log call, so changing it redirects later messages.
     */
    public String tag;

    static {
        // A null build type leaves both flags false, so logging then falls back to Log.isLoggable.
        if ( Build.TYPE != null ) {
            userBuild = Build.TYPE.equals( "user" );
            userDebugBuild = Build.TYPE.equals( "userdebug" );
        }
    }

    /**
     * Loggers made this way use the literal tag "TAG" instead of a generated one.
     */
    public ContactsLogger() {
        tag = "TAG";
    }

    private ContactsLogger( String tag ) {
        this.tag = tag;
    }

    /**
     * A string caller is used as given and must not be empty. A Class uses its own simple name,
     * and any other object uses its runtime class. An anonymous class takes its enclosing class's
     * simple name, because an anonymous class's simple name is empty.
     */
    static String generateTag( String prefix, Object caller ) {

        if ( prefix == null ) {
            throw new IllegalArgumentException( "prefix must be non-null." );
        }
        if ( caller == null ) {
            throw new IllegalArgumentException( "tagObj must be non-null." );
        }

        String callerLogTag;
        if ( caller instanceof CharSequence ) {
            String callerName = caller.toString();
            if ( callerName.equals( "" ) ) {
                throw new IllegalArgumentException( "tagObj cannot be an empty string." );
            }
            callerLogTag = callerName;
        } else {
            Class<?> callerClazz;
            if ( caller instanceof Class ) {
                callerClazz = (Class) caller;
            } else {
                callerClazz = caller.getClass();
            }
            callerLogTag = callerClazz.isAnonymousClass() && callerClazz.getEnclosingClass() != null //
                    ? callerClazz.getEnclosingClass().getSimpleName()
                    : callerClazz.getSimpleName();
        }

        String logTag = prefix + callerLogTag;
        // Log tags longer than 23 characters are rejected by older Android releases. For example,
        // "TAG" plus "ActivityLifecycleUtil" is 24 characters, so it is cut to
        // "TAGActivityLifecycleUti".
        if ( logTag.length() > 23 ) {
            logTag = logTag.substring( 0, 23 );
        }

        return logTag;
    }

    public static ContactsLogger getLogger( String classPrefix, Object caller ) {
        String logTag = generateTag( classPrefix, caller );
        return new ContactsLogger( logTag );
    }

    public static boolean isUserDebugBuild() {
        return userDebugBuild;
    }

    public void d( String message ) {
        if ( isLoggable( LogLevel.Debug ) ) {
            Log.d( tag, message );
        }
    }

    public void e( String message ) {
        if ( isLoggable( LogLevel.Error ) ) {
            Log.e( tag, message );
        }
    }

    public void e( String message, Throwable throwable ) {
        if ( isLoggable( LogLevel.Error ) ) {
            Log.e( tag, message, throwable );
        }
    }

    /**
     * The string is formatted only after the level check passes, so a disabled level costs no
     * formatting; a bad format string throws from String.format.
     */
    public void e( String format, final Object... messageArgs ) {
        if ( isLoggable( LogLevel.Error ) ) {
            Log.e( tag, String.format( format, messageArgs ) );
        }
    }

    public void i( String message ) {
        if ( isLoggable( LogLevel.Info ) ) {
            Log.i( tag, message );
        }
    }

    public void i( String message, Throwable throwable ) {
        if ( isLoggable( LogLevel.Info ) ) {
            Log.i( tag, message, throwable );
        }
    }

    /**
     * On userdebug builds every level passes; otherwise the level's numeric value is passed to
     * Log.isLoggable with this logger's tag.
     */
    public boolean isLoggable( LogLevel level ) {

        boolean isLoggable = false;

        if ( isUserDebugBuild() ) {
            isLoggable = true;
        } else {
            isLoggable = Log.isLoggable( tag, level.getValue() );
        }

        return isLoggable;
    }
}
