package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

/**
 * Base of the binarizers: turns the luminance of an {@link AsciiCanvas} into a black and white
 * matrix.
 */
public abstract class Binarizer {
    public final AsciiCanvas source;

    public Binarizer(AsciiCanvas source) {
        this.source = source;
    }

    public final AsciiCanvas getSource() {
        return source;
    }

    public abstract BitMatrix binarizeImage() throws NotFoundException;
}
