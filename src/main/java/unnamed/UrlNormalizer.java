package unnamed;

import android.net.Uri;

/**
 * This class implements code for normalising the url passed.
 * <ul>
 * 	<li>Strips out any leading dot.
 *  <li> Does encode the Host passed (optional).
 * 	<li> Removes any extra query parameters passed
 * 	<li>Remove leading http:// or https://
 * 	<li>Remove leading www.
 * 	<li>Remove trailing slash
 *  <li>Remove the port and any extra path string and just obtain the host
 * </ul>
 */
public class UrlNormalizer {
	public final String url;
	/**
	 * Defaults to false, so getCanonicalUrl parses the URL as given.
	 */
	public boolean encodeUrl;

	/**
	 * Iniitializes the constructor with the url string to normalize
	 * @param urlToNormalize, the url to normalize.Host name part only is used
	 */
	public UrlNormalizer(String urlToNormalize) {
		this.url = urlToNormalize;
	}

	/**
	 * Sets the property for URL encoding it.
	 * @param encodeUrl, set to true to encode it.
	 */
	public void setEncodeUrl(boolean encodeUrl) {
		this.encodeUrl = encodeUrl;
	}

	/**
	 * Process the strings and returns the normalised host.
	 */
	public String getCanonicalUrl(){
		String encodedUrl = url;
		String p;
		if(encodeUrl){
			encodedUrl = WebViewUtils.urlEncode(url, "utf-8");
			p = normalizeUrl(WebViewUtils.stripLeadingDotFromHost(Uri.parse(encodedUrl)));
            return getHost(p);
		}
		else{
			p= normalizeUrl(WebViewUtils.stripLeadingDotFromHost(Uri.parse(url)));
            return getHost(p);
		}
	}

	/**
	 * Does a check on all the properties passed in the url and removes extra information present.
	 */
	public final String normalizeUrl(String aUrl) {
		String normalizedUrl = aUrl.toLowerCase();
        // Remove the query string
        int pos = normalizedUrl.indexOf('?');
        if (pos != -1) {
            normalizedUrl = normalizedUrl.substring(0, pos);
        }
        // The scheme must be removed before the port step, which cuts at the first ':' and would
        // otherwise hit the one after "http".
        if (normalizedUrl.startsWith("http://")) {
            normalizedUrl = normalizedUrl.substring(7);
        } else if (normalizedUrl.startsWith("https://")) {
            normalizedUrl = normalizedUrl.substring(8);
        }

        if(normalizedUrl.startsWith("www.")){
        	normalizedUrl = normalizedUrl.substring(4);
        }
        
        // Only a single trailing slash is removed.
        if(normalizedUrl.endsWith("/")){
        	normalizedUrl = normalizedUrl.substring(0, normalizedUrl.length() -1);
        }

        // Remove the port, keeping any path after it
        int portPos = normalizedUrl.indexOf(':');
        if (portPos == -1) {
            return normalizedUrl;
        }
        // "example.com:8080/a" becomes "example.com/a"; without a path, "example.com:8080" becomes
        // "example.com".
        int pathPos = normalizedUrl.indexOf('/', portPos);
        if (pathPos != -1) {
            return normalizedUrl.substring(0, portPos) + normalizedUrl.substring(pathPos);
        }
        return normalizedUrl.substring(0, portPos);
	}
	
	  public final String getHost(String p)  //Extract host
	  {
	    String hostName = p;
	    // Cuts at the first '/'; input without one is returned whole.
	    int still = hostName.indexOf('/');
	    if ( still != -1)
	    	hostName = hostName.substring(0,still);
	    return hostName;
	  }
}
