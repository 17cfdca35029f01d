/*
 * Supplies Chinese-language user messages and action labels through a lazily created, process-wide
 * MessageProvider. getInstance builds the single LocalizedStrings2 on first use with
 * double-checked locking. The constructor fills the two maps inherited from BaseStringProvider
 * with fixed key-to-text entries that callers look up by key.
 */
package unnamed;

import java.util.HashMap;

public class LocalizedStrings2 extends BaseStringProvider {

	/**
	 * Monitor for the creation step in getInstance; the static block creates it, so it exists
	 * before any call can lock on it.
	 */
	public static final Object lock;
    /**
     * The volatile modifier is what makes the double-checked locking in getInstance sound: without
     * it, another thread could see a non-null reference before the constructor's map writes are
     * visible.
     */
    public static volatile MessageProvider instance;

    static {
        lock = new Object();
    }
	
    /**
     * Assigns new HashMaps before filling them, so these new maps replace whatever the
     * BaseStringProvider constructor left in these fields. Keys must match the lookup keys
     * exactly, case included, and a duplicate put would silently overwrite the earlier text. Only
     * two action labels exist, keyed web_search and share.
     */
    public LocalizedStrings2() {
        ((BaseStringProvider)this).messages = new HashMap<>();
        ((BaseStringProvider)this).actionLabels = new HashMap<>();
        ((BaseStringProvider)this).messages.put("gatewayBlocked", "阻止 Enterprise Gateway");
        ((BaseStringProvider)this).messages.put("unknownErrorBody", "发生了未知的网关错误。 请重试。 如果问题无法解决，请与 IT 管理员联系以获取帮助。");
        ((BaseStringProvider)this).messages.put("noEmailApps", "找不到电子邮件应用");
        ((BaseStringProvider)this).messages.put("disconnectedGateway", "已断开与 Enterprise Gateway 的连接");
        ((BaseStringProvider)this).messages.put("noAppFound", "找不到可以执行此操作的应用");
        ((BaseStringProvider)this).messages.put("error", "错误");
        ((BaseStringProvider)this).messages.put("genericBlock", "已阻止对应用的访问。");
        ((BaseStringProvider)this).messages.put("sslErrorBody", "服务器提供的证书无效。 MaaS360 不能保证您确实在进行通信。");
        ((BaseStringProvider)this).messages.put("clipboardBlocked", "公司策略不允许执行此操作");
        ((BaseStringProvider)this).messages.put("webpageNotAvailable", "Web 页面不可访问");
        ((BaseStringProvider)this).messages.put("gatewayUnauthErrorBody", "认证超时。 请输入公司凭证以重新认证。");
        ((BaseStringProvider)this).messages.put("stateFailedTimestamp", "由于设备时间已修改，因此无法认证此用户。 请更正设备时间并重试。");
        ((BaseStringProvider)this).messages.put("sslUntrustedBody", "根据公司策略已阻止此 Web 页面。 网站提供的安全证书无效。 请与 IT 管理员联系以获取更多帮助。");
        ((BaseStringProvider)this).messages.put("proxyErrorBody", "发生了代理错误。 请重试。 如果问题无法解决，请与 IT 管理员联系以获取帮助。");
        ((BaseStringProvider)this).messages.put("resourceTimeoutBody", "无法访问内部网站。 请重试。 如果问题无法解决，请与 IT 管理员联系以获取帮助。");
        ((BaseStringProvider)this).messages.put("sdk_activation_blocked", "卸载恶意应用");
        ((BaseStringProvider)this).messages.put("email", "电子邮件");
        ((BaseStringProvider)this).messages.put("webpageLoadFailed", "无法装入此 Web 页面，原因为：");
        ((BaseStringProvider)this).messages.put("certAuthFailed", "Enterprise Gateway 认证失败");
        ((BaseStringProvider)this).messages.put("connectedGateway", "已连接到 Enterprise Gateway");
        ((BaseStringProvider)this).messages.put("internalErrorBody", "发生了内部网关错误。 请重试。 如果问题无法解决，请与 IT 管理员联系以获取帮助。");
        ((BaseStringProvider)this).messages.put("gatewayRequestTimedOut", "Enterprise Gateway 请求超时");
        ((BaseStringProvider)this).messages.put("authText", "对 MaaS360 应用进行认证");
        ((BaseStringProvider)this).messages.put("certDownloadFailed", "Enterprise Gateway 证书下载失败");
        ((BaseStringProvider)this).messages.put("connectingGateway", "正在连接到网关");
        ((BaseStringProvider)this).messages.put("gatewayTimeoutBody", "无法访问 Enterprise Gateway。 请重试。 如果问题无法解决，请与 IT 管理员联系以获取帮助。");
        ((BaseStringProvider)this).messages.put("notifText", "您有新通知");
        ((BaseStringProvider)this).messages.put("chooseApp", "选择应用程序");
        ((BaseStringProvider)this).messages.put("unknownHostErrorBody", "无法访问内部网站。 请检查指定的 URL 是否有效，然后重试。 如果问题无法解决，请与 IT 管理员联系以获取帮助。");
        ((BaseStringProvider)this).messages.put("print_restricted", "根据企业策略，此设备上的打印功能受到限制");
        ((BaseStringProvider)this).messages.put("processing", "正在处理...");
        ((BaseStringProvider)this).messages.put("need_permission", "提供电话许可权");
        ((BaseStringProvider)this).messages.put("connecting", "正在连接...");
        ((BaseStringProvider)this).messages.put("appSignFailBlock", "由于无法验证应用签署者的有效性，因此已阻止对该应用的访问。");
        ((BaseStringProvider)this).messages.put("unableToConnectGateway", "无法连接到 Enterprise Gateway");
        ((BaseStringProvider)this).messages.put("authFail", "Enterprise Gateway 认证失败");
        ((BaseStringProvider)this).messages.put("ntlmAuthFailure", "认证正在进行中。 请稍候...");
        ((BaseStringProvider)this).actionLabels.put("web_search", "网页搜索");
        ((BaseStringProvider)this).actionLabels.put("share", "分享");
    }
    
    public static MessageProvider getInstance() {
        // Fast path: once the instance is set, it is returned without taking the lock.
        if (LocalizedStrings2.instance == null) {
            synchronized (LocalizedStrings2.lock) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the monitor; this keeps it to one
                // instance.
                if (LocalizedStrings2.instance == null) {
                    LocalizedStrings2.instance = new LocalizedStrings2();
                }
            }
        }
        return LocalizedStrings2.instance;
    }
}
