/*
 * Lists the pages a widget sync call can target; only the library front page exists.
 */
package Touch.SyncInterface.v1_0;

public enum PageContext {
    LIBRARY_FRONT_PAGE
}
