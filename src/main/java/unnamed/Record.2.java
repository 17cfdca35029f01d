package unnamed;

import java.util.Date;

public interface Record {

	String getPath();

	String getName();

	String getOwner();

	int getVersion();

	Date getExpiry();

	boolean isBefore(Date d);

	boolean isActive();

	String getValue();

	/**
	 * getBytes returns an int array; no element range is declared here.
	 */
	int[] getBytes();
}
