/*
 * Identifies a process by pid, name and uid, with value equality over all three so instances work
 * as set or map keys.
 */
package unnamed;

public final class SimpleProcessInfo {
    public int pid;
    public String processName;
    public int uid;

    public SimpleProcessInfo() {
    }

    public SimpleProcessInfo(int pid, String processName, int uid) {
        this.pid = pid;
        this.processName = processName;
        this.uid = uid;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise pid and uid must match and names must
        // both be null or be equal.
        if (this != obj) {
            if (!(obj instanceof SimpleProcessInfo)) {
                return false;
            }
            final SimpleProcessInfo that = (SimpleProcessInfo) obj;
            if (pid != that.pid) {
                return false;
            }
            if (uid != that.uid) {
                return false;
            }
            if (processName != null) {
                return processName.equals(that.processName);
            }
            if (that.processName != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null name hashes as 0; with pid 5 and uid 7 that gives 0*31+5 = 5, then 5*31+7 = 162.
        int result = processName != null ? processName.hashCode() : 0;
        result = 31 * result + pid;
        result = 31 * result + uid;
        return result;
    }

    @Override
    public final String toString() {
        return "SimpleProcessInfo{" +
                "pid=" + pid +
                ", processName='" + processName + '\'' +
                ", uid=" + uid +
                '}';
    }

}
