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
    public static MessageProvider instance;

    public SwedishStrings(){
        // Each construction replaces the map, so an instance holds exactly the entries put below
        // and nothing carried over.
        strings = new HashMap<>();

        strings.put("gatewayBlocked", "Blockerad från Enterprise Gateway");
        strings.put("unknownErrorBody", "Okänt gatewayfel. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        strings.put("noEmailApps", "Inga mejlappar hittades");
        strings.put("disconnectedGateway", "Nedkopplad från Enterprise Gateway");
        strings.put("noAppFound", "Ingen applikation hittades för att utföra åtgärden");
        strings.put("error", "Fel");
        strings.put("genericBlock", "Åtkomst till applikationen blockerad.");
        strings.put("sslErrorBody", "Certifikatet som presenterades av servern är inte giltigt. MaaS360 kan inte garantera att du verkligen kommunicerar med");
        strings.put("clipboardBlocked", "Åtgärden är inte tillåten enligt företagets policy");
        strings.put("webpageNotAvailable", "Webbsidan är inte tillgänglig");
        strings.put("gatewayUnauthErrorBody", "Autentisering uppnådde en tidsgräns. Ange företagskreditiven för att autentisera igen.");
        strings.put("stateFailedTimestamp", "Det gick inte att autentisera användaren eftersom enhetstiden har ändrats. Korrigera enhetstiden och försök igen.");
        strings.put("sslUntrustedBody", "Den här webbsidan har blockerats enligt företagspolicy. Säkerhetscertifikatet som presenterades av webbplatsen är ogiltigt. Kontakta IT-administratören om du behöver hjälp.");
        strings.put("proxyErrorBody", "Proxyfel inträffade. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        strings.put("resourceTimeoutBody", "Det gick inte att nå intranätwebbplatsen. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        strings.put("sdk_activation_blocked", "Avinstallera skadliga appar");
        strings.put("email", "Mejl");
        strings.put("webpageLoadFailed", "Webbsidan kunde inte läsas in eftersom:");
        strings.put("certAuthFailed", "Enterprise Gateway-autentisering misslyckades");
        strings.put("connectedGateway", "Ansluten till Enterprise Gateway");
        strings.put("internalErrorBody", "Internt gatewayfel. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        strings.put("gatewayRequestTimedOut", "Tidsgränsen för begäran för Enterprise Gateway uppnåddes");
        strings.put("authText", "Autentisera med MaaS360-app");
        strings.put("certDownloadFailed", "Hämtningen av Enterprise Gateway-certifikatet misslyckades");
        strings.put("connectingGateway", "Ansluter till gateway");
        strings.put("gatewayTimeoutBody", "Det gick inte att nå Enterprise Gateway. Försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        strings.put("notifText", "Du har en ny avisering");
        strings.put("chooseApp", "Välj app");
        strings.put("unknownHostErrorBody", "Det gick inte att nå intranätwebbplatsen. Kontrollera om den angivna URL-adressen är giltig och försök igen. Kontakta IT-administrationen för att få hjälp om problemet kvarstår.");
        strings.put("print_restricted", "Utskrift är begränsat på enheten enligt företagspolicyn");
        strings.put("processing", "Bearbetar...");
        strings.put("need_permission", "Tillhandahåll telefonbehörighet");
        strings.put("connecting", "Ansluter...");
        strings.put("appSignFailBlock", "Åtkomst till applikationen är blockerad eftersom applikationssignerarens giltighet inte kan verifieras.");
        strings.put("unableToConnectGateway", "Det gick inte att ansluta till Enterprise Gateway");
        strings.put("authFail", "Autentiseringen misslyckades för Enterprise Gateway");
        strings.put("ntlmAuthFailure", "Autentisering pågår. Vänta...");

        // Labels are a separate map from strings, so the same key could sit in both without one
        // overwriting the other.
        labels = new HashMap<>();

        labels.put("web_search", "Webbsökning");
        labels.put("share", "Dela med sig");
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
