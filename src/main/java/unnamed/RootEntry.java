package unnamed;

/**
 * Root entry of a compound document: the size and first block of the mini stream.
 */
public interface RootEntry {

    int getSize();

    int getStartBlock();
}
