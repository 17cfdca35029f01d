/*
 * Runs the device heartbeat and the server exchanges around it. Each send method checks for a
 * non-empty URL, and the heartbeat and action sync also need a registration status of "1". It then
 * enqueues a request on the shared DownloadQueue with an IntentRoutingCallback. When a request
 * finishes, the callback maps its request type to a completion intent and broadcasts it, with the
 * result bundle, to HeartbeatReceiver. The handle methods read the RequestType, RequestSuceeded,
 * DATA and ErrorCode extras and update the application's preference store, which all steps share.
 * The auth chain runs sendAuthRequest, handleAuthResponse, sendCustomerPropertiesRequest and then
 * handleCustomerPropertiesResponse, and any step that ends the chain broadcasts
 * HEARTBEAT_IN_NW_INENT.
 */
package unnamed;

import com.zalrenex.maas360.android.webservices.resources.v10.auth.DeviceAuth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.zalrenex.maas360.android.coresdk.receivers.ScheduledEventReceiver;
import com.zalrenex.maas360.android.webservices.annotations.SubscribeForTicketEvents;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Heartbeat intent handler
 */
public class HeartbeatService extends RetryScheduler implements HeartbeatHandler {
	/**
	 * Every log line here uses this tag, and the anonymous ticket listener reaches it through
	 * getTag.
	 */
	public static final String TAG = "r30";

	public HeartbeatService() {
		Logger.debugWithDetails(TAG, "Initializing heartbeat service");
	}

	/**
	 * Refreshes the auth token through a backend call. When the request
	 * finishes successfully a forced heartbeat is fired.
	 */
	@Override
	public void refreshAuthToken() {
		PreferenceStore prefs = application.getDaoService().getPreferenceStore();
		final ServiceManager sm = application.getWebService();

		// The stored CSN, SecurityKey and BILLING_ID values, plus the cached device id as the app
		// access key, all go into one DeviceAuth request.
		DeviceAuth req = new DeviceAuth();
		String deviceId = DeviceIdCache.getDeviceId();
		String csn = prefs.getValue("CSN");
		String agentSecKey = prefs.getValue("SecurityKey");
		String billingId = prefs.getValue("BILLING_ID");
		req.setAgentSecKey(agentSecKey);
		req.setAppAccessKey(deviceId);

		String serverId = "maas360";
		req.setAppId(serverId);
		req.setAppVersion("1.0");
		req.setBillingId(billingId);
		req.setCsn(csn);
		req.setPlatformID("5");
		req.setAuthDataStorageManager(sm.getAuthDataStorageManager());
		// Now create a request ticket
		RequestManager mgr = sm.getRequestManager();
		// The ticket is created first because the listener below is registered against this
		// specific ticket.
		RequestTicket ticket = mgr.createTicket(req);

		// Now we register a listener that will be notified when the auth token
		// is received.
		TicketEventBus eventMgr = sm.getEventSubscriptionManager();
		// The event bus finds this method through its annotation and calls it with the ticket's
		// status. The listener only acts on FINISHED. A failed request is only logged and is not
		// retried here.
		Object listener = new Object() {

			@SubscribeForTicketEvents
			public void subscribeForTicketEvent(RequestTicket resultTicket, ResultStatus status) {
				if (status == ResultStatus.FINISHED) {
					ResultManager rm = sm.getResultManager();
					TicketResult tr = rm.getResult(resultTicket);
					if (tr != null) {
						DeviceAuth rdr = (DeviceAuth) tr.getResource();
						if (rdr != null && rdr.isRequestSuccessful()) {
							// This is the success scenario.

							Logger.infoWithDetails(getTag(),
									"Refreshing auth token successful. Firing force heartbeat");
							// After a successful refresh, a forced heartbeat is requested so that
							// the next heartbeat runs with the new token.
							Broadcaster.broadcast("FORCE_HEARTBEAT_INTENT",
									HeartbeatReceiver.class.getSimpleName());
						} else {

							Logger.errorWithDetails(getTag(),
									"Request for auth token did not succeed");
							if (rdr != null) {
								Logger.errorWithDetails(getTag(),
										"HttpStatus:" + rdr.getHttpStatusCode());
								Logger.errorWithDetails(getTag(),
										"ErrorCode:" + rdr.getErrorCode());
								Logger.errorWithDetails(getTag(),
										"Error Desc:" + rdr.getErrorDescription());
							}

						}

					} else {
						Logger.errorWithDetails(getTag(),
								"refreshAuthToken: No result for ticket in TicketResultDatastore");
					}

				}
			}
		};

		eventMgr.register(ticket, listener);

	}

