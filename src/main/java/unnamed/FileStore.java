package unnamed;

import java.io.File;

/**
 * Where the app keeps its asset packs: one directory per pack under the root, holding one
 * directory per version.
 */
public final class FileStore {
    public final File root;

    public FileStore(File root) {
        this.root = root;
    }
}
