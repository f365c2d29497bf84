/*
 * Holds regular-expression string constants tagged with the Language annotation, so IDE tooling
 * checks and highlights them as regex; only PATTERN_FIVE is package-visible.
 */
package annotations;

import org.intellij.lang.annotations.Language;

class RegexConstants
{
    @Language("RegExp")
    private static final String TEXT ="";
    @Language("RegExp")
    private static final String WIDTH ="";

    @Language("RegExp")
    private static final String PATTERN_ONE = "";

    @Language("RegExp")
    private static final String PATTERN_TWO = "";
    @Language("RegExp")
    private static final String PATTERN_THREE ="";

    @Language("RegExp")
    private static final String PATTERN_FOUR = "";

    /**
     * Package-private, unlike the other constants, so other classes in this package can read it.
     */
    @Language("RegExp")
    static final String PATTERN_FIVE = "";
}
