/*
 * Defines a parcelable date-picker selection of type S. It exposes the selection as a value, as
 * single days and as Long pairs, and supplies labels, hints, errors and a theme. It also builds
 * the picker view from calendar constraints and a ResultCallback3.
 */
package unnamed;

import com.google.android.material.datepicker.CalendarConstraints;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public interface DateSelector<S> extends Parcelable {
   S getSelection();

   boolean isSelectionComplete();

   Collection<Long> getSelectedDays();

   Collection<Pair3<Long, Long>> getSelectedRanges();

   void setSelection(long timeInMillis);

   int getDefaultThemeResId(Context context);

   String getSelectionLabel(Context context);

   String getError();

   String getHint(Context context);

   View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState, CalendarConstraints calendarConstraints, ResultCallback3<S> resultCallback2);

}
