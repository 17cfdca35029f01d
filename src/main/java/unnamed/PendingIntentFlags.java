package unnamed;

/**
 * FLAG_IMMUTABLE is bit 26: 1 << 26 = 0x04000000 = 67108864.
 */
public final class PendingIntentFlags {

  // Value of PendingIntent.FLAG_IMMUTABLE.
  public static final int FLAG_IMMUTABLE = 1 << 26;
}