	@Override
	public void clearProdTimestamps() {
		// Only the two prod timestamp keys are removed from the preference store.
		PreferenceStore prefs = application.getDaoService().getPreferenceStore();

		prefs.removeValue("ProdActTimestamp");
		prefs.removeValue("ProdTimestamp");
	}

	// ===========================================================

	@Override
	public void sendActionResults() {
		// Report the completed actions to the server
		String actionsUrl = ServerUrls.getMdmServerUrl();
		// An empty MDM URL skips the whole report, so the completed actions stay in the store
		// until a later call.
		if (actionsUrl.length() > 0) {
			Logger.infoWithDetails(TAG, "Sending action results");
			BundleDownloadHandler handler = new IntentRoutingCallback();
			DownloadQueue dq = DownloadQueue.getInstance();
			ActionStore actionStore = application.getDaoService().getActionStore();
			List<Action> completedActions = actionStore.getCompletedActions();
			if (completedActions.size() > 0) {
				ActionResultXmlBuilder builder = new ActionResultXmlBuilder(completedActions);
				String xml = builder.toXml();
				Bundle response = new Bundle();
				for (Action action : completedActions) {
					// The key format is "actionId,publishTime", so action 42 published at T1 gives
					// "42,T1". handleActionResponse splits an EXTRAS key on the comma and deletes
					// only when there are exactly two non-empty parts. A comma inside either value
					// would stop that deletion.
					String key = "" + action.getActionId() + "," + action.getPublishTime();
					Logger.infoWithDetails(TAG, "Action Response key: " + key + " "
							+ action.getPublishTime());

					response.putString(key, action.getPublishTime());
				}
				// The bundle is stored in the handler under the same request type used for the
				// request below.
				handler.extrasByRequest.put("ACTIONS_RESPONSE_REQUEST", response);
				Logger.infoWithDetails(TAG, "Action response: " + xml);

				// The action XML is sent as request parameters. The callback maps
				// ACTIONS_RESPONSE_REQUEST to ACTION_RESPONSE_COMPLETE_INTENT.
				dq.enqueue(RequestFactory.createRequest("ACTIONS_RESPONSE_REQUEST", actionsUrl,
						handler, ServerUrls.toParamList(ServerUrls.getActionResponseParams(xml))),
						1);
			} else {
				Logger.errorWithDetails(TAG, "no completed actions found");
			}
		} else {
			Logger.infoWithDetails(TAG, "Empty mdm server url");
		}

	}

