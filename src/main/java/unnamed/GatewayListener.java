/*
 * Adds no members to ActivityCallbacks.ActivityCallback; implementers get only its contract.
 */
package unnamed;

public interface GatewayListener extends ActivityCallbacks.ActivityCallback{
}
