package unnamed;

/**
 * Why the agent took the app's container out of use; handed to {@link ListenerNotifier#notifyContainerStatus}.
 */
public enum ContainerStatus {
    CONTAINER_BLOCKED,
    MAAS_UNINSTALLED,
    REMOVED_MDM_CONTROL,
    SHARED_DEVICE_SIGNED_OUT
}
