/*
 * Abstract base for a unit of work that runs when execute is called.
 */
package unnamed;

public abstract class Action2 {
    public abstract void execute();
}
