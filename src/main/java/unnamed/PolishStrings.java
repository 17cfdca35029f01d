/*
 * Provides Polish text for the browser's gateway status, error pages, restriction notices and
 * chooser prompts. The constructor fills two inherited maps: messages, keyed by message id, and
 * actionLabels, keyed by action name. getInstance creates one shared instance lazily with
 * double-checked locking. The constructor is public, so other code can still create extra
 * instances. Each put replaces any earlier value under the same key, so a repeated key keeps only
 * its last text.
 */
package unnamed;

import java.util.HashMap;

public class PolishStrings extends BaseStringProvider {

	/**
	 * volatile makes sure a thread that skips the lock sees a fully built instance, not a partly
	 * built one.
	 */
	public static volatile MessageProvider instance = null;
    /**
     * A dedicated monitor, used only by getInstance in this class.
     */
    public static final Object LOCK = new Object();
    
    public PolishStrings()
    {
        // Fresh maps are assigned here, so the object holds only the entries listed below.
        messages = new HashMap<>();
        // Gateway connection states. For example, a lookup of "connectedGateway" returns the
        // connected text.
        messages.put("gatewayBlocked","Zablokowano dostęp do Enterprise Gateway");
        messages.put("unknownErrorBody","Nieznany błąd bramy. Spróbuj ponownie. Jeśli problem będzie się powtarzał, skontaktuj się z administratorem IT w celu uzyskania pomocy.");
        messages.put("noEmailApps","Nie znaleziono aplikacji poczty elektronicznej");
        messages.put("disconnectedGateway","Rozłączono połączenie z Enterprise Gateway");
        messages.put("noAppFound","Nie znaleziono aplikacji do wykonania tego działania");
        messages.put("error","Błąd");
        messages.put("genericBlock","Dostęp do aplikacji został zablokowany.");
        // SSL, proxy, timeout and unknown-host entries hold the full body text for an error page.
        messages.put("sslErrorBody","Certyfikat przedstawiony przez serwer jest niepoprawny. System MaaS360 nie może zagwarantować, że połączenie zostało nawiązane faktycznie z serwisem");
        messages.put("clipboardBlocked","Zasady korporacyjne nie zezwalają na wykonywanie tego działania");
        messages.put("webpageNotAvailable","Strona WWW jest niedostępna");
        messages.put("gatewayUnauthErrorBody","Przekroczenie limitu czasu uwierzytelniania. Wpisz korporacyjne dane uwierzytelniające, aby ponowić uwierzytelnianie.");
        messages.put("stateFailedTimestamp","Nie można uwierzytelnić użytkownika, ponieważ zmodyfikowano czas urządzenia. Popraw czas urządzenia i ponów próbę.");
        messages.put("sslUntrustedBody","Ta strona WWW została zablokowana zgodnie z zasadami korporacyjnymi. Certyfikat bezpieczeństwa przedstawiony przez serwis WWW jest niepoprawny. Skontaktuj się z administratorem IT w celu uzyskania dodatkowej pomocy.");
        messages.put("proxyErrorBody","Wystąpił błąd proxy. Spróbuj ponownie. Jeśli problem będzie się powtarzał, skontaktuj się z administratorem IT w celu uzyskania pomocy.");
        messages.put("resourceTimeoutBody","Nie można uzyskać dostępu do intranetowego serwisu WWW. Spróbuj ponownie. Jeśli problem będzie się powtarzał, skontaktuj się z administratorem IT w celu uzyskania pomocy.");
        messages.put("sdk_activation_blocked","Deinstalacja szkodliwych aplikacji");
        messages.put("email","E-mail");
        messages.put("webpageLoadFailed","Nie można załadować strony WWW z następującego powodu:");
        messages.put("certAuthFailed","Nie powiodło się uwierzytelnianie Enterprise Gateway");
        messages.put("connectedGateway","Nawiązano połączenie z Enterprise Gateway");
        messages.put("internalErrorBody","Wewnętrzny błąd bramy. Spróbuj ponownie. Jeśli problem będzie się powtarzał, skontaktuj się z administratorem IT w celu uzyskania pomocy.");
        messages.put("gatewayRequestTimedOut","Przekroczono limit czasu żądania dla Enterprise Gateway");
        messages.put("authText","Uwierzytelnij z użyciem aplikacji MaaS360");
        messages.put("certDownloadFailed","Nie powiodło się pobieranie certyfikatu Enterprise Gateway");
        messages.put("connectingGateway","Nawiązywanie połączenia z bramą");
        messages.put("gatewayTimeoutBody","Nie można uzyskać dostępu do Enterprise Gateway. Spróbuj ponownie. Jeśli problem będzie się powtarzał, skontaktuj się z administratorem IT w celu uzyskania pomocy.");
        messages.put("notifText","Masz nowe powiadomienie");
        messages.put("chooseApp","Wybierz aplikację");
        messages.put("unknownHostErrorBody","Nie można uzyskać dostępu do intranetowego serwisu WWW. Sprawdź, czy podany adres URL jest poprawny, a następnie ponów próbę. Jeśli problem będzie się powtarzał, skontaktuj się z administratorem IT w celu uzyskania pomocy.");
        // Restriction and permission notices, followed by short progress texts.
        messages.put("print_restricted","Zgodnie z zasadami korporacyjnymi drukowanie na tym urządzeniu jest ograniczone");
        messages.put("processing","Przetwarzanie...");
        messages.put("need_permission","Nadaj uprawnienie do połączenia telefonicznego");
        messages.put("connecting","Łączenie...");
        messages.put("appSignFailBlock","Dostęp do tej aplikacji jest zablokowany, ponieważ nie można sprawdzić ważności osoby podpisującej aplikację.");
        messages.put("unableToConnectGateway","Nie można nawiązać połączenia z Enterprise Gateway");
        messages.put("authFail","Niepowodzenie uwierzytelnienia dla Enterprise Gateway");
        messages.put("ntlmAuthFailure","Uwierzytelnianie w toku. Proszę czekać...");

        // A separate map, so an action name can share a key with a message without clashing.
        actionLabels = new HashMap<>();
        actionLabels.put("web_search","Wyszukiwarka");
        actionLabels.put("share","Udostępnij");
    }
    
    /**
     * Returns the shared instance, creating it on first use.
     */
    public static MessageProvider getInstance() {
        // The outer check avoids locking once the instance exists.
        if (instance == null) {
            synchronized (LOCK) {
                // The inner check stops two threads that both saw null from building two
                // instances.
                if (instance == null) {
                    instance = new PolishStrings();
                }
            }
        }
        return instance;
    }
}
