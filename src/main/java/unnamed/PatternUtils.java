package unnamed;

import com.drarilia.avsantivirus.applock.view.PatternView;

import java.util.List;

/**
 * Turns a drawn pattern into the text that is stored (pref applock_ped) and compared.
 */
public final class PatternUtils {

    /** One digit per cell, in drawing order: row * gridSize + column. */
    public static String encode(List<PatternView.Cell> cells, int gridSize) {
        StringBuilder code = new StringBuilder();
        for (PatternView.Cell cell : cells) {
            code.append(cell.row * gridSize + cell.column);
        }
        return code.toString();
    }
}
