/*
 * Collects static helpers for a WebView-based browser: URL policy matching, host and domain
 * extraction, punycode and percent decoding, opening downloads through a viewer intent, favicon
 * fetching, file-type icons, timestamps and WebView version checks. Most methods keep no state.
 * The shared mutable fields are debuggable, set by initDebugState, and webViewCompatible, which
 * starts true and changes only in checkWebViewVersion, so isWebViewCompatible reports true until
 * that check runs. openDownloadedFile builds on getFileProviderUri and createCipherParams,
 * downloadFavicon on resolveImageUrl, getHost and getHostWithoutWww, and getCurrentUrl on
 * decodePunycodeUrl, which calls extractDomain.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalrenex.maas360.android.securebrowser.contentprovider.DownloadsFileProvider;
import com.zalrenex.maas360.android.securebrowser.contentprovider.DownloadsRawFileProvider;
import com.zalrenex.maas360.android.securebrowser.receivers.ScheduledEventReceiver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * <code>WebViewUtils</code> is the Utility class.
 */
public final class WebViewUtils {
	public static boolean isUrlSuffixMatch(String testUrl, String policyUrlPattern) {
		if (testUrl == null || policyUrlPattern == null) {
			Logger.errorWithDetails("Utils", "Null URL or policy expression entry");
			return false;
		}
		testUrl = testUrl.toLowerCase();
		policyUrlPattern = policyUrlPattern.toLowerCase();
		//If there is a trailing slash, strip it off before comparison.
		//E.g. urls differing in trailing slash should match
		if (testUrl.endsWith("/") && testUrl.length() > 1 && !policyUrlPattern.endsWith("/")) {
			testUrl = testUrl.substring(0, testUrl.length() - 1);
		}
		return testUrl.endsWith(policyUrlPattern);
	}

	public static boolean isUrlPrefixMatch(String testUrl, String policyUrlPattern) {
		if (testUrl == null || policyUrlPattern == null) {
			Logger.errorWithDetails("Utils", "Null URL or policy expression entry");
			return false;
		}
		testUrl = testUrl.toLowerCase();
		policyUrlPattern = policyUrlPattern.toLowerCase();
		if (policyUrlPattern.startsWith("http://") || policyUrlPattern.startsWith("https://")) {
			return testUrl.startsWith(policyUrlPattern);
		} else if (policyUrlPattern.startsWith("www.")) {
			return (testUrl.startsWith("http://" + policyUrlPattern) || testUrl.startsWith("https://" + policyUrlPattern));
		} else {
			return testUrl.startsWith("http://" + policyUrlPattern) || testUrl.startsWith("https://" + policyUrlPattern)
					|| testUrl.startsWith("http://www." + policyUrlPattern) || testUrl.startsWith("https://www." + policyUrlPattern);
		}
	}

	public static boolean isUrlExactMatch(String testUrl, String policyUrlPattern) {
		if (testUrl == null || policyUrlPattern == null) {
			Logger.errorWithDetails("Utils", "Null URL or policy expression entry");
			return false;
		}

		testUrl = testUrl.toLowerCase();
		policyUrlPattern = policyUrlPattern.toLowerCase();

		// If there is a trailing slash, strip it off before comparison.
		// E.g. urls differing in trailing slash should match
		if (testUrl.endsWith("/") && testUrl.length() > 1 && !policyUrlPattern.endsWith("/")) {
			testUrl = testUrl.substring(0, testUrl.length() - 1);
		}

		if (policyUrlPattern.startsWith("http://") || policyUrlPattern.startsWith("https://")) {
			return testUrl.equals(policyUrlPattern);
		} else if (policyUrlPattern.startsWith("www.")) {
			return (testUrl.equals("http://" + policyUrlPattern) || testUrl.equals("https://" + policyUrlPattern));
		} else {
			return testUrl.equals("http://" + policyUrlPattern) || testUrl.equals("https://" + policyUrlPattern)
					|| testUrl.equals("http://www." + policyUrlPattern) || testUrl.equals("https://www." + policyUrlPattern);
		}
	}

