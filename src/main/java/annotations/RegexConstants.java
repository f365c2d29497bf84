package annotations;

class RegexConstants
{
    @ConstantKind("RegExp")
    private static final String TEXT ="";
    @ConstantKind("RegExp")
    private static final String WIDTH ="";

    @ConstantKind("RegExp")
    private static final String PATTERN_ONE = "";

    @ConstantKind("RegExp")
    private static final String PATTERN_TWO = "";
    @ConstantKind("RegExp")
    private static final String PATTERN_THREE ="";

    @ConstantKind("RegExp")
    private static final String PATTERN_FOUR = "";

    @ConstantKind("RegExp")
    static final String PATTERN_FIVE = "";
}
