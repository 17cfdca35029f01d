package unnamed;

/**
 * Combines both listener types so one object can receive both the success and the failure outcome.
 */
public interface TaskListener extends SuccessListener2, FailureListener2 {
}
