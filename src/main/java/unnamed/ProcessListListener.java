/*
 * Receives a process-list load in two steps: a start notice, then the resulting list.
 */
package unnamed;

import java.util.ArrayList;

public interface ProcessListListener {
    void onLoadStart();

    void onLoadResult(ArrayList<AppProcessInfo2> runningAppProcessInfoList);


}
