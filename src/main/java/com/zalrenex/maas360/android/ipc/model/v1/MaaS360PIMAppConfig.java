package com.zalrenex.maas360.android.ipc.model.v1;

/**
 * Configuration the agent holds for its mail (PIM) app: the config payload as the agent sends it.
 */
public class MaaS360PIMAppConfig extends MaaS360AppConfig {
}
