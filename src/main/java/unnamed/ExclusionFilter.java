package unnamed;

/**
 * A filter that will allow exclusion of a class and/or a field.
 */
public interface ExclusionFilter  {
	/**
	 * @param f the field object that is under test
	 * @return true if this field should be ignored; otherwise false
	 */
	boolean shouldSkipField(FieldWrapper f);

	/**
	 * @param clazz the class object that is under test
	 * @return true if this class should be ignored; otherwise false
	 */
	boolean shouldSkipClass(Class<?> clazz);
}
