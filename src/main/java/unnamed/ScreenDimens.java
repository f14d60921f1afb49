/*
 * Each construction stores the icon-cache size resource, in pixels, in the static cacheDimen; a
 * later construction overwrites it.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.annotation.SuppressLint;
import android.content.Context;

public final class ScreenDimens {

	@SuppressLint("StaticFieldLeak")
	public static ScreenDimens instance = null;

	public static int cacheDimen;

	@SuppressLint("StaticFieldLeak")
	public Context context;

	public ScreenDimens(Context context) {
		this.context = context;
		cacheDimen = context.getResources().getDimensionPixelSize(R.dimen.cmblib_cmb_iconcache_size);
	}

}
