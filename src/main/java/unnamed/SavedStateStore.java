/*
 * Keeps key-value state that a SavedStateRegistry can save. putValue checks each value against a
 * fixed list of Bundle-compatible types. It then stores the value either in a MutableLiveData
 * registered for the key or in the ordered values map, and pushes it to the key's sink if there is
 * one. The provider from getSavedStateProvider first pulls state from every registered
 * sub-provider into the store, then writes all plain values as two parallel lists in one Bundle.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistry;

import androidx.core.os.BundleKt;
import androidx.lifecycle.MutableLiveData;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SavedStateStore {

   public static final ValueValidator VALIDATOR = new ValueValidator();
   /**
    * Types a value may have. Primitive entries such as int.class never match an object through
    * isInstance, so a boxed Integer is accepted only through Serializable.
    */
   public static final Class<? extends Object>[] SUPPORTED_TYPES = new Class[]{boolean.class, boolean[].class, double.class, double[].class, int.class, int[].class, long.class, long[].class, String.class, String[].class, Binder.class, Bundle.class, byte.class, byte[].class, char.class, char[].class, CharSequence.class, CharSequence[].class, ArrayList.class, float.class, float[].class, Parcelable.class, Parcelable[].class, Serializable.class, short.class, short[].class, SparseArray.class, Size.class, SizeF.class};
   /**
    * Insertion-ordered, so saved keys keep the order in which they were first put.
    */
   public final Map<String, Object> values = (new LinkedHashMap());
   public final Map<String, SavedStateRegistry.SavedStateProvider> savedStateProviders = (new LinkedHashMap());
   public final Map<String, Object> liveValues = (new LinkedHashMap());
   public final Map<String, ValueSink<Object>> valueFlows = (new LinkedHashMap());
   public final SavedStateRegistry.SavedStateProvider savedStateProvider;

   public SavedStateStore() {
      // Saving puts each sub-provider's Bundle under its own key first, then lists keys and values
      // at matching indexes; values {a=1, b=x} gives keys [a, b] and values [1, x]. Keys held only
      // in liveValues are not written.
      this.savedStateProvider = () -> {
         for (Map.Entry entry : MapsKt.toMap(this.savedStateProviders).entrySet()) {
            this.putValue((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
         }

         Set<String> keys = this.values.keySet();
         ArrayList keyList = new ArrayList(keys.size());
         ArrayList valueList = new ArrayList(keyList.size());

         for (String key : keys) {
            keyList.add(key);
            valueList.add(this.values.get(key));
         }

         return BundleKt.bundleOf(TuplesKt.to("keys", keyList), TuplesKt.to("values", valueList));
      };
   }

   public final <T> void putValue(String key, T value) {
      if (!VALIDATOR.isSupported(value)) {
         // value is non-null here, since null always passes the validator.
         Checks.checkNotNull(value);
         String message = "Can't put value with type " + ((Class<? extends Object>) value.getClass()) + " into saved state";

         throw new IllegalArgumentException(message);
      } else {
         Object mutableLiveValue = this.liveValues.get(key);
         boolean expectedType = mutableLiveValue instanceof MutableLiveData;
         MutableLiveData liveValue;

         if (expectedType) liveValue = (MutableLiveData) mutableLiveValue;
         else liveValue = null;

         // A key backed by a MutableLiveData stores through it and is not written to values; the
         // key's sink is notified either way.
         if (liveValue != null) {
            liveValue.setValue(value);
         } else {
            this.values.put(key, value);
         }

         ValueSink<Object> valueFlow = this.valueFlows.get(key);
         if (valueFlow != null) {
            valueFlow.setValue(value);
         }

      }
   }

   public static final Class[] getSupportedTypes() {
      // Returns the same array that the validator scans.
      return SUPPORTED_TYPES;
   }

   public final SavedStateRegistry.SavedStateProvider getSavedStateProvider() {
      return savedStateProvider;
   }

   public static final class ValueValidator {

      public ValueValidator() {
      }

      public final boolean isSupported(Object value) {
         if (value == null) return true;
         for (Class type : SavedStateStore.getSupportedTypes()) {
            Checks.checkNotNull(type);
            if (type.isInstance(value)) {
               return true;
            }
         }
         return false;
      }
   }
}
