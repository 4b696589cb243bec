/*
 * Three constants naming change kinds: create, update and delete.
 */
package com.amazon.mp3.library.service.sync;

enum UpdateType {
    CREATE,
    UPDATE,
    DELETE
}
