package unnamed;

import java.util.UUID;

/**
 * Who is asking: the device serial (CSN), the billing account and the hardware id sent with
 * every web-service request.
 */
public class ConfigConverter {
    public final String csn;
    public final String accountId;
    public final String hardwareId;

    public ConfigConverter(String csn, String accountId, String hardwareId) {
        this.csn = csn;
        this.accountId = accountId;
        this.hardwareId = hardwareId;
    }

    public String getUserAgent() {
        return "MaaS360-Android/" + csn;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    /**
     * A new id for each request, so the server can tell requests apart in its logs.
     */
    public String getRequestId() {
        return UUID.randomUUID().toString();
    }
}
