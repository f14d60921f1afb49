/*
 * Lookup tables that map each DrawUtils constant's ordinal to a small case number, so a switch can
 * branch on a DrawUtils value through these arrays.
 */
package unnamed;

import com.drarilia.avsantivirus.widget.utils.DrawUtils;

public final class DrawTypeSwitchMap {
    /**
     * Cache maps to 1, memory to 2 and storage to 3; any other constant keeps the array default of
     * 0.
     */
    public static final int[] $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils = new int[DrawUtils.values().length];
    public static final int[] $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils$;

    static {
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils[DrawUtils.TYPE_CACHE.ordinal()] = 1;
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils[DrawUtils.TYPE_MEMORY.ordinal()] = 2;
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils[DrawUtils.TYPE_STORAGE.ordinal()] = 3;
        // The second table uses the reverse order: storage 1, memory 2, cache 3.
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils$ = new int[DrawUtils.values().length];
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils$[DrawUtils.TYPE_STORAGE.ordinal()] = 1;
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils$[DrawUtils.TYPE_MEMORY.ordinal()] = 2;
        $SwitchMap$com$drarilia$avsantivirus$widget$utils$DrawUtils$[DrawUtils.TYPE_CACHE.ordinal()] = 3;
    }
}
