package unnamed;

import android.util.Base64;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A direct download from a host the user saved credentials for: the request carries them as
 * HTTP basic authorization.
 */
public class HttpAuthConnection extends DirectDownloadConnection {
    public final List<AuthCredentialsEntity> credentials;

    public HttpAuthConnection(List<AuthCredentialsEntity> credentials, boolean isUserInitiated, String referer) {
        super(isUserInitiated, referer);
        this.credentials = credentials;
    }

    @Override
    public HttpURLConnection newRequest() throws IOException {
        HttpURLConnection connection = super.newRequest();
        if (!credentials.isEmpty()) {
            AuthCredentialsEntity credential = credentials.get(0);
            String pair = credential.getUsername() + ":" + credential.getPassword();
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        return connection;
    }
}
