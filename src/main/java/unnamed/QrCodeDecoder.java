package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.qrcode.decoder.DataBlock;
import com.google.zxing.qrcode.decoder.DecodedBitStreamParser;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.decoder.Version;

import java.util.Map;

public final class QrCodeDecoder {

    public final ReedSolomonDecoder errorCorrector;

    public QrCodeDecoder() {
        this.errorCorrector = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);
    }

    /**
     * Fixes one block in place. The block holds its data codewords first, followed by length -
     * numDataCodewords error-correction codewords.
     */
    public final void correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
        int numCodewords = codewordBytes.length;
        // First read into an array of ints
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            // Masking turns signed bytes into 0..255, so (byte) 0xF0 becomes 240, not -16.
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            errorCorrector.decode(codewordsInts, numECCodewords);
        } catch (ReedSolomonException ignored) {
            // Any correction failure surfaces as a checksum mismatch.
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < numDataCodewords; i++) {
            codewordBytes[i] = (byte) codewordsInts[i];
        }
    }

    /**
     * Tries the normal reading first, then a mirrored one on the same parser. If both fail, the
     * exception from the first attempt is rethrown, not the one from the second.
     */
    public DecoderResult decode(BitMatrix bits,Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
        MatrixReader parser = new MatrixReader(bits);
        FormatException registeredException = null;
        ChecksumException registeredReedSolomonException = null;
        try {
            DecoderResult result = decodeStream(parser, hints);
            return result;
        }catch (FormatException e) {
            registeredException = e;
        }catch (ChecksumException e) {
            registeredReedSolomonException = e;
        }
        // Second attempt on the same reader, read as a mirrored code
        try {
            // These calls rework the parser that the first attempt already used, so decodeStream
            // starts over from freshly read version and format data.
            parser.remask();
            parser.reset(true);
            parser.readVersion();
            parser.readFormatInformation();
            parser.mirror();

            DecoderResult result = decodeStream(parser, hints);
            // Only results from the second reading carry this metadata.
            result.setOther(new QRCodeDecoderMetaData(true));
            return result;
        }catch (FormatException e) {
            if(registeredException != null) {
                throw registeredException;
            }
            if(registeredReedSolomonException != null) {
                throw registeredReedSolomonException;
            }
            throw e;
        }catch (ChecksumException e) {
            if(registeredException != null) {
                throw registeredException;
            }
            if(registeredReedSolomonException != null) {
                throw registeredReedSolomonException;
            }
            throw e;
        }
    }

    public final DecoderResult decodeStream(MatrixReader parser,Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
        Version version = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().getErrorCorrectionLevel();

        byte[] codewords = parser.readCodewords();
        
        DataBlock[] dataBlocks = DataBlock.getDataBlocks(codewords, version, ecLevel);

        // The first pass sizes the output from the data counts. The second corrects each block and
        // appends its data in block order, so blocks with 15 and 16 data codewords give 31 bytes.
        int totalBytes = 0;
        for (DataBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.getNumDataCodewords();
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;

        for (DataBlock dataBlock : dataBlocks) {
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getNumDataCodewords();
            this.correctErrors(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[resultOffset++] = codewordBytes[i];
            }
        }

        return DecodedBitStreamParser.decode(resultBytes, version, ecLevel, hints);
    }

}