	/**
	 * Requests the pending actions from the MDM server
	 */
	@Override
	public void sendActionsSynchRequest() {
		try {
			// The status must equal "1" exactly. A null status throws a NullPointerException,
			// which the catch below logs, so nothing is sent.
			String status = application.getListenerData("RegistrationStatus");
			int regStatus = status.compareTo("1");
			if (regStatus == 0) {
				List<Pair<String, String>> headers = ServerUrls.toParamList(ServerUrls
						.getActionsSynchParams());
				String mdmServerUrl = ServerUrls.getMdmServerUrl();
				if (mdmServerUrl.length() > 0) {
					Logger.infoWithDetails(TAG, "Sending MDM request " + mdmServerUrl);
					BundleDownloadHandler handler = new IntentRoutingCallback();
					DownloadQueue dq = DownloadQueue.getInstance();
					dq.enqueue(
							RequestFactory.createRequest("ACTIONS_SYNCH_REQUEST",
									mdmServerUrl, handler, headers),
							1);
				} else {
					Logger.infoWithDetails(TAG, "Empty mdm server url");
				}

			} else {
				Logger.infoWithDetails(TAG, "Registration not complete so not doing heartbeat ");
			}

		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);
		}

	}

	@Override
	public void handleHeartbeatResponse(Intent intent) {
		try {
			final PreferenceStore prefs = application.getDaoService().getPreferenceStore();
			if (intent != null) {

				// from the bundle, pull out the intent data that we need.
				String extra = intent.getStringExtra("RequestType");
				boolean succeeded = intent.getBooleanExtra("RequestSuceeded", false);
				// If the success flag is true but RequestType is null, this throws and the outer
				// catch logs it, so the response is dropped.
				if (succeeded && extra.compareTo("MANIFEST_SYNCH_REQUEST") == 0) {
					// This broadcast happens before the body is checked, so it fires for every
					// successful manifest request, even one with an empty or unparsable body.
					Intent manifestIntent = new Intent("ACTION_SYNCHRONIZATION_COMPLETE");
					application.sendBroadcastToSelf(manifestIntent);

					String xml = intent.getStringExtra("DATA");
					Logger.debugWithDetails(TAG, xml);

					// Now we have the xml. Parse it into a manifest Object
					if (!StringUtils.isNullOrEmpty(xml)) {
						// Nothing below runs unless parsing gives a manifest whose header reports
						// success. That includes the LAST_HEART_BEAT_TIME update.
						ArchiveManifest manifest = ArchiveManifest.parse3(xml);
						if (manifest != null) {
							XmlResponse header = manifest.getHeader();
							if (header != null && header.isSuccess()) {
								boolean actionPending = false;
								String personaPolicyLastUpdateTime = null;
								boolean isPersonaPolicyChanged = false;
								String oldXfMarker = null;
								boolean isXfMarkerChanged = false;
								prefs.setValue("LAST_HEART_BEAT_TIME",
										StringUtils.formatTimestamp(new Timestamp(System.currentTimeMillis())));
								Logger.infoWithDetails(TAG, "Heartbeat response received");
								boolean groupChanged = false;
								Map<String, String> map = header.getParamMap();
								Set<String> keys = map.keySet();
								// The header parameters are dispatched by key. Only policy.marker
								// and xfMarker are compared without being saved here. Groups and
								// UserGroups are always saved, even when empty. Any other key is
								// saved only when its value is non-empty, so an empty value keeps
								// the old stored value.
								for (String key : keys) {
									String value = map.get(key);
									int result = key.compareTo("ActionPending");
									if (result == 0) {

										if (!StringUtils.isNullOrEmpty(value)) {
											// Boolean.valueOf is true only for "true", ignoring
											// case. Any other text leaves actionPending false.
											Boolean actions = Boolean.valueOf(value);
											if (actions) {
												Logger.infoWithDetails(TAG, "Actions are pending");
												actionPending = true;
											}
										}
									} else {
										result = key.compareTo("Groups");
										if (result == 0) {
											String groups = prefs.getValue("Groups");
											// A change counts only if a groups value was already
											// stored. So a first value of "A" after an empty store
											// sets no flag. The whole strings are compared with
											// areEqual, not through haveGroupsChanged's
											// order-insensitive check.
											if (StringUtils.isNotEmpty(groups)
													&& !StringUtils.areEqual(value, groups)) {
												groupChanged = true;
											}
											prefs.setValue(key, value);
										} else {
											result = key.compareTo("UserGroups");
											if (result == 0) {
												String oldGroups = prefs
														.getValue("UserGroups");
												boolean changed = haveGroupsChanged(oldGroups, value);
												if (changed) {
													groupChanged = true;
												}
												prefs.setValue(key, value);
											} else {
												result = key.compareTo("policy.marker");
												if (result == 0) {
													String oldPersonaPolicyLastUpdateTime = prefs
															.getValue("policy.marker");
													Logger.debugWithDetails(TAG,
															"PERSONA_POLICY_LAST_UPDATE_TIME : "
																	+ oldPersonaPolicyLastUpdateTime);
													// A changed marker is held, not stored, and is
													// passed in the alarm data of the persona policy
													// download. Two empty markers count as a change.
													boolean policyChanged = hasPersonaPolicyChanged(
															oldPersonaPolicyLastUpdateTime, value);
													if (policyChanged) {
														isPersonaPolicyChanged = true;
														personaPolicyLastUpdateTime = value;
													}
												} else {
													result = key.compareTo("xfMarker");
													if (result == 0) {
														// The xfMarker is also only compared, not stored. A
														// change only triggers the integration key broadcast
														// below, and two empty markers count as a change.
														oldXfMarker = prefs.getValue("xfMarker");
														Logger.debugWithDetails(TAG,
																"XFORCE_MARKER : " + oldXfMarker);
														boolean xfCompare = hasXfMarkerChanged(oldXfMarker,
																value);
														if (xfCompare) {
															isXfMarkerChanged = true;
														}
													} else if (!StringUtils.isNullOrEmpty(value)) {
														prefs.setValue(key, value);
													}
												}
											}
										}
									}
								}

								// The follow-ups run after the loop, so each fires at most once
								// per response, whatever order the keys come in.
								if (actionPending) {
									Broadcaster.broadcast("ACTION_SYNCH_INTENT",
											HeartbeatReceiver.class.getSimpleName());
								}

								if (groupChanged) {
									Logger.debugWithDetails(TAG,
											"Scheduling a heartbeat since there is change in groups information");
									// A group change schedules a forced heartbeat 120000 ms (two
									// minutes) later, instead of immediately.
									IntentChooserUtils.scheduleAlarm(application, 120000L,
											"FORCE_HEARTBEAT_INTENT",
											ScheduledEventReceiver.class, null);
								}

								if (isPersonaPolicyChanged) {
									Logger.infoWithDetails(TAG,
											"Scheduling a Persona Policy update as last fetch time changed.");
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("policy.marker",
											personaPolicyLastUpdateTime);
									IntentChooserUtils.scheduleAlarm(application, 0L,
											"FORCE_PERSONA_POLICY_DOWNLOAD",
											ScheduledEventReceiver.class, data);

								} else {
									// When the marker did not change but no valid policy is held,
									// the policy is loaded locally. The compliance check is
									// broadcast only if that load produced a valid policy.
									boolean isPersonaPolicy = application.getPersonaPolicyService().isValid();
									if (!isPersonaPolicy) {
										Logger.infoWithDetails(TAG,
												"application does not have valid persona policy");
										PersonaPolicyHelper.loadPolicy(application
												.getPersonaPolicyService());
										isPersonaPolicy = application.getPersonaPolicyService().isValid();
										if (isPersonaPolicy) {
											Broadcaster.broadcast("PERSONA_POLICY_COMPLIANCE_CHECK",
													AgentIntentReceiver.class.getSimpleName());
										}
									}
								}

								if (isXfMarkerChanged) {
									Broadcaster.broadcast("GET_INTEGRATION_KEY_BY_WEBSERVICE_INTENT",
											AgentIntentReceiver.class.getSimpleName());
								}

								Logger.infoWithDetails(TAG, "Manifest: Heartbeat complete signalled");
							}
						}
					} else {
						Logger.infoWithDetails(TAG, "Empty hearbeat response");
					}
				} else {
					// This branch is reached on failure and also on success with a different
					// request type. A missing ErrorCode logs -1.
					int rc = intent.getIntExtra("ErrorCode", -1);
					Logger.infoWithDetails(TAG, "Error making heartbeat request " + rc);
				}
			}

		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);

		}
	}

	@Override
	public void handleActionsSynchResponse(Intent intent) {
		try {
			DaoService dao = application.getDaoService();
			if (intent != null) {

				// from the bundle, pull out the intent data that we need.
				String extra = intent.getStringExtra("RequestType");
				boolean succeeded = intent.getBooleanExtra("RequestSuceeded", false);
				if (succeeded && extra.compareTo("ACTIONS_SYNCH_REQUEST") == 0) {

					String xml = intent.getStringExtra("DATA");
					if (!StringUtils.isNullOrEmpty(xml)) {
						ActionsResponse manifest = ActionsResponse.parseActions(xml);
						if (manifest.isSuccess()) {
							// The response parameters are saved before the actions are handled.
							// Empty values are stored as "".
							saveResponseMap(manifest.getParamMap());
							List<Action> actions = manifest.getActions();
							if (actions != null && actions.size() > 0) {
								// OK got some real time actions. Add them to the
								// models and then send a broadcast

								ActionStore actionsStore = dao.getActionStore();
								boolean success = actionsStore.addActions(actions,
										StringUtils.getCurrentTime());
								// The realtime broadcast depends on addActions reporting success.
								// Actions that were parsed but not added trigger nothing.
								if (success) {// Only care for actions that
												// could be added to the queue

									Intent realtimeIntent = new Intent(
											"ACTION_REALTIME_ACTIONS_AVAILABLE");
									application.sendBroadcastToSelf(realtimeIntent);
								}
							}

						}
					} else {
						Logger.infoWithDetails(TAG, "Empty MDM response");
					}
				} else {
					int rc = intent.getIntExtra("ErrorCode", -1);
					Logger.infoWithDetails(TAG, "Error making MDM request " + rc);
				}
			}

		} catch (Exception e) {
			// Any failure in this handler is logged only at debug level, and no broadcast follows.
			Logger.debugWithDetails(TAG, "Exception:" + e);
		}

	}

	/**
	 * Initialization
	 */
	@Override
	public void start() {
		Logger.infoWithDetails(TAG, "initializing heartbeat intent handler");
		try {
			initializeHandler();
		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);
		}

	}

	/**
	 * Starts the heartbeat cycle: a forced heartbeat is scheduled at once.
	 */
	public final void initializeHandler() {
		// The delay is 0, so the first forced heartbeat is delivered right away through
		// ScheduledEventReceiver.
		IntentChooserUtils.scheduleAlarm(application, 0L, "FORCE_HEARTBEAT_INTENT",
				ScheduledEventReceiver.class, null);
	}

	/**
	 * Returns the text of the first authToken element only when the first errorCode element's text
	 * is exactly "0". For example, errorCode 0 with authToken abc gives "abc". Any other code logs
	 * the first errorDesc and returns null, and no errorCode element returns null without a log. A
	 * parse failure, or a missing authToken with code 0, throws and is caught, which also gives
	 * null.
	 */
	public final String parseAuthToken(String data) {
		String authToken = null;
		try {
			Document doc = XmlUtils.parseXml(data);
			NodeList errorCodeNode = doc.getElementsByTagName("errorCode");
			NodeList errorDescNode = doc.getElementsByTagName("errorDesc");
			NodeList authTokenNode = doc.getElementsByTagName("authToken");			
			if(errorCodeNode!=null && errorCodeNode.getLength()>0) {
				Node errorCode = errorCodeNode.item(0);
				if (errorCode != null && errorCode.getTextContent().equals("0")) {
					authToken = authTokenNode.item(0).getTextContent();
				} else {
					Node errorDesc = errorDescNode.item(0);
					if (errorDesc != null)
						Logger.warnWithDetails(TAG, errorDesc.getTextContent());
				}			
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Error in reading Device Auth response");
		}
		return authToken;
	}

	/**
	 * Compares two comma lists without regard to order or spacing. "a, b" against "b,a" becomes
	 * ["a","b"] on both sides after trimming and sorting, which gives false. An empty side against
	 * "a" compares [""] with ["a"], which gives true. Any exception returns true through the final
	 * line.
	 */
	public final boolean haveGroupsChanged(String oldGroups, String newGroups) {
		try {
			if (StringUtils.isNullOrEmpty(oldGroups) && StringUtils.isNullOrEmpty(newGroups)) {
				return false;
			} else {

				if (StringUtils.isNullOrEmpty(oldGroups)) {
					oldGroups = "";
				}
				if (StringUtils.isNullOrEmpty(newGroups)) {
					newGroups = "";
				}
				String old[] = oldGroups.split(",");
				String newer[] = newGroups.split(",");
				// Lengths are compared before trimming, so duplicates count: "a,a" against "a" is
				// a change. String.split drops trailing empty parts, so "a," equals "a".
				if (old.length != newer.length) {
					return true;
				}
				for (int i = 0; i < old.length; i++) {
					old[i] = old[i].trim();
				}
				for (int i = 0; i < newer.length; i++) {
					newer[i] = newer[i].trim();
				}
				Arrays.sort(old);
				Arrays.sort(newer);
				for (int i = 0; i < newer.length; i++) {
					if (newer[i].trim().equals(old[i].trim())) {
						continue;
					} else {
						return true;
					}
				}
				return false;
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Error in comparing groups info");
		}

		return true;

	}

	/**
	 * Compares the stored persona policy marker with the one from the
	 * heartbeat response. Two empty markers count as a change.
	 */
	public final boolean hasPersonaPolicyChanged(String oldUpdateTime, String newUpdateTime) {
		// The flag starts at true, so an exception reports a change. Only equal non-empty markers
		// give false. "5" against null becomes "5" against "" and gives true.
		boolean hasPersonaPolicyChanged = true;
		try {
			if (StringUtils.isNullOrEmpty(oldUpdateTime) && StringUtils.isNullOrEmpty(newUpdateTime)) {
				hasPersonaPolicyChanged = true;
			} else {
				if (StringUtils.isNullOrEmpty(oldUpdateTime)) {
					oldUpdateTime = "";
				}
				if (StringUtils.isNullOrEmpty(newUpdateTime)) {
					newUpdateTime = "";
				}
				if (oldUpdateTime.equals(newUpdateTime)) {
					hasPersonaPolicyChanged = false;
				} else {
					hasPersonaPolicyChanged = true;
				}
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Error in comparing Persona Policy update time");
		}

		return hasPersonaPolicyChanged;
	}

	/**
	 * Same rule as the persona policy check: two empty values, differing values or an exception
	 * all report a change.
	 */
	public final boolean hasXfMarkerChanged(String oldXfMarker, String newXfMarker) {
		boolean hasXfMarkerChanged = true;
		try {
			if (StringUtils.isNullOrEmpty(oldXfMarker) && StringUtils.isNullOrEmpty(newXfMarker)) {
				hasXfMarkerChanged = true;
			} else {
				if (StringUtils.isNullOrEmpty(oldXfMarker)) {
					oldXfMarker = "";
				}
				if (StringUtils.isNullOrEmpty(newXfMarker)) {
					newXfMarker = "";
				}
				if (oldXfMarker.equals(newXfMarker)) {
					hasXfMarkerChanged = false;
				} else {
					hasXfMarkerChanged = true;
				}
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Error in comparing update time");
		}

		return hasXfMarkerChanged;
	}

	@Override
	public void handleCustomerPropertiesResponse(Intent intent) {
		Logger.debugWithDetails(TAG, "Maas api customer properties call complete");
		// This flag is set only inside the try, and it is read after the broadcast at the end.
		boolean requestNetworkRefresh = false;
		try {
			final PreferenceStore prefs = application.getDaoService().getPreferenceStore();
			if (intent != null) {

				// from the bundle, pull out the intent data that we need.
				String extra = intent.getStringExtra("RequestType");
				boolean succeeded = intent.getBooleanExtra("RequestSuceeded", false);
				if (succeeded && extra.compareTo("MAAS_API_GET_CUSTOMER_PROPERTIES_REQUEST") == 0) {

					String responseData = intent.getStringExtra("DATA");
					Logger.debugWithDetails(TAG,"responseData = " + responseData);
					if (!StringUtils.isNullOrEmpty(responseData)) {
						
						CustomerProperties custProperties = CustomerProperties.load(responseData);
						Logger.infoWithDetails(TAG, "custProperties = " + custProperties);
						
						if(custProperties != null) {
							Map<String, String> propertyMap = custProperties.getPropertyMap();
							// The old gateway flag is read before the copy loop, because the loop
							// overwrites it with the new value.
							String old = prefs.getValue("ENABLE_GATEWAY_SB");
							Set<Map.Entry<String, String>> entrySet = propertyMap.entrySet();
							
							for (Map.Entry<String, String> entry : entrySet) {
								prefs.setValue(entry.getKey(), entry.getValue());
							}
							// A network refresh is requested only when the response has
							// ENABLE_GATEWAY_SB and nothing was stored for it before. The gateway
							// and URL-filtering flags are removed when absent, so an old value
							// does not outlive the server's setting.
							if (propertyMap.containsKey("ENABLE_GATEWAY_SB")) {
								if (StringUtils.isNullOrEmpty(old)) {
									requestNetworkRefresh = true;
								}
							} else {
								prefs.removeValue("ENABLE_GATEWAY_SB");
							}
							
							if (!propertyMap.containsKey("ENABLE_URL_FILTERING_SB")) {
								prefs.removeValue("ENABLE_URL_FILTERING_SB");
							}
						} else {
							Logger.infoWithDetails(TAG, "Failed to parse customer properties response");
						}

					} else {
						Logger.infoWithDetails(TAG, "Empty customer properties response");
					}
				} else {
					int rc = intent.getIntExtra("ErrorCode", -1);
					Logger.infoWithDetails(TAG, "Error making device customer properties request " + rc);
				}
			}

		} catch (Exception e) {
			Logger.debugWithDetails(TAG, "Exception:" + e);
		}

		// This sits after the try block, so it is broadcast on every path, including parse
		// failures and caught exceptions.
		Broadcaster.broadcast("HEARTBEAT_IN_NW_INENT",
				HeartbeatReceiver.class.getSimpleName());

		if (requestNetworkRefresh) {
			// Connect through the gateway on the main thread if not yet connected
			Handler h = new Handler(application.getMainLooper());
			// The connect is posted to the main looper and runs later. It happens only if a
			// gateway manager exists and is not already connected.
			h.post(new Runnable() {
				@Override
				public void run() {
					BrowserConfigListener gatewayManager = ProxyGatewayManager.getInstance();
					if (gatewayManager != null) {
						if (gatewayManager.getState() != ConnectionState2.ProxyState.STATE_CONNECTED) {
							gatewayManager.connect(ConnectReason.DONT_FORCE, ConnectMode.DONT_SHOW,
									CacheClearMode.DONT_CLEAR);
						}
					}
				}
			});
		}
	}

	/**
	 * Empty keys are skipped, and null or empty values are stored as "". Unlike the heartbeat
	 * loop, an empty value here overwrites the old stored value.
	 */
	public final void saveResponseMap(Map<String, String> map) {
		Set<String> keys = map.keySet();
		PreferenceStore prefs = application.getDaoService().getPreferenceStore();
		for (String key : keys) {
			if (StringUtils.isNotEmpty(key)) {
				String value = map.get(key);
				if (StringUtils.isNullOrEmpty(value)) {
					value = "";
				}
				prefs.setValue(key, value);
			}
		}
	}

	/**
	 * Initiates a heartbeat. Gets the heartbeat url from the ServerUrls and
	 * queues the request. Once the heartbeat is complete, the intent
	 * HEARTBEAT_COMPLETE_INTENT is sent
	 */
	@Override
	public void sendHeartbeat() {
		Logger.debugWithDetails(TAG, "Do a heartbeat");
		try {
			String status = application.getListenerData("RegistrationStatus");
			int regStatus = status.compareTo("1");
			if (regStatus == 0) {
				List<Pair<String, String>> headers = ServerUrls.toParamList(ServerUrls.getHeartbeatParams());
				String url = ServerUrls.getHeartbeatUrl();
				// Add this to the debug dump
				Logger.infoWithDetails(TAG, "Heartbeat URL: " + url);

				// An empty heartbeat URL logs an error and sends no completion broadcast, so no
				// heartbeat response follows.
				if (url.length() > 0) {
					BundleDownloadHandler handler = new IntentRoutingCallback();
					DownloadQueue dq = DownloadQueue.getInstance();
					dq.enqueue(
							RequestFactory.createRequest("MANIFEST_SYNCH_REQUEST", url,
									handler, headers),
							1);
				} else {
					Logger.errorWithDetails(TAG, "Empty heartbeat server url");
				}
			} else {
				Logger.infoWithDetails(TAG, "Registration not complete so not doing heartbeat ");
			}
		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);
		}
	}

	/**
	 * Initiates a Maas api auth request. Gets the auth call url from the
	 * ServerUrls and queues the request. Once the auth response comes, the
	 * intent MAAS_API_AUTH_COMPLETE_INTENT is sent
	 */
	@Override
	public void sendAuthRequest() {
		Logger.debugWithDetails(TAG, "Doing Maas Api auth call");
		try {
			String siteAuthUrl = ServerUrls.getDeviceAuthUrl();
			// Add this to the debug dump
			Logger.infoWithDetails(TAG, "Device Auth Api URL: " + siteAuthUrl);
			if (siteAuthUrl.length() > 0) {
				BundleDownloadHandler handler = new IntentRoutingCallback();
				DownloadQueue dq = DownloadQueue.getInstance();
				// On completion, the callback maps MAAS_API_GET_AUTH_CALL_REQUEST to
				// MAAS_API_AUTH_COMPLETE_INTENT. The return skips the end-of-flow broadcast below.
				dq.enqueue(WebServiceAuthRequest.create(
						"MAAS_API_GET_AUTH_CALL_REQUEST", siteAuthUrl,
						handler), 1);
				return;
			} else {
				Logger.infoWithDetails(TAG, "Empty Device Auth Api URL");
			}
		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);
		}

		// The request was not sent, so signal the end of the heartbeat network flow
		Broadcaster.broadcast("HEARTBEAT_IN_NW_INENT", HeartbeatReceiver.class.getSimpleName());

	}

	@Override
	public void handleAuthResponse(Intent intent) {
		Logger.debugWithDetails(TAG, "Maas api auth call complete");
		try {
			final PreferenceStore prefs = application.getDaoService().getPreferenceStore();
			if (intent != null) {

				// from the bundle, pull out the intent data that we need.
				String extra = intent.getStringExtra("RequestType");
				boolean succeeded = intent.getBooleanExtra("RequestSuceeded", false);
				// A null RequestType with the success flag set throws here. The catch then lets
				// the end-of-flow broadcast below run.
				if (succeeded && extra.compareTo("MAAS_API_GET_AUTH_CALL_REQUEST") == 0) {

					String responseData = intent.getStringExtra("DATA");
					if (!StringUtils.isNullOrEmpty(responseData)) {
						String authToken = parseAuthToken(responseData);
						if (authToken != null) {
							Logger.debugWithDetails(TAG,
									"authToken received");

							// The stored token is later put into the Authorization header by
							// sendCustomerPropertiesRequest. The return hands the end-of-flow
							// broadcast to the customer properties step.
							prefs.setValue("maasAuthToken", authToken);
							Broadcaster.broadcast(
									"MAAS_API_GET_CUSTOMER_PROPERTIES_INTENT",
									HeartbeatReceiver.class.getSimpleName());
							return;

						} else {
							Logger.infoWithDetails(TAG, "No auth token");
						}
					} else {
						Logger.infoWithDetails(TAG, "Empty auth token response");
					}
				} else {
					int rc = intent.getIntExtra("ErrorCode", -1);
					Logger.infoWithDetails(TAG, "Error making device auth token request " + rc);
				}
			}

		} catch (Exception e) {
			Logger.debugWithDetails(TAG, "Exception:" + e);
		}

		Broadcaster.broadcast("HEARTBEAT_IN_NW_INENT",
				HeartbeatReceiver.class.getSimpleName());
	}

	@Override
	public void handleActionResponse(Intent intent) {
		Logger.debugWithDetails(TAG, "Action response complete");
		if (intent != null) {
			boolean succeeded = intent.getBooleanExtra("RequestSuceeded", false);
			if (succeeded) {
				// Each EXTRAS key that splits into exactly two non-empty parts deletes one stored
				// action. Keys that split any other way are skipped.
				Bundle b = intent.getBundleExtra("EXTRAS");
				if (b != null) {
					Set<String> keys = b.keySet();
					ActionStore actionStore = application.getDaoService()
							.getActionStore();
					for (String key : keys) {
						Logger.debugWithDetails(TAG, "key is: " + key);
						String tokens[] = key.split(",");
						if (tokens.length == 2) {
							String actionId = tokens[0];
							String publishTime = tokens[1];
							if (!StringUtils.isNullOrEmpty(actionId) && !StringUtils.isNullOrEmpty(publishTime)) {
								Logger.debugWithDetails(TAG, "Deleting action: " + actionId
										+ " publish time: " + publishTime);
								actionStore.deleteAction(actionId, publishTime);
							}

						}
					}
				}

				// success
				Intent actionsCompleteIntent = new Intent(
						"ACTION_ACKNOWLEDGE_COMPLETED_ACTIONS_COMPLETE");
				// The acknowledge-complete broadcast goes out on every succeeded response, even
				// when there is no EXTRAS bundle and nothing was deleted.
				application.sendBroadcastToSelf(actionsCompleteIntent);
			} else {
				Logger.infoWithDetails(TAG, "Action response failed");
			}
		}
	}

	/**
	 * Initiates a get customer properties request. Gets the call url from the
	 * ServerUrls and queues the request. Once the response comes, the intent
	 * MAAS_API_GET_CUSTOMER_PROPERTIES_COMPLETE_INTENT is sent
	 */
	@Override
	public void sendCustomerPropertiesRequest() {
		Logger.debugWithDetails(TAG, "Doing get customer properties request");
		final PreferenceStore prefs = application.getDaoService().getPreferenceStore();
		try {
			String siteCustomerProperties = ServerUrls.getCustomerPropertiesUrl();

			Logger.infoWithDetails(TAG, "Device customer properties URL: "
					+ siteCustomerProperties);
			if (siteCustomerProperties.length() > 0) {
				BundleDownloadHandler handler = new IntentRoutingCallback();
				DownloadQueue dq = DownloadQueue.getInstance();
				NetworkRequest request = NetworkRequest.create(
						"MAAS_API_GET_CUSTOMER_PROPERTIES_REQUEST",
						siteCustomerProperties, handler);
				// The stored token is wrapped in double quotes after the scheme text.
				// handleAuthResponse must have stored maasAuthToken before this is useful.
				request.addHeader("Authorization", "MaaS token=\""
						+ prefs.getValue("maasAuthToken")
						+ "\"");
				dq.enqueue(request, 1);
				return;
			} else {
				Logger.infoWithDetails(TAG, "Empty Device customer properties URL");
			}

		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);
		}

		Broadcaster.broadcast("HEARTBEAT_IN_NW_INENT",
				HeartbeatReceiver.class.getSimpleName());

	}

	/**
	 * Maps a finished request type to the intent that reports its completion.
	 */
	public class IntentRoutingCallback extends BundleDownloadHandler {
		/**
		 * The first two types must match exactly, while the rest match as substrings. So the order
		 * of checks decides the result for a type that contains more than one name. An unknown
		 * type gives "", and a null type throws.
		 */
		public String getCompletionIntent(String requestType) {
			String intent = "";
			if (requestType.compareTo("MANIFEST_SYNCH_REQUEST") == 0) {
				intent = "HEARTBEAT_COMPLETE_INTENT";
			} else if (requestType.compareTo("ACTIONS_SYNCH_REQUEST") == 0) {
				intent = "ACTION_SYNCH_COMPLETE_INTENT";
			} else if (requestType.contains("ACTIONS_RESPONSE_REQUEST")) {
				intent = "ACTION_RESPONSE_COMPLETE_INTENT";
			} else if (requestType.contains("MAAS_API_GET_AUTH_CALL_REQUEST")) {
				intent = "MAAS_API_AUTH_COMPLETE_INTENT";
			} else if (requestType.contains("MAAS_API_GET_CUSTOMER_PROPERTIES_REQUEST")) {
				intent = "MAAS_API_GET_CUSTOMER_PROPERTIES_COMPLETE_INTENT";
			}

			return intent;
		}

		@Override
		public void deliverResult(String requestType, Bundle data) {
			// The result bundle travels as the broadcast's extras. The handle methods read
			// RequestType, RequestSuceeded, DATA, ErrorCode and EXTRAS from it.
			String completionIntent = getCompletionIntent(requestType);
			Broadcaster.broadcastWithExtras(completionIntent, HeartbeatReceiver.class.getSimpleName(), data);
		}

	}

	/**
	 * The anonymous ticket listener in refreshAuthToken uses this accessor to log under the same
	 * tag.
	 */
	public static String getTag() {
		return TAG;
	}
}
