/*
 * Receives a kill run's progress: onStart before it, onProcessKilled once per entry, onFinish
 * after.
 */
package unnamed;

public interface ProcessKillListener {
    void onStart();

    public void onProcessKilled(ProcessItem processItem);

    public void onFinish();
}
