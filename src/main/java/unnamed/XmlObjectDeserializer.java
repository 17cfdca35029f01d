/*
 * Fills a plain Java object from XML by reflection, walking a pull parser over one element and
 * matching each child tag to a field by field name or SerializedName value. Matched text goes to
 * the field's setter, converted to int or boolean where the field needs it, and unknown tags are
 * skipped. Repeated children for a ListSerializationWithoutParent field, or singular items inside
 * an element named after a list field, become new objects filled by recursive parseInto calls on
 * the same parser, then are set as lists. The lookup maps are per-call instance state, so each
 * nested object gets its own deserializer.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.zalrenex.maas360.android.webservices.annotations.ListSerializationWithoutParent;
import com.zalrenex.maas360.android.webservices.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlObjectDeserializer implements XmlObjectReader {

    /**
     * Nested deserializers share this parser and continue from its current position.
     */
    public XmlPullParser parser = null;
    public HashSet<Field> fieldSet;
    public ArrayList<Field> fields;
    public HashMap<String, String> serializedNames;// serialized name -> field name
    public HashSet<String> fieldNames;             // all field names
    /** Name of a Field -> reflection field */
    public HashMap<String, Field> fieldsByName;
    public HashSet<String> listFieldNames;         // names of fields serialized as lists without a parent element
    public HashMap<String, List<?>> listValues;    // collected items per list field

    public XmlObjectDeserializer() {
        parser = Xml.newPullParser();
    }

    public XmlObjectDeserializer(XmlPullParser parser) {
        this.parser = parser;
    }

    /**
     * Reads the text of a simple element, or an empty string.
     */
    public static String readTextElement(String ns, XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        // Throws XmlPullParserException unless on the named start tag, and ends positioned on its
        // matching end tag.
        parser.require(XmlPullParser.START_TAG, ns, tagName);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, tagName);
        return result;
    }

    /**
     * Returns the trimmed text of the current element, or an empty string
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // If the next event isn't text, the result is empty and the parser stays there: for <a/>
        // that is the end tag, but for <a><b/></a> it is <b>, and the end-tag check in
        // readTextElement then throws.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText().trim();
            parser.nextTag();
        }
        return result;
    }

    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {

        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

        // Depth starts at 1 for the current tag; for <a><b/></a> it goes 2 at <b>, 1 at </b>, 0 at
        // </a>, leaving the parser on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG: {
                    depth--;
                    break;
                }

                case XmlPullParser.START_TAG: {
                    depth++;
                    break;
                }
            }
        }
    }


    /**
     * "categories" gives "category", "items" gives "item", and "data" gives null, which never
     * equals a tag name in the check that uses it.
     */
    public final String singularize(String s) {
        if (s.endsWith("ies")) return s.substring(0, s.length() - 3) + "y";
        if (s.endsWith("s")) return s.substring(0, s.length() - 1);
        return null;
    }


    public static String pluralize(String s) {
        // "category" gives "categories"; every other word just gains an s, e.g. "item" gives
        // "items".
        if (s.endsWith("y")) return s.substring(0, s.length() - 1) + "ies";
        return s + "s";
    }

    /*Depends on actual objects field names to follow convention*/
    public static String toSetterName(String fieldName) {
        // "name" gives "setName"; an empty name throws StringIndexOutOfBoundsException.
        return "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    }

    public static void setFieldValue(Object obj, HashMap<String, Field> fieldsByName,
                                      String name, Object value) throws IllegalAccessException, InvocationTargetException  {

        Class<?> clazz = obj.getClass();
        Field field = fieldsByName.get(name);
        Method setterMethod = null;
        // Looks in the class, then each superclass, for a setter taking exactly the field's
        // declared type; if none is found, nothing is set.
        while (clazz != null) {
            try {
                setterMethod = clazz.getDeclaredMethod(toSetterName(name), field.getType());
                break;
            } catch (NoSuchMethodException nsme) {
                clazz = clazz.getSuperclass();
            }
        }

        // Converting string value to primitive type. Add more here if needed:
        if (field.getType().equals(int.class)) {
            // Integer.valueOf throws NumberFormatException on text such as "abc"; Boolean.valueOf
            // gives false for anything but a case-insensitive "true". Other field types receive
            // the String unchanged.
            if (value instanceof String) value = Integer.valueOf((String) value);
        } else if (field.getType().equals(boolean.class)) {
            if (value instanceof String) value = Boolean.valueOf((String) value);
        }

        if (setterMethod != null) {
            setterMethod.invoke(obj, value);
        }
    }


    @Override
    public <T> void readXmlInto(T baseObject, String ns, String tagName, InputStream stream)
            throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException, XmlPullParserException {

        // nested false makes parseInto set the input and move to the root element itself.
        parseInto(baseObject, ns, tagName, stream, false);

    }

    public <T> void parseInto(T baseObject, String ns, String tagName, InputStream stream, boolean nested)
        throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException, XmlPullParserException {

        // Fields of the class and every superclass are gathered, so inherited fields can be
        // matched too.
        fields = new ArrayList<Field>();
        Class<?> clazz = baseObject.getClass();
        while (clazz != null) {
            Field[] fieldz = clazz.getDeclaredFields();
            fields.addAll(Arrays.asList(fieldz));
            clazz = clazz.getSuperclass();
        }

        fieldSet = new HashSet<Field>(fields);

        serializedNames = new HashMap<String, String>();
        fieldNames = new HashSet<String>();
        fieldsByName = new HashMap<String, Field>();
        listFieldNames = new HashSet<String>();
        listValues = new HashMap<String, List<?>>();

        for (Field field : fieldSet) {
            SerializedName sn = field.getAnnotation(SerializedName.class);
            if (sn != null && !TextUtils.isEmpty(sn.value())) {
                serializedNames.put(sn.value(), field.getName());
            }

            fieldNames.add(field.getName());
            fieldsByName.put(field.getName(), field);

            if (field.isAnnotationPresent(ListSerializationWithoutParent.class)) {
                listFieldNames.add(field.getName());
            }
        }

        // Only the maps built from the set are used after this point.
        fieldSet.clear();

        if (!nested) {
            // With namespace processing off, getName returns the raw tag name, including any
            // prefix.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, "utf-8");
            // Move to the root element
            parser.nextTag();
        }

        // A nested call arrives already on the child's start tag, which the caller has just read.
        parser.require(XmlPullParser.START_TAG, ns, tagName);


        ArrayList<Object> objectList = new ArrayList<Object>();

        loop:
        while (parser.next() != XmlPullParser.END_TAG) {
            int eventType = parser.getEventType();

            switch (eventType) {
                case XmlPullParser.IGNORABLE_WHITESPACE:
                case XmlPullParser.COMMENT:
                    // Ignored
                    break;

                case XmlPullParser.START_TAG:
                    String s = parser.getName();

                    // Example: parsing <devices> into an object with a devices field, each
                    // <device> child becomes a new instance of that field's type argument and is
                    // filled recursively.
                    if (fieldNames.contains(tagName) && s.equals(singularize(tagName))) {
                        Field field = fieldsByName.get(tagName);
                        Type type = field.getGenericType();
                        Object itemObject = null;
                        if (type instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) type;
                            // newInstance needs an accessible no-argument constructor; a type
                            // argument that is not a plain Class, such as a wildcard, fails the
                            // cast.
                            itemObject = ((Class<?>) pt.getActualTypeArguments()[0]).newInstance();
                        }

                        if (itemObject != null) {
                            objectList.add(itemObject);
                            new XmlObjectDeserializer(parser).parseInto(itemObject, ns, s, stream, true);
                        }
                        break;
                    }
                    
                    String fieldName = null;
                    // A direct field name takes priority over a SerializedName alias when both
                    // match.
                    if (fieldNames.contains(s)) {
                        fieldName = s;
                    }else if (serializedNames.containsKey(s)) {
                        fieldName = serializedNames.get(s);
                    }

                    if (fieldName != null) {
                        // The value reaches setFieldValue as a String, which converts it only for
                        // int and boolean fields.
                        String value = readTextElement(ns, parser, s);
                        setFieldValue(baseObject, fieldsByName, fieldName, value);
                    } else {
                        // Example: repeated <item> tags map to a ListSerializationWithoutParent
                        // field named items, adding one new object per tag.
                        String pluralTagName = pluralize(s);

                        if (listFieldNames.contains(pluralTagName)) {
                            Field field = fieldsByName.get(pluralTagName);
                            // One list per field, created with its first item and assigned only
                            // after the element closes.
                            List list = listValues.get(pluralTagName);
                            if (list == null) {
                                list = new ArrayList();
                                listValues.put(pluralTagName, list);
                            }

                            Type type = field.getGenericType();
                            Object itemObject = null;
                            if (type instanceof ParameterizedType) {
                                ParameterizedType pt = (ParameterizedType) type;
                                itemObject = ((Class<?>) pt.getActualTypeArguments()[0]).newInstance();
                            }

                            if (itemObject != null) {
                                list.add(itemObject);
                                new XmlObjectDeserializer(parser).parseInto(itemObject, ns, s, stream, true);
                            }
                        } else {
                            // Tags not modeled in java objects are ignored
                            skipElement(parser);
                        }
                    }
                    break;

                case XmlPullParser.TEXT:
                    // Whitespace between child tags is skipped; any other text or event ends the
                    // loop, and the END_TAG check below throws unless the parser is already on an
                    // end tag.
                    if (parser.isWhitespace()) {
                        // After end tag, maybe next iteration will advance to the next tag.
                        continue;
                    }
                    break loop;

                default:
                    break loop;
            }
        }

        parser.require(XmlPullParser.END_TAG, ns, tagName);

        // Handling lists of composite fields
        if (!listValues.isEmpty()) {
            // This local shadows the fieldNames field for the rest of the block.
            Set<String> fieldNames = listValues.keySet();
            for (String name : fieldNames) {
                List objects = listValues.get(name);
                setFieldValue(baseObject, fieldsByName, name, objects);
            }
        }

        // objectList goes to the field named after this element itself, matching the
        // singular-child case in the loop.
        if (!objectList.isEmpty()) {
            setFieldValue(baseObject, fieldsByName, tagName, objectList);
        }

    }

}
