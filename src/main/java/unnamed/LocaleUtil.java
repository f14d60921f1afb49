package unnamed;

/**
 * The language codes of the rules database "c": "tw" for traditional and "cn" for simplified
 * Chinese, else the language ("pt-BR" gives "pt").
 */
public final class LocaleUtil {

    public static String toLanguageCode(String tag) {
        String lower = tag.toLowerCase();
        if (lower.startsWith("zh")) {
            return lower.endsWith("tw") || lower.endsWith("hk") ? "tw" : "cn";
        }
        int dash = lower.indexOf('-');
        return dash > 0 ? lower.substring(0, dash) : lower;
    }
}
