package unnamed;

import java.io.IOException;

/**
 * A web-service client: sends service requests and parses the answers into them.
 */
public interface Config {
    <T extends ServiceRequest> T execute(T serviceRequest) throws IOException;

    <T extends ServiceRequest> T executeGet(T serviceRequest, QueryParams queryParams) throws IOException;

    ConfigConverter getRequestAuditContext();
}
