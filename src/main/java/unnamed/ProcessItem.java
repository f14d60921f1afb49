/*
 * Gives each entry a process name and app name; ProcessKiller reads only the process name.
 */
package unnamed;

public interface ProcessItem {
    String getProcessName();
    String getAppName();
}
