package unnamed;

/**
 * Whether the agent reported the device as rooted; ROOT_INFO_NOT_EXIST when it reported nothing.
 */
public enum RootStatus {
    ROOTED_DEVICE,
    NON_ROOTED_DEVICE,
    ROOT_INFO_NOT_EXIST
}
