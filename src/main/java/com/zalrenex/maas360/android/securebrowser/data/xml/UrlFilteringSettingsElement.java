package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The urlFilteringSettings element of the stored policy XML: the URL categories and the
 * exceptions.
 */
@Root(strict = false)
public class UrlFilteringSettingsElement {

	@ElementList(name = "urlCategories", entry = "category", required = false)
	public List<CategoryElement> categories;

	@ElementList(name = "categoryExceptions", entry = "categoryException", required = false)
	public List<CategoryExceptionElement> categoryException;

	public List<CategoryElement> getCategories() {
		return categories;
	}

	public List<CategoryExceptionElement> getCategoryException() {
		return categoryException;
	}
}
