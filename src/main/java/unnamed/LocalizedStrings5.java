package unnamed;

import java.util.HashMap;

public class LocalizedStrings5 extends BaseStringProvider {

    public static MessageProvider instance;
    public final static Object lock = new Object();

    public LocalizedStrings5() {
        a = new HashMap<String, String>();
        a.put("gatewayBlocked","Blokkert fra Enterprise Gateway");
        a.put("unknownErrorBody","Ukjent gatewayfeil. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        a.put("noEmailApps","Fant ingen e-postapper");
        a.put("disconnectedGateway","Frakoblet fra Enterprise Gateway");
        a.put("noAppFound","Ingen applikasjon funnet for utførelse av denne handlingen");
        a.put("error","Feil");
        a.put("genericBlock","Tilgang til applikasjon blokkert.");
        a.put("sslErrorBody","Sertifikatet som ble presentert av serveren, er ikke gyldig. MaaS360 kan ikke garantere at du faktisk kommuniserer med");
        a.put("clipboardBlocked","Denne handlingen er ikke tillatt ifølge bedriftspolicy");
        a.put("webpageNotAvailable","Webside ikke tilgjengelig");
        a.put("gatewayUnauthErrorBody","Autentisering ble tidsavbrutt. Oppgi bedriftslegitimasjonen din for å autentisere deg igjen.");
        a.put("stateFailedTimestamp","Kan ikke autentisere brukeren fordi enhetsklokken er endret. Rett tiden på enheten og prøv igjen.");
        a.put("sslUntrustedBody","Denne websiden er blokkert i samsvar med bedriftspolicyen. Sikkerhetssertifikatet som ble presentert av nettstedet, er ikke gyldig. Kontakt IT-administratoren for å få mer hjelp.");
        a.put("proxyErrorBody","Det oppstod en proxyfeil. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        a.put("resourceTimeoutBody","Når ikke intranettwebstedet. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        a.put("sdk_activation_blocked","Avinstaller skadelige apper");
        a.put("email","E-post");
        a.put("webpageLoadFailed","Websiden kunne ikke lastes inn på grunn av:");
        a.put("certAuthFailed","Enterprise Gateway-autentisering mislyktes");
        a.put("connectedGateway","Koblet til Enterprise Gateway");
        a.put("internalErrorBody","Intern gatewayfeil. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        a.put("gatewayRequestTimedOut","Tidsavbrudd for forespørsel for Enterprise Gateway");
        a.put("authText","Autentiser med MaaS360-app");
        a.put("certDownloadFailed","Nedlasting av Enterprise Gateway-sertifikat mislyktes");
        a.put("connectingGateway","Kobler til Gateway");
        a.put("gatewayTimeoutBody","Når ikke Enterprise Gateway. Prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        a.put("notifText","Du har et nytt varsel");
        a.put("chooseApp","Velg app");
        a.put("unknownHostErrorBody","Når ikke intranettwebstedet. Kontroller om den oppgitte URLen er gyldig, og prøv igjen. Hvis problemet vedvarer, kontakter du IT-administrasjonen for å få hjelp.");
        a.put("print_restricted","Ifølge bedriftspolicyen din er utskrift begrenset på enheten");
        a.put("processing","Behandler...");
        a.put("need_permission","Gi telefonitillatelse");
        a.put("connecting","Kobler til...");
        a.put("appSignFailBlock","Tilgang til denne applikasjonen er blokkert fordi appsignererens gyldighet ikke kan verifiseres.");
        a.put("unableToConnectGateway","Kan ikke koble til Enterprise Gateway");
        a.put("authFail","Autentisering mislyktes for Enterprise Gateway");
        a.put("ntlmAuthFailure","Autentisering pågår. Vent litt...");
        b = new HashMap<String, String>();
        b.put("web_search","Nettsøk");
        b.put("share","Del");

    }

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
