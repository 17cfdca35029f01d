/*
 * Chooses the main dispatcher once, when the class is initialized. Services come from
 * FastServiceRegistry or from java.util.ServiceLoader, depending on a config flag. The one with
 * the highest load priority is handed, together with the full list, to
 * MainDispatchers.tryCreateDispatcher. An empty list, a null result or any Throwable falls back to
 * a dispatcher from createMissingDispatcher.
 */
package unnamed;

import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class MainServiceLoader {

    public static final MainServiceLoader INSTANCE = new MainServiceLoader();
    public static final boolean useFastServiceLoader = ConfigAccessor.getBooleanValue("kotlinx.coroutines.fast.service.loader", true);
    /**
     * Static fields initialize in textual order, so this must stay below useFastServiceLoader;
     * placed above it, the method would read the flag's default of false.
     */
    public static final MainDispatcher mainDispatcher = INSTANCE.loadHighestPriorityService();

    // Picks the service with the highest load priority and creates the dispatcher from it.
    public final MainDispatcher loadHighestPriorityService() {
        MainDispatcher dispatcher;
        try {
            List services;
            if (useFastServiceLoader) {
                services = FastServiceRegistry.INSTANCE.loadServices();
            } else {
                services = SequencesKt.toList(IteratorSequencesKt.asSequence(ServiceLoader.load(PrioritizedService.class, PrioritizedService.class.getClassLoader()).iterator()));
            }
            Iterator iterator = services.iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestPriority = ((PrioritizedService) best).getLoadPriority();
                    do {
                        Object candidate = iterator.next();
                        int priority = ((PrioritizedService) candidate).getLoadPriority();
                        // The strict less-than keeps the earlier service on ties, so priorities 1,
                        // 3, 3 select the first service with 3.
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    } while (iterator.hasNext());
                }
            }
            PrioritizedService service = (PrioritizedService) best;
            if (service == null) {
                dispatcher = null;
            } else {
                dispatcher = MainDispatchers.tryCreateDispatcher(service, services);
            }
            if (dispatcher == null) {
                dispatcher = MainDispatchers.createMissingDispatcher(null, null, 3, null);
            }
        } catch (Throwable e) {
            dispatcher = MainDispatchers.createMissingDispatcher(e, null, 2, null);
        }
        return dispatcher;
    }
}
