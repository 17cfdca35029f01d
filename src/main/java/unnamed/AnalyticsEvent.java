package unnamed;

/**
 * One usage event as stored in event_table: when it happened, its name, a count and a sum, and
 * an optional segmentation text.
 */
public class AnalyticsEvent {
    public long epochTime;
    public String name;
    public int count;
    public long sum;
    public String segmentation;

    public AnalyticsEvent(long epochTime, String name, int count, long sum, String segmentation) {
        this.epochTime = epochTime;
        this.name = name;
        this.count = count;
        this.sum = sum;
        this.segmentation = segmentation;
    }

    public long getEpochTime() {
        return epochTime;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getSum() {
        return sum;
    }

    public String getSegmentation() {
        return segmentation;
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{epochTime=" + epochTime + ", name=" + name + ", count=" + count
                + ", sum=" + sum + ", segmentation=" + segmentation + "}";
    }
}
