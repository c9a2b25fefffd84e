package im.lepu.weizhifu.view.component.indexListview;

/**
 * Class for determining if a search string matches a target string.
 * <p/>
 * <p>
 * 字符串匹配类
 */
public class StringMatcher {
    /**
     * Returns true when keyword appears in value; an empty keyword appears in every value.
     * Characters of value are skipped until the first character of keyword matches.
     */
    public static boolean match(String value, String keyword) {
        boolean matched = false;
        if (value != null && keyword != null && keyword.length() <= value.length()) {
            int i = 0;
            int j = 0;

            while (i < value.length() && j < keyword.length()) {
                if (value.charAt(i) != keyword.charAt(j)) {
                    // A mismatch after a partial match starts again one character after where
                    // that match began. So "ab" matches "aab".
                    i = i - j + 1;
                    j = 0;
                } else {
                    i++;
                    j++;
                }
            }

            if (j == keyword.length())
                matched = true;
        }

        return matched;
    }
}
