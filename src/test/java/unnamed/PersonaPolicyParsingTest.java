package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies.PersonaPolicyDetails;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The persona policy (policy details around a property list): the one the agent serves leaves the
 * browser's feature entitlements off, and the property-list forms read every value type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonaPolicyParsingTest {

    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
            + "<plist version=\"1.0\"><dict><key>PolicyData</key><array>"
            + "<dict><key>PayloadIdentifier</key><string>com.maas360.entitlement</string>"
            + "<key>Entitlements</key><array>"
            + "<dict><key>ns</key><string>sb.urlfiltering</string><key>enabled</key><false/></dict>"
            + "<dict><key>ns</key><string>sb.intranetAccess</string><key>enabled</key><false/></dict>"
            + "</array><key>idleTimeout</key><integer>30</integer><key>note</key><data>aGk=</data></dict>"
            + "</array></dict></plist>";

    static final String ASCII = "{ PolicyData = ( { PayloadIdentifier = com.maas360.entitlement; "
            + "Entitlements = ( { ns = sb.urlfiltering; enabled = false; }, { ns = \"sb.intranetAccess\"; enabled = false; } ); "
            + "idleTimeout = 30; note = <6869>; } ); }";

    @Test
    public void agentsPersonaPolicyParsesAndLeavesEntitlementsOff() throws Exception {
        AgentStandIn agent = new AgentStandIn(RuntimeEnvironment.getApplication(), "id", "secret");
        PersonaPolicyDetails details = new PersonaPolicyDetails();
        details.parserXML(new ByteArrayInputStream(agent.personaPolicy.getBytes()));
        PersonaPolicyDetails stored = new PersonaPolicyDetails();
        stored.parserXML(new ByteArrayInputStream(details.toXML().getBytes()));

        assertEquals("Default Persona Policy", stored.getPolicyName());
        assertEquals(1, stored.getPolicyVersion());
        assertEquals(details.getData(), stored.getData());
        BrowserFilteringPolicy filtering = new BrowserFilteringPolicy();
        filtering.urlFilteringEnabled = true;
        filtering.gatewayEnabled = true;
        assertTrue(filtering.applyPolicy(PropertyListParser.parseBytes(stored.getData().getBytes())));
        assertFalse("licence check", filtering.isUrlFilteringEnabled());
        assertFalse("licence check", filtering.gatewayEnabled);
    }

    @Test
    public void xmlAndAsciiFormsReadAllValueTypes() throws Exception {
        LocaleMessage xml = (LocaleMessage) ((ArrayTerm) ((LocaleMessage) PropertyListParser.parseBytes(XML.getBytes()))
                .get("PolicyData")).getTerms()[0];
        assertEquals(30, ((PolicyBoolean) xml.get("idleTimeout")).getInteger());
        assertFalse(((PolicyBoolean) ((LocaleMessage) ((ArrayTerm) xml.get("Entitlements")).getTerms()[0]).get("enabled")).getBoolean());
        assertEquals("hi", new String(((MessageText) xml.get("note")).getBytes()));

        LocaleMessage ascii = (LocaleMessage) PropertyListParser.parseBytes(ASCII.getBytes());
        LocaleMessage payload = (LocaleMessage) ((ArrayTerm) ascii.get("PolicyData")).getTerms()[0];

        assertEquals("com.maas360.entitlement", ((PolicyString) payload.get("PayloadIdentifier")).getString());
        assertEquals("hi", new String(((MessageText) payload.get("note")).getBytes()));
        assertEquals(2, ((ArrayTerm) payload.get("Entitlements")).getTerms().length);
    }
}
