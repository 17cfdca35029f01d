/*
 * A deprecated interface whose single method builds an EntityStore from HTTP parameters.
 */
package unnamed;

import org.apache.http.params.HttpParams;

@Deprecated
public abstract interface ResponseFactory
{
  public abstract EntityStore create(HttpParams paramConnectionRequest);
}
