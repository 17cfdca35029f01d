/*
 * TaskCall whose dispatch passes the client and result source to the callback held by a
 * TaskCall.Builder, while dependencies, retry flag and version go to the superclass.
 */
package unnamed;

public final class ConsumerDelegate extends TaskCall {
    public final TaskCall.Builder consumer;

    public ConsumerDelegate(TaskCall.Builder consumer, VersionedName[] dependencies, boolean canRetry, int version) {
        super(dependencies, canRetry, version);
        this.consumer = consumer;
    }

    @Override
    public final void dispatch(ApiHost.Client inRequest, ResultSource response) {
        TaskCall.Builder.getCallback(this.consumer).accept(inRequest, response);
    }
}
