/*
 * Declares operations over Cookie objects and HTTP Header values for a CookieOrigin. These are a
 * version number and header, a per-cookie step that may reject a malformed cookie, a per-cookie
 * boolean test, and conversion between cookies and headers in both directions.
 */
package unnamed;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;

public interface EntityStore {
  int getVersion();

  Header getSnapshot();

  void save(Cookie record, CookieOrigin options) throws MalformedCookieException;

  boolean exists(Cookie record, CookieOrigin options);

  List<Header> fetchAll(List<Cookie> ids);

  List<Cookie> fetchByParent(Header parent, CookieOrigin options)
      throws MalformedCookieException;
}
