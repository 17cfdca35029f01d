package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Helper for operations on {@link EditorInfo}.
 */
public final class EditorInfoCompat {


    /**
     * Set the MIME types currently accepted for insertion via {@link InputConnection#commitContent
     * InputConnection.commitContent()}.
     * 
     * <p>
     * null can be specified to indicate that no MIME type is accepted either.
     * </p>
     * 
     * @param editorInfo an instance of {@link EditorInfo} to be modified
     * @param contentMimeTypes an array of MIME types
     */
    public static void setContentMimeTypes(EditorInfo editorInfo,
            String[] contentMimeTypes) {
        // Stores the caller's array reference without copying, so later edits to that array show
        // through in editorInfo.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
