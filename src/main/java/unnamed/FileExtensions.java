package unnamed;

/**
 * File-name extensions: the text after the last dot of the last path segment.
 */
public class FileExtensions {

    /** The extension without its dot; "" when the name has none; null for a null name. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = indexOfExtension(fileName);
        return index == -1 ? "" : fileName.substring(index + 1);
    }

    /** The name without its extension and dot; null for a null name. */
    public static String removeExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = indexOfExtension(fileName);
        return index == -1 ? fileName : fileName.substring(0, index);
    }

    public static int indexOfExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > separator ? dot : -1;
    }
}
