/*
 * Provides a lazily created singleton string provider holding Traditional Chinese display text for
 * gateway, authentication, certificate, browser-error and policy messages. The constructor fills
 * the messages and actionLabels maps, which are fields inherited from BaseStringProvider.
 * getInstance creates at most one instance under a class-wide lock and afterwards returns it
 * without locking.
 */
package unnamed;

import java.util.HashMap;

public class LocalizedStrings3 extends BaseStringProvider {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check in getInstance also
     * sees the maps the constructor filled.
     */
    public static volatile MessageProvider instance;
    /**
     * Guards creation only; reads of instance after it is set take no lock.
     */
    public static final Object lock = new Object();

    public LocalizedStrings3() {
        // Each put replaces any earlier value under the same key, so a repeated key would keep
        // only its last text.
        this.messages = new HashMap<String, String>();
        this.messages.put("gatewayBlocked", "已封鎖 Enterprise Gateway");
        this.messages.put("unknownErrorBody", "不明的閘道錯誤。 請重試。 如果此問題持續發生，請聯絡 IT 管理部門，以尋求協助。");
        this.messages.put("noEmailApps", "找不到電子郵件應用程式");
        this.messages.put("disconnectedGateway", "已中斷連接 Enterprise Gateway");
        this.messages.put("noAppFound", "找不到執行此動作的應用程式");
        this.messages.put("error", "錯誤");
        this.messages.put("genericBlock", "應用程式的存取權已鎖定。");
        this.messages.put("sslErrorBody", "伺服器呈現的憑證無效。 MaaS360 無法保證您確實在與以下方進行通訊");
        this.messages.put("clipboardBlocked", "根據公司政策，不容許執行此動作");
        this.messages.put("webpageNotAvailable", "網頁無法使用");
        this.messages.put("gatewayUnauthErrorBody", "鑑別已逾時。 請輸入您的公司認證，以再次鑑別。");
        this.messages.put("stateFailedTimestamp", "因為已修改裝置時間，所以無法鑑別使用者。 請更正裝置時間，然後再試一次。");
        this.messages.put("sslUntrustedBody", "根據公司政策，封鎖了此網頁。 網站呈現的安全憑證無效。 請聯絡您的 IT 管理，以尋求進一步協助。");
        this.messages.put("proxyErrorBody", "發生 Proxy 錯誤。 請重試。 如果此問題持續發生，請聯絡 IT 管理部門，以尋求協助。");
        this.messages.put("resourceTimeoutBody", "無法呼叫到內部網路網站。 請重試。 如果此問題持續發生，請聯絡 IT 管理部門，以尋求協助。");
        this.messages.put("sdk_activation_blocked", "解除安裝惡意應用程式");
        this.messages.put("email", "電子郵件");
        this.messages.put("webpageLoadFailed", "無法載入網頁，原因是：");
        this.messages.put("certAuthFailed", "Enterprise Gateway 鑑別失敗");
        this.messages.put("connectedGateway", "已連線至 Enterprise Gateway");
        this.messages.put("internalErrorBody", "內部閘道錯誤。 請重試。 如果此問題持續發生，請聯絡 IT 管理部門，以尋求協助。");
        this.messages.put("gatewayRequestTimedOut", "Enterprise Gateway 的要求逾時");
        this.messages.put("authText", "向 MaaS360 應用程式鑑別");
        this.messages.put("certDownloadFailed", "Enterprise Gateway 憑證下載失敗");
        this.messages.put("connectingGateway", "正在連接至閘道");
        this.messages.put("gatewayTimeoutBody", "無法呼叫到 Enterprise Gateway。 請重試。 如果此問題持續發生，請聯絡 IT 管理部門，以尋求協助。");
        this.messages.put("notifText", "您具有新的通知");
        this.messages.put("chooseApp", "選擇應用程式");
        this.messages.put("unknownHostErrorBody", "無法呼叫到內部網路網站。 請檢查指定的 URL 是否有效，然後再試一次。 如果此問題持續發生，請聯絡 IT 管理部門，以尋求協助。");
        this.messages.put("print_restricted", "根據您的公司政策，在裝置上列印受到限制");
        this.messages.put("processing", "正在處理...");
        this.messages.put("need_permission", "提供電話系統許可權");
        this.messages.put("connecting", "正在連線...");
        this.messages.put("appSignFailBlock", "由於無法驗證應用程式簽名者的有效性，因此已封鎖此應用程式的存取權。");
        this.messages.put("unableToConnectGateway", "無法連線至 Enterprise Gateway");
        this.messages.put("authFail", "Enterprise Gateway 的鑑別失敗");
        this.messages.put("ntlmAuthFailure", "鑑別正在進行。 請稍候...");

        // Labels for the web search and share actions are kept in their own map, so a key here
        // never shadows one in messages.
        this.actionLabels = new HashMap<String, String>();
        this.actionLabels.put("web_search", "網頁搜尋");
        this.actionLabels.put("share", "分享");
    }

    public static MessageProvider getInstance() {
        // The first check skips the lock on every call after creation. The second check, inside
        // the lock, stops two threads that both saw null from each building an instance.
        if (LocalizedStrings3.instance == null) {
            synchronized (LocalizedStrings3.lock) {
                if (LocalizedStrings3.instance == null) {
                    LocalizedStrings3.instance = new LocalizedStrings3();
                }
            }
        }
        return LocalizedStrings3.instance;
    }
}
