/*
 * Builds an SQL IN list; an empty set gives "()".
 */
package unnamed;

import android.database.DatabaseUtils;

import java.util.Set;

public final class SqlUtil {

    /** "('k1','k2')", each key quoted as an SQL string. */
    public static String toInClause(Set<String> keys) {
        StringBuilder sb = new StringBuilder("(");
        for (String key : keys) {
            // Length above 1 means a key already follows the parenthesis, so a comma goes before
            // every key but the first; quotes inside a key are doubled, "it's" becoming 'it''s'.
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(key));
        }
        return sb.append(')').toString();
    }
}
