/*
 * Records widget memory and cache cleaning as Firebase Analytics events, each carrying an integer
 * "value" of 1.
 */
package unnamed;

import android.os.Bundle;

import com.drarilia.avsantivirus.base.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {
  /**
   * Created when the class loads, so the application context must already be available by then.
   */
  private static FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.getContext());

  public static void logCleanMemory(){
    logEvent("wid_clean_mem");
  }
  public static void logCleanCache(){
    logEvent("wid_clean_cache");
  }
  private static void logEvent(String xyz){
    Bundle cleanMem = new Bundle();
    cleanMem.putInt("value", 1);
    analytics.logEvent(xyz, cleanMem);
  }
}