	/**
	 * Discrete function to check if SecureEmail can be used based on policy and SDK enrollment.
	 */
	public static boolean isSecureEmailEnabled() {
		boolean isSecureMailEnabled = false;
		// Returns false unless the SDK reports activation and a non-null instance's policy enables
		// secure email. A NotActivatedException from getInstance is logged and also gives false.
		if (MaaS360Sdk.isSdkActivated()) {
			try {
				MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
				if (sdk!=null) {
					isSecureMailEnabled = sdk.getPolicy().isSecureEmailEnabled();
				}
			}
			catch (NotActivatedException e) {
				Logger.errorWithCauseAndDetails("Utils",e,"Secure mail is not enabled because SDK not activated");
			}
		}
		return isSecureMailEnabled;
	}

	public static void openDownloadedFile(Context context, DownloadRequest downloadRequest) {
		Intent intent = new Intent("MaaS360DownloadViewerDelegator.VIEW_ACTION");
		Uri fileUri = null;

		String mimeType = downloadRequest.getMimeType();

		// Without a MIME type the intent cannot be typed, so the user gets the no-application
		// toast and nothing is launched.
		if (TextUtils.isEmpty(mimeType)) {
			Toast.makeText(context, context.getString(StringResourceIds.no_application), Toast.LENGTH_SHORT).show();
			return;
		}

		// Media detection comes only from the MIME type. It decides both which provider serves the
		// file and whether decryption extras are attached.
		boolean isEncryptedMediaFile = MimeUtils.isMediaFile(mimeType);

		// APKs are exposed through the androidx FileProvider, using the app's fixed authority and
		// the raw file path. Other files go through the download providers, using the raw one for
		// media.
		if(MimeUtils.isApk(downloadRequest.getMimeType())) {
			fileUri = FileProvider.getUriForFile(context, "com.zalrenex.maas360.android.securebrowser.fileprovider", new File(downloadRequest.getFilePath()));
		} else {
			fileUri = getFileProviderUri(isEncryptedMediaFile, downloadRequest);
		}
		// When no URI could be built (getFileProviderUri logs and returns null), the method
		// returns without any toast.
		if (fileUri != null) {
			// Media files and APKs also carry cipher parameters and a second URI from the non-raw
			// provider. createCipherParams gives null when the request lacks a key or IV.
			if (isEncryptedMediaFile || MimeUtils.isApk(mimeType)) {
				intent.putExtra("ENCRYPTION_INFO", createCipherParams(downloadRequest));
				intent.putExtra("decryptedContentUri", getFileProviderUri(false /*isEncryptedMediaFile*/, downloadRequest));
			}

			intent.setDataAndType(fileUri, mimeType.toLowerCase());
			intent.putExtra("fileName", downloadRequest.getDisplayName());
			intent.putExtra("filePath", downloadRequest.getFilePath());
			// The viewer flags follow the current policy: print restriction follows test mode, and
			// sharing is offered only when the policy is not strict.
			intent.putExtra("printIsRestricted", PolicyFacadeImpl.getInstance().isTestMode());
			intent.putExtra("showShareFileButton", !PolicyFacadeImpl.getInstance().isStrict());
			// A device with no activity for the custom action gets the same toast as a missing
			// MIME type.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, context.getString(StringResourceIds.no_application), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Tries every comma-separated candidate in order, without stopping at a success. The result is
	 * that of the last candidate whose fetch did not throw. With no candidates it fetches
	 * favicon.ico at the page host over http. Malformed URLs and favicon errors are logged; if
	 * nothing succeeds, null is returned.
	 */
	public static FaviconApi.Result downloadFavicon(String url, final String iconUrls) {
		FaviconApi.Result faviconResult = null;
		FaviconManager faviconManager = new FaviconManager();
		try {
			Logger.debugWithDetails("Utils", "Downloading favicon for: " + url);
			String faviconUrl = null;
			String imgUrl = null;
			if (!TextUtils.isEmpty(iconUrls)) {
				String[] imgUrlArr = iconUrls.split(",");
				for (int j = 0; j < imgUrlArr.length; j++) {
					imgUrl = imgUrlArr[j];
					boolean fetchRoot;
					if (imgUrl != null) {
						// Each candidate is resolved against the page URL, so relative and
						// protocol-relative paths become absolute http URLs. Candidates are not
						// trimmed after splitting.
						faviconUrl = resolveImageUrl(imgUrl, url);
						fetchRoot = false;
					} else {
						faviconUrl = url;
						fetchRoot = true;
					}
					try {
						URL purl = new URL(faviconUrl);
						faviconResult = faviconManager.getFavicon(new FaviconManager.FaviconRequest(purl, fetchRoot, getHostWithoutWww(url)));
					} catch (MalformedURLException | FaviconApi.FaviconException e) {
						Logger.infoWithDetails("Utils", "Could not download favicon candidate - " + faviconUrl);
					}
				}
			} else {
				String hostname = getHost(url);
				String fileName = "/favicon.ico";
				faviconUrl = hostname + fileName;
				String urlPath = "http://" + faviconUrl;
				URL purl = new URL(urlPath);
				faviconResult = faviconManager.getFavicon(new FaviconManager.FaviconRequest(purl, false, getHostWithoutWww(url)));
			}
		} catch (MalformedURLException | FaviconApi.FaviconException e) {
			Logger.infoWithDetails("Utils", "Could not download favicon due to improper url - " + url);
		}
		return faviconResult;
	}

	public static String decodePunycodeUrl(String urlString) {
		try {
			if (urlString != null && !urlString.startsWith("data:text/html") && !urlString.startsWith("about:")) {
				String host = extractDomain(urlString);
				// decode only if it is a domain
				if (false == TextUtils.isEmpty(host)) {
					// replaceFirst treats the host as a regular expression, so its dots match any
					// character. Only the first occurrence is converted. Any exception is logged
					// and the input is returned unchanged.
					urlString = urlString.replaceFirst(host, IDN.toUnicode(host, 0));
				}
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails("Utils", e, "Exception in punycodeToUnicode");
		}
		return urlString;
	}

	public static String stripLeadingDotFromHost(Uri url) {
		if (url != null) {
			if (url.getHost() != null && url.getHost().startsWith(".")) {
				String userInfo = (null != url.getUserInfo()) ? (url.getUserInfo() + "@") : "";
				String host = url.getHost().substring(1);
				String port = (url.getPort() != -1) ? (":" + url.getPort()) : "";
				return url.buildUpon().encodedAuthority(userInfo + host + port).build().toString();
			} else {
				return url.toString();
			}
		}
		return null;
	}

	public static void initDebugState(Application app) {
		PackageManager pm= app.getPackageManager();
		if (pm != null) {
			try{
				ApplicationInfo appInfo = pm.getApplicationInfo(app.getPackageName(), 0);
				// FLAG_DEBUGGABLE has the value 2, so the masked comparison is true exactly when
				// the flag is set. If the package manager is null or the lookup fails, the field
				// keeps its previous value.
				debuggable =  (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 2;
		}catch (PackageManager.NameNotFoundException e) {
				Logger.errorWithCauseAndDetails("Utils", e, "Can't get debug state");
			}
		}
	}

	/**
	 * The url must have an authority. Any "safe" query parameter, even an empty one, makes the URI
	 * untrusted before anything else is checked.
	 */
	public static boolean isTrustedUri(Uri url) {
		String host = url.getAuthority();
		String domains[] = host.split("\\.");
		String scheme = url.getScheme();
		String query = url.getQueryParameter("safe");
		if (query != null) {
			return false;
		}
		// Trusted when the first host label contains "google", or when a www label is followed by
		// a google label under http or https. The scheme is checked only in the www branch.
		if (domains[0].contains("google")
				|| (domains[0].contains("www") && domains[1].contains("google")
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))) {
			return true;
		}
		ArrayList<String> trustedDomains = new ArrayList<String>(Arrays.asList(trustedHosts));
		if (trustedDomains.contains(domains[0]) || (domains[0].contains("www") && trustedDomains.contains(domains[1]))) {
			return true;
		}
		return false;
	}

	/**
	 * Prepends user entered path with current timestamp formatted as following: "MMddyyyykkmmss"
	 *
	 * @param filePath
	 *            User entered path (without timestamp)
	 * @return Timestamp-prepended path
	 */
	public static String prependTimestamp(String filePath) {
		// Gives the formatted stamp, then "###", then the path, e.g. "<stamp>###dl/a.pdf".
		String filePathWithTimeStamp = timestampFormatter.format(new Date(System.currentTimeMillis())).concat("###" + filePath);
		return filePathWithTimeStamp;
	}

	public static String urlEncode(String inUrl, String encode) {
		String url = inUrl;
		try {
			// For an unsupported charset name, the failure is logged and the input comes back
			// unencoded. Callers cannot tell from the result whether encoding happened.
			url = URLEncoder.encode(inUrl, encode);
		} catch (UnsupportedEncodingException e) {
			Logger.errorWithDetails("Utils", "Encoding fail for: " + inUrl);
		}
		return url;
	}

	public static void setSecureWindow(Activity activity, boolean secure) {
		if (secure) {
			// FLAG_SECURE keeps the window out of screenshots and non-secure displays; passing
			// false clears it.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		}

		else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

		}

	}

	/**
	 * Formats the current instant in GMT at seconds precision with no zone suffix, e.g.
	 * "2xxx-MM-ddTHH:mm:ss". Each call builds its own formatter rather than sharing one.
	 */
	public static String getCurrentIsoTimestamp() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		df.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
		return df.format(new Date());
	}

	/**
	 * Extracts/grabs a proper domain name from any URL. URLs without an http/https scheme are treated as http URLs.
	 *
	 * @param inputUrl
	 * @return the host without a leading "www.", or the url itself if it cannot be parsed
	 */
	public static String extractDomain(final String inputUrl) {
		// if the url is null, return an empty string
		String url = inputUrl;
		if (url == null) {
			return "";
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// From here on, url carries the added scheme, so a parse failure returns the
			// scheme-prefixed string rather than the caller's input.
			url = "http://" + url;
		}

		// Extract domain from url
		try {
			URL sanitizer = new URL(url);
			// Going through the multi-argument URI constructor quotes illegal characters in the
			// path, query and fragment, so a URL containing spaces still converts back to a URL.
			URI u = new URI(sanitizer.getProtocol(), sanitizer.getUserInfo(), sanitizer.getHost(), sanitizer.getPort(), sanitizer.getPath(),
					sanitizer.getQuery(), sanitizer.getRef());
			sanitizer = u.toURL();
			url = sanitizer.getHost();
		} catch (MalformedURLException e) {
			Logger.warnWithDetails("Utils", e.getMessage(), "Unable to extract domain, returning entire url: " + url);
			return url;
		} catch (URISyntaxException e) {
			Logger.warnWithDetails("Utils", e.getMessage(), "Domain extraction failed, returning entire url: " + url);
			return url;
		}
		if (url.startsWith("www.")) {
			url = url.substring(4);
		}
		return url;
	}

	public static EncryptionSpec createCipherParams(DownloadRequest downloadRequest) {
		EncryptionSpec encryptionSpec = null;
		// Returns null unless both key and IV are non-empty. The padding is passed through as
		// given, and the algorithm is always the fixed AES-256-CBC constant.
		if (!TextUtils.isEmpty(downloadRequest.getEncryptionKey()) && !TextUtils.isEmpty(downloadRequest.getInitializationVector())) {
			encryptionSpec = new EncryptionSpec(downloadRequest.getEncryptionKey(), downloadRequest.getPadding(), EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7,
					downloadRequest.getInitializationVector());
		}
		return encryptionSpec;
	}

	public static String resolveImageUrl(String imgUrl, String domainUrl) {
		try {
			if (!imgUrl.startsWith("http")) {
				if (imgUrl.startsWith("//")) {
					imgUrl = "http:" + imgUrl;
				} else {
					String hostname = getHost(domainUrl);
					imgUrl = "http://" + hostname + imgUrl;
				}
			}
			domainUrl = imgUrl;
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Exception in image url");
		}
		// on failure the page url is returned instead of the image url
		Logger.errorWithDetails(TAG, "ImageUrl :" + domainUrl);
		return domainUrl;
	}

	public static String getHostWithoutWww(String url) {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Failed in making uri from url " + url);
			return url;
		}
		String host = uri.getHost();
		if (host != null) {
			if (host.startsWith("www.")) {
				host = host.substring(4);
			}
			return host;
		}
		return url;
	}

	public static String getHost(String url) {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Failed in making uri from url " + url);
			return url;
		}
		return uri.getHost();
	}

