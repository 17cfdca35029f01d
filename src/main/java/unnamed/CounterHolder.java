/*
 * Holds a mutable map from string keys to integer counts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CounterHolder {


    public Map<String, Integer> counts
            = new HashMap<String, Integer>();

}
