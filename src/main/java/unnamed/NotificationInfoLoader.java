/*
 * Reads every saved notification record through LitePal.
 */
package unnamed;

import com.drarilia.avsantivirus.notification.bean.NotificationInfoSave;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class NotificationInfoLoader {
	  public static synchronized List<NotificationInfoSave> loadAll() {
	        List<NotificationInfoSave> notificationList = new ArrayList<NotificationInfoSave>();

	        try {
	            // On failure the stack trace goes to the debug log and the empty list made above
	            // is returned.
	            notificationList = DataSupport.findAll(NotificationInfoSave.class);
	        } catch (Exception e) {
	            LogUtils.printDebugStackTrace(e);
	        }

	        return notificationList;
	    }
	}