	/**
	 * Both icon sets map the same extension groups in the same order; only the locked variant
	 * differs.
	 */
	public static int getFileIconResId(String fileUrl, boolean isEncrypted) {
		if (isEncrypted) {
			return getLockedFileIconId(fileUrl);
		} else {
			return getFileIconId(fileUrl);
		}
	}

	/**
	 * Groups are tested in a fixed order, so an extension in several MimeUtils sets gets the first
	 * match, and "txt" is tested before the document set. Extensions are lowercased and trimmed. A
	 * missing or unknown extension gives the generic icon.
	 */
	public static int getFileIconId(String url) {
		String lowercaseExtension;
		String fileExtension = MimeUtils.resolveExtension(url);
		int fileIconId;
		if (fileExtension != null) {
			lowercaseExtension = fileExtension.toLowerCase().trim();
			if (MimeUtils.presentationExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_ppt;
			} else if ("txt".equals(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_txt;
			} else if (MimeUtils.documentExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_doc;
			} else if (MimeUtils.spreadsheetExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_xls;
			} else if (MimeUtils.imageExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_images;
			} else if (MimeUtils.pdfExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_pdf;
			} else if (MimeUtils.audioExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_audio;
			} else if (MimeUtils.videoExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_video;
			} else if (MimeUtils.archiveExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_zip;
			} else {
				fileIconId = DrawableIds.ic_others;
			}
		} else {
			fileIconId = DrawableIds.ic_others;
		}
		return fileIconId;

	}

	/**
	 * Mirrors getFileIconId group for group, using locked drawables. A new group must be added to
	 * both methods to keep them aligned.
	 */
	public static int getLockedFileIconId(String url) {
		String lowercaseExtension;
		String fileExtension = MimeUtils.resolveExtension(url);
		int fileIconId;
		if (fileExtension != null) {
			lowercaseExtension = fileExtension.toLowerCase().trim();
			if (MimeUtils.presentationExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_ppt_locked;
			} else if ("txt".equals(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_txt_locked;
			} else if (MimeUtils.documentExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_doc_locked;
			} else if (MimeUtils.spreadsheetExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_xls_locked;
			} else if (MimeUtils.imageExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_images_locked;
			} else if (MimeUtils.pdfExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_pdf_locked;
			} else if (MimeUtils.audioExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_audio_locked;
			} else if (MimeUtils.videoExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_video_locked;
			} else if (MimeUtils.archiveExtensions.contains(lowercaseExtension)) {
				fileIconId = DrawableIds.ic_zip_locked;
			} else {
				fileIconId = DrawableIds.ic_others_locked;
			}
		} else {
			fileIconId = DrawableIds.ic_others_locked;
		}
		return fileIconId;

	}

	/**
	 * Parses a UTC timestamp in the "yyyy-MM-dd'T'HH:mm:ss" form and renders it with the device's
	 * date and time formats, joined by one space. Null or unparsable input comes back unchanged.
	 * parse(String) stops after the seconds, so a trailing zone suffix is ignored.
	 */
	public static String formatDateForDisplay(String isoDate) {
		TimeZone utc = TimeZone.getTimeZone("UTC");

		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdf.setTimeZone(utc);

		GregorianCalendar utcCalendar = new GregorianCalendar(utc);

		Calendar calendar = utcCalendar;
		String formattedDate = isoDate;
		if (isoDate != null) {
			try {
				calendar.setTime(sdf.parse(isoDate));
				Date dateTime = calendar.getTime();
				DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(ControlApplication.getInstance());
				DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(ControlApplication.getInstance());
				formattedDate = dateFormat.format(dateTime) + " " + timeFormat.format(dateTime);
			} catch (ParseException e) {
				Logger.errorWithCause("Utils", e);
			}
		}
		return formattedDate;
	}

	/**
	 * Media files go through the raw downloads provider and everything else through the regular
	 * one. Any exception is logged with the file path and gives null, which openDownloadedFile
	 * treats as nothing to open.
	 */
	public static Uri getFileProviderUri(boolean isEncryptedMediaFile, DownloadRequest downloadRequest) {
		Uri uri = null;
		try {
			if (isEncryptedMediaFile) {
				uri = DownloadsRawFileProvider.getUriForDownload(downloadRequest);
			} else {
				uri = DownloadsFileProvider.getUriForDownload(downloadRequest);
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails("Utils", e, "Error viewing file: " + downloadRequest.getFilePath());
		}
		return uri;
	}

	/**
	 * The given protocol, not the url, decides the mapping. The first occurrence of that custom
	 * scheme is replaced: the two secure variants become https and the other two become http. An
	 * unknown protocol leaves the url unchanged.
	 */
	public static String replaceCustomScheme(String currentProtocol, String url) {
		if ("maas360browser".equals(currentProtocol)) {
			url = url.replaceFirst("maas360browser", "http");
		} else if ("maas360browsers".equals(currentProtocol)) {
			url = url.replaceFirst("maas360browsers", "https");
		} else if ("maas360browserfs".equals(currentProtocol)) {
			url = url.replaceFirst("maas360browserfs", "http");
		} else if ("maas360browsersfs".equals(currentProtocol)) {
			url = url.replaceFirst("maas360browsersfs", "https");
		}
		return url;
	}

	public static String getCurrentUrl(WebView webView) {
		// Fall back to getUrl() when the original url is empty or a data:text/html url.
		String currentUrl = webView.getOriginalUrl();
		Logger.debugWithDetails("Utils", "Url to load ", currentUrl);
		// Both branches pass the result through decodePunycodeUrl, which returns a null from
		// getUrl unchanged.
		if (TextUtils.isEmpty(currentUrl) || (currentUrl != null && currentUrl.startsWith("data:text/html"))) {
			currentUrl = webView.getUrl();
			currentUrl = decodePunycodeUrl(currentUrl);
		} else {
			currentUrl = decodePunycodeUrl(currentUrl);
		}
		return currentUrl;
	}

	public static String decodeUrl(String currentUrl) {
		try {
			URL sanitizer = new URL(currentUrl);
			// The multi-argument URI constructor quotes illegal characters such as spaces, and
			// also quotes any "%" already present to "%25". Uri.decode then undoes that quoting,
			// so existing escapes like "%20" come back as they were rather than decoded. Any
			// failure is logged and the input is returned.
			URI decoder = new URI(sanitizer.getProtocol(), sanitizer.getUserInfo(), sanitizer.getHost(), sanitizer.getPort(), sanitizer.getPath(), sanitizer.getQuery(), sanitizer.getRef());
			currentUrl = Uri.decode(decoder.toString());
		} catch (Exception e) {
			Logger.errorWithCause("Utils", e);
		}
		return currentUrl;
	}

	public static String ensureHttpScheme(String url) {
		if (url == null) {
			return null;
		}
		String lcUrl = url.toLowerCase();
		if (!lcUrl.startsWith("http://") && !lcUrl.startsWith("https://")) {
			lcUrl = "http://" + url;
			url = lcUrl;
		}
		return url;
	}

	/**
	 * Check if a device is in system LockTask mode(Kiosk Mode).
	 *
	 * @return true if the device is in LockTask mode and false if device is not in LockTask mode.
	 */
	public static boolean isLockTaskModeActive(){
		ActivityManager am = (ActivityManager)ControlApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

		// Any state other than LOCK_TASK_MODE_NONE counts, so both locked and pinned modes return
		// true.
		boolean isInLockTaskMode = am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
		return isInLockTaskMode;
	}

	/**
	 * Labels isTrustedUri accepts as the first host label or right after a www label. The array is
	 * public and mutable, so changes affect every later check.
	 */
	public static String[] trustedHosts = { "images" };

	public static final String TAG = WebViewUtils.class.getSimpleName();


	/**
	 * Shared by every prependTimestamp call. The fixed GMT zone and English locale keep stamps
	 * independent of device settings.
	 */
	public static final TimestampFormatter timestampFormatter = TimestampFormatter.create("MMddyyyykkmmss", TimeZone.getTimeZone("GMT"), Locale.ENGLISH);

	/**
	 * Written only by initDebugState; false until it runs.
	 */
	public static boolean debuggable;

	/**
	 * Cached result of {@link #checkWebViewVersion(Context)}.
	 */
	public static boolean webViewCompatible = true;

	/**
	 * Sets webViewCompatible by comparing a WebView version code with the fixed limit 256407100; a
	 * version at or below the limit counts as compatible. Each API-level branch reads the version
	 * differently.
	 */
	@SuppressLint("WebViewApiAvailability")
	public static void checkWebViewVersion(Context context) {
		// On API 26 and up the current WebView provider is read. A provider other than the Google
		// WebView package counts as incompatible whatever its version.
		if(Build.VERSION.SDK_INT >= 26) {
			PackageInfo webViewPackageInfo = WebView.getCurrentWebViewPackage();
			if(webViewPackageInfo.packageName.equals("com.google.android.webview") &&
				webViewPackageInfo.versionCode <= 256407100) {
				webViewCompatible = true;
			}
			else {
				webViewCompatible = false;
			}
		}
		else if (Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24) {
			PackageManager pm = context.getPackageManager();
			try {
				// On API 24 and 25 the Google WebView package must also be enabled to count as
				// compatible.
				ApplicationInfo appinfo = pm.getApplicationInfo("com.google.android.webview", 0);
				int apk_versioncode = pm.getPackageInfo("com.google.android.webview", 0).versionCode;

				if(appinfo.enabled && apk_versioncode <= 256407100) {
					webViewCompatible = true;
				}
				else {
					webViewCompatible = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Logger.errorWithDetails(TAG, "Android System WebView is not found");
                // On API levels below 26, a missing Google WebView package counts as compatible.
                webViewCompatible = true;
			}
		}
		else {
			PackageManager packageManager = context.getPackageManager();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.webview",0);
				Logger.infoWithDetails(TAG, "Webview version name: " + packageInfo.versionName);

				final int versionFromCode = packageInfo.versionCode;
				Logger.infoWithDetails(TAG, "Webview version code: " + versionFromCode);
				// Below API 24 only the version code is compared; the logged version name plays no
				// part.
				if (versionFromCode <= 256407100) {
					webViewCompatible = true;
				}
				else {
					webViewCompatible = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Logger.errorWithDetails(TAG, "Android System WebView is not found");
				webViewCompatible = true;
			}
		}
	}

	public static boolean isWebViewCompatible() {
		return webViewCompatible;
	}

	public static void scheduleTempFileCleanup() {
		// Schedules through IntentChooserUtils an elapsed alarm 30 minutes ahead that names the
		// temp-file clearing service, with ScheduledEventReceiver as the receiver class.
		IntentChooserUtils.scheduleElapsedAlarm(ControlApplication.getInstance(),
                TimeUnit.MINUTES.toMillis(30),
                "com.zalrenex.maas360.android.securebrowser.services.impl.ClearTempFileService",
                ScheduledEventReceiver.class);
	}

	public static File getCacheDirectory() {
		Context context = ControlApplication.getInstance();
		File cacheDirGeneral = context.getCacheDir();
		return cacheDirGeneral;
	}

	/**
	 * Paths here are built under the app's internal files directory and are not created by these
	 * methods.
	 */
	public static String getTempDecryptedPath() {
		Context context = ControlApplication.getInstance();
		return context.getFilesDir() + File.separator + "temp_decrypted";

	}

	public static String getDownloadsPath() {
		Context context = ControlApplication.getInstance();
		return context.getFilesDir() + File.separator + "Downloads";

	}

	public static String getApkDirectoryPath() {
		// Nests inside the downloads path, giving <filesDir>/Downloads/apk.
		return getDownloadsPath() + File.separator + "apk";
	}
}
