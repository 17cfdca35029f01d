/*
 * Provides Turkish user-facing texts through a string provider. The constructor fills the
 * inherited messages and actionLabels maps, keyed by identifiers such as gatewayBlocked or
 * sslErrorBody. getInstance hands out one lazily created shared copy typed as MessageProvider.
 * Each instance builds its maps once and nothing here changes them afterwards, so every caller of
 * getInstance reads the same entries.
 */
package unnamed;

import java.util.HashMap;

public class LocalizedMessages extends BaseStringProvider {


    /**
     * Monitor that guards the first creation of the shared instance; it is taken only while
     * instance is still null.
     */
    public static final Object lock = new Object();
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully filled maps written by
     * the constructor; being public, it can also be read without calling getInstance.
     */
    public static volatile MessageProvider instance;


    /**
     * Each call builds fresh HashMaps and assigns them to fields inherited from
     * BaseStringProvider, so constructing directly yields a copy separate from the shared
     * instance.
     */
    public LocalizedMessages() {
        messages = new HashMap<String, String>();

        // Callers must match keys exactly, including case and the mixed camelCase and snake_case
        // forms such as sdk_activation_blocked. A repeated key would keep only its last value,
        // because HashMap.put overwrites.
        messages.put("gatewayBlocked", "Enterprise Gateway'den engellendi");
        messages.put("unknownErrorBody", "Bilinmeyen A\u011f Ge\u00e7idi Hatas\u0131. Yeniden deneyin. Sorun devam ederse yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("noEmailApps", "E-posta uygulamas\u0131 bulunamad\u0131");
        messages.put("disconnectedGateway", "Enterprise Gateway ba\u011flant\u0131s\u0131 kesildi");
        messages.put("noAppFound", "Bu i\u015flemi ger\u00e7ekle\u015ftirecek uygulama bulunamad\u0131");
        messages.put("error", "Hata");
        messages.put("genericBlock", "Uygulamaya eri\u015fim engellendi.");
        messages.put("sslErrorBody", "Sunucunun g\u00f6sterdi\u011fi sertifika ge\u00e7erli de\u011fil. MaaS360, bu bilgilerle ileti\u015fim kurdu\u011funuzu garanti edemiyor");
        messages.put("clipboardBlocked", "Kurumsal ilkeye g\u00f6re bu i\u015fleme izin verilmiyor");
        messages.put("webpageNotAvailable", "Web sayfas\u0131 kullan\u0131lam\u0131yor");
        messages.put("gatewayUnauthErrorBody", "Kimlik Do\u011frulama Zaman A\u015f\u0131m\u0131na U\u011frad\u0131. Yeniden kimlik do\u011frulamak i\u00e7in Kurumsal kimlik bilgilerinizi girin.");
        messages.put("stateFailedTimestamp", "Ayg\u0131t saati de\u011fi\u015ftirildi\u011finden kullan\u0131c\u0131 kimli\u011fi do\u011frulanamad\u0131. Ayg\u0131t saatini d\u00fczeltin ve yeniden deneyin.");
        messages.put("sslUntrustedBody", "Kurumsal ilke uyar\u0131nca, bu web sayfas\u0131 engellendi. Web sitesinin g\u00f6sterdi\u011fi g\u00fcvenlik sertifikas\u0131 ge\u00e7erli de\u011fil. L\u00fctfen daha fazla yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("proxyErrorBody", "Yetkili sunucu hatas\u0131 olu\u015ftu. Yeniden deneyin. Sorun devam ederse yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("resourceTimeoutBody", "\u0130ntranet web sitesine eri\u015filemiyor. Yeniden deneyin. Sorun devam ederse yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("sdk_activation_blocked", "K\u00f6t\u00fc Ama\u00e7l\u0131 Uygulamalar\u0131 Kald\u0131r");
        messages.put("email", "E-posta");
        messages.put("webpageLoadFailed", "Web sayfas\u0131 y\u00fcklenemedi. Nedeni:");
        messages.put("certAuthFailed", "Enterprise Gateway kimlik do\u011frulamas\u0131 ba\u015far\u0131s\u0131z oldu");
        messages.put("connectedGateway", "Enterprise Gateway'e ba\u011flan\u0131ld\u0131");
        messages.put("internalErrorBody", "\u0130\u00e7 A\u011f Ge\u00e7idi Hatas\u0131. Yeniden deneyin. Sorun devam ederse yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("gatewayRequestTimedOut", "Enterprise Gateway i\u00e7in istek zaman a\u015f\u0131m\u0131na u\u011frad\u0131");
        messages.put("authText", "MaaS360 uygulamas\u0131 i\u00e7in kimli\u011finizi do\u011frulay\u0131n");
        messages.put("certDownloadFailed", "Enterprise Gateway sertifikas\u0131 kar\u015f\u0131dan y\u00fcklenemedi");
        messages.put("connectingGateway", "Gateway'e ba\u011flan\u0131l\u0131yor");
        messages.put("gatewayTimeoutBody", "Enterprise Gateway'e eri\u015filemiyor. Yeniden deneyin. Sorun devam ederse yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("notifText", "Yeni bir bildiriminiz var");
        messages.put("chooseApp", "Uygulama Se\u00e7");
        messages.put("unknownHostErrorBody", "\u0130ntranet web sitesine eri\u015filemiyor. Belirtilen URL'nin ge\u00e7erlili\u011fini denetleyin ve yeniden deneyin. Sorun devam ederse yard\u0131m i\u00e7in BT y\u00f6netiminizle ileti\u015fim kurun.");
        messages.put("print_restricted", "Kurumsal ilkenize g\u00f6re ayg\u0131tta yazd\u0131rma i\u015flemi k\u0131s\u0131tlanm\u0131\u015f");
        messages.put("processing", "\u0130\u015fleniyor...");
        messages.put("need_permission", "Telefon izni ver");
        messages.put("connecting", "Ba\u011flan\u0131l\u0131yor...");
        messages.put("appSignFailBlock", "Uygulamay\u0131 imzalayan do\u011frulanamad\u0131\u011f\u0131ndan bu uygulamaya eri\u015fim engellendi.");
        messages.put("unableToConnectGateway", "Enterprise Gateway'e ba\u011flan\u0131lam\u0131yor");
        messages.put("authFail", "Enterprise Gateway i\u00e7in kimlik do\u011frulanamad\u0131");
        messages.put("ntlmAuthFailure", "Kimlik do\u011frulama i\u015flemi devam ediyor. L\u00fctfen bekleyin...");

        // Action labels sit in a map separate from messages, so the same key could appear in both
        // without clashing.
        actionLabels = new HashMap<String, String>();

        actionLabels.put("web_search", "Google Web Arama");
        actionLabels.put("share", "Payla\u015f");

    }

    /**
     * Uses double-checked locking. The unsynchronized first check returns the existing object
     * cheaply once it exists, and the second check under the lock stops two threads that both saw
     * null from each building one. For example, threads A and B both see null; A enters, creates
     * the object and leaves; B then enters, finds it non-null and returns A's object.
     */
    public static MessageProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocalizedMessages();
                }
            }
        }

        return instance;
    }

}
