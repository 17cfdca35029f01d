/*
 * Supplies a Payload object to whatever code holds a provider.
 */
package unnamed;

import com.zalrenex.maas360.android.coresdk.lib.protobuf.ControlAgentProtos.Payload;

public interface PayloadProvider
{
    public Payload getPayload();
}
