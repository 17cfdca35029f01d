/*
 * Provides German text for the app's messages. The constructor fills the inherited messages and
 * actionLabels maps with fixed texts keyed by ID, and getInstance hands out one shared instance
 * that is created on first use. The texts cover notifications, authentication prompts, gateway
 * connection status and errors, web page load failures, and blocks by policy on clipboard use,
 * printing and app access.
 */
package unnamed;

import java.util.HashMap;

public class GermanStrings extends BaseStringProvider {

    /**
     * The monitor used only by the creation block in getInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * Marked volatile so that a thread seeing a non-null reference outside the lock also sees the
     * fully filled maps.
     */
    public static volatile MessageProvider instance;

    public GermanStrings() {
        // A new map is assigned here and replaces any map the base class set up. Its keys are
        // message IDs, so an ID missing here has no German text in this provider.
        messages = new HashMap<String, String>();
        messages.put("notifText", "Sie haben eine neue Benachrichtigung");
        messages.put("authText", "Bei MaaS360-App authentifizieren");
        messages.put("email", "E-Mail");
        messages.put("chooseApp", "App auswählen");
        messages.put("sdk_activation_blocked", "Malware-Apps deinstallieren");
        messages.put("need_permission", "Telefonieberechtigung");
        messages.put("processing", "Verarbeitung...");
        messages.put("connecting", "Verbinden...");
        // The text ends with a colon and a space, so text such as the server name can follow it
        // directly. The page-load failure message has the same ending.
        messages.put("sslErrorBody", "Das vom Server übergebene Zertifikat ist nicht gültig. MaaS360 kann nicht garantieren, dass Sie wirklich mit der folgenden Komponente kommunizieren: ");
        messages.put("proxyErrorBody", "Es ist ein Proxy-Fehler aufgetreten. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        messages.put("unknownHostErrorBody", "Die Intranet-Website ist nicht erreichbar. Stellen Sie sicher, dass die angegebene URL gültig ist, und wiederholen Sie dann die Operation. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        messages.put("gatewayUnauthErrorBody", "Überschreitung des Authentifizierungszeitlimits. Geben Sie Ihre unternehmensinternen Berechtigungsnachweise ein, um die Authentifizierung erneut durchzuführen.");
        messages.put("sslUntrustedBody", "Diese Webseite wurde gemäß der unternehmensinternen Richtlinie blockiert. Das von der Website übergebene Sicherheitszertifikat ist nicht gültig. Wenden Sie sich an Ihre IT-Verwaltung, wenn Sie weitere Unterstützung benötigen.");
        messages.put("resourceTimeoutBody", "Die Intranet-Website ist nicht erreichbar. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        messages.put("connectedGateway", "Verbindung zu Enterprise Gateway wurde hergestellt");
        // The trailing space is part of the stored value.
        messages.put("unableToConnectGateway", "Es kann keine Verbindung zu Enterprise Gateway hergestellt werden. ");
        messages.put("connectingGateway", "Verbindung zum Gateway wird hergestellt");
        messages.put("authFail", "Authentifizierung für Enterprise Gateway fehlgeschlagen");
        messages.put("ntlmAuthFailure", "Die Authentifizierung ist in Bearbeitung. Bitte warten...");
        messages.put("disconnectedGateway", "Verbindung zu Enterprise Gateway getrennt");
        messages.put("internalErrorBody", "Interner Gateway-Fehler. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        messages.put("unknownErrorBody", "Unbekannter Gateway-Fehler. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        messages.put("gatewayTimeoutBody", "Enterprise Gateway ist nicht erreichbar. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        messages.put("gatewayRequestTimedOut", "Überschreitung des Anforderungszeitlimits für Enterprise Gateway");
        messages.put("gatewayBlocked", "Bei Enterprise Gateway blockiert");
        messages.put("genericBlock", "Der Zugriff auf die Anwendung ist blockiert.");
        messages.put("appSignFailBlock", "Der Zugriff auf diese Anwendung ist blockiert, weil die Gültigkeit des App-Unterzeichners nicht verifiziert werden kann.");
        messages.put("stateFailedTimestamp", "Der Benutzer kann nicht authentifiziert werden, weil die Gerätezeit geändert wurde. Korrigieren Sie die Gerätezeit und wiederholen Sie die Operation.");
        messages.put("certAuthFailed", "Enterprise Gateway-Authentifizierung fehlgeschlagen");
        messages.put("certDownloadFailed", "Download des Enterprise Gateway-Zertifikats fehlgeschlagen");
        messages.put("webpageNotAvailable", "Webseite nicht verfügbar");
        messages.put("webpageLoadFailed", "Die Webseite konnte aus dem folgenden Grund nicht geladen werden: ");
        messages.put("clipboardBlocked", "Die Aktion ist gemäß der unternehmensinternen Richtlinie nicht zulässig");
        messages.put("print_restricted", "Das Drucken ist gemäß Ihrer unternehmensinternen Richtlinie auf dem Gerät eingeschränkt.");
        messages.put("noAppFound", "Es wurde keine Anwendung für die Ausführung dieser Aktion gefunden");
        messages.put("noEmailApps", "Keine E-Mail-Apps gefunden");
        messages.put("error", "Fehler");
        // A separate map holds action labels keyed by action ID, here for web search and share.
        actionLabels = new HashMap<String, String>();
        actionLabels.put("web_search", "Websuche");
        actionLabels.put("share", "Teilen");
    }

    /**
     * Double-checked locking: the check without the lock skips synchronization once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MessageProvider getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new GermanStrings();
                }
            }
        }
        return instance;
    }
}
