/*
 * Three result states with the fixed integer codes 1 to 3; all() returns a new array of them in
 * declaration order.
 */
package unnamed;

public enum ResultStatus {
    IN_PROGRESS(1),
    FINISHED(2),
    EXISTING_RESULT(3);

    public int event;

    ResultStatus(final int event) {
        this.event = event;
    }

    public int getEvent() {
        return this.event;
    }

    public static ResultStatus[] all() {
        return new ResultStatus[]{IN_PROGRESS, FINISHED, EXISTING_RESULT};
    }
}
