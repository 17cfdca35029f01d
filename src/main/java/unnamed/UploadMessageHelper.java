/*
 * Builds XML payloads, each wrapped in an UploadMessage of type SECURE_BROWSER, for blocked sites,
 * device details and visited sites. The XML is built by string concatenation. cdataSafe keeps
 * values from ending their CDATA section early, and xmlText escapes values placed in element text.
 * An exception while building is logged, and a message carrying a null payload is still returned.
 * Building visited sites also deletes the formatted visits from TrackingManager, so each call uses
 * up the stored visits.
 */
package unnamed;

import java.util.List;

/**
 * Builds UploadMessages
 */
public class UploadMessageHelper {

    /**
     * Builds blocked sites upload message
     *
     * @param blockedEvent
     * @return upload message for Blocked Sites, or null when there is no event
     */
    public UploadMessage buildBlockedSitesData(BlockedEventEntity blockedEvent) {
        String blockedEventsXML = null;
        // A null event gives a null message, with nothing logged.
        if (blockedEvent == null) {
            return null;
        }

        try {

            blockedEventsXML = "<deviceData type=\"Blocked Sites\">       <blockedEvents>         "
                    + buildBlockedEventsXml(blockedEvent)
                    + "</blockedEvents> </deviceData> ";

        } catch (Exception e) {
            // blockedEventsXML stays null here, and the message below is still created with a null
            // payload.
            Logger.errorWithCause("UploadMessageHelper", e);
        }

        Logger.debugWithDetails("UploadMessageHelper", "blockedEventsXML : " + blockedEventsXML);

        return new UploadMessage("SECURE_BROWSER", "BlockedSites", blockedEventsXML);
    }

    /**
     * Takes BlockedEventEntity and builds an xml using the values.
     *
     * @param blockedEvent
     * @return xml for the blocked event
     */
    public final String buildBlockedEventsXml(BlockedEventEntity blockedEvent) {
        StringBuilder builder = new StringBuilder();

        if (blockedEvent != null) {
            // The URL, domain and embedding page pass through cdataSafe, and the user name through
            // xmlText. Categories, time and policy name are inserted as they are. String.valueOf
            // turns a null field into the text "null".
            builder.append("    <blockedEvent><blockedURL><![CDATA[ " + cdataSafe(blockedEvent.getBlockedUrl()) + " ]]></blockedURL><categories>"
                    + blockedEvent.getCategories() + "</categories><userName>" + xmlText(blockedEvent.getUserName()) + "</userName><devicePolicyName><![CDATA[ "
                    + SecureBrowserPolicy.getInstance().getName() + " ]]></devicePolicyName><blockedAtTime>" + blockedEvent.getBlockedAtTime()
                    + "</blockedAtTime><blockedDomain><![CDATA[ " + cdataSafe(blockedEvent.getBlockedDomain())
                    + " ]]></blockedDomain><embeddedInPage><![CDATA[ " + cdataSafe(blockedEvent.getEmbeddedInPage())
                    + " ]]></embeddedInPage></blockedEvent>");

        }

        return builder.toString();
    }

    private static String cdataSafe(Object value) {
        // Splits every "]]>" across two CDATA sections. For example, "a]]>b" becomes
        // "a]]]]><![CDATA[>b", which a parser reads back as "a]]>b".
        return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
    }

