package unnamed;

/**
 * Reads format, version and data bits from a square bit matrix. Format and version are cached
 * until reset.
 */
public final class MatrixReader {

  public final BitMatrix matrix;
  public boolean mirror;
  public FormatInformation formatInfo;
  public Version version;

  /**
   * Valid sizes are 21, 25, 29 and so on: at least 21, and one more than a multiple of 4.
   */
  public MatrixReader(BitMatrix matrix) throws FormatException {
    int dimension = matrix.e();
    if (dimension < 21 || (dimension & 0x03) != 1) {
      throw FormatException.a();
    }
    this.matrix = matrix;
  }

  /**
   * Visits each pair (x,y) and (y,x) above the diagonal exactly once, since y starts at x+1. Only
   * pairs whose cells differ are touched.
   */
  public void mirror() {
    for (int x = 0; x < matrix.g(); x++) {
      int xx = x + 1;
      for (int y = xx; y < matrix.e(); y++) {
        if (matrix.c(x, y) != matrix.c(y, x)) {
          matrix.b(y, x);
          matrix.b(x, y);
        }
      }
    }
  }

  /**
   * Changes the matrix in place by applying the data mask before reading. Bits are read in
   * two-column strips that alternate upward and downward. The byte count must equal version.h()
   * exactly, or FormatException is thrown.
   */
  public byte[] readCodewords() throws FormatException {
    FormatInformation formatInfo = readFormatInformation();
    Version version = readVersion();
    DataMask dataMask = DataMask.a(formatInfo.c());
    int dimension = matrix.e();
    dataMask.c(matrix, dimension);
    BitMatrix functionPattern = version.a();

    byte[] result = new byte[version.h()];
    int resultOffset = 0;
    int currentByte = 0;
    int bitsRead = 0;

    boolean readingUp = true;
    // Read column pairs from right to left, skipping the vertical timing pattern
    for (int x = dimension - 1; x > 0; x -= 2) {
      // Once column 6 is passed, the strips become columns 5-4, 3-2 and 1-0.
      if (x == 6) {
        x--;
      }
      for (int i = 0; i < dimension; i++) {
        int y = readingUp ? dimension - 1 - i : i;
        for (int col = 0; col < 2; col++) {
          int xx = x - col;
          // Cells marked in functionPattern carry no data bits and are skipped.
          if (!functionPattern.c(xx, y)) {
            bitsRead++;
            // Bits fill each byte from the most significant end.
            currentByte <<= 1;
            if (matrix.c(xx, y)) {
              currentByte |= 1;
            }
            if (bitsRead == 8) {
              result[resultOffset++] = (byte) currentByte;
              bitsRead = 0;
              currentByte = 0;
            }
          }
        }
      }
      readingUp ^= true;
    }
    if (resultOffset != version.h()) {
      throw FormatException.a();
    }
    return result;
  }

  /**
   * Each copy is 15 bits: 6+1+1+1+6 for the first and 7+8 for the second. Index 6 is skipped in
   * the first copy because it is the timing pattern. If the decode yields null, FormatException is
   * thrown.
   */
  public FormatInformation readFormatInformation() throws FormatException {
    if (formatInfo != null) {
      return formatInfo;
    }

    int formatInfoBits1 = 0;
    for (int i = 0; i < 6; i++) {
      formatInfoBits1 = readBit(i, 8, formatInfoBits1);
    }
    formatInfoBits1 = readBit(7, 8, formatInfoBits1);
    formatInfoBits1 = readBit(8, 8, formatInfoBits1);
    formatInfoBits1 = readBit(8, 7, formatInfoBits1);
    for (int j = 5; j >= 0; j--) {
      formatInfoBits1 = readBit(8, j, formatInfoBits1);
    }

    int dimension = matrix.e();
    int formatInfoBits2 = 0;
    int jMin = dimension - 7;

    for (int j = dimension - 1; j >= jMin; j--) {
      formatInfoBits2 = readBit(8, j, formatInfoBits2);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      formatInfoBits2 = readBit(i, 8, formatInfoBits2);
    }

    formatInfo = FormatInformation.a(formatInfoBits1, formatInfoBits2);
    if (formatInfo != null) {
      return formatInfo;
    }
    throw FormatException.a();
  }

  public Version readVersion() throws FormatException {

    if (version != null) {
      return version;
    }

    // Version from size is (dimension - 17) >> 2, for example 21 gives 1, 41 gives 6, and 45 gives
    // 7.
    int dimension = matrix.e();

    // Small symbols are identified by their dimension alone
    int provisionalVersion = (dimension - 17) >> 2;
    if (provisionalVersion <= 6) {
      return Version.i(provisionalVersion);
    }


    // Versions above 6 read 6 x 3 = 18 bits. A parsed version is accepted only when its size
    // matches the matrix.
    int versionBits = 0;
    int ijMin = dimension - 11;
    for (int j = 5; j >= 0; j--) {
      for (int i = dimension - 9; i >= ijMin; i--) {
        versionBits = readBit(i, j, versionBits);
      }
    }
    Version theParsedVersion = Version.c(versionBits);
    if (theParsedVersion != null && theParsedVersion.e() == dimension) {
      version = theParsedVersion;
      return version;
    }


    // Fall back to the second copy of the version bits
    versionBits = 0;
    for (int i = 5; i >= 0; i--) {
      for (int j = dimension - 9; j >= ijMin; j--) {
        versionBits = readBit(i, j, versionBits);
      }
    }
    theParsedVersion = Version.c(versionBits);
    if (theParsedVersion != null && theParsedVersion.e() == dimension) {
      version = theParsedVersion;
      return version;
    }
    throw FormatException.a();
  }

  /**
   * Returns bitIndex shifted left by one, with the read bit in bit 0. With mirror set, the
   * coordinates are swapped.
   */
  public final int readBit(int i, int j, int bitIndex) {
    boolean bit = mirror ? matrix.c(j, i) : matrix.c(i, j);
    return bit ? (bitIndex << 1) | 0x1 : bitIndex << 1;
  }

  /**
   * Does nothing until format info has been read. It applies the same mask again.
   */
  public void remask() {
    if (formatInfo == null) {
      return;
    }
    DataMask dataMask = DataMask.a(formatInfo.c());
    int dimension = matrix.e();
    dataMask.c(matrix, dimension);
  }

  /**
   * Clears the cached results so the next reads use the new orientation.
   */
  public void reset(boolean mirror) {
    version = null;
    formatInfo = null;
    this.mirror = mirror;
  }
}
