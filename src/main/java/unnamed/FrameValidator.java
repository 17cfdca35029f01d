/*
 * Null check for a Kotlin coroutine Continuation: Intrinsics throws when frame is null, otherwise
 * nothing happens.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class FrameValidator {
  public static final void validateFrame(Continuation<?> frame) {
      Intrinsics.checkNotNullParameter(frame, "frame");
  }
}
