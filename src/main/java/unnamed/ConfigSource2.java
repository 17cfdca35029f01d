package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The asset packs kept in the {@link FileStore}: which are there, and dropping those the service
 * no longer knows.
 */
public final class ConfigSource2 {
    public static final Logger2 LOG = new Logger2("AssetPackStorage");
    public final FileStore fileStore;

    public ConfigSource2(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    /** Each kept pack's name with its highest version (a version directory's name). */
    public Map<String, Long> getPackNames() {
        Map<String, Long> packs = new HashMap<>();
        File[] packDirs = fileStore.root.listFiles(File::isDirectory);
        if (packDirs == null) {
            return packs;
        }
        for (File packDir : packDirs) {
            File[] versionDirs = packDir.listFiles(File::isDirectory);
            if (versionDirs == null) {
                continue;
            }
            for (File versionDir : versionDirs) {
                try {
                    long version = Long.parseLong(versionDir.getName());
                    Long known = packs.get(packDir.getName());
                    if (known == null || version > known) {
                        packs.put(packDir.getName(), version);
                    }
                } catch (NumberFormatException e) {
                    LOG.e("Not a version directory: " + versionDir);
                }
            }
        }
        return packs;
    }

    /** Deletes every pack whose name is not in the list. */
    public void keepPacks(List names) {
        for (String name : getPackNames().keySet()) {
            if (!names.contains(name)) {
                delete(new File(fileStore.root, name));
            }
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            LOG.e("Could not delete " + file);
        }
    }
}
