/*
 * Upgrades the DRM content database from version 2 to 3 by creating drm_owner_table and copying
 * every asin from drm_table into it, each stamped with the account id of the device's primary
 * user. Both statements run in one transaction, so the new table and its rows appear together or
 * not at all. A SQL failure is logged and not rethrown.
 */
package com.amazon.avod.drm.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.db.util.DBSchemaUtils;
import com.amazon.avod.identity.User;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.upgrade.UpgradeAction;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;

import java.util.Locale;

import javax.annotation.Nonnull;

@Deprecated
class DrmContentDatabaseUpgradeActionFrom2To3 implements UpgradeAction<SQLiteDatabase> {

    @Override
    public void applyUpgrade(@Nonnull final SQLiteDatabase db) {
        Optional<User> devicePrimaryUser = MediaSystemSharedDependencies.getInstance().getIdentityShim().getDevicePrimaryUser();

        // With no primary user, ownerId stays null, and String.valueOf below turns it into the
        // text "null", which satisfies the not-null owner_id column.
        String ownerId = devicePrimaryUser.isPresent() ? devicePrimaryUser.get().getAccountId() : null;
        // The owner id is bound as a parameter rather than written into the statement
        String toInsert = String.format(Locale.US, "INSERT INTO %s (asin,owner_id) SELECT asin, ? FROM %s ",
                "drm_owner_table", "drm_table");

        try {
            DLog.logf("upgrading DRM database from 2 -> 3");
            db.beginTransaction();
            db.execSQL(DBSchemaUtils.createTableStatement(
                    "drm_owner_table", DrmOwnerTable.COLUMNS));
            db.execSQL(toInsert, new Object[] {String.valueOf(ownerId)});
            db.setTransactionSuccessful();
            DLog.logf("upgrading DRM database from 2 -> 3: succeded");
        } catch (SQLException e) {
            DLog.exceptionf(e, "Adding new table: drm_owner_table");
        } finally {
            // The transaction is ended only if one is open. Without setTransactionSuccessful
            // having run, ending it rolls back both statements.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": adding table drm_owner_table";
    }
}
