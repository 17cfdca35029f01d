package com.zalrenex.maas360.android.ipc.model.v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaaS360BrowserAppConfigTest {

    private static MaaS360BrowserAppConfig config(String gateway) {
        return new MaaS360BrowserAppConfig(true, false, gateway,
                Collections.singletonMap("eu", "gw-eu.example.test"),
                Arrays.asList("intranet.example.test"), Collections.singletonList("blocked.example.test"),
                new byte[] {1, 2, 3}, "secret");
    }

    @Test
    public void stringRoundTripKeepsEveryField() throws Exception {
        MaaS360BrowserAppConfig sent = config("gw.example.test");
        MaaS360BrowserAppConfig received = new MaaS360BrowserAppConfig();
        received.readFromString(sent.writeToString(), 640);

        assertEquals(sent, received);
        assertEquals(sent.hashCode(), received.hashCode());
        assertEquals("gw-eu.example.test", received.getRegionalMaaS360EnterpriseGateways().get("eu"));
        assertArrayEquals(new byte[] {1, 2, 3}, received.getCertDataForCertBasedAuth());
        assertNotEquals(sent, config("other.example.test"));
    }

    @Test
    public void olderProtocolReadsNothing() throws Exception {
        MaaS360BrowserAppConfig received = new MaaS360BrowserAppConfig();
        received.readFromString(config("gw.example.test").writeToString(), 514);
        assertNull(received.getDefaultMaaS360EnterpriseGateway());
    }
}
