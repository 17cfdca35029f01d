package unnamed;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ActivityResultSource {

    androidx.activity.result.a_2 getLauncher();
}
