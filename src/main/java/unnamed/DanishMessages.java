/*
 * Danish string table for user-facing messages: the constructor fills the inherited messages map
 * with text keyed by message IDs and the actionLabels map with labels for two actions, and
 * getInstance hands out one shared instance created on first use. The static LOCK guards that
 * creation and the volatile instance field publishes it, so every thread gets the same fully built
 * maps.
 */
package unnamed;

import java.util.HashMap;

public class DanishMessages extends BaseStringProvider
{
    /**
     * Monitor object used, in the code here, only by getInstance to serialize creation of the
     * instance.
     */
    public static final Object LOCK;
    /**
     * volatile makes the assignment of the finished object visible to threads reading without the
     * lock, which the unlocked first check in getInstance relies on.
     */
    public static volatile MessageProvider instance;

    static {
        LOCK = new Object();
    }

    /**
     * Both maps are assigned new HashMaps here, replacing whatever the superclass constructor may
     * have set; each key is put once, since a second put of the same key would overwrite the first
     * value.
     */
    public DanishMessages() {
        messages = new HashMap<String, String>();
        this.messages.put("gatewayBlocked", "Blokeret i forhold til Enterprise Gateway");
        this.messages.put("unknownErrorBody", "Ukendt gateway-fejl. Prøv igen. Kontakt administratoren, hvis problemet fortsætter.");
        this.messages.put("noEmailApps", "Der ikke fundet nogen e-mail-apps");
        this.messages.put("disconnectedGateway", "Forbindelse afbrudt til Enterprise Gateway");
        this.messages.put("noAppFound", "Der er ikke fundet nogen applikation, der kan udføre denne handling");
        this.messages.put("error", "Fejl");
        this.messages.put("genericBlock", "Adgang til applikationen er blokeret.");
        this.messages.put("sslErrorBody", "Det certifikat, der er angivet af serveren, er ikke gyldigt. MaaS360 kan ikke garantere, at du faktisk kommunikerer med");
        this.messages.put("clipboardBlocked", "Denne handling er ikke tilladt i henhold til virksomhedspolitikken");
        this.messages.put("webpageNotAvailable", "Websiden er ikke tilgængelig");
        this.messages.put("gatewayUnauthErrorBody", "Tidsfrist for godkendelse er udløbet. Indtast virksomhedens legitimationsoplysninger for at validere igen.");
        this.messages.put("stateFailedTimestamp", "Kan ikke validere brugeren, da enhedens tid er blevet ændret. Ret enhedstiden, og prøv igen.");
        this.messages.put("sslUntrustedBody", "Denne webside er blokeret i henhold til virksomhedspolitikken. Det sikkerhedscertifikat, der er angivet af serveren, er ikke gyldigt. Kontakt IT-administratoren for at få yderligere hjælp.");
        this.messages.put("proxyErrorBody", "Der er opstået en proxyfejl. Prøv igen. Kontakt administratoren, hvis problemet fortsætter.");
        this.messages.put("resourceTimeoutBody", "Kan ikke oprette forbindelse til Intranet-webstedet. Prøv igen. Kontakt administratoren, hvis problemet fortsætter.");
        // Keys mix camelCase and snake_case, e.g. sdk_activation_blocked, print_restricted and
        // need_permission, so lookups must use the exact spelling.
        this.messages.put("sdk_activation_blocked", "Fjern installation af malware-apps");
        this.messages.put("email", "E-mail");
        this.messages.put("webpageLoadFailed", "Websiden kunne ikke indlæses, fordi:");
        this.messages.put("certAuthFailed", "Enterprise Gateway-godkendelse er ikke udført");
        this.messages.put("connectedGateway", "Forbindelse oprettet til Enterprise Gateway");
        this.messages.put("internalErrorBody", "Intern gateway-fejl. Prøv igen. Kontakt administratoren, hvis problemet fortsætter.");
        this.messages.put("gatewayRequestTimedOut", "Tidsfrist udløbet vedr. Enterprise Gateway");
        this.messages.put("authText", "Validér med MaaS360-app");
        this.messages.put("certDownloadFailed", "Fejl under download af Enterprise Gateway-certifikat");
        this.messages.put("connectingGateway", "Opretter forbindelse til Gateway");
        this.messages.put("gatewayTimeoutBody", "Kan ikke oprette forbindelse til Enterprise Gateway. Prøv igen. Kontakt administratoren, hvis problemet fortsætter.");
        this.messages.put("notifText", "Du har en ny notifikation");
        this.messages.put("chooseApp", "Vælg app");
        this.messages.put("unknownHostErrorBody", "Kan ikke oprette forbindelse til Intranet-webstedet. Kontrollér, om den angivne URL er gyldig, og prøv igen. Kontakt administratoren, hvis problemet fortsætter.");
        this.messages.put("print_restricted", "I henhold til virksomhedspolitikken er udskrivning begrænset på denne enhed");
        this.messages.put("processing", "Behandler...");
        this.messages.put("need_permission", "Angiv telefoni-tilladelse");
        this.messages.put("connecting", "Opretter forbindelse...");
        this.messages.put("appSignFailBlock", "Adgangen til denne applikation er blokeret, da app-signerens gyldighed ikke kan verificeres.");
        this.messages.put("unableToConnectGateway", "Kan ikke oprette forbindelse til Enterprise Gateway");
        this.messages.put("authFail", "Validering ikke udført for Enterprise Gateway");
        this.messages.put("ntlmAuthFailure", "Validering i gang. Vent...");
        (this.actionLabels = new HashMap<String, String>()).put("web_search", "Websøgning");
        this.actionLabels.put("share", "Del");
    }

    public static MessageProvider getInstance() {
        // The first check skips locking once the instance exists, so later calls cost only a
        // volatile read.
        if (DanishMessages.instance == null) {
            synchronized (DanishMessages.LOCK) {
                // Rechecked under the lock because two threads can both pass the first check; only
                // the first to enter builds the object.
                if (DanishMessages.instance == null) {
                    DanishMessages.instance = new DanishMessages();
                }
            }
        }
        return DanishMessages.instance;
    }
}
