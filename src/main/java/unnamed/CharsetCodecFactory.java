package unnamed;

import java.nio.charset.Charset;

public class CharsetCodecFactory implements EncoderFactory, DecoderFactory  {

    public final Charset charset;

    public CharsetCodecFactory(Charset charset) {
        super();
        this.charset = charset;
    }

    public CharsetCodecFactory() {
        this(null);
    }

    /**
     * Encoders never receive the charset; only decoders do, and it is null after the no-arg
     * constructor.
     */
    @Override
    public RequestHandler createEncoder(ConnectionRequest m) {
        return new CharsetHandler();
    }

    @Override
    public RequestHandler createDecoder(HttpContext connFactory) {
        return new CharsetHandler(this.charset);
    }


}
