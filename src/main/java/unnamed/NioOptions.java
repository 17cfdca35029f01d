/*
 * Shared constant options and arrays for java.nio.file calls, so callers can pass an empty varargs
 * array or a common option set without allocating a new one each time.
 */
package unnamed;

import java.nio.file.CopyOption;
import java.nio.file.FileVisitOption;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileAttribute;

public final class NioOptions {
	/**
	 * CREATE with TRUNCATE_EXISTING makes a new file or empties an existing one; appendOptions
	 * instead writes after the existing content.
	 */
	public static final OpenOption[] createTruncateOptions = {StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING};
	public static final OpenOption[] appendOptions = {StandardOpenOption.CREATE, StandardOpenOption.APPEND};

	public static final CopyOption[] noCopyOptions = new CopyOption[0];
	public static final ByteArrayHolder[] emptyByteArrayHolders = new ByteArrayHolder[0];

	@SuppressWarnings("unchecked")
	public static final FileAttribute<?>[] emptyAttributes = new FileAttribute[0];

	public static final FileVisitOption[] emptyVisitOptions = new FileVisitOption[0];

	public static final LinkOption[] emptyLinkOptions  = new LinkOption[0];
	@Deprecated public static final LinkOption[] nofollowLinkOptions = {LinkOption.NOFOLLOW_LINKS};
	/**
	 * A single null LinkOption, not an array.
	 */
	public static final LinkOption nullLinkOption      = null;

	public static final OpenOption[] emptyOpenOptions = new OpenOption[0];

	public static final Path[] emptyPaths = new Path[0];
}
