package unnamed;

/**
 * Resource ids of the arrays that the code names through this class; the values are the generated R ones.
 */
public final class ArrayIds {
    public static final int postpone_prompt_by_days_options = R.array.postpone_prompt_by_days_options;
    public static final int postpone_prompt_by_hours_options = R.array.postpone_prompt_by_hours_options;
    public static final int exit_options = R.array.exit_options;
    public static final int exit_options_withoutClearCache = R.array.exit_options_withoutClearCache;
}
