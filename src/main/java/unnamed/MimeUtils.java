/*
 * Maps file extensions to MIME types and back, and sorts types into categories such as media, PDF,
 * spreadsheet or archive. The extension sets are filled once in the static initializer;
 * officeExtensions holds every extension in the other sets plus some markup, media and image
 * extras. Lookups go through Android's MimeTypeMap, and a fixed list of overrides replaces its
 * answer in each direction. The category checks first turn a MIME type into an extension with
 * getExtensionFromMime() and then test set membership. Names ending in a "pfile" extension are
 * judged by the extension before it, and an unknown extension with a leading "p" is retried
 * without that letter.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashSet;
import java.util.Set;

public class MimeUtils {
    public static final Set<String> officeExtensions = new HashSet<String>();
    public static final Set<String> videoExtensions = new HashSet<String>();
    public static final Set<String> archiveExtensions = new HashSet<String>();
    public static final Set<String> imageExtensions = new HashSet<String>();
    public static final Set<String> audioExtensions = new HashSet<String>();
    public static final Set<String> presentationExtensions = new HashSet<String>();
    public static final Set<String> documentExtensions = new HashSet<String>();
    public static final Set<String> spreadsheetExtensions = new HashSet<String>();
    public static final Set<String> pdfExtensions = new HashSet<String>();

    static {
        // Set lookups are case-sensitive, so entries are lowercase and callers must lowercase
        // before checking; one extension may sit in several sets.
        videoExtensions.add("mp4");
        videoExtensions.add("3gp");
        videoExtensions.add("mkv");
        videoExtensions.add("mov");
        videoExtensions.add("webm");
        videoExtensions.add("3gpp");
        videoExtensions.add("m4v");
        videoExtensions.add("flv");
        presentationExtensions.add("ppt");
        presentationExtensions.add("pptx");
        presentationExtensions.add("pps");
        pdfExtensions.add("pdf");
        documentExtensions.add("doc");
        documentExtensions.add("docx");
        documentExtensions.add("txt");
        documentExtensions.add("rtf");
        spreadsheetExtensions.add("xls");
        spreadsheetExtensions.add("xlsx");
        spreadsheetExtensions.add("xlsm");
        spreadsheetExtensions.add("csv");
        imageExtensions.add("jpeg");
        imageExtensions.add("jpg");
        imageExtensions.add("gif");
        imageExtensions.add("bmp");
        imageExtensions.add("png");
        audioExtensions.add("aac");
        audioExtensions.add("flac");
        audioExtensions.add("m4a");
        audioExtensions.add("mp3");
        audioExtensions.add("wav");
        audioExtensions.add("ogg");
        archiveExtensions.add("zip");
        archiveExtensions.add("rar");
        officeExtensions.add("doc");
        officeExtensions.add("docx");
        officeExtensions.add("ppt");
        officeExtensions.add("pptx");
        officeExtensions.add("pps");
        officeExtensions.add("xls");
        officeExtensions.add("xlsx");
        officeExtensions.add("xlsm");
        officeExtensions.add("csv");
        officeExtensions.add("txt");
        officeExtensions.add("rtf");
        officeExtensions.add("pdf");

        // Beyond the category sets, officeExtensions also accepts xml, htm, html, wbmp, ogx, mpga,
        // mp2, mks, mk3d and qt.
        officeExtensions.add("xml");
        officeExtensions.add("htm");
        officeExtensions.add("html");

        officeExtensions.add("mp3");
        officeExtensions.add("wav");
        officeExtensions.add("3gp");
        officeExtensions.add("m4v");
        officeExtensions.add("mov");
        officeExtensions.add("mp4");

        officeExtensions.add("zip");
        officeExtensions.add("bmp");
        officeExtensions.add("gif");
        officeExtensions.add("jpg");
        officeExtensions.add("png");
        officeExtensions.add("jpeg");
        officeExtensions.add("wbmp");

        officeExtensions.add("aac");
        officeExtensions.add("flac");
        officeExtensions.add("ogx");
        officeExtensions.add("ogg");
        officeExtensions.add("mpga");
        officeExtensions.add("mp2");

        officeExtensions.add("3gpp");
        officeExtensions.add("mkv");
        officeExtensions.add("mks");
        officeExtensions.add("mk3d");
        officeExtensions.add("qt");
        officeExtensions.add("webm");
        officeExtensions.add("flv");
        officeExtensions.add("m4a");
        officeExtensions.add("rar");
    }

    /**
     * Resolves a file extension from a given file path or URI by determining
     * the appropriate MIME type and returning a standardized extension.
     * <p>
     * This method supports identifying the correct extension even in special cases
     * such as "pfile" and MIME inference edge cases starting with "p".
     *
     * @param pathToExtract The file path or URI string to extract the extension from.
     * @return The resolved file extension in lowercase, or an empty string if none is found.
     */
    public static String resolveExtension(String pathToExtract) {
        String extensionStr = FileExtensions.getExtension(pathToExtract);
        // A null or empty extension gives "", so callers never receive null from this first check.
        if (extensionStr == null || TextUtils.isEmpty(extensionStr)) {
            return "";
        }
        // For a "pfile" name, the extension of the path with that extension removed is used
        // instead.
        if ("pfile".equalsIgnoreCase(extensionStr)) {
            String pfileStrippedPath = FileExtensions.removeExtension(pathToExtract);
            extensionStr = FileExtensions.getExtension(pfileStrippedPath);
        }
        // When nothing precedes "pfile", the original extension is returned as getExtension gives
        // it, without lowercasing.
        if (extensionStr.isEmpty()) {
            return FileExtensions.getExtension(pathToExtract);
        }
        String mimeTypeFromExtension = getMimeTypeFromExtension(extensionStr);
        // The p-prefix retry happens only when the extension has no usable type and starts with a
        // lowercase "p"; the check runs before lowercasing. For example, "pdocx" has no type,
        // "docx" does, so "docx" is returned, while "pdf" resolves directly and is kept.
        if ((TextUtils.isEmpty(mimeTypeFromExtension) || "application/octet-stream".equalsIgnoreCase(mimeTypeFromExtension)) && extensionStr.startsWith("p")) {
            String withOutPStr = extensionStr.substring(1);
            String mimeTypeIgnorePrefix = getMimeTypeFromExtension(withOutPStr);
            // If the extension without its "p" also has no usable type, the original extension is
            // kept, lowercased.
            if (mimeTypeIgnorePrefix == null) {
                return extensionStr.toLowerCase();
            }
            if (mimeTypeIgnorePrefix.equalsIgnoreCase("application/octet-stream")) {
                return extensionStr.toLowerCase();
            }
            return withOutPStr.toLowerCase();
        }
        return extensionStr.toLowerCase();
    }

    /**
     * Returns the MIME type based on the provided file extension.
     * It checks against predefined mappings as well.
     *
     * @param fileExtension The file extension (without prefix).
     * @return The corresponding MIME type, or {@code application/octet-stream} if unknown.
     */
    public static String getMimeType(String fileExtension) {
        String strMimeType = null;
        if (!TextUtils.isEmpty(fileExtension)) {
            // Lowercasing first makes "PDF" and "pdf" resolve alike.
            fileExtension = fileExtension.toLowerCase();
            strMimeType = getMimeTypeFromExtension(fileExtension);
            if (TextUtils.isEmpty(strMimeType)) {
                // Retries with one leading "p" removed; an extension that doesn't start with "p"
                // is simply looked up again.
                strMimeType = getMimeTypeIgnoringPrefix(fileExtension);
            }
        }
        if (TextUtils.isEmpty(strMimeType)) {
            // Empty input and unknown extensions both end up as octet-stream, so this method never
            // returns null or an empty string.
            strMimeType = "application/octet-stream";
        }
        return strMimeType;
    }

    /**
     * Applies the same "pfile" step as resolveExtension but skips the p-prefix return path; if
     * nothing precedes "pfile", the empty result passes to getMimeType and becomes octet-stream.
     */
    public static String getMimeTypeForFile(String fileName) {
        String fileExtension = FileExtensions.getExtension(fileName);
        if ("pfile".equalsIgnoreCase(fileExtension)) {
            String pfileStrippedPath = FileExtensions.removeExtension(fileName);
            fileExtension = FileExtensions.getExtension(pfileStrippedPath);
        }
        return getMimeType(fileExtension);
    }

    public static String getMimeTypeFromExtension(String fileExtension) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The argument must be non-null, since toLowerCase on null throws; the overrides below
        // replace whatever MimeTypeMap returned, and an unlisted unknown extension still gives
        // null.
        String mimeType = mime.getMimeTypeFromExtension(fileExtension.toLowerCase());
        if ("eml".equalsIgnoreCase(fileExtension)) {
            mimeType = "message/rfc822";
        } else if ("msg".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/msg";
        } else if ("rpmsg".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/x-microsoft-rpmsg-message";
        } else if ("mkv".equalsIgnoreCase(fileExtension)) {
            mimeType = "video/x-matroska";
        } else if ("webm".equalsIgnoreCase(fileExtension)) {
            mimeType = "video/webm";
        } else if ("flv".equalsIgnoreCase(fileExtension)) {
            mimeType = "video/flv";
        } else if ("m4a".equalsIgnoreCase(fileExtension)) {
            mimeType = "audio/mp4";
        } else if ("aac".equalsIgnoreCase(fileExtension)) {
            mimeType = "audio/aac";
        } else if ("mp3".equalsIgnoreCase(fileExtension)) {
            mimeType = "audio/mpeg";
        } else if ("sdtid".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/sdtid";
        } else if ("3cxconfig".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/3cxconfig";
        } else if ("p7m".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/pkcs7-mime";
        } else if ("xlsm".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/vnd.ms-excel.sheet.macroEnabled.12";
        }  else if ("rar".equalsIgnoreCase(fileExtension)) {
            mimeType = "application/x-rar-compressed";
        } else if ("wbmp".equalsIgnoreCase(fileExtension)) {
            mimeType = "image/wbmp";
        }

        return mimeType;
    }

    /**
     * Drops exactly one leading lowercase "p", so "pfile" is looked up as "file" and "ppptx" as
     * "pptx".
     */
    public static String getMimeTypeIgnoringPrefix(String fileExtension) {
        String parsedFileExtension = fileExtension;
        if (fileExtension.startsWith("p")) {
            parsedFileExtension = fileExtension.substring(1);
        }
        return getMimeTypeFromExtension(parsedFileExtension);
    }

    public static String getExtensionFromMime(String mimeType) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The argument must be non-null; MimeTypeMap's answer is kept unless an override below
        // matches, and unknown types give null.
        String extensionFromMimeType = mime.getExtensionFromMimeType(mimeType.toLowerCase());
        if ("message/rfc822".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "eml";
        } else if ("application/msg".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "msg";
        } else if ("application/x-microsoft-rpmsg-message".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "rpmsg";
        } else if ("video/x-matroska".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "mkv";
        } else if ("video/webm".equalsIgnoreCase(mimeType) || "application/webm".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "webm";
        } else if ("audio/mp4".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "m4a";
        } else if ("audio/aac".equalsIgnoreCase(mimeType) || "application/aac".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "aac";
        } else if ("audio/mpeg".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "mp3";
        } else if ("application/sdtid".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "sdtid";
        } else if ("application/3cxconfig".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "3cxconfig";
        } else if ("video/flv".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "flv";
        } else if ("application/vnd.android.package-archive".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "apk";
        } else if ("application/pkcs7-mime".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "p7m";
        } else if ("application/vnd.ms-excel.sheet.macroEnabled.12".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "xlsm";
        }  else if ("application/x-rar-compressed".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "rar";
        } else if ("image/wbmp".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "wbmp";
        } else if ("video/quicktime".equalsIgnoreCase(mimeType)) {
            extensionFromMimeType = "mov";
        }
        return extensionFromMimeType;
    }

    /**
     * This method returns whether the mime type is of APK or not.
     */
    public static boolean isApk(String mime) {
        // Matches only when the type maps to exactly "apk", including through the package-archive
        // override above.
        String extension = getExtensionFromMime(mime);
        if ("apk".equals(extension)) {
            return true;
        }
        return false;
    }

    /**
     * This method returns whether the mime type is an audio or video file or not.
     */
    public static boolean isMediaFile(String mimeType) {
        // Goes through the extension, so "audio/mpeg" becomes "mp3", which is in audioExtensions
        // and gives true; a type with no mapping gives null, which no set contains.
        String extensionStr = getExtensionFromMime(mimeType);
        if (audioExtensions.contains(extensionStr) || videoExtensions.contains(extensionStr)) {
            return true;
        }
        return false;
    }

    /**
     * This method returns whether the extension type is office file or not.
     */
    public static boolean isOfficeFile(String extension) {
        // Lowercases before the lookup, so "DOCX" counts; null or empty gives false.
        boolean isOfficeFile = false;
        if (!TextUtils.isEmpty(extension)) {
            isOfficeFile = officeExtensions.contains(extension.toLowerCase());
        }
        return isOfficeFile;
    }

    public static boolean isPdf(String extension) {
        // Unlike isOfficeFile, this does not lowercase, so only the exact string "pdf" matches.
        return pdfExtensions.contains(extension);
    }
    /**
     * Types stored encrypted on download (media files and APKs): they are opened from their
     * decrypted copy. A null type is not encrypted.
     */
    public static boolean isEncryptedMimeType(String mimeType) {
        // For example, "video/x-matroska" maps to "mkv", which is in videoExtensions, so the
        // result is true.
        return mimeType != null && (isMediaFile(mimeType) || isApk(mimeType));
    }

    /**
     * Types whose viewers read a local copy of the file: PDFs, spreadsheets, presentations and
     * archives. A null type needs none.
     */
    public static boolean requiresLocalFile(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        // For example, "application/x-rar-compressed" maps to "rar" in archiveExtensions, and the
        // macro-enabled Excel type maps to "xlsm" in spreadsheetExtensions; both give true.
        String extension = getExtensionFromMime(mimeType);
        return pdfExtensions.contains(extension) || spreadsheetExtensions.contains(extension)
                || presentationExtensions.contains(extension) || archiveExtensions.contains(extension);
    }
}
