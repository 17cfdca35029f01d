/*
 * Turns an XML manifest string into an ArchiveManifest, which holds a response header parsed from
 * the document and a flat list of ArchiveEntry records read from ARFile and File elements. parse3
 * is the only path that fills files. It parses the text with the inherited parseXml, builds the
 * header first, and reads the entries only when that succeeds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArchiveManifest extends XmlUtils {

	private static final long serialVersionUID = -543171484851498866L;
	
	public XmlResponse header;

	public List<ArchiveEntry> files;
	
	public static final String tag = "q30";
	
	public ArchiveManifest(XmlResponse header) {
		this.header = header;
	}

	public XmlResponse getHeader() {
		return header;
	}
	
	/**
	 * Returns null when the header cannot be built or when parsing throws before the manifest
	 * exists; otherwise returns the manifest, and any exception is logged under tag.
	 */
	public static ArchiveManifest parse3(String xml) {
		ArchiveManifest manifest = null;
		try {
			Document doc = parseXml(xml);
			XmlResponse header = XmlResponse.parseDocument(doc);
			if (header != null) {
				manifest = new ArchiveManifest(header);
				// files is only assigned here, so a manifest made by the constructor alone has a
				// null list.
				manifest.files = new ArrayList<ArchiveEntry>();
				// All ARFile entries, marked with arFile, go in before any File entries, so list
				// order follows the tag and not the position in the document.
				NodeList fileNodes = doc.getElementsByTagName("ARFile");
				for (int i = 0; i < fileNodes.getLength(); i++) {
					Node node = fileNodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element el = (Element) node;
						ArchiveEntry file = new ArchiveEntry();
						file.name = el.getAttribute("Name");
						file.type = el.getAttribute("Type");
						file.crc = el.getAttribute("Crc");
						file.encCrc = el.getAttribute("EncCrc");
						file.url = el.getAttribute("Url");
						file.groupId = el.getAttribute("GroupId");
						file.key = el.getAttribute("Key");
						file.arFile = true;
						String compress = el.getAttribute("Compress");
						// Only an exact Y sets compressed: Y gives true, while y, N or an absent
						// attribute give false.
						file.compressed = (!StringUtils.isNotEmpty(compress)) ? false : compress.compareTo("Y") == 0;
						// Entries without a Name are dropped.
						if (!StringUtils.isNullOrEmpty(file.name)) {
							manifest.files.add(file);
						}
					}
				}
				NodeList userFileNodes = doc.getElementsByTagName("File");
				for (int i = 0; i < userFileNodes.getLength(); i++) {
					Node node = userFileNodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element el = (Element) node;
						ArchiveEntry file = new ArchiveEntry();
						file.name = el.getAttribute("Name");
						file.type = el.getAttribute("Type");
						file.crc = el.getAttribute("Crc");
						file.encCrc = el.getAttribute("EncCrc");
						file.url = el.getAttribute("Url");
						file.groupId = el.getAttribute("GroupId");
						file.key = el.getAttribute("Key");
						String compress = el.getAttribute("Compress");
						file.compressed = (!StringUtils.isNotEmpty(compress)) ? false : compress.compareTo("Y") == 0;
						if (!StringUtils.isNullOrEmpty(file.name)) {
							manifest.files.add(file);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception after the manifest was created still returns it, holding the entries
			// added so far.
			Logger.errorWithCause(tag, e);
		}
		return manifest;
	}
}
