package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a policy array (ArrayTerm of PolicyString entries) as a list of its strings.
 */
public class PolicyLists {

    public static List<String> toStringList(PropertyListObject array) {
        List<String> strings = new ArrayList<String>();
        for (PropertyListObject term : ((ArrayTerm) array).getTerms()) {
            strings.add(((PolicyString) term).getString());
        }
        return strings;
    }
}
