/*
 * Base adapter for a paging view. Subclasses supply the page count, page creation and removal,
 * titles and state saving, while this class dispatches data-change notifications. Notifications go
 * to one observer set through setObserver and to any observers registered on the
 * DataSetObservable.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapterBase {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void finishUpdate(ViewGroup container);

    /**
     * Returns -1 for every object unless a subclass overrides it.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    public abstract CharSequence getPageTitle(int position);

    /**
     * Each page takes 1.0 unless a subclass overrides this.
     */
    public float getPageWidth(int position) {
        return 1.0F;
    }

    public void notifyDataSetChanged() {
        // The single observer is read and called under the adapter's lock, so setObserver cannot
        // swap it mid-call. Registered observers are notified afterwards, outside the lock.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public abstract Parcelable saveState();

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    public void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public abstract void startUpdate(ViewGroup container);

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
