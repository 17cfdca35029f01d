package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One URL category of the stored policy XML: its id, and its action (ALLOW_TRACK, BLOCK,
 * BLOCK_TRACK) as text.
 */
@Root(name = "category", strict = false)
public class CategoryElement {

	@Attribute(name = "id", required = false)
	public String id;

	@Text(required = false)
	public String text;

	public String getIdFromPolicy() {
		return id;
	}

	public String getText() {
		return text;
	}
}