    private static String xmlText(Object value) {
        // "&" is replaced first so that the "&" introduced by "&lt;" and "&gt;" is not escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Builds device detail upload message
     * @return upload message for Device Details, or null when a managed policy is active
     */
    public UploadMessage buildDeviceDetails() {
        String deviceDetailsXML = null;

        PageConfig activePolicy = SecureBrowserPolicy.getInstance().getActivePolicy();
        // Details are built only when there is no active policy. Otherwise the method returns
        // null.
        if (activePolicy == null) {
            try {
                SecureBrowserPolicy secureBrowserPolicy = SecureBrowserPolicy.getInstance();
                deviceDetailsXML = "<deviceData type=\"Secure Browser Details\">                 <policyName>"
                        + secureBrowserPolicy.getName()
                        + "</policyName><policyVersion>"
                        + secureBrowserPolicy.getVersionString()
                        + "</policyVersion> <policyUpdateTime>"
                        + secureBrowserPolicy.getLastModified()
                        + "</policyUpdateTime> </deviceData>";

            } catch (Exception e) {
                Logger.errorWithCause("UploadMessageHelper", e);
            }
            Logger.debugWithDetails("UploadMessageHelper", "deviceDetailsXML : " + deviceDetailsXML);

            return new UploadMessage("SECURE_BROWSER", "DeviceDetails", deviceDetailsXML);
        }

        return null;
    }

    /**
     * Formats the visited domains as xml format.
     *
     * @return upload message for Visited Sites, or null when nothing was visited
     */
    public UploadMessage buildVisitedSites() {
        String visitedDomainsXML = null;

        try {
            List<SiteSettingEntity> visitedDomainDAO = TrackingManager.getInstance().getVisitedDomains();
            // A null or empty list returns null before any XML is built or anything is deleted.
            if (visitedDomainDAO == null || visitedDomainDAO.size() == 0) {
                return null;
            }
            // The user name falls back to an empty string. The call to buildVisitedDomainsXml
            // deletes the listed domains, so a later call only sees visits recorded afterwards.
            visitedDomainsXML = "<deviceData type=\"Visited Sites\"> <userName>"
                    + xmlText(DataFacade.getInstance().getStringOrDefault("Username", ""))
                    + "</userName>    <devicePolicyName><![CDATA[ " + SecureBrowserPolicy.getInstance().getName()
                    + " ]]></devicePolicyName>      <visitedDomains>"
                    + buildVisitedDomainsXml(visitedDomainDAO)
                    + "</visitedDomains> </deviceData> ";
        } catch (Exception e) {
            // A failure here still leads to a message with a null payload.
            Logger.errorWithCause("UploadMessageHelper", e);
        }
        Logger.debugWithDetails("UploadMessageHelper", "VisitedDomainsXML : " + visitedDomainsXML);

        return new UploadMessage("SECURE_BROWSER", "VisitedSites", visitedDomainsXML);
    }

    /**
     * formats visited domains and removes them from the store afterwards
     *
     * @param visitedDomainDAOList
     * @return xml formatted version of domain visits
     */
    public final String buildVisitedDomainsXml(List<SiteSettingEntity> visitedDomainDAOList) {

        StringBuilder builder = new StringBuilder();
        // A null list yields an empty string and deletes nothing.
        if (visitedDomainDAOList != null) {
            for (SiteSettingEntity visitedDomain : visitedDomainDAOList) {
                // The allowedViaException value is placed in CDATA without cdataSafe.
                builder.append("<visitedDomain>             <domainName><![CDATA[ " + cdataSafe(visitedDomain.getDomainName())
                        + " ]]></domainName>             <numberOfVisits>" + visitedDomain.getNumberOfVisits()
                        + "</numberOfVisits>            <categories>" + visitedDomain.getCategories()
                        + "</categories>             <allowedViaException><![CDATA[ " + visitedDomain.getAllowedViaException()
                        + " ]]></allowedViaException>             <embeddedInDomain><![CDATA[ " + cdataSafe(visitedDomain.getEmbeddedInDomain())
                        + " ]]></embeddedInDomain>             <firstVisit>" + visitedDomain.getFirstVisitAtTime()
                        + "</firstVisit>             <lastVisit>" + visitedDomain.getLastVisitAtTime() + "</lastVisit>         </visitedDomain> ");
            }

            // Deletion runs only after every entry has been formatted. If formatting any entry
            // throws, the loop exits and all entries stay stored.
            TrackingManager.getInstance().deleteVisitedDomains(visitedDomainDAOList);
        }

        return builder.toString();
    }
}
