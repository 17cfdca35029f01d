/*
 * Fetches a persona policy, parses its data as a property list and has the persona policy service
 * evaluate it. It then records the policy's id, name, version and CRC in settings, applies it and
 * broadcasts the result. When the helper state is at least 521, forceDownload parses a policy
 * stream opened through StringUtils. Otherwise it asks the web service for the policy list;
 * HighPriorityPolicyListener picks one and calls applyPolicyById, and PersonaPolicyListener passes
 * the fetched details to handlePolicyDetails. Every failure in handlePolicyDetails schedules a
 * retry counted in policy.persona.retryAttempt, which a successful run resets to 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies.PersonaPolicies;
import com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies.PersonaPolicy;
import com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies.PersonaPolicyDetails;
import com.zalrenex.maas360.android.coresdk.receivers.ScheduledEventReceiver;
import com.zalrenex.maas360.android.webservices.annotations.SubscribeForTicketEvents;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class PersonaPolicyHandler extends RetryScheduler implements PersonaPolicyDownloadService {

    /**
     * An inner, non-static class, so it can reach the handler's application field and
     * applyPolicyById; its marker is passed on to the detail request.
     */
    public class HighPriorityPolicyListener {
        public String marker;

        public HighPriorityPolicyListener(String marker) {
            this.marker = marker;
        }

        @SubscribeForTicketEvents
        public void subscribeForTicketEvent(RequestTicket requestTicket, ResultStatus resultStatus) {
            // Only FINISHED results are handled; any other status is ignored here.
            if (ResultStatus.FINISHED == resultStatus) {
                PersonaPolicies personaPoliciesResult = (PersonaPolicies)
                        application.getWebService().getResultManager().getResult(requestTicket).getResource();
                List<PersonaPolicy> policies = personaPoliciesResult.getPolicies();
                if (policies == null) {
                    Logger.errorWithDetails(TAG,
                            "No policy found. Total number of policy found.");
                    return;
                }

                // Pick the policy with the lowest priority value.
                int priority = Integer.MAX_VALUE;
                String priorityPolicy = null;
                // Ties keep the earliest policy, e.g. priorities 3, 1, 1 select the second. An
                // empty list, or one where every priority is Integer.MAX_VALUE, leaves
                // priorityPolicy null.
                for (PersonaPolicy policy : policies) {
                    if (policy.getPriority() < priority) {
                        priority = policy.getPriority();
                        priorityPolicy = policy.getPolicyId();
                    }
                }

                if (priorityPolicy != null) {
                    Logger.debugWithDetails(TAG, "High priority policy is " + priorityPolicy);
                    applyPolicyById(priorityPolicy, marker);
                } else {
                    Logger.errorWithDetails(TAG, "No appropriate policy found. Total number of policies found: " + policies.size());
                }
            }
        }
    }

    public class PersonaPolicyListener {
        public String marker;

        public PersonaPolicyListener(String marker) {
            this.marker = marker;
        }

        @SubscribeForTicketEvents
        public void subscribeForTicketEvent(RequestTicket requestTicket, ResultStatus resultStatus) {
            if (ResultStatus.FINISHED == resultStatus) {
                PersonaPolicyDetails personaPolicyDetailsResult = (PersonaPolicyDetails)
                        application.getWebService().getResultManager().getResult(requestTicket).getResource();
                // A null resource reaches handlePolicyDetails, which logs it and schedules a
                // retry.
                handlePolicyDetails(personaPolicyDetailsResult, marker);
            }
        }
    }

    public static final String TAG = "tw0";

    @Override
    public void forceDownload(String marker) {
        Logger.debugWithDetails(TAG, "marker from heartbeat is ", marker);
        boolean sdk = false;
        // On NotActivatedException the error is logged and sdk stays false, so the web-service
        // path runs instead.
        try {
            if (Maas360Helper.getState() >= 521) {
                sdk = true;
            }
        } catch (NotActivatedException exception) {
            Logger.errorWithCause(TAG, exception);
        }

        if (sdk) {
            // On this path the marker argument is only logged, and the marker from StringUtils is
            // used instead; a null from downloadPolicyDetails becomes a retry.
            handlePolicyDetails(downloadPolicyDetails(), StringUtils.getPolicyMarker(ControlApplication.getInstance().getApplicationContext()));
        } else {
            //Get the list of High priority policy.
            PersonaPolicies personaPolicies = new PersonaPolicies();
            // The request carries the billing id from settings and gets its authentication set up
            // before a ticket is created; the listener registered on that ticket continues the
            // flow when the ticket reports a status.
            personaPolicies.setBillingId(application.getDaoService().getSettingsStore().getString("BILLING_ID"));
            final AuthResourceConfigurer<PersonaPolicies> personaPoliciesAuthConfigurer =
                    new AuthResourceConfigurer<PersonaPolicies>();
            PersonaPolicies authToken = personaPoliciesAuthConfigurer.configureAuth(personaPolicies);
            final RequestTicket ticket = application.getWebService().getRequestManager().createTicket(authToken);
            application.getWebService().getEventSubscriptionManager().register(ticket, new HighPriorityPolicyListener(marker));
        }
    }

    public final void applyPolicyById(String policyId, String marker) {
        // Requests the details of one policy id; PersonaPolicyListener hands the result to
        // handlePolicyDetails with the same marker.
        PersonaPolicyDetails personaPolicyDetails = new PersonaPolicyDetails();
        personaPolicyDetails.setBillingId(application.getDaoService().getSettingsStore().getString("BILLING_ID"));
        personaPolicyDetails.setPolicyId(policyId);
        final AuthResourceConfigurer<PersonaPolicyDetails> personaPoliciesAuthConfigurer =
                new AuthResourceConfigurer<PersonaPolicyDetails>();
        PersonaPolicyDetails authToken = personaPoliciesAuthConfigurer.configureAuth(personaPolicyDetails);
        final RequestTicket ticket = application.getWebService().getRequestManager().createTicket(authToken);
        application.getWebService().getEventSubscriptionManager().register(ticket, new PersonaPolicyListener(marker));
    }

    public final PersonaPolicyDetails downloadPolicyDetails() {
        PersonaPolicyDetails personaPolicyDetails = new PersonaPolicyDetails();
        Context appContext = ControlApplication.getInstance().getApplicationContext();
        // The stream is opened with the persona policy encryption info; the CRC is read separately
        // and attached after a successful parse.
        InputStream is =
                StringUtils.openPersonaPolicyStream(appContext,
                        StringUtils.getPersonaPolicyEncryptionInfo(appContext));
        String crc =
                StringUtils.getPersonaPolicyCrc(application.getApplicationContext());
        try {
            personaPolicyDetails.parserXML(is);
            personaPolicyDetails.setCrc(crc);
            Logger.infoWithDetails(TAG, "Persona policy parsed");
            return personaPolicyDetails;
        } catch (Exception e) {
            // Any parse failure returns null, which handlePolicyDetails turns into a retry; the
            // finally block closes the stream on both paths.
            Logger.errorWithCause(TAG, e);
            return null;
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    public final void handlePolicyDetails(PersonaPolicyDetails personaPolicyDetails, String marker) {
        if (personaPolicyDetails == null) {
            Logger.errorWithDetails(TAG, "Error downloading Persona Policy. Got null.");
            scheduleDownloadRetry(marker);
            return;
        }

        LocaleMessage policyData;
        try {
            Logger.debugWithDetails(TAG,
                    "Loading Policy : " + personaPolicyDetails.getData());
            // A ClassCastException from this cast is caught below like a parse error, so a
            // property list of another type also triggers a retry.
            policyData =
                    (LocaleMessage) PropertyListParser.parseBytes(personaPolicyDetails.getData().getBytes());
        } catch (Exception exception) {
            Logger.errorWithDetails(TAG,
                    "Error parsing persona policy : " + personaPolicyDetails.getData());
            scheduleDownloadRetry(marker);
            return;
        }

        if (policyData == null) {
            Logger.errorWithDetails(TAG, "Persona Policy did not load properly. Policy Data: " + personaPolicyDetails.getData());
            scheduleDownloadRetry(marker);
            return;
        }

        PageConfig policyService =
                application.getPersonaPolicyService();
        String policyName = personaPolicyDetails.getPolicyName();
        String policyId = personaPolicyDetails.getPolicyId();
        int policyVersion = personaPolicyDetails.getPolicyVersion();
        Logger.infoWithDetails(TAG,
                "Parsing policy : " + policyName + " - " + policyVersion);
        boolean policyPersisted = policyService.evaluate(policyData,
                policyId,
                policyName,
                policyVersion);

        if (policyPersisted == false) {
            // A rejected policy leads PersonaPolicyHelper.loadPolicy to be called on the service
            // before the retry is scheduled.
            PersonaPolicyHelper.loadPolicy(application.getPersonaPolicyService());
            scheduleDownloadRetry(marker);
            return;
        }

        final SettingsStore2 daoService =
                ControlApplication.getInstance().getDaoService().getSettingsStore();
        // Resetting the attempt counter restarts the retry count for later failures. The policy
        // fields are stored before applyPolicy runs, while the marker is stored only after it
        // returns.
        daoService.putInt("policy.persona.retryAttempt", 0);
        daoService.putString("policy.persona.id", personaPolicyDetails.getPolicyId());
        daoService.putString("policy.persona.name", personaPolicyDetails.getPolicyName());
        daoService.putInt("policy.persona.version", personaPolicyDetails.getPolicyVersion());
        daoService.putString("policy.persona.crc", personaPolicyDetails.getCrc());
        PersonaPolicyHelper.ApplyResult result = PersonaPolicyHelper.applyPolicy(personaPolicyDetails);
        daoService.putString("policy.marker", marker);

        Logger.infoWithDetails(TAG, "Persona policy parsing complete " + result.toString());
        Bundle bundle = new Bundle();
        // The extra key is ApplyResult's simple class name; onDownloadComplete reads that key and
        // passes the value to ApplyResult.valueOf, so the string written here must be a constant
        // name.
        bundle.putString(PersonaPolicyHelper.ApplyResult.class.getSimpleName(), result.toString());
        Broadcaster.broadcastWithExtras(
                "PERSONA_POLICY_DOWNLOAD_COMPLETE",
                PersonaPolicyHandler2.class.getSimpleName(), bundle);
    }

    public final void scheduleDownloadRetry(String marker) {
        // Uses the same policy.persona.retryAttempt counter key that the success path resets, and
        // passes the marker as an extra under policy.marker.
        scheduleRetry(0,
                5,
                "FORCE_PERSONA_POLICY_DOWNLOAD", "policy.persona.retryAttempt",
                ScheduledEventReceiver.class,
                Collections.singletonMap("policy.marker", marker));
    }

    @Override
    public void onDownloadComplete(Intent intent) {
        PersonaPolicyHelper.ApplyResult result;
        try {
            // A missing extra makes valueOf throw NullPointerException and an unknown name throws
            // IllegalArgumentException; both are caught and logged, and nothing is broadcast.
            result = PersonaPolicyHelper.ApplyResult.valueOf(intent.getStringExtra(PersonaPolicyHelper.ApplyResult.class.getSimpleName()));
            Logger.infoWithDetails(TAG,
                    "Do complaince check, persisted policy type " + result.toString());
            // APPLY announces an available policy, while REPLACE and ALREADY_EXIST request a
            // compliance check; any other result sends nothing.
            if (result == PersonaPolicyHelper.ApplyResult.APPLY) {
                Logger.infoWithDetails(TAG,
                        "persisted policy type apply");
                Broadcaster.broadcast("PERSONA_POLICY_AVAILABLE", AgentIntentReceiver.class.getSimpleName());
            } else if (result == PersonaPolicyHelper.ApplyResult.REPLACE || result == PersonaPolicyHelper.ApplyResult.ALREADY_EXIST) {
                Logger.infoWithDetails(TAG,
                        "persisted policy type replace or already exist");
                Broadcaster.broadcast("PERSONA_POLICY_COMPLIANCE_CHECK", AgentIntentReceiver.class.getSimpleName());
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error Parsing: ");
        }
    }
}
