/*
 * Holds one running process's details for display and selection, and orders such entries by
 * process name and then by memory; new entries start checked.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AppProcessInfo2 implements ProcessItem, Comparable {
    public String appName;
    public String processName;
    public int pid;
    public int uid;
    public Drawable icon;
    public long memory;
    public String cpu;
    public String status;
    public String threadsCount;
    public boolean checked = true;
    public boolean isSystem;

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    @Override
    public final int compareTo(Object another) {
        // Sorts by process name ascending, and for equal names the entry using more memory comes
        // first. For two entries named a with memory 10 and 20, comparing the 10 entry to the 20
        // entry returns 1, so 20 sorts ahead. Anything but an AppProcessInfo2 throws
        // ClassCastException, and a null processName throws NullPointerException.
        AppProcessInfo2 anotherIndividualProcessInfo = (AppProcessInfo2) another;
        if (processName.compareTo(anotherIndividualProcessInfo.processName) == 0) {
            if (memory < anotherIndividualProcessInfo.memory) {
                return 1;
            }
            if (memory == anotherIndividualProcessInfo.memory) {
                return 0;
            }
            return -1;
        }
        return processName.compareTo(anotherIndividualProcessInfo.processName);
    }

    public AppProcessInfo2() {
    }

    /**
     * Only the identity fields are set; appName, icon, memory and the text fields stay null or
     * zero until assigned.
     */
    public AppProcessInfo2(String processName, int pid, int uid) {
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public final String toString() {
        return "AppProcessInfo{" +
                "appName='" + appName + '\'' +
                ", processName='" + processName + '\'' +
                ", pid=" + pid +
                ", uid=" + uid +
                ", icon=" + icon +
                ", memory=" + memory +
                ", cpu='" + cpu + '\'' +
                ", status='" + status + '\'' +
                ", threadsCount='" + threadsCount + '\'' +
                ", checked=" + checked +
                ", isSystem=" + isSystem +
                '}';
    }

}
