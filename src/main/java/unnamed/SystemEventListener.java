package unnamed;

import android.content.Intent;

/** What the desk lock hears from SystemEventReceiver. */
public interface SystemEventListener {
    void onTimeChanged(String time);

    void onDateChanged(String date);

    void onBatteryChanged(Intent intent);

    void onHomeKeyPressed();
}
