package unnamed;

/**
 * Holds no state. Its single method is static and final.
 */
public final class FrameValidator {
  public static final void validateFrame(yk<?> frame) {
      ob0.e(frame, "frame");
  }
}
