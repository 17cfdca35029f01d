/*
 * Base for queued intent services that check each incoming intent before a subclass handles it.
 * Work is queued through enqueueForHandler, which looks up a per-class id in HandlerIdRegistry.
 * When the service later runs, onHandleIntent calls processIntent, which drops null or action-less
 * intents, sends SDK_APP_RESET to onReset and passes the rest to dispatchIntent. dispatchIntent
 * calls the subclass's handleIntent only if the SDK is activated and the handler's AgentState
 * allows it.
 */
package com.zalrenex.maas360.android.securebrowser.services.intenthandlers;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import unnamed.BaseIntentService;
import unnamed.ControlApplication;
import unnamed.Logger;
import unnamed.StringUtils;

public abstract class AgentAwareIntentHandler extends BaseIntentService {

    public AgentState state;
    public static final String LOG_TAG = "a";

    public AgentAwareIntentHandler(AgentState state) {
        super();
        this.state = state;
    }

    public static class HandlerIdRegistry {
        public static HashMap<String, Integer> idsByClassName;

        static {
            idsByClassName = new HashMap<String, Integer>();
            idsByClassName.put(GenericIntentHandler.class.getSimpleName(), 1);
        }

        public static int idOf(String handlerClassName) {
            // The stored Integer is unboxed, so a class name that was never put in the map gives
            // null and throws NullPointerException; only GenericIntentHandler is registered, with
            // id 1.
            return idsByClassName.get(handlerClassName);
        }
    }

    public static enum AgentState {
        NONE,
        ACTIVE;

        public static final AgentState[] all() {
            return new AgentState[]{NONE, ACTIVE};
        }
    }


    public static void enqueueForHandler(Context context, Class<? extends AgentAwareIntentHandler> handlerClass, Intent intent) {
        Logger.debugWithDetails(LOG_TAG, "Enqueued " + intent.getAction() + " for " + handlerClass.getSimpleName());
        // The id is looked up by the handler's simple class name, so every handler class queued
        // here needs a registry entry.
        enqueueWork(context, handlerClass, HandlerIdRegistry.idOf(handlerClass.getSimpleName()), intent);
    }

    public abstract void handleIntent(Intent intent);

    public final void dispatchIntent(Intent intent) {
        ControlApplication controlApplication = (ControlApplication) getApplication();

        if(!controlApplication.isSdkActivated()) {
            Logger.infoWithDetails(LOG_TAG,
                    "Browser SDK is not active");

        } else {
            String intentAction = intent.getAction();
            // NONE skips the readiness check; ACTIVE handles the intent only once
            // isControlServiceReady returns true, and any other combination is logged and dropped.
            if (AgentState.NONE == this.state) {
                handleIntent(intent);
            } else if (AgentState.ACTIVE == this.state && controlApplication.isControlServiceReady()) {
                handleIntent(intent);
            } else {
                Logger.infoWithDetails(LOG_TAG,
                        "Ignoring intent " + intentAction +
                                " Since agent state " + this.state +
                                " doesn't match with current match ");
            }
        }
    }

    /**
     * Handles SDK_APP_RESET through onReset and hands all other intents
     * to the dispatcher.
     *
     * @param intent
     */
    public void processIntent(Intent intent) {
        try {
            StringUtils.logMemoryUsage(LOG_TAG, getApplicationContext());

            if (intent == null) {
                Logger.debugWithDetails(LOG_TAG, "Null intent received");
            } else if (StringUtils.isNullOrEmpty(intent.getAction())) {
                Logger.infoWithDetails(LOG_TAG, "Received null action");
            } else if (intent.getAction().compareTo("SDK_APP_RESET") == 0) {
                onReset();
            } else {
                dispatchIntent(intent);
            }

            StringUtils.logMemoryUsage(LOG_TAG, getApplicationContext());

        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, e);
        }
    }

    public void onReset() {
        //Do nothing
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, e);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        processIntent(intent);
    }
}
