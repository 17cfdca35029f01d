package unnamed;

import android.util.Base64;

import com.zalrenex.openssl.MaaSCbcEncryption;
import com.zalrenex.openssl.MaaSEcbEncryption;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what EncryptingOutputStream wrote with the same EncryptionSpec: the blocks are decrypted
 * in the spec's mode (the chain restarts from the IV as the writer's does) and the spec's flags,
 * the pad length of the last block, are cut off the end.
 */
public class DecryptingInputStream extends InputStream {
    public static final String TAG = "DecryptingInputStream";
    public InputStream in;
    public EncryptionSpec settings;
    public byte[] key;
    public byte[] initVector;
    public byte[] chainVector;
    /** The next cipher block, read ahead so the last block is known when it comes. */
    public byte[] nextBlock;
    public byte[] plain = new byte[16];
    public int plainPosition;
    public int plainLength;
    public long totalBytes;

    public DecryptingInputStream(InputStream in, EncryptionSpec settings) {
        this.in = in;
        this.settings = settings;
        this.key = Base64.decode(settings.getPayload(), 0);
        this.initVector = Base64.decode(settings.getIv(), 0);
        this.chainVector = initVector.clone();
    }

    public final boolean isEcb() {
        return settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_256_ECB_PKCS5
                || settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_128_ECB_PKCS5;
    }

    /** Reads one whole block, or null at the end of the stream. */
    public final byte[] readBlock() throws IOException {
        byte[] block = new byte[16];
        int filled = 0;
        while (filled < 16) {
            int n = in.read(block, filled, 16 - filled);
            if (n < 0) {
                if (filled != 0) {
                    Logger.errorWithDetails(TAG, "Size is not multiple of block size. Data corrupt.");
                }
                return null;
            }
            filled += n;
        }
        return block;
    }

    /** Decrypts the next block into plain; false at the end of the stream. */
    public final boolean fill() throws IOException {
        byte[] block = nextBlock != null ? nextBlock : readBlock();
        if (block == null) {
            return false;
        }
        nextBlock = readBlock();
        if (isEcb()) {
            MaaSEcbEncryption.decryptBlock(block, key, plain);
        } else {
            MaaSCbcEncryption.decryptBlock(block, key, chainVector, plain);
            totalBytes += 16;
            if (settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7_128KB
                    && totalBytes % EncryptionSpec.bufferSize == 0L) {
                System.arraycopy(initVector, 0, chainVector, 0, initVector.length);
            } else {
                System.arraycopy(block, 0, chainVector, 0, block.length);
            }
        }
        plainPosition = 0;
        plainLength = nextBlock == null ? 16 - settings.getFlags() : 16;
        return true;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        while (plainPosition >= plainLength) {
            if (!fill()) {
                return -1;
            }
        }
        int n = Math.min(length, plainLength - plainPosition);
        System.arraycopy(plain, plainPosition, buffer, offset, n);
        plainPosition += n;
        return n;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
