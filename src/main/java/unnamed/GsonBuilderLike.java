/*
 * Collects settings for a Gson instance in mutable fields and turns them into one in create().
 * Callers set the public fields directly or through the chaining addExcluders and
 * enableSerializeNulls, then call create. create assembles the ordered factory list and appends
 * date factories through addDateFactories. It passes copies of the map and lists, so the builder
 * can keep changing without affecting instances already made.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class GsonBuilderLike {
    public Excluder excluder = Excluder.DEFAULT;
    public LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    public FieldNamingStrategy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
    public final Map<Type, TypeResolver<?>> instanceCreators = new HashMap();
    public final List<SslAdapterFactory> factories = new ArrayList<SslAdapterFactory>();
    public final List<SslAdapterFactory> hierarchyFactories = new ArrayList<SslAdapterFactory>();
    public boolean serializeNulls = false;
    public String datePattern = Gson.DEFAULT_DATE_PATTERN;
    /**
     * 2 is also the value that addDateFactories treats as unset for dateStyle and timeStyle.
     */
    public int dateStyle = 2;
    public int timeStyle = 2;
    public boolean complexMapKeys = false;
    public boolean escapeHtml = false;
    public boolean lenient = true;
    public boolean prettyPrint = false;
    public boolean generateNonExecutable = false;
    public boolean serializeSpecialFloats = false;
    public boolean useJdkUnsafe = true;
    public NumberReader longPolicy = Gson.DEFAULT_OBJECT_TO_NUMBER_STRATEGY;
    public NumberReader objectAdapter = Gson.DEFAULT_NUMBER_TO_NUMBER_STRATEGY;
    public final LinkedList<ReflectionAccessFilter> reflectionTypes = new LinkedList();

    /**
     * Appends date adapter factories to list. A non-blank datePattern wins; otherwise both styles
     * must differ from 2, and if neither holds nothing is added. For example, dateStyle 1 with
     * timeStyle 2 adds nothing.
     */
    public final void addDateFactories(String datePattern, int dateStyle, int timeStyle, List<SslAdapterFactory> list) {
        SslAdapterFactory sslAdapterFactory;
        SslAdapterFactory sslAdapterFactory2;
        SslAdapterFactory sslAdapterFactory3;
        boolean bl = SqlTypeBridges.SQL_TYPES_AVAILABLE;
        if (datePattern != null && !datePattern.trim().isEmpty()) {
            sslAdapterFactory3 = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(datePattern);
            // The SQL timestamp and date factories are built only when SQL types are available;
            // otherwise they stay null and are never added.
            sslAdapterFactory = bl ? SqlTypeBridges.SQL_TIMESTAMP_BRIDGE.createAdapterFactory(datePattern) : null;
            sslAdapterFactory2 = bl ? SqlTypeBridges.SQL_DATE_BRIDGE.createAdapterFactory(datePattern) : null;
        } else if (dateStyle != 2 && timeStyle != 2) {
            sslAdapterFactory3 = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(dateStyle, timeStyle);
            sslAdapterFactory = bl ? SqlTypeBridges.SQL_TIMESTAMP_BRIDGE.createAdapterFactory(dateStyle, timeStyle) : null;
            sslAdapterFactory2 = bl ? SqlTypeBridges.SQL_DATE_BRIDGE.createAdapterFactory(dateStyle, timeStyle) : null;
        } else {
            return;
        }
        // The plain date factory goes first, then the timestamp factory, then the SQL date
        // factory.
        list.add(sslAdapterFactory3);
        if (bl) {
            list.add(sslAdapterFactory);
            list.add(sslAdapterFactory2);
        }
    }

    public Gson create() {
        ArrayList<SslAdapterFactory> arrayList;
        // The capacity leaves room for the up to three factories that addDateFactories appends.
        List<SslAdapterFactory> list = arrayList = new ArrayList<SslAdapterFactory>(this.factories.size() + this.hierarchyFactories.size() + 3);
        arrayList.addAll(this.factories);
        // Reversing puts the most recently added factory first. Hierarchy factories are reversed
        // the same way and placed after all plain factories, and the date factories go last.
        Collections.reverse(list);
        ArrayList<SslAdapterFactory> arrayList2 = new ArrayList<SslAdapterFactory>(this.hierarchyFactories);
        Collections.reverse(arrayList2);
        list.addAll(arrayList2);
        this.addDateFactories(this.datePattern, this.dateStyle, this.timeStyle, list);
        return new Gson(this.excluder, this.fieldNamingPolicy, new HashMap<Type, TypeResolver<?>>(this.instanceCreators), this.serializeNulls, this.complexMapKeys, this.generateNonExecutable, this.lenient, this.prettyPrint, this.serializeSpecialFloats, this.escapeHtml, this.useJdkUnsafe, this.longSerializationPolicy, this.datePattern, this.dateStyle, this.timeStyle, new ArrayList<SslAdapterFactory>(this.factories), new ArrayList<SslAdapterFactory>(this.hierarchyFactories), arrayList, this.longPolicy, this.objectAdapter, new ArrayList<ReflectionAccessFilter>(this.reflectionTypes));
    }

    public GsonBuilderLike addExcluders(ExclusionFilter ... excluderArray) {
        // A null array throws here; the filters are chained onto the current excluder in array
        // order.
        Objects.requireNonNull(excluderArray);
        for (ExclusionFilter excluder : excluderArray) {
            this.excluder = this.excluder.withExclusionStrategy(excluder, true, true);
        }
        return this;
    }

    public GsonBuilderLike enableSerializeNulls() {
        this.serializeNulls = true;
        return this;
    }
}
