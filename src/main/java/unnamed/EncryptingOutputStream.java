/*
 * Encrypts bytes written to it in 16-byte AES blocks, in ECB or CBC mode, and passes the
 * ciphertext to a wrapped stream. The key and IV come base64-encoded from an EncryptionSpec.
 * Writes collect in a PaddedBuffer; each whole block is encrypted into block and gathered in
 * encoded, which goes to out once per call. In CBC modes the algorithm decides how the chain
 * vector moves: it resets to the IV after every block, keeps chaining, or resets every bufferSize
 * bytes. close pads and encrypts the tail, closes out and stores the buffer's remaining count in
 * the spec via setFlags.
 */
package unnamed;

import android.util.Base64;

import com.zalrenex.openssl.MaaSCbcEncryption;
import com.zalrenex.openssl.MaaSEcbEncryption;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptingOutputStream extends OutputStream {
    public static final String TAG = "mj0";
    /**
     * Holds the result of the latest block encryption; reused for every block and, when chaining,
     * copied into chainVector.
     */
    public byte[] block;
    public final PaddedBuffer buffer;
    /**
     * Working CBC vector, starting as a copy so initVector stays intact for later resets.
     */
    public byte[] chainVector;
    public final TrimmableByteArrayStream encoded;
    public byte[] initVector;
    public byte[] key;
    public OutputStream out;
    public EncryptionSpec settings;
    /**
     * Counts plaintext bytes encrypted in CBC modes only; ECB blocks do not add to it, and the 128
     * KB mode uses it to find chunk boundaries.
     */
    public long totalBytes;

    public EncryptingOutputStream(OutputStream out, EncryptionSpec optionsHolder) {
        this.block = new byte[16];
        this.out = out;
        this.buffer = new PaddedBuffer(16);
        this.encoded = new TrimmableByteArrayStream();
        this.settings = optionsHolder;
        this.key = Base64.decode(optionsHolder.getPayload(), 0);
        byte[] ivBytes = Base64.decode(optionsHolder.getIv(), 0);
        this.initVector = ivBytes;
        byte[] chain = new byte[ivBytes.length];
        this.chainVector = chain;
        System.arraycopy(ivBytes, 0, chain, 0, ivBytes.length);
        this.totalBytes = 0L;
    }

    /**
     * Whatever drainPadded returns is encrypted as the last block with the current chain vector.
     * When writePadding is false the tail is dropped, but out is still flushed and closed.
     */
    public void finish(boolean writePadding) throws IOException {
        byte[] trailer = this.buffer.drainPadded();
        if (trailer != null && writePadding) {
            if (this.settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_256_ECB_PKCS5 || this.settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_128_ECB_PKCS5) {
                MaaSEcbEncryption.encryptBlock(trailer, this.key, this.block);
            } else {
                MaaSCbcEncryption.encryptBlock(trailer, this.key, this.chainVector, this.block);
                this.totalBytes += (long) trailer.length;
            }
            this.out.write(this.block, 0, this.buffer.getBlockSize());
        }
        this.out.flush();
        this.out.close();
        this.settings.setFlags(this.buffer.getRemaining());
    }

    /**
     * Appends the input to the buffer, then encrypts whole blocks from its start. For example, 40
     * buffered bytes give two blocks (32 bytes) and leave 8 for the next call; consumed bytes are
     * discarded from the front afterwards.
     */
    public final void encryptBlocks(byte[] data, int offset, int length) throws IOException {
        this.buffer.write(data, offset, length);
        int remaining = this.buffer.getSize();
        try {
            try {
                int position = 0;
                while (remaining >= this.buffer.getBlockSize() && this.buffer.canFit(position)) {
                    if (this.settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_256_ECB_PKCS5 || this.settings.getAlgorithm() == EncryptionSpec.EncryptionAlgo.AES_128_ECB_PKCS5) {
                        MaaSEcbEncryption.encryptBlock(this.buffer.toByteArray(), position, this.buffer.getBlockSize(), this.key, this.block);
                    } else {
                        MaaSCbcEncryption.encryptBlock(this.buffer.toByteArray(), position, this.buffer.getBlockSize(), this.key, this.chainVector, this.block);
                        this.totalBytes += (long) this.buffer.getBlockSize();
                        // Restart from the IV unless the mode chains blocks; the 128 KB mode restarts at each chunk boundary.
                        if (this.settings.getAlgorithm() != EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7
                                && (this.settings.getAlgorithm() != EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7_128KB || this.totalBytes % EncryptionSpec.bufferSize == 0L)) {
                            byte[] iv = this.initVector;
                            System.arraycopy(iv, 0, this.chainVector, 0, iv.length);
                        } else {
                            byte[] lastBlock = this.block;
                            System.arraycopy(lastBlock, 0, this.chainVector, 0, lastBlock.length);
                        }
                    }
                    this.encoded.write(this.block);
                    remaining -= this.buffer.getBlockSize();
                    position += this.buffer.getBlockSize();
                }
                // All ciphertext from this call goes out in one write, possibly of zero bytes.
                this.out.write(this.encoded.getBuffer(), 0, this.encoded.size());
                if (position != 0) {
                    this.buffer.discard(position);
                }
            } catch (Exception e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Error while writing encrypted data.");
                // Non-IO failures are wrapped, so callers only ever see IOException.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
        } finally {
            // Clearing encoded even on failure keeps a failed call's ciphertext out of the next
            // write.
            this.encoded.reset();
        }
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        // Inputs over 1 MiB are copied through a 1 MiB scratch array, so each encryptBlocks call
        // sees at most 1 MiB; e.g. 2.5 MiB runs as 1, 1 and 0.5 MiB.
        if (length > 1048576) {
            byte[] chunk = new byte[1048576];
            int written = 0;
            while (length > 0) {
                int size = length > 1048576 ? 1048576 : length;
                System.arraycopy(data, offset + written, chunk, 0, size);
                encryptBlocks(chunk, 0, size);
                length -= size;
                written += size;
            }
            return;
        }
        encryptBlocks(data, offset, length);
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(int b) throws IOException {
        // A single byte takes the same buffered path as array writes.
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void close() throws IOException {
        // Closing always writes the padded final block.
        finish(true);
    }

    public int pendingCount() {
        return this.buffer.getRemaining();
    }
}
