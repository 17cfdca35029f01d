package unnamed;

/**
 * A job that keeps the completion components registered with it.
 */
public interface Job {

    void removeNode(AbstractJobComponent node);
}
