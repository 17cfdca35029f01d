/*
 * Fills a Java object from XML by reflection, walking the stream with an XmlPullParser.
 * parseObject gathers the declared fields of the object's class and its superclasses into lookup
 * maps, copies attributes into fields marked with Attribute, and then handles each child element.
 * A child can become a String, int or long field, a nested object, or a list item; nested objects
 * and items are parsed by new XmlDeserializer instances that share the same parser. Values reach
 * the object only through setters found by name. Every child handler must leave the parser on that
 * child's END_TAG so the loop can move on.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.zalrenex.maas360.android.webservices.annotations.Attribute;
import com.zalrenex.maas360.android.webservices.annotations.ImplicitValue;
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlDeserializer implements XmlObjectReader {
    /**
     * Nested deserializers receive this same parser, so they all advance one shared stream
     * position.
     */
    public XmlPullParser parser = null;
    /**
     * Lookup state built anew by each parseObject call. Child elements use separate instances, so
     * a parent's maps are not overwritten while its children are parsed.
     */
    public ArrayList<Field> fields, attributeFields;
    public HashSet<Field> unprocessedFields;
    public HashSet<String> fieldNames, unwrappedListNames;
    /**
     * Maps the XML name given by SerializedName to the Java field name.
     */
    public HashMap<String, String> serializedNames;
    public HashMap<String, Field> fieldsByName;
    /**
     * Items of unwrapped lists, gathered by field name and set on the object only after its end
     * tag is reached.
     */
    public HashMap<String, List<?>> listValues;

    @Override
    public <T> void readXmlInto(T object, String nameSpace, String name, InputStream input) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException, XmlPullParserException {
        // nested false makes parseObject set the input stream and move to the root start tag
        // itself.
        parseObject(object, nameSpace, name, input, false);
    }

    public XmlDeserializer() {
        parser = Xml.newPullParser();
    }

    /**
     * Used for child elements, so parsing continues from the parent's current position.
     */
    public XmlDeserializer(XmlPullParser existingParser) {
        parser = existingParser;
    }

    /**
     * Example: "entry" becomes "entries" and "item" becomes "items". Used to map a repeated
     * unwrapped tag to its list field.
     */
    public static String pluralize(String input) {
        if (input.endsWith("y")) {
            return input.substring(0, input.length() - 1) + "ies";
        } else {
            return input + "s";
        }
    }

    public static String toSetterName(String input) {
        // Example: "name" becomes "setName". An empty input makes substring throw.
        return "set" + input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * Searches the object's class, then each superclass, for a declared setter whose single
     * parameter type equals the field's exact type. Strings meant for int or long fields are
     * parsed first, and a non-numeric string throws NumberFormatException. If no setter is found
     * in the hierarchy, the value is silently dropped.
     */
    public static void setFieldValue(Object parentObject, HashMap<String, Field> fields, String fieldName, Object value) throws IllegalAccessException, InvocationTargetException {
        Method setter = null;
        Class<?> superClass = parentObject.getClass();
        Field field = fields.get(fieldName);
        while (superClass != null) {
            try {
                setter = superClass.getDeclaredMethod(toSetterName(fieldName), field.getType());
                break;
            } catch (NoSuchMethodException ignore) {
                superClass = superClass.getSuperclass();
            }
        }
        if (field.getType().equals(int.class) && value instanceof String) {
            value = Integer.valueOf((String) value);
        } else if (field.getType().equals(long.class) && value instanceof String) {
            value = Long.valueOf((String) value);
        }
        if (setter != null) {
            setter.invoke(parentObject, value);
        }
    }

    /**
     * Checks that the parser is on the named start tag, reads its text, and checks that it ends on
     * the matching end tag. That end tag is where the caller's loop expects to resume.
     */
    public static String readTextElement(String ns, XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, name);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, name);
        return result;
    }

    /**
     * If the next event is text, the text is trimmed and nextTag moves on to the end tag. Example:
     * "<name> Bob </name>" gives "Bob". For an empty element, next already lands on the end tag
     * and the result is "".
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText().trim();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Counts depth from the current start tag until it reaches the matching end tag. Example: for
     * <a><b/></a>, depth goes 1, 2, 1, 0 and stops on </a>. Text and other events do not change
     * the count.
     */
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) throw new IllegalStateException();
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Example: "entries" becomes "entry" and "items" becomes "item". Names ending in neither "ies"
     * nor "s" give null, and equals(null) is false, so such elements never match the wrapped-list
     * branch.
     */
    public final String singularize(String input) {
        if (input.endsWith("ies")) {
            return input.substring(0, input.length() - 3) + "y";
        }

        if (input.endsWith("s")) {
            return input.substring(0, input.length() - 1);
        }

        return null;
    }

    /**
     * Only String, int and long count as simple; every other field type, boxed numbers included,
     * goes to the nested-object branch.
     */
    public final boolean isSimpleField(Field field) {
        Class<?> fieldClass = field.getType();
        return fieldClass.equals(String.class) ||
                fieldClass.equals(int.class) ||
                fieldClass.equals(long.class);
    }

    /**
     * The declared type must be exactly List; a field declared as ArrayList is not treated as a
     * list.
     */
    public final boolean isListField(Field field) {
        return field.getType().equals(List.class);
    }

    public <T> void parseObject(T object, String nameSpace, String name, InputStream input, boolean nested) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException, XmlPullParserException {
        fields = new ArrayList<Field>();
        attributeFields = new ArrayList<Field>();
        Class<?> superClass = object.getClass();
        // Walks up to Object, so inherited fields can be filled as well, provided a setter exists.
        while (superClass != null) {
            Field[] objectFields = superClass.getDeclaredFields();
            fields.addAll(Arrays.asList(objectFields));
            superClass = superClass.getSuperclass();
        }
        unprocessedFields = new HashSet<Field>(fields);
        serializedNames = new HashMap<String, String>();
        fieldNames = new HashSet<String>();
        fieldsByName = new HashMap<String, Field>();
        unwrappedListNames = new HashSet<String>();
        listValues = new HashMap<String, List<?>>();
        for (Field field : unprocessedFields) {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null && !TextUtils.isEmpty(annotation.value())) {
                serializedNames.put(annotation.value(), field.getName());
            }
            fieldNames.add(field.getName());
            fieldsByName.put(field.getName(), field);
            if (field.isAnnotationPresent(ListSerializationWithoutParent.class)) {
                unwrappedListNames.add(field.getName());
            }
            if (field.isAnnotationPresent(Attribute.class)) {
                attributeFields.add(field);
            }
        }
        // The set only served as the source for the maps above and is emptied once they are built.
        unprocessedFields.clear();

        // A nested call arrives with the parser already on the child's start tag, so the input is
        // set only at the top level.
        if (!nested) {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(input, "utf-8");
            parser.nextTag();
        }


        parser.require(XmlPullParser.START_TAG, nameSpace, name);
        // An attribute name is first matched to a field name. A SerializedName match is checked
        // second and so takes precedence. The value is applied only when the field carries
        // Attribute.
        int attributeCount = parser.getAttributeCount();
        if (attributeCount > 0) {
            for (int i = 0; i < attributeCount; i++) {
                String fieldName = null;
                String attrName = parser.getAttributeName(i);
                String attrValue = parser.getAttributeValue(i);
                if (fieldsByName.containsKey(attrName)) {
                    fieldName = attrName;
                }
                if (serializedNames.containsKey(attrName)) {
                    fieldName = serializedNames.get(attrName);
                }
                if (fieldsByName.containsKey(fieldName)) {
                    Field field = fieldsByName.get(fieldName);
                    if (attributeFields.contains(field)) {
                        setFieldValue(object, fieldsByName, fieldName, attrValue);
                    }
                }
            }
        }

        ArrayList<Object> condensedListItems = new ArrayList<Object>();

        // Loops until the end tag of this element. Each branch leaves the parser on the end tag of
        // the child it handled, so next moves on to the following sibling.
        while (parser.next() != XmlPullParser.END_TAG) {
            int event = parser.getEventType();
            if (event == XmlPullParser.IGNORABLE_WHITESPACE || event == XmlPullParser.COMMENT) continue;
            else if (event == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                String fieldName = null;

                // The element is an item of the list field named after the enclosing element
                if (fieldNames.contains(name) &&
                        tagName.equals(singularize(name))) {
                    // Wrapped list: the element being parsed shares its name with one of the
                    // object's own fields. Example: element "items" with field items of type
                    // List<Item> turns each "item" child into a new Item. The item type must be a
                    // Class with a no-argument constructor.
                    Type fieldType = fieldsByName.get(name).getGenericType();
                    Object result = null;
                    if (fieldType instanceof ParameterizedType) {
                        ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                        Type[] typeArgs = parameterizedType.getActualTypeArguments();
                        result = ((Class<?>) typeArgs[0]).newInstance();
                    }
                    if (result != null) {
                        condensedListItems.add(result);
                        XmlDeserializer itemDeserializer = new XmlDeserializer(parser);
                        // The item is added to the list before it is parsed, and the list is set
                        // on the field after the loop ends.
                        itemDeserializer.parseObject(result, nameSpace, tagName, input, true);
                    }
                } else {
                    // A tag that equals a field name is tried first; otherwise the tag is looked
                    // up as a SerializedName.
                    if (fieldNames.contains(tagName)) {
                        fieldName = tagName;
                    } else if (serializedNames.containsKey(tagName)) {
                        fieldName = serializedNames.get(tagName);
                    }
                    Field field = fieldsByName.get(fieldName);

                    if (fieldName != null) {
                        if (isSimpleField(field)) {
                            String value = readTextElement(nameSpace, parser, tagName);
                            setFieldValue(object, fieldsByName, fieldName, value);
                        } else if (isListField(field)) {
                            // Only list fields marked ListSerializationWithoutParent take items
                            // directly; any other list element is skipped whole.
                            if (unwrappedListNames.contains(fieldName)) {
                                Field listField = fieldsByName.get(fieldName);
                                List<Object> currentList = (List<Object>) listValues.get(fieldName);
                                if (currentList == null) {
                                    currentList = new ArrayList<Object>();
                                    listValues.put(fieldName, currentList);
                                }
                                Object listItem = null;
                                Type fieldType = listField.getGenericType();
                                if (fieldType instanceof ParameterizedType) {
                                    ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                                    Type[] typeArgs = parameterizedType.getActualTypeArguments();
                                    listItem = ((Class<?>) typeArgs[0]).newInstance();
                                }
                                if (listItem != null) {
                                    currentList.add(listItem);
                                    XmlDeserializer itemDeserializer = new XmlDeserializer(parser);
                                    // Each repeated tag that carries the field's own name becomes
                                    // one more item of that list.
                                    itemDeserializer.parseObject(listItem, nameSpace, tagName, input, true);
                                }
                            } else {
                                skipElement(parser);
                            }
                        } else {
                            // Any other type is built with its no-argument constructor, filled by
                            // a child deserializer, and then handed to the setter.
                            Object fieldValue = field.getType().newInstance();
                            XmlDeserializer fieldDeserializer = new XmlDeserializer(parser);
                            fieldDeserializer.parseObject(fieldValue, nameSpace, tagName, input, true);
                            setFieldValue(object, fieldsByName, fieldName, fieldValue);
                        }
                    } else {
                        // Unknown tags are tried as items of an unwrapped list named by their
                        // plural. Example: repeated "entry" tags fill field entries. Tags that
                        // match nothing are skipped, including all their children.
                        String pluralizedTag = pluralize(tagName);
                        if (unwrappedListNames.contains(pluralizedTag)) {
                            Field listField = fieldsByName.get(pluralizedTag);
                            List<Object> currentList = (List<Object>) listValues.get(pluralizedTag);
                            if (currentList == null) {
                                currentList = new ArrayList<Object>();
                                listValues.put(pluralizedTag, currentList);
                            }
                            Object listItem = null;
                            Type fieldType = listField.getGenericType();
                            if (fieldType instanceof ParameterizedType) {
                                ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                                Type[] typeArgs = parameterizedType.getActualTypeArguments();
                                listItem = ((Class<?>) typeArgs[0]).newInstance();
                            }
                            if (listItem != null) {
                                currentList.add(listItem);
                                XmlDeserializer itemDeserializer = new XmlDeserializer(parser);
                                itemDeserializer.parseObject(listItem, nameSpace, tagName, input, true);
                            }
                        } else {
                            skipElement(parser);
                        }
                    }
                }
            } else if (event == XmlPullParser.TEXT) {
                // Whitespace-only text between child elements is ignored.
                if (parser.isWhitespace()) continue;
                Class<?> objectClass = object.getClass();
                // For a class marked ImplicitValue, the element's trimmed text goes into the field
                // that annotation names. Example: "<price currency=\"x\">12</price>" sets the
                // attribute field and puts "12" into the implicit field. next then moves to the
                // end tag.
                if (objectClass.isAnnotationPresent(ImplicitValue.class)) {
                    ImplicitValue annotation = objectClass.getAnnotation(ImplicitValue.class);
                    String fieldName = annotation.value();
                    String value = parser.getText().trim();
                    parser.next();
                    if (value != null) {
                        setFieldValue(object, fieldsByName, fieldName, value);
                    }
                }
                // Text ends the scan of children, so an element holding text is expected to hold
                // no child elements after it.
                break;
            } else {
                break;
            }
        }

        // Confirms that the loop stopped on this element's own end tag before any values are set.
        parser.require(XmlPullParser.END_TAG, nameSpace, name);

        if (!listValues.isEmpty()) {
            // Each unwrapped list is set once, with all items gathered during the loop.
            for (String fieldName : listValues.keySet()) {
                List<?> items = listValues.get(fieldName);
                setFieldValue(object, fieldsByName, fieldName, items);
            }
        }

        if (!condensedListItems.isEmpty()) {
            // Wrapped-list items go to the field named after the element itself.
            setFieldValue(object, fieldsByName, name, condensedListItems);
        }
    }
}
