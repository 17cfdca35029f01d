package unnamed;

import java.io.IOException;

public interface NumberReader {

    /**
     * Reads one number from the source; input failures surface as IOException.
     */
    Number read(InputSource2 s) throws IOException;
}
