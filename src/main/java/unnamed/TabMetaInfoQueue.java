/*
 * Priority queue of tab metadata that stamps each entry with the current time when it is added,
 * before inserting it.
 */
package unnamed;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabMetaInfo;

import java.util.concurrent.PriorityBlockingQueue;

public class TabMetaInfoQueue extends PriorityBlockingQueue<TabMetaInfo> {

    private static final long serialVersionUID = -8425229235407509951L;

    @Override
    public boolean add(TabMetaInfo meta) {

        meta.setTimeAddedToQueue(System.currentTimeMillis());
        return super.add(meta);
    }
}
