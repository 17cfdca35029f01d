/*
 * Decides the next step needed to turn the current HTTP route into the planned one, returning -1
 * when the routes cannot be reconciled and 0 when they match. nextStep chooses between coding a
 * fresh connection, a direct comparison and a multi-hop comparison, based on hop counts, and each
 * helper returns a numeric step code.
 */
package unnamed;

import org.apache.http.conn.routing.HttpRouteDirector;
import org.apache.http.conn.routing.RouteInfo;
import org.apache.http.util.Args;

public class RouteComparator implements HttpRouteDirector {

    /**
     * Compares the planned route with the current one and returns a step code; -1 means the
     * routes do not match, 0 means they are the same.
     */
    @Override
    public int nextStep(final RouteInfo planned, final RouteInfo current) {
        Args.notNull(planned, "Planned route");
        int result;
        // A missing current route, or one with no hops, means nothing is connected yet, so only
        // the planned route's shape matters.
        if ((current == null) || (current.getHopCount() < 1))
            result = singleRouteCode(planned);
        else {
            if (planned.getHopCount() > 1)
                result = compareMultiStep(planned, current);
            else
                result = compareSingleStep(planned, current);
        }
        return result;
    }

    public int compareSingleStep(RouteInfo planned, RouteInfo current) {
        int result;

        // A proxied current route cannot match a direct plan; otherwise the target, the security
        // setting and, if the plan fixes one, the local address must all agree.
        if (current.getHopCount() > 1)
            result = -1;
        else if (!planned.getTargetHost().equals(current.getTargetHost()))
            result = -1;
        else if (planned.isSecure() != current.isSecure())
            result = -1;
        else if ((planned.getLocalAddress() == null)
                || planned.getLocalAddress().equals(current.getLocalAddress()))
            result = 0;
        else {
            result = -1;
        }
        return result;
    }

    public int compareMultiStep(RouteInfo planned, RouteInfo current) {
        int result;

        if (current.getHopCount() <= 1)
            result = -1;
        else {
            if (!planned.getTargetHost().equals(current.getTargetHost()))
                result = -1;
            else {
                int plNum = planned.getHopCount();
                int cuNum = current.getHopCount();

                if (plNum < cuNum)
                    result = -1;
                else {
                    // Only the first cuNum-1 hops, the proxies already in place, are compared; for
                    // example, 3 planned hops and 2 current ones compare hop 0 and then return 4,
                    // because more proxies remain to be added.
                    for (int i = 0; i < (cuNum - 1); i++) {
                        if (!planned.getHopTarget(i).equals(current.getHopTarget(i))) {
                            return -1;
                        }
                    }

                    if (plNum > cuNum)
                        return 4;
                    else {
                        // A current route that is tunnelled or layered where the plan is not
                        // counts as a mismatch; a missing tunnel gives 3 and is checked before a
                        // missing layer, which gives 5.
                        if ((current.isTunnelled() && !planned.isTunnelled())
                                || (current.isLayered() && !planned.isLayered()))
                            return -1;
                        else if ((planned.isTunnelled() && !current.isTunnelled()))
                            return 3;
                        else if ((planned.isLayered() && !current.isLayered()))
                            return 5;
                        else {
                            result = (planned.isSecure() != current.isSecure()) ?
                                    -1 :
                                    0;
                        }
                    }
                }
            }
        }
        return result;
    }

    public int singleRouteCode(RouteInfo route) {
        // Returns 2 when the plan goes through a proxy and 1 for a direct connection.
        return route.getHopCount() > 1 ?
                2 :
                1;
    }
}
