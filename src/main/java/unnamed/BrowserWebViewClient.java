/*
 * Enforces URL access policy for one browser tab's WebView. Top-level navigations go through
 * handleUrlLoading and sub-resource requests through the string shouldInterceptRequest. Each asks
 * the policy controller whether to allow the URL, block it with an HTML page, or redirect it with
 * a meta-refresh page. Blocking policy lookups in handleUrlLoading run on a helper thread that is
 * joined for at most 4 seconds. Page lifecycle, error, auth and certificate callbacks push state
 * to the tab; most of them take pageLock and return early once markDestroyed has set the destroyed
 * flag. bypassUrls links the two paths: a URL marked during navigation is consumed by its first
 * evaluation, which then uses mode 3 and sends no referer.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.PolicyResult.PolicyType;
import unnamed.ConnectionState2.ProxyState;

/**
 * WebViewClient of a browser tab that enforces the MaaS360 URL policies.
 */

public class BrowserWebViewClient extends WebViewClient {

	/**
	 * Tab this client reports to; every UI update, redirect record and proxy action goes through
	 * it.
	 */
	private final WebBrowserTabFragment tab;
	/**
	 * Used only to save the credentials typed into the HTTP auth dialog.
	 */
	private BookmarkManager config;
	private Application app;
	private PageListener listener;

	/**
	 * Set by markDestroyed while pageLock is held; callbacks that take the lock check it so they
	 * never touch a recycled tab.
	 */
	private boolean destroyed;
	/**
	 * Counts the redirects recorded with putRedirect since the last onPageFinished; recording
	 * stops at 20 and the count resets to 0 when a page finishes.
	 */
	private int navigationCount;

	/**
	 * URL from the latest onPageStarted, used as the source key when an allowed navigation is
	 * recorded as a redirect.
	 */
	private String pageUrl;
	/**
	 * Synchronized because the UI-thread navigation path, WebView's intercept thread and the
	 * ResponseFetcher thread all add, test and remove entries.
	 */
	private Set<String> bypassUrls = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Serializes the UI callbacks with markDestroyed, so a callback either finishes before
	 * destruction or sees destroyed set.
	 */
	private Lock pageLock = new ReentrantLock();
	/**
	 * Hosts the user chose to continue with in the certificate error dialog; plain list, so
	 * repeated acceptance adds duplicates.
	 */
	private List<String> trustedHosts = new ArrayList<String>();
	/**
	 * Maps a request URL to its Referer header, keeping only the 200 most recently used entries;
	 * read back through getReferer.
	 */
	private LruCache<String, String> refererCache = new LruCache<String, String>(200);

	public BrowserWebViewClient(WebBrowserTabFragment tab) {
		this.tab = tab;
		this.app = ControlApplication.getInstance();
		this.config = BrowserFacade.getInstance();
	}

