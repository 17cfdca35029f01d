package com.zalrenex.maas360.android.ipc.model.v1;

/**
 * Configuration the agent holds for its kiosk (launcher) app: the config payload as the agent sends it.
 */
public class MaaS360KioskAppConfig extends MaaS360AppConfig {
}
