package unnamed;

import java.util.Date;

import com.google.android.gms.common.internal.Preconditions;

public final class Record {

    public Record2 record;

    public CacheValue policy;

    public String tag;

    /**
     * Stays -1 until setAttempts is called; nothing else in this class changes it.
     */
    public int attempts = -1;

    /**
     * @param record
     * @param policy
     */
    public Record(final Record2 record, final CacheValue policy) {
        this.record = Preconditions.checkNotNull(record, "record cannot be null");

        // set the cache policy
        if (policy != CacheValue.UNSPECIFIED) {
            this.policy = policy;
        } else {
            this.policy = CacheValue.NORMAL;
        }
    }

    /**
     * @param record
     * @param policy
     * @param tag
     */
    public Record(final Record2 record, final CacheValue policy, final String tag) {
        this(record, policy);
        this.tag = tag;
    }

    /**
     * @return the cache policy for this record.
     */
    public CacheValue getPolicy() {
        return policy;
    }

    public Record2 getRecord() {
        return record;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getTag() {
        return tag;
    }

    /**
     * An empty tag counts as no tag, the same as null.
     */
    public boolean hasTag() {
        return tag != null && !tag.isEmpty();
    }

    public void setAttempts(final int attempts) {
        this.attempts = attempts;
    }


    /**
     * A cookie: its name, value, owning domain, path, version, expiry and ports.
     */
    public interface Cookie {

        String getPath();

        String getName();

        String getOwner();

        int getVersion();

        Date getExpiry();

        boolean isBefore(Date d);

        boolean isActive();

        String getValue();

        /**
         * getBytes returns an int array; no element range is declared here.
         */
        int[] getBytes();
    }
}
