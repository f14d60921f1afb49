/*
 * Sets the hasLock column of CommLockInfo rows through LitePal; the constructor keeps nothing, so
 * callers use the static setLocked.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import org.litepal.crud.DataSupport;

/**
 * Locks and unlocks apps in the app lock's table.
 */
public final class LockManager {

    public LockManager(Context context) {
    }

    public static void setLocked(String packageName, boolean locked) {
        ContentValues values = new ContentValues();
        values.put("hasLock", locked);
        // Updates every row whose packageName matches; if no row matches, nothing changes and no
        // row is added.
        DataSupport.updateAll(CommLockInfo.class, values, "packageName = ?", packageName);
    }
}
