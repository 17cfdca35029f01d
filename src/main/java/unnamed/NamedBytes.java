/*
 * Named byte payload in a property list; clone copies the array, so the copy's bytes are
 * independent.
 */
package unnamed;

public class NamedBytes extends PropertyListObject {
	
	public final String name;
	public final byte[] data;
	
	public NamedBytes(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	@Override
	public NamedBytes clone() {
		return new NamedBytes(name, data.clone());
	}
}
