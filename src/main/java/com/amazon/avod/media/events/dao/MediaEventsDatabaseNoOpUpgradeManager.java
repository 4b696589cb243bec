/*
 * Upgrade manager for the mediaEvents database whose constructor adds nothing, alongside a lazily
 * created singleton definition of the database at version 1. That definition reuses the current
 * version's two table objects, so the schema matches across versions.
 */
package com.amazon.avod.media.events.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.ADatabaseInstance;
import com.amazon.avod.upgrade.SequentialUpgradeManager;

/**
 * Upgrade manager for the MediaEvents database that performs no upgrade
 * steps; also holds the version 1 database definition.
 */
public class MediaEventsDatabaseNoOpUpgradeManager extends SequentialUpgradeManager<SQLiteDatabase> {
    public static class MediaEventsDatabaseV1 extends ADatabaseInstance {
    	
		/**
		 * Same name and tables as MediaEventsDatabase, but version 1 and GLOBAL scope instead of
		 * USER_PRIVATE.
		 */
		private MediaEventsDatabaseV1() {
    		super("mediaEvents", 1, Scope.GLOBAL);
    		addTable(MediaEventsDatabase.MEDIA_EVENT_TABLE);
    		addTable(MediaEventsDatabase.MEDIA_REPORT_TABLE);
    	}
		
		public static MediaEventsDatabaseV1 getInstance() {
            return MediaEventsDatabaseV1.SingletonHolder.INSTANCE;
        }
		
		private static final class SingletonHolder {
            static final MediaEventsDatabaseV1 INSTANCE = new MediaEventsDatabaseV1();
        }

    }
	/**
	 * The context is accepted but neither stored nor used.
	 */
	public MediaEventsDatabaseNoOpUpgradeManager(Context context) {
    } 
}
