package unnamed;

import java.util.HashMap;

/**
 * German display text, looked up by key: messages in strings and menu action labels in actions.
 */
public class GermanStrings extends BaseStringProvider {

    public static final Object LOCK = new Object();
    public static MessageProvider instance;

    public GermanStrings() {
        // Keys are the lookup names, so they must stay unchanged when the text is reworded.
        strings = new HashMap<String, String>();
        strings.put("notifText", "Sie haben eine neue Benachrichtigung");
        strings.put("authText", "Bei MaaS360-App authentifizieren");
        strings.put("email", "E-Mail");
        strings.put("chooseApp", "App auswählen");
        strings.put("sdk_activation_blocked", "Malware-Apps deinstallieren");
        strings.put("need_permission", "Telefonieberechtigung");
        strings.put("processing", "Verarbeitung...");
        strings.put("connecting", "Verbinden...");
        // Ends in a colon and space because the text announces a component that is named right
        // after it.
        strings.put("sslErrorBody", "Das vom Server übergebene Zertifikat ist nicht gültig. MaaS360 kann nicht garantieren, dass Sie wirklich mit der folgenden Komponente kommunizieren: ");
        strings.put("proxyErrorBody", "Es ist ein Proxy-Fehler aufgetreten. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        strings.put("unknownHostErrorBody", "Die Intranet-Website ist nicht erreichbar. Stellen Sie sicher, dass die angegebene URL gültig ist, und wiederholen Sie dann die Operation. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        strings.put("gatewayUnauthErrorBody", "Überschreitung des Authentifizierungszeitlimits. Geben Sie Ihre unternehmensinternen Berechtigungsnachweise ein, um die Authentifizierung erneut durchzuführen.");
        strings.put("sslUntrustedBody", "Diese Webseite wurde gemäß der unternehmensinternen Richtlinie blockiert. Das von der Website übergebene Sicherheitszertifikat ist nicht gültig. Wenden Sie sich an Ihre IT-Verwaltung, wenn Sie weitere Unterstützung benötigen.");
        strings.put("resourceTimeoutBody", "Die Intranet-Website ist nicht erreichbar. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        strings.put("connectedGateway", "Verbindung zu Enterprise Gateway wurde hergestellt");
        // Keeps a trailing space, so any appended text starts separated from this sentence.
        strings.put("unableToConnectGateway", "Es kann keine Verbindung zu Enterprise Gateway hergestellt werden. ");
        strings.put("connectingGateway", "Verbindung zum Gateway wird hergestellt");
        strings.put("authFail", "Authentifizierung für Enterprise Gateway fehlgeschlagen");
        strings.put("ntlmAuthFailure", "Die Authentifizierung ist in Bearbeitung. Bitte warten...");
        strings.put("disconnectedGateway", "Verbindung zu Enterprise Gateway getrennt");
        strings.put("internalErrorBody", "Interner Gateway-Fehler. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        strings.put("unknownErrorBody", "Unbekannter Gateway-Fehler. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        strings.put("gatewayTimeoutBody", "Enterprise Gateway ist nicht erreichbar. Versuchen Sie es erneut. Falls das Problem bestehen bleibt, wenden Sie sich an Ihren IT-Administrator.");
        strings.put("gatewayRequestTimedOut", "Überschreitung des Anforderungszeitlimits für Enterprise Gateway");
        strings.put("gatewayBlocked", "Bei Enterprise Gateway blockiert");
        strings.put("genericBlock", "Der Zugriff auf die Anwendung ist blockiert.");
        strings.put("appSignFailBlock", "Der Zugriff auf diese Anwendung ist blockiert, weil die Gültigkeit des App-Unterzeichners nicht verifiziert werden kann.");
        strings.put("stateFailedTimestamp", "Der Benutzer kann nicht authentifiziert werden, weil die Gerätezeit geändert wurde. Korrigieren Sie die Gerätezeit und wiederholen Sie die Operation.");
        strings.put("certAuthFailed", "Enterprise Gateway-Authentifizierung fehlgeschlagen");
        strings.put("certDownloadFailed", "Download des Enterprise Gateway-Zertifikats fehlgeschlagen");
        strings.put("webpageNotAvailable", "Webseite nicht verfügbar");
        // Ends in a colon and space because the text says a reason follows.
        strings.put("webpageLoadFailed", "Die Webseite konnte aus dem folgenden Grund nicht geladen werden: ");
        strings.put("clipboardBlocked", "Die Aktion ist gemäß der unternehmensinternen Richtlinie nicht zulässig");
        strings.put("print_restricted", "Das Drucken ist gemäß Ihrer unternehmensinternen Richtlinie auf dem Gerät eingeschränkt.");
        strings.put("noAppFound", "Es wurde keine Anwendung für die Ausführung dieser Aktion gefunden");
        strings.put("noEmailApps", "Keine E-Mail-Apps gefunden");
        strings.put("error", "Fehler");
        // Action labels live in their own map, apart from the message strings.
        actions = new HashMap<String, String>();
        actions.put("web_search", "Websuche");
        actions.put("share", "Teilen");
    }

    /**
     * Builds the provider on first call. The second null check inside the lock stops two threads
     * that both saw null from each building one.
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
