/*
 * Reads every row from the content provider at DbConfig's providerUri, turns each row into an
 * ApkInfo with ApkColumns.fromCursor, and returns them as a list, all through one shared instance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.drarilia.avsantivirus.widget.common.ApkInfo;

import java.util.ArrayList;
import java.util.List;

public class ApkInfoLoader {
	private Context context;

	private static ApkInfoLoader instance;


	/**
	 * Not synchronized; the context passed by the first caller is kept for every later call.
	 */
	public static ApkInfoLoader getInstance(Context paramContext) {
		if (instance == null)
			instance = new ApkInfoLoader(paramContext);

		return instance;
	}


	private ApkInfoLoader(Context paramContext) {
		this.context = paramContext;
	}

	public final List<ApkInfo> queryApkInfos(String orderBy) {
		List<ApkInfo> list = new ArrayList<ApkInfo>();
		Cursor cursor = this.context.getContentResolver().query(DbConfig.getInstance(this.context).providerUri, ApkColumns.allColumns, null, null, orderBy);
		// Exceptions while reading rows are logged and the rows read before them are returned; the
		// list is empty when the query yields null or no rows.
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						ApkInfo apkInfo = ApkColumns.fromCursor(cursor);
						list.add(apkInfo);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			try {
				ErrorLogger.logException(e);
			} catch (Exception e1) {
			}
			if (AppConstants.trueFlag)
				Log.e(TAG, null, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null)
			try {
				cursor.close();
			} catch (Exception e) {
				try {
					ErrorLogger.logException(e);
				} catch (Exception e1) {
				}
			}
	}

	private static final String TAG = ApkInfoLoader.class.getSimpleName();

}
