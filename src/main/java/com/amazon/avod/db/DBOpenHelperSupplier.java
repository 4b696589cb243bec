package com.amazon.avod.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.upgrade.UpgradeManager;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

/**
 * Manages access to a single {@link DBOpenHelper} instance. Consumers should retrieve their
 * {@link SQLiteDatabase} instances using {@link #get()} and leave the lifecycle
 * management to the supplier.
 * <p>
 * Example usage:
 * <pre>
 * SQLiteDatabase db = dbSupplier.get().getReadableDatabase();
 * </pre>
 */
public class DBOpenHelperSupplier {
    protected final Supplier<UpgradeManager<SQLiteDatabase>> mUpgradeManager;
    protected final Supplier<ADatabaseInstance> mADatabaseInstance;
    protected final Context mContext;

    protected final Object mLock = new Object();
    protected volatile DBOpenHelper mDBOpenHelper = null;

    /**
     * Creates a new supplier with a pre-constructed {@link UpgradeManager}.
     *
     * @param context Android context.
     * @param upgradeManager Upgrade manager.
     * @param databaseInstance Database instance definition.
     */
    public DBOpenHelperSupplier(final Context context,
            final UpgradeManager<SQLiteDatabase> upgradeManager,
            final ADatabaseInstance databaseInstance) {
        // Both arguments are checked up front, since the suppliers below would otherwise only
        // return null later, when get() runs.
        Preconditions.checkNotNull(databaseInstance, "aDatabaseInstance");
        Preconditions.checkNotNull(upgradeManager, "upgradeManager");
        mContext = Preconditions.checkNotNull(context, "context");
        mADatabaseInstance = new Supplier<ADatabaseInstance>() {
            @Override
            public ADatabaseInstance get() {
                return databaseInstance;
            }
        };
        mUpgradeManager = new Supplier<UpgradeManager<SQLiteDatabase>>() {
            @Override
            public UpgradeManager<SQLiteDatabase> get() {
                return upgradeManager;
            }
        };
    }

    /**
     * Creates a new supplier that lazily loads {@link UpgradeManager} and
     * {@link ADatabaseInstance}.
     * @param context
     *            Android context.
     * @param upgradeManagerSupplier
     *            Upgrade manager.
     * @param databaseInstanceSupplier
     *            Database instance definition.
     */
    public DBOpenHelperSupplier(final Context context,
            final Supplier<UpgradeManager<SQLiteDatabase>> upgradeManagerSupplier,
            final Supplier<ADatabaseInstance> databaseInstanceSupplier) {
        mContext = Preconditions.checkNotNull(context, "context");
        mADatabaseInstance = Preconditions.checkNotNull(databaseInstanceSupplier,
                "aDatabaseInstance");
        mUpgradeManager = Preconditions.checkNotNull(upgradeManagerSupplier,
                "upgradeManager");
    }

    /**
     * Clears the cached helper so the next get() builds a new one against the recreated file.
     */
    private void reset() {
        synchronized (mLock) {
            mDBOpenHelper = null;
        }
    }

    public boolean deleteDatabase() {
        // The helper returned by get() deletes the file, and reset() then drops it; a thread that
        // still holds the old helper can reopen the file.
        final boolean deleted = get().deleteDatabase();
        reset();
        return deleted;
    }

    /**
     * Retrieve a unique instance of {@link DBOpenHelper}.
     *
     * @return SQLite database helper.
     */
    public DBOpenHelper get() {
        // Double-checked locking: the volatile read lets the usual path skip the lock, and the
        // check under the lock makes sure only one helper is ever built.
        final DBOpenHelper helper = mDBOpenHelper;
        if (helper != null) {
            return helper;
        }
        synchronized (mLock) {
            if (mDBOpenHelper != null) {
                return mDBOpenHelper;
            }
            // The suppliers run only at this point, so a lazily supplied instance or upgrade
            // manager is built on first use.
            mDBOpenHelper = new DBOpenHelper(mContext, mADatabaseInstance.get(), mUpgradeManager.get());
            return mDBOpenHelper;
        }
    }
}
