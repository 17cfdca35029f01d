package unnamed;

import java.util.List;

/**
 * Makes the main dispatcher; when several are found, the one with the highest priority is used.
 */
public interface PrioritizedService {

    int getLoadPriority();

    MainDispatcher createDispatcher(List<? extends PrioritizedService> allFactories);

    String hintOnError();
}
