package unnamed;

/**
 * The captive-portal service ControlApplication holds; nothing asks it anything yet.
 */
public class DefaultCaptiveNetworkService implements CaptiveNetworkService {
}
