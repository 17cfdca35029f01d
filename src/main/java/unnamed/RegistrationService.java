package unnamed;

/**
 * Registers the app with the MDM agent once it is activated.
 */
public interface RegistrationService {
    void start();
}
