package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * A stack of context strings that can be read as a list and written into a StringBuilder.
 */
public interface Appendable2 extends Collection<String>, StringBuilderAppendable {

    List<String> asList();
}
