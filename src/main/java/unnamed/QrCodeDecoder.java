/*
 * Decodes a QR bit matrix into a result. It reads the version and format information and then the
 * codewords, and splits the codewords into blocks. Each block is corrected with Reed-Solomon over
 * the QR field, and the data codewords are joined and parsed into content. decode first tries the
 * matrix as read; if that fails, it reads the matrix again as a mirrored code using the same
 * reader. When both attempts fail, the exception from the first attempt is thrown.
 */
package unnamed;

import java.util.Map;

public final class QrCodeDecoder {

    public final ReedSolomonCorrector errorCorrector;

    public QrCodeDecoder() {
        this.errorCorrector = new ReedSolomonCorrector(GaloisField.QR_CODE_FIELD);
    }

    public final void correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumMismatchException {
        int numCodewords = codewordBytes.length;
        // First read into an array of ints
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            // Masking with 0xFF turns signed bytes into 0..255, so byte -1 becomes 255.
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        // The codewords after the data are for error correction. For example, 26 codewords with 16
        // data leave 10 for correction.
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            errorCorrector.decode(codewordsInts, numECCodewords);
        } catch (CorrectionFailedException ignored) {
            // A correction failure is reported to callers as a checksum mismatch.
            throw ChecksumMismatchException.getInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < numDataCodewords; i++) {
            codewordBytes[i] = (byte) codewordsInts[i];
        }
    }

    public DecodeResult decode(BitMatrix bits,Map<DecodeHintType,?> hints) throws FormatException, ChecksumMismatchException {
        MatrixReader parser = new MatrixReader(bits);
        FormatException registeredException = null;
        ChecksumMismatchException registeredReedSolomonException = null;
        try {
            DecodeResult result = decodeStream(parser, hints);
            return result;
        }catch (FormatException e) {
            registeredException = e;
        }catch (ChecksumMismatchException e) {
            registeredReedSolomonException = e;
        }
        // Second attempt on the same reader, read as a mirrored code
        try {
            // Reached only after the first attempt threw. Version and format information are read
            // again on the reset reader before transposing and decoding.
            parser.remask();
            parser.reset(true);
            parser.readVersion();
            parser.readFormatInformation();
            parser.transpose();

            DecodeResult result = decodeStream(parser, hints);
            // Results from the mirrored attempt carry metadata built with true.
            result.setMetadata(new DecodeMetadata(true));
            return result;
        }catch (FormatException e) {
            // The first attempt's error takes precedence: its format error first, then its
            // checksum error.
            if(registeredException != null) {
                throw registeredException;
            }
            if(registeredReedSolomonException != null) {
                throw registeredReedSolomonException;
            }
            throw e;
        }catch (ChecksumMismatchException e) {
            if(registeredException != null) {
                throw registeredException;
            }
            if(registeredReedSolomonException != null) {
                throw registeredReedSolomonException;
            }
            throw e;
        }
    }

    public final DecodeResult decodeStream(MatrixReader parser,Map<DecodeHintType,?> hints) throws FormatException, ChecksumMismatchException {
        Version version = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().getErrorCorrectionLevel();

        byte[] codewords = parser.readCodewords();
        
        CodewordBlock[] dataBlocks = CodewordBlock.getBlocks(codewords, version, ecLevel);

        // The first pass adds up each block's data codeword count, so the second pass can copy
        // straight into one array of that size.
        int totalBytes = 0;
        for (CodewordBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.getDataCodewordCount();
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;

        for (CodewordBlock dataBlock : dataBlocks) {
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getDataCodewordCount();
            // Corrects the block in place, then copies only its leading data codewords, in block
            // order.
            this.correctErrors(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[resultOffset++] = codewordBytes[i];
            }
        }

        return BitStreamParser.parse(resultBytes, version, ecLevel, hints);
    }

}
