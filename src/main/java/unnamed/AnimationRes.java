package unnamed;

/**
 * Resource ids of the animations that the code names through this class; the values are the generated R ones.
 */
public final class AnimationRes {
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int push_right_in = R.anim.push_right_in;
    public static final int push_right_out = R.anim.push_right_out;
}
