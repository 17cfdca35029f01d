package unnamed;

import java.util.HashMap;

/**
 * Fills the inherited strings and labels maps with Swedish text. Lookups are by exact key, and the
 * keys mix camelCase and snake_case, so a key must be copied exactly as written here.
 */
public class SwedishStrings extends BaseStringProvider {
    /**
     * Null until getInstance first runs; after that, every caller gets this same object.
     */
    public static volatile MessageProvider instance;

    public SwedishStrings(){
        // Each construction replaces the map, so an instance holds exactly the entries put below
        // and nothing carried over.
        messages = new HashMap<>();

        messages.put("gatewayBlocked", "Blockerad från Enterprise Gateway");
        messages.put("unknownErrorBody", "Okänt gatewayfel. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        messages.put("noEmailApps", "Inga mejlappar hittades");
        messages.put("disconnectedGateway", "Nedkopplad från Enterprise Gateway");
        messages.put("noAppFound", "Ingen applikation hittades för att utföra åtgärden");
        messages.put("error", "Fel");
        messages.put("genericBlock", "Åtkomst till applikationen blockerad.");
        messages.put("sslErrorBody", "Certifikatet som presenterades av servern är inte giltigt. MaaS360 kan inte garantera att du verkligen kommunicerar med");
        messages.put("clipboardBlocked", "Åtgärden är inte tillåten enligt företagets policy");
        messages.put("webpageNotAvailable", "Webbsidan är inte tillgänglig");
        messages.put("gatewayUnauthErrorBody", "Autentisering uppnådde en tidsgräns. Ange företagskreditiven för att autentisera igen.");
        messages.put("stateFailedTimestamp", "Det gick inte att autentisera användaren eftersom enhetstiden har ändrats. Korrigera enhetstiden och försök igen.");
        messages.put("sslUntrustedBody", "Den här webbsidan har blockerats enligt företagspolicy. Säkerhetscertifikatet som presenterades av webbplatsen är ogiltigt. Kontakta IT-administratören om du behöver hjälp.");
        messages.put("proxyErrorBody", "Proxyfel inträffade. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        messages.put("resourceTimeoutBody", "Det gick inte att nå intranätwebbplatsen. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        messages.put("sdk_activation_blocked", "Avinstallera skadliga appar");
        messages.put("email", "Mejl");
        messages.put("webpageLoadFailed", "Webbsidan kunde inte läsas in eftersom:");
        messages.put("certAuthFailed", "Enterprise Gateway-autentisering misslyckades");
        messages.put("connectedGateway", "Ansluten till Enterprise Gateway");
        messages.put("internalErrorBody", "Internt gatewayfel. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        messages.put("gatewayRequestTimedOut", "Tidsgränsen för begäran för Enterprise Gateway uppnåddes");
        messages.put("authText", "Autentisera med MaaS360-app");
        messages.put("certDownloadFailed", "Hämtningen av Enterprise Gateway-certifikatet misslyckades");
        messages.put("connectingGateway", "Ansluter till gateway");
        messages.put("gatewayTimeoutBody", "Det gick inte att nå Enterprise Gateway. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        messages.put("notifText", "Du har en ny avisering");
        messages.put("chooseApp", "Välj app");
        messages.put("unknownHostErrorBody", "Det gick inte att nå intranätwebbplatsen. Kontrollera om den angivna URL-adressen är giltig och försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        messages.put("print_restricted", "Utskrift är begränsat på enheten enligt företagspolicyn");
        messages.put("processing", "Bearbetar...");
        messages.put("need_permission", "Tillhandahåll telefonbehörighet");
        messages.put("connecting", "Ansluter...");
        messages.put("appSignFailBlock", "Åtkomst till applikationen är blockerad eftersom applikationssignerarens giltighet inte kan verifieras.");
        messages.put("unableToConnectGateway", "Det gick inte att ansluta till Enterprise Gateway");
        messages.put("authFail", "Autentiseringen misslyckades för Enterprise Gateway");
        messages.put("ntlmAuthFailure", "Autentisering pågår. Vänta...");

        // Labels are a separate map from strings, so the same key could sit in both without one
        // overwriting the other.
        actionLabels = new HashMap<>();

        actionLabels.put("web_search", "Webbsökning");
        actionLabels.put("share", "Dela med sig");
    }

    /**
     * Guards only the creation of instance in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static MessageProvider getInstance(){
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new SwedishStrings();
                }
            }
        }
        return instance;
    }
}
