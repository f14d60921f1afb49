/*
 * Handler owned by each BoostService, which posts its delayed NOTIFY_ID message here after each
 * process scan result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class BoostHandler extends Handler {

	BoostHandler() {
	}

	@Override
	public void handleMessage(Message msg) {
		NullChecksKt.checkParameterIsNotNull(msg, "msg");
		int what = msg.what;
		BoostService.getNotifyId();
	}

}
