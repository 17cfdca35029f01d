package unnamed;

import java.io.Serializable;

/**
 * One file named in an {@link ArchiveManifest}: its attributes as the manifest gives them.
 */
public class ArchiveEntry implements Serializable {

	public String name;
	public String type;
	public String crc;
	public String encCrc;
	public String url;
	public String groupId;
	public String key;
	public boolean compressed;
	/** True for an ARFile element, false for a File element. */
	public boolean arFile;
}
