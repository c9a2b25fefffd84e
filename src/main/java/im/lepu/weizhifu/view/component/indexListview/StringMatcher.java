package im.lepu.weizhifu.view.component.indexListview;

/**
 * Class for determining if a search string matches a target string.
 * <p/>
 * <p>
 * 字符串匹配类
 */
public class StringMatcher {
    /**
     * Returns true when keyword appears in value. Characters of value are skipped until the first
     * character of keyword matches.
     */
    public static boolean match(String value, String keyword) {
        boolean matched = false;
        if (value != null && keyword != null && keyword.length() <= value.length()) {
            int i = 0;
            int j = 0;

            do {
                if (value.charAt(i) != keyword.charAt(j)) {
                    // Once any characters have matched, a mismatch ends the search and no later
                    // start is tried. So "ab" does not match "aab".
                    if (j > 0)
                        break;
                    i++;
                } else {
                    i++;
                    j++;
                }
            } while (i < value.length() && j < keyword.length());

            if (j == keyword.length())
                matched = true;
        }

        return matched;
    }
}
