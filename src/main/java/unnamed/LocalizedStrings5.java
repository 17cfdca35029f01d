/*
 * Supplies the Norwegian text for the message keys and action labels, filling the messages and
 * actionLabels maps inherited from BaseStringProvider in the constructor. getInstance creates one
 * shared instance lazily and returns it as a MessageProvider, so callers look strings up through
 * that interface rather than through this class. All values are set at construction, and nothing
 * here changes the maps afterwards.
 */
package unnamed;

import java.util.HashMap;

public class LocalizedStrings5 extends BaseStringProvider {

    /**
     * volatile ensures that a thread reading a non-null reference also sees the fully built maps,
     * which the double-checked locking in getInstance relies on.
     */
    public static volatile MessageProvider instance;
    /**
     * Monitor that serializes first-time creation in getInstance.
     */
    public final static Object lock = new Object();

    public LocalizedStrings5() {
        // Assigning fresh maps here replaces whatever BaseStringProvider held, so each instance
        // owns its own two maps; keys are message identifiers and values the displayed text.
        messages = new HashMap<String, String>();
        messages.put("gatewayBlocked","Blokkert fra Enterprise Gateway");
        messages.put("unknownErrorBody","Ukjent gatewayfeil. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        messages.put("noEmailApps","Fant ingen e-postapper");
        messages.put("disconnectedGateway","Frakoblet fra Enterprise Gateway");
        messages.put("noAppFound","Ingen applikasjon funnet for utførelse av denne handlingen");
        messages.put("error","Feil");
        messages.put("genericBlock","Tilgang til applikasjon blokkert.");
        messages.put("sslErrorBody","Sertifikatet som ble presentert av serveren, er ikke gyldig. MaaS360 kan ikke garantere at du faktisk kommuniserer med");
        messages.put("clipboardBlocked","Denne handlingen er ikke tillatt ifølge bedriftspolicy");
        messages.put("webpageNotAvailable","Webside ikke tilgjengelig");
        messages.put("gatewayUnauthErrorBody","Autentisering ble tidsavbrutt. Oppgi bedriftslegitimasjonen din for å autentisere deg igjen.");
        messages.put("stateFailedTimestamp","Kan ikke autentisere brukeren fordi enhetsklokken er endret. Rett tiden på enheten og prøv igjen.");
        messages.put("sslUntrustedBody","Denne websiden er blokkert i samsvar med bedriftspolicyen. Sikkerhetssertifikatet som ble presentert av nettstedet, er ikke gyldig. Kontakt IT-administratoren for å få mer hjelp.");
        messages.put("proxyErrorBody","Det oppstod en proxyfeil. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        messages.put("resourceTimeoutBody","Når ikke intranettwebstedet. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        messages.put("sdk_activation_blocked","Avinstaller skadelige apper");
        messages.put("email","E-post");
        messages.put("webpageLoadFailed","Websiden kunne ikke lastes inn på grunn av:");
        messages.put("certAuthFailed","Enterprise Gateway-autentisering mislyktes");
        messages.put("connectedGateway","Koblet til Enterprise Gateway");
        messages.put("internalErrorBody","Intern gatewayfeil. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        messages.put("gatewayRequestTimedOut","Tidsavbrudd for forespørsel for Enterprise Gateway");
        messages.put("authText","Autentiser med MaaS360-app");
        messages.put("certDownloadFailed","Nedlasting av Enterprise Gateway-sertifikat mislyktes");
        messages.put("connectingGateway","Kobler til Gateway");
        messages.put("gatewayTimeoutBody","Når ikke Enterprise Gateway. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        messages.put("notifText","Du har et nytt varsel");
        messages.put("chooseApp","Velg app");
        messages.put("unknownHostErrorBody","Når ikke intranettwebstedet. Kontroller om den oppgitte URLen er gyldig, og prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        messages.put("print_restricted","Ifølge bedriftspolicyen din er utskrift begrenset på enheten");
        messages.put("processing","Behandler...");
        messages.put("need_permission","Gi telefonitillatelse");
        messages.put("connecting","Kobler til...");
        messages.put("appSignFailBlock","Tilgang til denne applikasjonen er blokkert fordi appsignererens gyldighet ikke kan verifiseres.");
        messages.put("unableToConnectGateway","Kan ikke koble til Enterprise Gateway");
        messages.put("authFail","Autentisering mislyktes for Enterprise Gateway");
        messages.put("ntlmAuthFailure","Autentisering pågår. Vent litt...");
        // Labels for user actions are kept in a map separate from messages and keyed by action id.
        actionLabels = new HashMap<String, String>();
        actionLabels.put("web_search","Nettsøk");
        actionLabels.put("share","Del");

    }

    /**
     * The first null check skips locking once the instance exists. The second check, under the
     * lock, stops two threads that both saw null from each building an instance. For example,
     * threads A and B both pass the outer check, A creates the instance inside the lock, and B
     * then finds it non-null and returns A's.
     */
    public static MessageProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocalizedStrings5();
                }
            }
        }
        return instance;
    }
}
