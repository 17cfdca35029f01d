/*
 * Supplies French text for user-facing messages and two action labels, keyed by fixed identifiers,
 * by filling the messages and actionLabels maps inherited from BaseStringProvider. getInstance
 * builds one shared instance lazily using double-checked locking. The volatile field makes the
 * fully built instance visible to other threads. All text is set once in the constructor and never
 * changes afterwards.
 */
package unnamed;

import java.util.HashMap;

public class FrenchStringsProvider extends BaseStringProvider {

    /**
     * volatile is what makes double-checked locking work: without it, another thread could see a
     * non-null reference before the constructor's map writes are visible.
     */
    public static volatile MessageProvider instance = null;
    public static final Object instanceLock = new Object();

    public FrenchStringsProvider() {
        // Fresh maps are assigned here, so every key comes from this constructor. The keys must
        // match the ones callers look up, and a key put twice would keep only its last value.
        messages = new HashMap();
        messages.put("gatewayBlocked", "Accès bloqué à la passerelle d'entreprise");
        messages.put("unknownErrorBody", "Erreur de passerelle inconnue. Réessayez. Si le problème persiste, contactez votre administrateur système pour obtenir de l'aide.");
        messages.put("noEmailApps", "Aucune appli de messagerie trouvée");
        messages.put("disconnectedGateway", "Déconnecté de la passerelle d'entreprise");
        messages.put("noAppFound", "Aucune application trouvée pour exécuter cette action");
        messages.put("error", "Erreur");
        messages.put("genericBlock", "Accédez à l'application bloquée.");
        messages.put("sslErrorBody", "Le certificat présenté par le serveur n'est pas valide. Workvault ne peut pas garantir que vous communiquez effectivement avec.");
        messages.put("clipboardBlocked", "La politique d'entreprise n'autorise pas cette action");
        messages.put("webpageNotAvailable", "Page Web non disponible.");
        messages.put("gatewayUnauthErrorBody", "Délai d'attente dépassé pour l'authentification. Entrez vos informations d'authentification d'entreprise pour vous ré-authentifier.");
        messages.put("stateFailedTimestamp", "Impossible d'authentifier l'utilisateur car l'heure de l'appareil a été modifiée. Corrigez l'heure puis réessayez.");
        messages.put("sslUntrustedBody", "Cette page Web a été bloquée conformément à la politique d'entreprise. Le certificat de sécurité présenté par le site Web n'est pas valide. Contactez votre administrateur système pour obtenir une assistance.");
        // Several body texts from here on end with the same retry-then-contact-your-administrator
        // sentence; editing that wording means changing each of them.
        messages.put("proxyErrorBody", "Une erreur de proxy s'est produite. Réessayez. Si le problème persiste, contactez votre administrateur système pour obtenir de l'aide.");
        messages.put("resourceTimeoutBody", "Impossible d'atteindre le site Web intranet. Réessayez. Si le problème persiste, contactez votre administrateur système pour obtenir de l'aide.");
        messages.put("sdk_activation_blocked", "Désinstallation des logiciels malveillants");
        messages.put("email", "Courrier");
        messages.put("webpageLoadFailed", "Impossible de charger la page Web. Motif :");
        messages.put("certAuthFailed", "Echec d'authentification de la passerelle d'entreprise");
        messages.put("connectedGateway", "Connecté à la passerelle d'entreprise");
        messages.put("internalErrorBody", "Erreur interne de passerelle. Réessayez. Si le problème persiste, contactez votre administrateur système pour obtenir de l'aide.");
        messages.put("gatewayRequestTimedOut", "Délai d'attente de la demande dépassé pour la passerelle d'entreprise");
        messages.put("authText", "S'authentifier avec l'appli Workvault");
        messages.put("certDownloadFailed", "Echec de téléchargement du certificat de la passerelle d'entreprise");
        messages.put("connectingGateway", "Connexion à la passerelle");
        messages.put("gatewayTimeoutBody", "Impossible d'atteindre la passerelle d'entreprise. Réessayez. Si le problème persiste, contactez votre administrateur système pour obtenir de l'aide.");
        messages.put("notifText", "Vous avez une nouvelle notification");
        messages.put("chooseApp", "Choisir une application");
        messages.put("unknownHostErrorBody", "Impossible d'atteindre le site Web intranet. Vérifiez si l'URL spécifiée est valide et réessayez. Si le problème persiste, contactez votre administrateur système pour obtenir de l'aide.");
        messages.put("print_restricted", "Conformément à votre politique d'entreprise, l'impression est limitée sur l'appareil");
        messages.put("processing", "Traitement en cours...");
        messages.put("need_permission", "Fournit les droits de téléphone");
        messages.put("connecting", "Connexion...");
        messages.put("appSignFailBlock", "L'accès à cette application est bloqué car la validité du signataire de l'application ne peut pas être vérifiée.");
        messages.put("unableToConnectGateway", "Impossible de se connecter à la passerelle d'entreprise");
        messages.put("authFail", "Echec d'authentification pour la passerelle d'entreprise");
        messages.put("ntlmAuthFailure", "Authentification en cours. Veuillez patienter...");
        // Action labels sit in their own map, separate from messages, with only the web_search and
        // share keys.
        actionLabels = new HashMap();
        actionLabels.put("web_search", "Recherche Web");
        actionLabels.put("share", "Partager");
    }

    public static MessageProvider getInstance() {
        // The first, unlocked check lets callers skip the lock once the instance exists.
        if (instance == null) {
            synchronized (instanceLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new FrenchStringsProvider();
                }
            }
        }
        // Returned as the MessageProvider type the field is declared with.
        return instance;
    }

}
