package unnamed;

/**
 * A visited domain (visiteddomainsentity): visit count and times, categories and the domain that
 * embedded it.
 */
public class SiteSettingEntity {

    public int numberOfVisits;
    public String allowedViaException;
    public String categories;
    public String firstVisitAtTime;
    public String lastVisitAtTime;
    public String domainName;
    public String embeddedInDomain;

    public int getNumberOfVisits() {
        return numberOfVisits;
    }

    public String getAllowedViaException() {
        return allowedViaException;
    }

    public String getCategories() {
        return categories;
    }

    public String getFirstVisitAtTime() {
        return firstVisitAtTime;
    }

    public String getLastVisitAtTime() {
        return lastVisitAtTime;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getEmbeddedInDomain() {
        return embeddedInDomain;
    }
}
