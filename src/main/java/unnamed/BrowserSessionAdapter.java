/*
 * Maps the browser bridge calls onto the ProxyGatewayManager2 singleton and forwards most of them
 * only while that manager reports itself enabled. When it is disabled, queries return false or
 * null and the setters and update methods return without doing anything. startSession and
 * restartSession throw GatewayException instead. isEnabled asks the manager directly. The observer
 * list is separate from the gateway: addObserver and notifyObservers do not check the enabled
 * flag.
 */
package unnamed;

import android.webkit.WebView;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceNetworkState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

import java.net.Proxy;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.client.HttpClient;

public class BrowserSessionAdapter implements BrowserBridge
{
	public interface BrowserObserver
	{
		void onChanged();
	}
	
	/**
	 * Public and mutable, so entries added to it directly skip the duplicate check in addObserver.
	 */
	public List<BrowserObserver> observers = new ArrayList<BrowserObserver>();
	
	/**
	 * Returns null both when the gateway is disabled and when the manager has no certificate, so
	 * callers cannot tell the two cases apart.
	 */
	public X509Certificate getCertificate ()
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			return ProxyGatewayManager2.getInstance().getSslCertificate();
		}
		return null;
	}
	
	@Override
	public boolean isUrlAllowed (String url)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			return ProxyGatewayManager2.getInstance().shouldProxy(url);
		}
		return false;
	}
	
	/**
	 * True only when the manager matches the URL to the current gateway itself.
	 */
	public boolean isUrlBlocked(String url) {
		if (ProxyGatewayManager2.getInstance().isEnabled()) {
			return ProxyGatewayManager2.getInstance().isCurrentGateway(url);
		}
		return false;
	}
	
	@Override
	public Proxy getProxy ()
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			return ProxyGatewayManager2.getInstance().getProxy();
		}
		return null;
	}
	
	@Override
	public boolean isHostAllowed (String host)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			return ProxyGatewayManager2.getInstance().isSslTrustedSite(host);
		}
		return false;
	}
	
	@Override
	public void removeWebViewProxy (WebView wv)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().removeProxyFromWebView(wv);
		}
	}
	
	@Override
	public void setWebViewProxy (WebView wv)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().setProxyOnWebView(wv);
		}
	}
	
	@Override
	public void startSession () throws GatewayException
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().connect();
		}
		else
		{
			throw new GatewayException();
		}
	}
	
	public void restartSession () throws GatewayException
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().disconnect();
		}
		else
		{
			throw new GatewayException();
		}
	}
	
	@Override
	public void connect ()
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().clearSslTrustedList();
		}
	}
	
	@Override
	public void disconnect ()
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().clearPromptedDomains();
		}
	}
	
	@Override
	public void addObserver (BrowserObserver observer)
	{
		// contains uses equals, so an equal observer is added only once. The list is not
		// synchronized.
		if (!observers.contains(observer))
		{
			observers.add(observer);
		}
	}
	
	@Override
	public void setHttpClientProxy (final HttpClient httpClient)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().setProxyOnHttpClient(httpClient);
		}
	}
	
	public void notifyObservers ()
	{
		// size() is read again on each pass, so an observer added from inside onChanged is also
		// called in the same round.
		for (int i = 0; i < observers.size(); i++)
		{
			observers.get(i).onChanged();
		}
	}

	@Override
	public boolean isEnabled ()
	{
		return ProxyGatewayManager2.getInstance().isEnabled();
	}
	
	public void updateBrowserAppConfig (MaaS360BrowserAppConfig browserAppConfig, MaaS360BrowserAppConfig oldAppConfig)
	{
		// Passes both the new and the previous config to the manager. The network state and policy
		// methods below do the same.
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().onBrowserAppConfigChanged (browserAppConfig, oldAppConfig);
		}
	}
	
	public void updateDeviceNetworkState (MaaS360DeviceNetworkState deviceNetworkState, MaaS360DeviceNetworkState oldDeviceNetworkState)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().onDeviceNetworkStateChanged(deviceNetworkState, oldDeviceNetworkState);
		}
	}
	
	public void updatePolicy (MaaS360Policy policy, MaaS360Policy oldPolicy)
	{
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().onPolicyChanged(policy, oldPolicy);
		}
	}
	
	public void updateGatewayConnectionInfo (MaaS360GatewayConnectionInfo connectionInfo)
	{
		// Unlike the other update methods, this one passes only the new value.
		if (ProxyGatewayManager2.getInstance().isEnabled())
		{
			ProxyGatewayManager2.getInstance().updateConnectionInfo(connectionInfo);
		}
	}
}
