package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One URL exception of the stored policy XML, as text.
 */
@Root(name = "categoryException", strict = false)
public class CategoryExceptionElement {

	@Text(required = false)
	public String text;

	public String getText() {
		return text;
	}
}