	/**
	 * Written as the first CSV column by logRequest.
	 */
	public static enum RequestStatus { ALLOWED, BLOCKED, BLACKLISTED };

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// Decoded so that the logged URL shows the Unicode form of the host.
		url = WebViewUtils.decodePunycodeUrl(url);
		pageLock.lock();
		try {
			if (destroyed) {
				Logger.debugWithDetails("ViewClient", "Not updating history as tab has been recycled/destroyed.");
				return;
			}
			Logger.debugWithDetails("ViewClient", "doUpdateVisitedHistory url=" + url + " isReload=" + isReload);
			// Clears the flag that onReceivedError sets, because a history update means a page did
			// commit.
			tab.setErrorOccurred(false);
			tab.updateHistory();
		} finally {
			pageLock.unlock();
		}
	}

	/**
	 * Adds a dot in front of the host name.
	 * @param url The url inputted by the user
	 * @return url The url with a dot in front of the host name
	 */
	private String addTrailingDotToHost(String url) {
		if (WebViewUtils.isWebViewCompatible()) {
			try {
				Uri uri = Uri.parse(url);
				String userInfoString = "";
				if (uri.getUserInfo() != null) {
					userInfoString = uri.getUserInfo() + "@";
				}
				String host = uri.getHost();
				String portString = "";
				// getPort returns -1 when the URL has no port, so no colon is appended in that
				// case.
				if (uri.getPort() != -1) {
					portString = ":" + uri.getPort();
				}
				return uri
						.buildUpon()
						.encodedAuthority(userInfoString + "." + host + portString)
						.build().toString();
			} catch (Exception exception) {
				// Any parse or build failure falls through to returning the original URL.
				Logger.errorWithCauseAndDetails("ViewClient", exception, "Exception in adding dot");
			}
		}
		return url;
	}

	/**
	 * Returns true when the check reports failure or the wait is interrupted. If the worker has
	 * not finished within 4 seconds, the volatile flag still holds its default false, so a slow
	 * check counts as not failed.
	 */
	private boolean runCaptiveNetworkCheck() {
		CaptiveNetworkCheck captiveNetworkCheck = new CaptiveNetworkCheck();
		Thread thread = new Thread(captiveNetworkCheck);
		thread.start();
		try {
			// The join only bounds the wait; the worker thread keeps running after the timeout and
			// its late result is ignored.
			thread.join(4000L);
		} catch (InterruptedException e) {
			Logger.errorWithCauseAndDetails("ViewClient", e, "Got Exception");
			return true;
		}
		return captiveNetworkCheck.hasFailed();
	}

	private class CaptiveNetworkCheck implements Runnable {

		/**
		 * Volatile so the value written by the worker is visible to the thread that read it after
		 * join.
		 */
		private volatile boolean failed;
		private NetworkChecker checker;

		public CaptiveNetworkCheck() {
			this.checker = new NetworkCheckerImpl();
		}

		public boolean hasFailed() {
			return failed;
		}

		@Override
		public void run() {
			try {
				// The boolean from check() is stored directly as the failure flag; an exception
				// also counts as failure.
				failed = checker.check();
			} catch (Exception e) {
				Logger.errorWithCauseAndDetails("ViewClient", e, "Exception");
				failed = true;
			}
		}
	}
	 
	private WebResourceResponse buildRedirectResponse(PolicyResult response) {
		String url = response.getData();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		
		return new WebResourceResponse("text/html", "UTF-8",
				new ByteArrayInputStream(("<meta http-equiv=\"refresh\" content=\"0;url=" + url + "\" />").getBytes()));
	}

	/**
	 * Chooses the evaluation mode: 3 when the URL was marked for bypass (remove consumes the mark,
	 * so only the first intercept gets it), 0 when the redirect-resolved URL ends with
	 * favicon.ico, otherwise 1.
	 */
	protected int resolveInterceptType(String url) {
		if (bypassUrls.remove(url)) {
			return 3;
		} else {
			String urlWithRedirects = tab.resolveRedirect(url);
			Logger.debugWithDetails("ViewClient", "shouldInterceptRequest for urlWithRedirects=" + urlWithRedirects);
			// A null resolved URL is treated as an ordinary request and gets mode 1.
			return (urlWithRedirects != null &&  urlWithRedirects.endsWith("favicon.ico")) ? 0 : 1;
		}
	}

	/**
	 * Same thread-and-join pattern as the captive check. An interrupt gives a denied page with the
	 * unable-to-connect message; a timeout returns null, which handleUrlLoading replaces with the
	 * blocked message.
	 */
	private PolicyResult fetchResponse(String url, String referer) {
		ResponseFetcher responseFetcher = new ResponseFetcher(url, referer);
		Thread thread = new Thread(responseFetcher);
		thread.start();
		try {
			thread.join(4000L);
		} catch (InterruptedException e) {
			Logger.errorWithCauseAndDetails("ViewClient", e, "Got Exception");
			return new PolicyResult(PolicyType.DENIED_HTML, app.getString(StringResourceIds.MaaS360Service_UnableToConnectHtmlMessage_formatted));
		}
		return responseFetcher.getResponse();
	}

	/**
	 * Runs on the calling thread with no timeout. Mode 3 evaluates the raw URL; every other mode
	 * evaluates the URL returned by tab.resolveRedirect.
	 */
	private PolicyResult fetchResponseForMode(String url, String referer, int mode) {
		if (mode==3) {
			return PolicyFacadeImpl.getInstance().evaluateUrlFallback(url, referer, 3);
		} else {
			String urlWithRedirects = tab.resolveRedirect(url);
			return PolicyFacadeImpl.getInstance().evaluateUrlFallback(urlWithRedirects, referer, mode);
		}
	}

	private class ResponseFetcher implements Runnable {

		private volatile PolicyResult response;
		private String url;
		private String referer;

		public ResponseFetcher(String url, String referer) {
			this.url = url;
			this.referer = referer;
		}

		public PolicyResult getResponse() {
			return response;
		}

		@Override
		public void run() {
			try {

				// Removing here consumes the mark that handleUrlLoading may have just added, so a
				// later intercept of the same URL is evaluated with mode 1.
				if (bypassUrls.remove(url)) {
					response = PolicyFacadeImpl.getInstance().evaluateUrl(url, referer, 3);
				} else {
					response = PolicyFacadeImpl.getInstance().evaluateUrl(url, referer, 1);
				}
			} catch (Exception e) {
				Logger.errorWithCauseAndDetails("ViewClient", e, "Exception");
				// Any exception becomes a denied result, so a failed lookup blocks the page rather
				// than letting it load.
				response = new PolicyResult(PolicyType.DENIED_HTML, app.getString(StringResourceIds.MaaS360Service_UnableToConnectHtmlMessage_formatted));
			}
		}
	}

	/**
	 * Categories passed to reportEvent; an interrupt or a timeout both give an empty list.
	 */
	private List<AppInfo> fetchRules(String url) {
		RulesFetcher rulesFetcher = new RulesFetcher(url);
		Thread thread = new Thread(rulesFetcher);
		thread.start();
		try {
			thread.join(4000L);
		} catch (InterruptedException e) {
			Logger.errorWithCauseAndDetails("ViewClient", e, "Got Exception");
			return Collections.emptyList();
		}
		return rulesFetcher.getResult();
	}

	private class RulesFetcher implements Runnable {

		private String url;
		private volatile List<AppInfo> result;

		public RulesFetcher(String url) {
			this.url = url;
		}

		public List<AppInfo> getResult() {
			// Null means run had not finished within the join, so an empty list is stored and
			// returned instead.
			if (result == null) {
				result = Collections.emptyList();
			}
			return result;
		}

		@Override
		public void run() {
			try {
				result = PolicyFacadeImpl.getInstance().getUrlPolicy(url).getCategories();
			} catch (Exception e) {
				Logger.errorWithCauseAndDetails("ViewClient", e, "Exception");
				result = Collections.emptyList();
			}
		}
	}

	/**
	 * Fetches a non-HTML resource of a single word hostname through the proxy connection.
	 * @param maas360Url the original url given by user.
	 * @return the fetched resource, or null if nothing was fetched
	 */
	private WebResourceResponse fetchSingleWordHostResource(String maas360Url) {
		// Returns null to let WebView load normally. A response is built only when a proxy is set,
		// the gateway is active and the host has no dot; the resource is then fetched through a
		// pinned connection to the dotted host.
		if (!WebViewUtils.isWebViewCompatible()) {
			return null;
		}
		String host = Uri.parse(maas360Url).getHost();
		if (tab.isProxySet() && host != null && !host.contains(".")
				&& ProxyGatewayManager.getInstance().isActive()) {
			String maas360SingleHostUrl = addTrailingDotToHost(maas360Url);
			HttpURLConnection httpURLConnection = null;
			InputStream inputStream = null;
			WebResourceResponse response = null;
			try {
				httpURLConnection = (HttpURLConnection) HttpClientSupport
						.openPinnedConnection(new URL(maas360SingleHostUrl), PolicyFacadeImpl.getInstance().getProxy(),
								PolicyFacadeImpl.getInstance().getCertificate());
				String contentType = httpURLConnection.getContentType();
				// HTML or a missing content type leaves response null, so WebView fetches those
				// pages itself.
				if (!TextUtils.isEmpty(contentType) && !contentType.contains("text/html")) {
					inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
					// The whole body is read into memory, so the returned stream stays valid after
					// the finally block closes the stream and disconnects.
					response = new WebResourceResponse(httpURLConnection.getContentType(),
							httpURLConnection.getContentEncoding(),
							new ByteArrayInputStream(StreamUtils.readBytes(inputStream)));
				}
			} catch (Exception exception) {
				Logger.errorWithCauseAndDetails("ViewClient", exception,
						"Error fetching web resource with single word hostname " + maas360SingleHostUrl + " : ");
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception exception) {
						Logger.errorWithCauseAndDetails("ViewClient", exception,
								"Error closing input stream: ");
					}
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
			return response;
		}
		return null;
	}

	@Override
	public void onFormResubmission(WebView view, final Message cancelMessage, final Message resendMessage) {
		pageLock.lock();
		try {
			if (destroyed) {
				Logger.debugWithDetails("ViewClient", "Not showing form resubmission prompt as tab has been recycled/destroyed.");
				return;
			}
			FragmentActivity activity = tab.getActivity();
			// With no activity attached, no dialog is shown and neither message is sent.
			if (activity != null) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder.setTitle(StringResourceIds.ChromeClient_TitleConfirmResubmit);
				alertDialogBuilder.setMessage(StringResourceIds.ChromeClient_MessageConfirmResubmit);
				alertDialogBuilder.setPositiveButton(StringResourceIds.ChromeClient_ButtonContinue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Continue sends the resend message; Cancel and dismissing the dialog both
						// send the cancel message and clear the loading state.
						resendMessage.sendToTarget();
					}
				});
				alertDialogBuilder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelMessage.sendToTarget();
						tab.setLoadingState(false);
					}
				});

				Dialog dialog = alertDialogBuilder.create();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancelMessage.sendToTarget();
						tab.setLoadingState(false);
					}
				});
				dialog.show();
			}
		} finally {
			pageLock.unlock();
		}
	}



	@Override
	public void onPageFinished(WebView view, String callbackUrl) {
		String url = WebViewUtils.decodePunycodeUrl(callbackUrl);
		Logger.debugWithDetails("ViewClient", "onPageFinished callbackUrl=" + callbackUrl + " punycodeToUnicode URL " + url);
		pageLock.lock();
		try {
			if (destroyed) {
				Logger.debugWithDetails("ViewClient", "Not updating UI elements as tab has been recycled/destroyed.");
				return;
			}
			// A null URL clears the tab URI instead of parsing.
			tab.setTabUrl((url != null) ? Uri.parse(url) : null);
			tab.syncTitle();
			tab.setLoadingState(false);
			tab.updateUrlBar(true);
			tab.invalidateMenu();
			tab.updateNavButtons();
			if (tab.isSearchRedirected()) {
				tab.setSearchRedirected(false);
			}
			// Resetting here lets the next page record up to 20 redirects again.
			navigationCount = 0;
			// The script joins the href of every head link whose rel is one of four icon values,
			// each followed by a comma, for example "a.png,b.ico,", and hands the string to
			// FaviconCallback.
			view.evaluateJavascript("javascript:(function(){var favicon = '';var sample = undefined;var nodeList = document.head.getElementsByTagName('link');for (var i = 0; i < nodeList.length; i++) {if((nodeList[i].getAttribute('rel') == 'apple-touch-icon')||(nodeList[i].getAttribute('rel') == 'icon')||(nodeList[i].getAttribute('rel') == 'shortcut icon')||(nodeList[i].getAttribute('rel') == 'apple-touch-icon-precomposed')) {sample = nodeList[i].getAttribute('href');favicon = favicon + sample + ',';}} return favicon;})()", new FaviconCallback(url));
			if (listener != null) {
				listener.onPageFinished2(url);
			}
		} finally {
			pageLock.unlock();
		}

		// Reached only when the tab was not destroyed, because the early return in the try block
		// skips this code after the finally block unlocks.
		WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();
		if (activity != null) {
			activity.setProgressVisible(false);
		}
	}

	@Override
	public void onPageStarted(WebView view, String callbackUrl, Bitmap favicon) {
		String url = WebViewUtils.decodePunycodeUrl(callbackUrl);
		Logger.debugWithDetails("ViewClient", "onPageStarted callbackUrl=" + callbackUrl + " punycodeToUnicode URL " + url);
		// Stored for handleUrlLoading, which records allowed navigations as redirects from this
		// URL. This callback takes no lock and does not check destroyed.
		this.pageUrl = url;
		tab.setCurrentUrl(pageUrl);
		tab.setTabUrl((url != null) ? Uri.parse(url) : null);
		tab.setLoadingState(true);
		tab.updateUrlBar(true);
		tab.invalidateMenu();
		tab.updateNavButtons();

		if (listener != null) {
			listener.onPageStarted2(url);
		}
	}

	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		// Answers a TLS client certificate request from a PKCS12 blob and password held in the app
		// config. It cancels when either is null, when no private key entry exists, or on any
		// exception such as a wrong password.
		Logger.infoWithDetails("ViewClient:onReceivedClientCertRequest", "Webview receives client TLS request.");

		try {
			MaaS360Sdk maaS360Sdk = MaaS360Sdk.getInstance(false);
			byte[] certData = maaS360Sdk.getBrowserAppConfig().getCertDataForCertBasedAuth();
			String certPassword = maaS360Sdk.getBrowserAppConfig().getCertPasswordForCertBasedAuth();

			//If certificate data is null, cancel the request
			if (certData == null || certPassword == null) {
				request.cancel();
				Logger.infoWithDetails("ViewClient:onReceivedClientCertRequest", "Cancel client cert request as cert info is null");
				return;
			} else {
				Logger.infoWithDetails("ViewClient:onReceivedClientCertRequest", "Proceed with client cert request");
			}

			KeyStore ks = KeyStore.getInstance("PKCS12");
			ByteArrayInputStream bais = new ByteArrayInputStream(certData);
			char[] certPasswordCharArray = certPassword.toCharArray();

			// The same password unlocks the store here and the private key entry below.
			ks.load(bais, certPasswordCharArray);
			String keyAlias = null;
			Enumeration enumeration = ks.aliases();

			while (enumeration.hasMoreElements()) {
				String aliasKey = (String) enumeration.nextElement();
				if (ks.entryInstanceOf(aliasKey, KeyStore.PrivateKeyEntry.class)) {
					keyAlias = aliasKey;

					// Each chain element is cast to X509Certificate; a non-X509 element throws
					// into the catch, which cancels the request.
					Certificate[] androidCertChain = ks.getCertificateChain(keyAlias);
					X509Certificate[] androidCaChain = new X509Certificate[androidCertChain.length];

					int i = 0;
					for (Certificate c : androidCertChain) {
						androidCaChain[i] = (X509Certificate) c;
						i++;
					}
					KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(keyAlias, new KeyStore.PasswordProtection(certPassword.toCharArray()));
					PrivateKey pk = pkEntry.getPrivateKey();
					request.proceed(pk, androidCaChain);
					Logger.infoWithDetails("ViewClient:onReceivedClientCertRequest", "Certificate Auth successfull");
					// Only the first alias holding a private key is used; later aliases are
					// ignored.
					break;
				}
			}
			if (keyAlias == null) {
				request.cancel();
				Logger.infoWithDetails("ViewClient:onReceivedClientCertRequest", "Cancel client cert request as no private key entry found");
			}
		} catch (Exception e) {
			request.cancel();
			Logger.errorWithCause("ViewClient", e);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		// Also reached from the newer overload below, which forwards the code, description and URL
		// of the failed request.
		failingUrl = WebViewUtils.decodePunycodeUrl(failingUrl);
		pageLock.lock();
		try {
			if(destroyed){
				Logger.debugWithDetails("ViewClient", "Not updating error as tab has been recycled/destroyed.");
				return;
			}
			Logger.infoWithDetails("ViewClient", "onReceivedError errorCode=" + errorCode + " description=" + description +
					" failingUrl=" + failingUrl);

			// Marks the tab as errored; doUpdateVisitedHistory clears the flag again.
			tab.setErrorOccurred(true);

			// A host lookup failure with no connectivity at all shows the offline message instead
			// of the default error page.
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				ConnectivityType cm = ConnectivityHelper.getConnectivityType(view.getContext());
				if (ConnectivityType.NONE == cm) {
					Logger.debugWithDetails("ViewClient", "Lost connectivity. Displayed Offline mode error message");
					Resources app = ControlApplication.getInstance().getResources();
					// The format string receives failingUrl twice, and the same URL is used as
					// base and history URL so the address bar keeps it.
					String link = String.format(app.getString(StringResourceIds.ErrorMessage_AirplaneMode_part2), failingUrl, failingUrl);
					view.loadDataWithBaseURL(failingUrl, (app.getString(StringResourceIds.ErrorMessage_AirplaneMode_part1) + link), null, "UTF-8", failingUrl);
					// Returning here skips the default handling from super.
					return;
				}
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		} finally {
			pageLock.unlock();
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
		pageLock.lock();
		try {
			if (destroyed) {
				Logger.debugWithDetails("ViewClient", "Not showing http auth request as tab has been recycled/destroyed.");
				return;
			}
			WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();
			Logger.infoWithDetails("ViewClient", "Received Http Auth Request from host: " + host + ", realm: " + realm);
			// For the "rover-proxy" realm no dialog is shown; a forced gateway connection is
			// registered instead.
			if (realm != null && realm.equalsIgnoreCase("rover-proxy")) {
				Logger.infoWithDetails("ViewClient", "Showing rover auth dialog since realm is rover-proxy");
				PolicyFacadeImpl.getInstance().registerCallbacks(ConnectReason.FORCE, ConnectMode.DONT_SHOW, CacheClearMode.DONT_CLEAR);
			} else if (activity != null) {
				final LinearLayout wrapper = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.login_dialog, null);
				final EditText userText = (EditText) wrapper.findViewById(ViewIds2.usernameText);
				final EditText passText = (EditText) wrapper.findViewById(ViewIds2.passwordText);

				final CheckBox showPass = (CheckBox) wrapper.findViewById(ViewIds2.chk_box_show_password);
				showPass.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					// Switches the password field between the visible and masked password input
					// variations.
					private void updatePasswordVisibility(boolean isChecked) {
						if (passText != null) {
							passText.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ?
									InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
									InputType.TYPE_TEXT_VARIATION_PASSWORD));
						}
					}

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						updatePasswordVisibility(isChecked);
					}
				});

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder.setTitle(StringResourceIds.ChromeClient_TitleCredentials);
				alertDialogBuilder.setMessage(String.format(activity.getResources().getString(StringResourceIds.ChromeClient_MessageHostRealm), host, realm));
				alertDialogBuilder.setPositiveButton(StringResourceIds.ChromeClient_ButtonOK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringUtils.hideKeyboard(activity, userText);
						StringUtils.hideKeyboard(activity, passText);

						String username = userText.getText().toString();
						String password = passText.getText().toString();
						// The host is stored without its port, so "intranet:8080" becomes
						// "intranet"; a null host or realm is stored as "". Credentials are saved
						// before the handler proceeds.
						config.saveCredentials(new AuthCredentialsEntity(host == null ? "" : host.split(":")[0],
								realm != null ? realm : "", username, password));
						handler.proceed(username, password);
					}
				});
				alertDialogBuilder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringUtils.hideKeyboard(activity, userText);
						StringUtils.hideKeyboard(activity, passText);

						handler.cancel();
					}
				});
				alertDialogBuilder.setView(wrapper);

				Dialog dialog = alertDialogBuilder.create();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing the dialog cancels the request, as the Cancel button does.
						handler.cancel();
					}
				});

				dialog.show();
			}
		} finally {
			pageLock.unlock();
		}
	}


	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
		pageLock.lock();
		try {
			if (destroyed) {
				Logger.debugWithDetails("ViewClient", "Not showing ssl error as tab has been recycled/destroyed.");
				return;
			}

			// Proceed without asking the user when the certificate was issued by the local gateway.
			if (error != null && handler != null && error.getCertificate() != null) {
				SslCertificate certificate = error.getCertificate();
				BrowserController controller = PolicyFacadeImpl.getInstance();
				if (controller.isSuspended()) {
					if (controller.isSuspended()) {
						if ("localhost".equalsIgnoreCase(certificate.getIssuedBy().getCName())
								&& "CN=localhost,OU=MaaS360 Android Gateway SDK,O=Examplesoft,L=Bangalore,ST=KTK,C=IN".equalsIgnoreCase(certificate.getIssuedBy().getDName())
								&& "Examplesoft".equalsIgnoreCase(certificate.getIssuedBy().getOName())
								&& "MaaS360 Android Gateway SDK".equalsIgnoreCase(certificate.getIssuedBy().getUName())) {
							handler.proceed();
							return;
						}
					} else if ("Unknown".equalsIgnoreCase(certificate.getIssuedBy().getCName())
							&& "CN=Unknown,OU=Android,O=Samplecorp,L=Atlanta,ST=GA,C=US".equalsIgnoreCase(certificate.getIssuedBy().getDName())
							&& "Samplecorp".equalsIgnoreCase(certificate.getIssuedBy().getOName())
							&& "Android".equalsIgnoreCase(certificate.getIssuedBy().getUName())) {
						handler.proceed();
						return;
					}
				}
			}

			// Host of the failing URL; if the user continues it joins trustedHosts, and
			// handleUrlLoading then sets the secure indicator for it.
			final String host = Uri.parse(error.getUrl()).getHost();
			FragmentActivity activity = tab.getActivity();
			if (activity != null) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder.setTitle(StringResourceIds.ChromeClient_TitleCertificateError);
				alertDialogBuilder.setMessage(StringResourceIds.ChromeClient_MessageCertificateError);
				alertDialogBuilder.setPositiveButton(StringResourceIds.ChromeClient_ButtonContinue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
						trustedHosts.add(host);
					}
				});
				alertDialogBuilder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
						// Cancel and dismissal both refuse the certificate and clear the loading
						// state.
						tab.setLoadingState(false);
					}
				});

				Dialog dialog = alertDialogBuilder.create();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						handler.cancel();
						tab.setLoadingState(false);
					}
				});
				dialog.show();

				// Reload stays disabled while the certificate dialog is shown.
				tab.setReloadDisabled(true);
			}
		} finally {
			pageLock.unlock();
		}
	}

	/**
	 * Same URL normalization and meta refresh as buildRedirectResponse, but loaded straight into
	 * the view for the navigation path, with the target URL as base and history URL.
	 */
	private void loadRedirectPage(WebView view, PolicyResult redirectResult) {
		String url = redirectResult.getData();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}

		view.loadDataWithBaseURL(url, "<meta http-equiv=\"refresh\" content=\"0;url=" + url + "\" />", "text/html", "UTF-8", url);
	}

	/**
	 * Writes a row of status, URL and the current tab URI, or "" when the tab has none; nothing is
	 * written unless CSV logging is on.
	 */
	private void logRequest(RequestStatus status, String url) {
		if (Logger.isCsvEnabled()) {
			Logger.logCsvRow(status.toString(), url, 
					(tab.getTabUri() != null) ? tab.getTabUri().toString() : "");
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// Caches the request's Referer header under its URL, then evaluates the request through
		// the string overload.
		if (request == null) return super.shouldInterceptRequest(view, request);

		Logger.debugWithDetails("ViewClient", "shouldInterceptRequest for request=", request.getMethod(), " ", request.getUrl().toString());
		if(request.getUrl() != null &&
				request.getRequestHeaders() != null &&
			    request.getRequestHeaders().containsKey("Referer")){
			refererCache.put(request.getUrl().toString(), request.getRequestHeaders().get("Referer"));}
			return shouldInterceptRequest(view, request.getUrl().toString());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		url = WebViewUtils.decodePunycodeUrl(url);
		return handleUrlLoading(view, url, true, true);
	}

	/**
	 * True only when another app handled the URL and 0 to 1000 ms have elapsed since the tab's
	 * last navigation. Example: a gap of 600 ms gives true, 1500 ms gives false, and a negative
	 * gap gives false. A last navigation time of 0 means none was recorded.
	 */
	private boolean isRecentlyHandledByOtherApp(UrlOverrideHandler.UrlHandlingResult urlHandlingResult) {
		final long timeAfterTabLaunched = 1000;
		// True when another app handled the url within a second after the tab's last navigation.
		long lastNavigationTime = tab.getLastNavigationTime();
		if (lastNavigationTime == 0) {
			return false;
		}
		long timeInSecondsElapsed = System.currentTimeMillis() - lastNavigationTime;
		return ( timeInSecondsElapsed >= 0 && timeInSecondsElapsed <= timeAfterTabLaunched &&
				UrlOverrideHandler.UrlHandlingResult.HANDLED_BY_OTHER_APP == urlHandlingResult);

	}

	/**
	 * Returns true when this method took over the load (error page, redirect page, reload, gateway
	 * wait or a handled custom scheme); otherwise it returns super's result so WebView loads the
	 * URL. proxyCheck enables the gateway step, and shouldBypass marks the URL so its first
	 * evaluation uses mode 3.
	 */
	protected boolean handleUrlLoading(WebView view, String url, boolean proxyCheck, boolean shouldBypass) {
		Logger.debugWithDetails("ViewClient", "shouldOverrideUrlLoading for url=" + url);

		if (url == null) {
			return false;
		}

		BrowserController controller = PolicyFacadeImpl.getInstance();
		if (controller.isSuspended()) {
			try {
				// Called while suspended only for its effect; the returned session is not used and
				// a not-activated error is just logged.
				Maas360Helper.getSession();
			} catch (NotActivatedException e) {
				Logger.errorWithCauseAndDetails("ViewClient", e, "MaaS360 SDK not activated");
			}
		}
		WebBrowserActivity browserActivity = (WebBrowserActivity) tab.getActivity();
		if (browserActivity != null) {
			browserActivity.setProgressVisible(true);
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// Allowed hosts take the session's verdict; hosts the user trusted after a certificate
		// error count as secure; all others do not. If the session is unavailable, the indicator
		// is left unchanged.
		if (controller.isAllowedHost(url)) {
			try {
				if (Maas360Helper.getSession().isUrlAllowed(url)) {
					setSecureIndicator(true);
				} else {
					setSecureIndicator(false);
				}
			} catch (NotActivatedException e) {
				Logger.errorWithCauseAndDetails("ViewClient", e, "MaaS360 SDK not activated");
			}
			
		} else if (isTrustedHost(host)) {
			setSecureIndicator(true);
		} else {
			setSecureIndicator(false);
		}

		// On a trusted URI whose host contains the fixed word, the URL is reloaded with
		// safe=active appended and this navigation is dropped.
		if (tab.isSafeSearchEnabled() && host != null && host.contains("google") && WebViewUtils.isTrustedUri(uri)) {
			view.loadUrl(uri.buildUpon().appendQueryParameter("safe", "active").build().toString());
			return true;
		}

		// If the gateway is not connected, the tab keeps the URL as pending, shows progress and
		// starts connecting 100 ms later on the main looper; the current load is dropped. If it is
		// connected but the tab has no proxy yet, the proxy is applied once.
		if (proxyCheck && controller.isSuspended() && controller.isAllowedHost(url)) {
			if (controller.getStatus() != ProxyState.STATE_CONNECTED) {
				tab.setGatewayReload(true);
				tab.setPendingUrl(url);
				tab.showProgressDialog();

				new Handler(app.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						PolicyFacadeImpl.getInstance().registerCallbacks(ConnectReason.DONT_FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
					}
				}, 100);
				return true;
			} else if (!tab.isProxySet()) {
				tab.applyProxy();
				tab.setProxyApplied(true);
			}
		}

		// The mark is added before the referer is computed, so with shouldBypass true the referer
		// below is always null.
		if (shouldBypass) {
			addBypassUrl(url);
		}

		NetworkCheckerImpl.getInstance().setEnabled(true);

		String referer = bypassUrls.contains(url) ? null : url;

		// Non-network schemes go to the protocol handler. The tab is closed when another app took
		// the URL within a second of the last navigation, and only NOT_HANDLED lets WebView try
		// the URL itself.
		if (!URLUtil.isNetworkUrl(url)) {
			UrlOverrideHandler.UrlHandlingResult urlHandlingResult = ProtocolHandlerImpl.getInstance().shouldOverrideUrl(view, url);
			if (isRecentlyHandledByOtherApp(urlHandlingResult)) {
				Logger.infoWithDetails("ViewClient", "Closing tab as custom protocol is handled");
				TabController.getInstance().removeTab(tab, false, false);
			}
			Logger.infoWithDetails("ViewClient", "Handling custom protocol status code:" + urlHandlingResult);
			return  ( urlHandlingResult == UrlOverrideHandler.UrlHandlingResult.NOT_HANDLED ) ? false : true ;
		}

		if (tab.isProxySet() && ProxyGatewayManager.getInstance().isActive() && host != null && !host.contains(".")) {
			view.loadUrl(addTrailingDotToHost(url));
			return true;
		}

		// Checks run in a fixed order: host match allows, a list entry blocks, then the full
		// policy lookup runs when the controller is ready or offline and the URL is not
		// whitelisted; anything else is allowed. Allowed branches drop the bypass mark so the
		// intercept path evaluates normally.
		if (controller.matchesHost(url)) {
			bypassUrls.remove(url);
			logRequest(RequestStatus.ALLOWED, url);
			return super.shouldOverrideUrlLoading(view, url);
		} else if (controller.hasEntry(url)) {
			Logger.debugWithDetails("ViewClient", "Blacklisted URL: " + url);
			logRequest(RequestStatus.BLACKLISTED, url);

			// evaluateList(null) supplies the block result, and the event is reported with
			// categories fetched with the 4 second bound.
			PolicyResult response = controller.evaluateList(null);
			controller.reportEvent(1, fetchRules(url), url, referer);
			switch (response.getType()) {
				case DENIED_URL:
					loadRedirectPage(view, response);
					return true;

				case DENIED_HTML:
				default:
					// DENIED_HTML and any other type show the block HTML plus a viewport-only
					// page, with the blocked URL as the base URL.
					view.loadDataWithBaseURL(url,
							response.getData() + "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /><p></p></html>",
							"text/html", "UTF-8", null);
					return true;
			}
		} else if ((controller.isReady() || controller.isOffline()) && !controller.isWhitelisted(url)) {
			NetworkChecker checker = NetworkCheckerImpl.getInstance();

			// Check if captive network
			if(controller.isLoggingEnabled() && checker.isEnabled() && !checker.isConnected()){
				Logger.debugWithDetails("ViewClient", "Eligible for Captive Network Check");
				// Run captive network check
				if (runCaptiveNetworkCheck()) {
					bypassUrls.remove(url);
					logRequest(RequestStatus.ALLOWED, url);
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			PolicyResult policyResponse = fetchResponse(url, referer);
			if (policyResponse == null) {
				// A timed-out lookup comes back null and is treated as blocked with the configured
				// message.
				policyResponse = new PolicyResult(PolicyType.DENIED_HTML, controller.getSettings().getBlockedMessageHtml());
			}

			// Error codes win over the policy body. Example: code 403 with DENIED_HTML shows the
			// generic unknown-error page, not the policy HTML; only 401, 408 and 500 have their
			// own messages.
			if (policyResponse.getCode() >= 400 && policyResponse.getType() != PolicyType.ALLOWED) {
				switch(policyResponse.getCode()) {
					case HttpURLConnection.HTTP_UNAUTHORIZED:
						logRequest(RequestStatus.BLOCKED, url);
						view.loadDataWithBaseURL(url, "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /><p>"+
								app.getResources().getString(StringResourceIds.invalid_authorization_error)+"</p></html>", "text/html", "UTF-8", null);
						return true;

					case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
						logRequest(RequestStatus.BLOCKED, url);
						view.loadDataWithBaseURL(url, "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /><p>"+
								app.getResources().getString(StringResourceIds.request_timed_out)+"</p></html>", "text/html", "UTF-8", null);
						return true;

					case HttpURLConnection.HTTP_INTERNAL_ERROR:
						logRequest(RequestStatus.BLOCKED, url);
						view.loadDataWithBaseURL(url, "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /><p>"+
								app.getResources().getString(StringResourceIds.webservice_call_failed_error)+"</p></html>", "text/html", "UTF-8", null);
						return true;

					default:
						logRequest(RequestStatus.BLOCKED, url);
						view.loadDataWithBaseURL(url, "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /><p>"+
								app.getResources().getString(StringResourceIds.unknown_error_code)+"</p></html>", "text/html", "UTF-8", null);
						return true;
				}
			}

			switch(policyResponse.getType()) {
				case DENIED_URL:
					logRequest(RequestStatus.BLOCKED, url);
					loadRedirectPage(view, policyResponse);
					return true;

				case DENIED_HTML:
					logRequest(RequestStatus.BLOCKED, url);
					view.loadDataWithBaseURL(url, policyResponse.getData(), "text/html", "UTF-8", null);
					return true;

				case ALLOWED:
					// At most 20 allowed navigations per page are recorded as redirects from
					// pageUrl; later ones still load but are not recorded.
					if (navigationCount < 20) {
						tab.putRedirect(pageUrl, url);
						navigationCount++;
					}
					break;

				default:
					break;
			}
		} else {
			bypassUrls.remove(url);
			logRequest(RequestStatus.ALLOWED, url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		// ALLOWED and unrecognised result types both end up here and load normally.
		logRequest(RequestStatus.ALLOWED, url);
		return super.shouldOverrideUrlLoading(view, url);
	}

	public void markDestroyed() {
		pageLock.lock();
		try {
			// Stopping the load and setting the flag under the lock means any callback already
			// holding the lock finishes first, and later ones see destroyed. onPageStarted and the
			// intercept methods do not check the flag.
			tab.getTabWebView().stopLoading();
			destroyed = true;			
		} finally {
			pageLock.unlock();
		}
	}

	public void addBypassUrl(String url) {
		// Set semantics: adding the same URL twice keeps one entry, so a single removal clears it.
		bypassUrls.add(url);
	}

	public String getReferer(String url) {
		String referer = null;
		if (url != null) {
			// Null for a null URL or when no Referer was cached for it, including after LRU
			// eviction.
			referer = refererCache.get(url);
		}

		return referer;
	}

	private boolean isTrustedHost(String host) {
		// Exact string match against hosts accepted in the certificate dialog.
		return trustedHosts.contains(host);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String callbackUrl) {
		callbackUrl = WebViewUtils.decodePunycodeUrl(callbackUrl);
		if (callbackUrl == null) {
			return super.shouldInterceptRequest(view, callbackUrl);
		}

		if (URLUtil.isNetworkUrl(callbackUrl)) {
			Logger.debugWithDetails("ViewClient", "shouldInterceptRequest for url=" + callbackUrl);
		} else {
			Logger.debugWithDetails("ViewClient", "shouldInterceptRequest for resource");
		}
		
		// Any URL ending in favicon.ico gets an empty text/plain body with no policy check or
		// logging.
		if (callbackUrl.endsWith("favicon.ico")) {
			return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
		}

		String referer = null;
		Uri tabUri = tab.getTabUri();
		// The tab URI is sent as referer unless the URL is still marked for bypass.
		if (!bypassUrls.contains(callbackUrl) && tabUri != null) {
			referer = tabUri.toString();
		}

		// Non-network URLs such as data: or file: skip policy evaluation.
		if (!URLUtil.isNetworkUrl(callbackUrl)) {
			return super.shouldInterceptRequest(view, callbackUrl);
		}

		BrowserController controller = PolicyFacadeImpl.getInstance();
		if (controller.hasEntry(callbackUrl)) {
			Logger.debugWithDetails("ViewClient", "Blacklisted URL: " + callbackUrl);
			logRequest(RequestStatus.BLACKLISTED, callbackUrl);

			PolicyResult policyResult = controller.evaluateList(null);
			// Categories are fetched synchronously here, unlike fetchRules on the navigation path.
			controller.reportEvent(1, controller.getUrlPolicy(callbackUrl).getCategories(), callbackUrl, referer);
			switch (policyResult.getType()) {
				case DENIED_URL:
					return buildRedirectResponse(policyResult);

				case DENIED_HTML:
				default:
					return new WebResourceResponse("text/html", "UTF-8",
							new ByteArrayInputStream(policyResult.getData().getBytes()));
			}
		}
		
		BrowserController controller2 = PolicyFacadeImpl.getInstance();
		// Gateway not connected: mark the tab for reload and start connecting on the main thread.
		if ( controller2.isSuspended() && controller2.getStatus() != ProxyState.STATE_CONNECTED && controller2.isAllowedHost(callbackUrl)) {
			tab.setGatewayReload(true);
			final String pendingUrl = callbackUrl;
			new Handler(app.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					tab.showProgressDialog();
					tab.setPendingUrl(pendingUrl);
					PolicyFacadeImpl.getInstance().registerCallbacks(ConnectReason.DONT_FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
				}
			});

			 return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
		}

		// Same order as the navigation path, except that a whitelisted URL is allowed in its own
		// branch, and captive detection reads isPortalDetected instead of running a check.
		if (controller.isReady() || controller.isOffline()) {
			if (controller.matchesHost(callbackUrl)) {
				bypassUrls.remove(callbackUrl);
                logRequest(RequestStatus.ALLOWED, callbackUrl);
				// An allowed resource may still be served through the proxy fetch for single-word
				// hosts; null means WebView loads it itself.
				WebResourceResponse response = fetchSingleWordHostResource(callbackUrl);
				if (response != null) {
					return response;
				}
				return super.shouldInterceptRequest(view, callbackUrl);
			}
			else if (controller.isWhitelisted(callbackUrl)) {
				bypassUrls.remove(callbackUrl);
                logRequest(RequestStatus.ALLOWED, callbackUrl);
				WebResourceResponse response = fetchSingleWordHostResource(callbackUrl);
				if (response != null) {
					return response;
				}
				return super.shouldInterceptRequest(view, callbackUrl);
			}
			else {

				NetworkChecker checker = NetworkCheckerImpl.getInstance();
				if(controller.isLoggingEnabled() && checker.isEnabled() && !checker.isConnected()){
					Logger.debugWithDetails("ViewClient.java", "Eligible for Captive Network Check");
					if(checker.isPortalDetected()) {
						bypassUrls.remove(callbackUrl);
						logRequest(RequestStatus.ALLOWED, callbackUrl);
						WebResourceResponse response = fetchSingleWordHostResource(callbackUrl);
						if (response != null) {
							return response;
						}
						return super.shouldInterceptRequest(view, callbackUrl);
					}
				}
				// Consumes any bypass mark for this URL through resolveInterceptType and evaluates
				// it on this thread with no timeout.
				PolicyResult policyResponse = fetchResponseForMode(callbackUrl, referer, resolveInterceptType(callbackUrl));
				switch(policyResponse.getType()) {
					case DENIED_URL:
						logRequest(RequestStatus.BLOCKED, callbackUrl);
						return buildRedirectResponse(policyResponse);

					case DENIED_HTML:
						logRequest(RequestStatus.BLOCKED, callbackUrl);
						return new WebResourceResponse("text/html", "UTF-8",
								new ByteArrayInputStream(policyResponse.getData().getBytes()));

					// ALLOWED and unrecognised types are logged as allowed and loaded.
					case ALLOWED:
					default:
						logRequest(RequestStatus.ALLOWED, callbackUrl);
						WebResourceResponse response = fetchSingleWordHostResource(callbackUrl);
						if (response != null) {
							return response;
						}
						return super.shouldInterceptRequest(view, callbackUrl);
				}
			}
		} else {
			bypassUrls.remove(callbackUrl);
			logRequest(RequestStatus.ALLOWED, callbackUrl);
			WebResourceResponse response = fetchSingleWordHostResource(callbackUrl);
			if (response != null) {
				return response;
			}
			return super.shouldInterceptRequest(view, callbackUrl);
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// A null request or error is ignored; otherwise the call goes through the legacy handler
		// so both overloads share the offline page and the error flag.
		if (request != null && error != null) {
			onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
					request.getUrl().toString());
		}
	}

	/**
	 * Receives the decoded URL when a page starts and finishes; onPageFinished2 is called while
	 * pageLock is held and only for a tab that is not destroyed.
	 */
	public interface PageListener {

		public void onPageStarted2(String url);

		public void onPageFinished2(String url);
	}

	/**
	 * Takes the favicon string from the onPageFinished script for the page URL it was created
	 * with.
	 */
	public class FaviconCallback implements ValueCallback<String> {
		private String url;

		public FaviconCallback(String url) {
			this.url = url;
		}

		@Override
		public void onReceiveValue(String s) {
			if(s != null){
				// evaluateJavascript returns the string JSON-quoted, so the quotes are stripped
				// before the comma-separated list and page URL are passed to tab.addReferer.
				s = s.replaceAll("\"","");
			}
			if(s.split(",") != null) {
				tab.addReferer(s, url);
			}
		}
	}

	public void setPageListener(PageListener listener) {
		this.listener = listener;
	}

	/**
	 * The indicator is stored as the tab's reload-disabled flag: a secure page has reload
	 * disabled.
	 */
	private void setSecureIndicator(boolean isSecure) {
		tab.setReloadDisabled(isSecure);
	}

}
