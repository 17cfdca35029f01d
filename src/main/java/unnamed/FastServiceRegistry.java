package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the main-dispatcher factories the class path declares.
 */
public final class FastServiceRegistry {
    public static final FastServiceRegistry INSTANCE = new FastServiceRegistry();

    public List<PrioritizedService> loadServices() {
        List<PrioritizedService> services = new ArrayList<>();
        for (PrioritizedService service : ServiceLoader.load(PrioritizedService.class, PrioritizedService.class.getClassLoader())) {
            services.add(service);
        }
        return services;
    }
}
