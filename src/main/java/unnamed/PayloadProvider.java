package unnamed;

public interface PayloadProvider
{
    /**
     * Returns the Payload supplied by this provider.
     */
    public Payload getPayload();
}
