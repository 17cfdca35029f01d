package unnamed;

/**
 * The captive-portal check that ControlApplication holds; nothing calls into it yet.
 */
public interface CaptiveNetworkService {
}
