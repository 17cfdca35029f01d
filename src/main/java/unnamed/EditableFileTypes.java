package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Extensions of the office files that the secure editor can edit: documents, spreadsheets and
 * presentations.
 */
public class EditableFileTypes {
    public static final Set<String> EXTENSIONS = new HashSet<String>();

    static {
        EXTENSIONS.addAll(MimeUtils.documentExtensions);
        EXTENSIONS.addAll(MimeUtils.spreadsheetExtensions);
        EXTENSIONS.addAll(MimeUtils.presentationExtensions);
    }
}
