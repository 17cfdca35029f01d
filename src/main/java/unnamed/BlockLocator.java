package unnamed;

/**
 * Header of a compound document: tells the size of its big blocks.
 */
public interface BlockLocator {

    WindowSize getBigBlockSize();
}
