/*
 * Contract for turning a host name into its addresses, failing with UnknownHostException.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface DnsResolver {
    InetAddress[] resolve(String host) throws UnknownHostException;
}
