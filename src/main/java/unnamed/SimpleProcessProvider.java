/*
 * Supplies the running-process list for its ProcessMemoryScanner base as a lazily created
 * singleton. getProcesses picks its source by API level: started services from API 24 on,
 * ProcessUtils' process listing on API 20 to 23, and ActivityManager's running app processes below
 * that. Each call builds a new list.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public final class SimpleProcessProvider extends ProcessMemoryScanner {

        private SimpleProcessProvider(Context context) {
            super(context);
        }


    private static SimpleProcessProvider instance;

    /**
     * Later calls return the first instance even when given a different context.
     */
    public static SimpleProcessProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleProcessProvider(context);
        }
        return instance;
    }

    @Override
    protected final ArrayList<SimpleProcessInfo> getProcesses() {
        final ArrayList<SimpleProcessInfo> simpleProcessInfos = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //API 24
            List<ActivityManager.RunningServiceInfo> runningServiceInfos =
                activityManager.getRunningServices(100);
            new StringBuilder("~~~~~~~~~~~~~~getSimpleProcessInfos->size: ")
                    .append(runningServiceInfos.size());

            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                // Flags are compared by equality, so a service with FLAG_STARTED plus any other
                // bit, such as FLAG_FOREGROUND, is skipped along with services not started.
                if (runningServiceInfo.flags != ActivityManager.RunningServiceInfo.FLAG_STARTED)
                    continue;
                new StringBuilder("~~~~~~~~~~~~~->uid: ").append(runningServiceInfo.uid)
                .append(",pid:").append(runningServiceInfo.pid)
                .append(",flags:")
                .append(runningServiceInfo.flags)
                .append(",clientLabel:").append(runningServiceInfo.clientLabel)
                .append(",foreground:").append(runningServiceInfo.foreground)
                .append(",service:").append(runningServiceInfo.service)
                .append(",describeContents:").append(runningServiceInfo.describeContents());
                boolean isExist = false;
                // Services sharing a pid collapse into one entry, and the first service seen
                // supplies its process name and uid.
                for (SimpleProcessInfo simpleProcessInfo : simpleProcessInfos) {
                    if (runningServiceInfo.pid == simpleProcessInfo.pid) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    simpleProcessInfos.add(new SimpleProcessInfo(runningServiceInfo.pid, runningServiceInfo.process, runningServiceInfo.uid));
                }

            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // KITKAT is API 19, so this branch covers API 20 through 23.
            List<AndroidAppProcess> appProcessList = ProcessUtils.listRunningProcesses();
            new StringBuilder("~~~~~~~~~~~~~~getRunningAppProcesses->size: ")
                    .append(appProcessList.size());

            for (AndroidAppProcess processInfo : appProcessList) {
                // Entries whose name contains "google" are skipped. A null name throws. The API 24
                // branch applies no such filter.
                if (processInfo.name.contains("google")) continue;
                simpleProcessInfos.add(new SimpleProcessInfo(processInfo.pid, processInfo.name, processInfo.uid));
            }
        } else {
            // Reached only on API 19 and below; names containing google are skipped here as well.
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.processName.contains("google")) continue;
                simpleProcessInfos.add(new SimpleProcessInfo(processInfo.pid, processInfo.processName, processInfo.uid));
            }
        }
        new StringBuilder("~~~~~~~~~~~~~~mSimpleProcessInfos->size: ").append(simpleProcessInfos.size());

        // Entries keep source order; only the API 24 branch removes duplicate pids.
        return simpleProcessInfos;
    }
}
