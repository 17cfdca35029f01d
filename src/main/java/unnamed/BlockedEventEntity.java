package unnamed;

/**
 * Record of one blocked URL. Equality and hash cover all seven fields, including eventId.
 */
public class BlockedEventEntity {

    /**
     * Row id.
     */
    public int eventId;

    /**
     * Blocked url for which this event record is created.
     */
    public String blockedUrl;

    /**
     * Categories  because of which the URL was blocked.
     */
    public String categories;

    /**
     * User name for which the URL was blocked.
     */
    public String userName;

    /**
     * Time at which url is blocked.
     */
    public String blockedAtTime;

    /**
     * Domain for which the URL is blocked.
     */
    public String blockedDomain;

    /**
     * Page in which the blocked url was embedded.
     */
    public String embeddedInPage;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance never equals a BlockedEventEntity.
        if (getClass() != obj.getClass())
            return false;
        BlockedEventEntity other = (BlockedEventEntity) obj;
        if (blockedAtTime == null) {
            if (other.blockedAtTime != null)
                return false;
        } else if (!blockedAtTime.equals(other.blockedAtTime))
            return false;
        if (blockedDomain == null) {
            if (other.blockedDomain != null)
                return false;
        } else if (!blockedDomain.equals(other.blockedDomain))
            return false;
        if (blockedUrl == null) {
            if (other.blockedUrl != null)
                return false;
        } else if (!blockedUrl.equals(other.blockedUrl))
            return false;
        if (categories == null) {
            if (other.categories != null)
                return false;
        } else if (!categories.equals(other.categories))
            return false;
        if (embeddedInPage == null) {
            if (other.embeddedInPage != null)
                return false;
        } else if (!embeddedInPage.equals(other.embeddedInPage))
            return false;
        // eventId takes part, so the same event stored under two row ids compares unequal.
        if (eventId != other.eventId)
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Must combine exactly the fields that equals compares, or equal objects could hash
        // differently. A new field has to be added to both.
        final int prime = 31;
        int result = 1;
        // Each step computes 31 * result + hash, with null as 0 and int overflow wrapping. A null
        // first field takes result from 1 to 31.
        result = prime * result + ((blockedAtTime == null) ? 0 : blockedAtTime.hashCode());
        result = prime * result + ((blockedDomain == null) ? 0 : blockedDomain.hashCode());
        result = prime * result + ((blockedUrl == null) ? 0 : blockedUrl.hashCode());
        result = prime * result + ((categories == null) ? 0 : categories.hashCode());
        result = prime * result + ((embeddedInPage == null) ? 0 : embeddedInPage.hashCode());
        result = prime * result + eventId;
        result = prime * result + ((userName == null) ? 0 : userName.hashCode());
        return result;
    }

    /**
     * @return the blockedAtTime
     */
    public String getBlockedAtTime() {
        return blockedAtTime;
    }

    /**
     * @return the blockedDomain
     */
    public String getBlockedDomain() {
        return blockedDomain;
    }

    /**
     * @return the categories
     */
    public String getCategories() {
        return categories;
    }

    /**
     * @return the embeddedInPage
     */
    public String getEmbeddedInPage() {
        return embeddedInPage;
    }

    /**
     * @return the blockedUrl
     */
    public String getBlockedUrl() {
        return blockedUrl;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param blockedAtTime the blockedAtTime to set
     */
    public void setBlockedAtTime(String blockedAtTime) {
        this.blockedAtTime = blockedAtTime;
    }

    /**
     * @param blockedDomain the blockedDomain to set
     */
    public void setBlockedDomain(String blockedDomain) {
        this.blockedDomain = blockedDomain;
    }

    /**
     * @param categories the categories to set
     */
    public void setCategories(String categories) {
        this.categories = categories;
    }

    /**
     * @param embeddedInPage the embeddedInPage to set
     */
    public void setEmbeddedInPage(String embeddedInPage) {
        this.embeddedInPage = embeddedInPage;
    }

    /**
     * @param blockedUrl the blockedUrl to set
     */
    public void setBlockedUrl(String blockedUrl) {
        this.blockedUrl = blockedUrl;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // The labels keep an m prefix and show eventId as mId.
        return "BlockedEventEntity [mId=" + eventId + ", mBlockedUrl=" + blockedUrl + ", mCategories=" + categories
                + ", mUserName=" + userName + ", mBlockedAtTime=" + blockedAtTime + ", mBlockedDomain=" + blockedDomain
                + ", mEmbeddedInPage=" + embeddedInPage + "]";
    }
}
