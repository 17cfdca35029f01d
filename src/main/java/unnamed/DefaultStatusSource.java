package unnamed;

/**
 * The download policy when nothing restricts it: downloads run on any network, roaming included,
 * and a failed download is tried again up to three times, thirty seconds apart.
 */
public class DefaultStatusSource implements StatusSource {

    /**
     * Whether downloads stop while roaming.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Whether downloads run only on wifi or ethernet.
     */
    @Override
    public boolean isClosed() {
        return false;
    }

    /**
     * How many times a failed download is tried again.
     */
    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Milliseconds before a failed download is tried again.
     */
    @Override
    public long getTimestamp() {
        return 30000L;
    }

    /**
     * The connection type a download uses when it names none (DownloadListenerFactory: direct).
     */
    @Override
    public int getIndex() {
        return 0;
    }
}
