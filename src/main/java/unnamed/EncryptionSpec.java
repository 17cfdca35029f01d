/*
 * Describes an encrypted item as a payload string, an int flag set, an EncryptionAlgo and an iv
 * string, and converts it to two formats: an Android Parcel through writeToParcel and CREATOR, and
 * a byte array built with Java object streams by toBytes and read back by the byte[] constructor.
 * Both formats write payload, flags and the algorithm's ordinal in that order, then the iv only
 * for the two CBC algorithms. The readers follow the same order and set iv to an empty string for
 * the other algorithms.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EncryptionSpec implements Parcelable {
	
	public static final String TAG = "su";
	public static long bufferSize;
	
	/**
	 * Android uses this to rebuild instances from a Parcel; the static block assigns it, and it
	 * simply calls the Parcel constructor.
	 */
	public static final Parcelable.Creator<EncryptionSpec> CREATOR;
    /**
     * Both formats store this as its ordinal, so reordering or inserting EncryptionAlgo constants
     * changes what previously written data decodes to.
     */
    public final EncryptionAlgo algorithm;
    public final String iv;
    public final String payload;
    /**
     * This field can change through setFlags, yet equals and hashCode use it, so changing it while
     * the instance sits in a hash-based collection makes it unfindable there.
     */
    public int flags;
    
    /**
     * On any failure this logs the exception and returns null instead of throwing, so callers must
     * check for null.
     */
    public byte[] toBytes() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this.payload);
            objectOutputStream.writeInt(this.flags);
            objectOutputStream.writeInt(this.algorithm.ordinal());
            // Only the CBC variants carry the extra string
            if (this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7 || this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7_128KB) {
                objectOutputStream.writeObject(this.iv);
            }
            objectOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        }
        catch (Exception ex) {
            Logger.errorWithCause(EncryptionSpec.TAG, ex);
            return null;
        }
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final EncryptionSpec encryptionSpec = (EncryptionSpec)o;
        if (!this.payload.equals(encryptionSpec.payload)) {
            return false;
        }
        // A null iv equals only another null iv; decoding a non-CBC spec from either format yields
        // an empty string, never null.
        if (this.iv == null ? encryptionSpec.iv != null : !this.iv.equals(encryptionSpec.iv)) {
            return false;
        }
        if (this.flags != encryptionSpec.flags) {
            return false;
        }
        if (this.algorithm != encryptionSpec.algorithm) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Each null field contributes 0, so with all three null and flags 5 the result is
        // ((31*31)*31)*31+5 = 923526. The enum's hashCode is its identity hash, so results can
        // differ between processes.
        final int n = (this.payload == null) ? 0 : this.payload.hashCode();
        final int n2 = (this.iv == null) ? 0 : this.iv.hashCode();
        int hashCode;
        if (this.algorithm != null) {
            hashCode = this.algorithm.hashCode();
        }
        else {
            hashCode = 0;
        }
        return (((n + 31) * 31 + n2) * 31 + hashCode) * 31 + this.flags;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.payload);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.algorithm.ordinal());
        if (this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7 || this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7_128KB) {
            parcel.writeString(this.iv);
        }
    }
    
    public EncryptionSpec(final String payload, final int flags, final EncryptionAlgo algorithm, final String iv) {
        this.payload = payload;
        this.flags = flags;
        this.algorithm = algorithm;
        this.iv = iv;
    }
    
    /**
     * Must read the fields in exactly the order writeToParcel writes them.
     */
    public EncryptionSpec(final Parcel parcel) {
        this.payload = parcel.readString();
        this.flags = parcel.readInt();
        this.algorithm = EncryptionAlgo.values()[parcel.readInt()];
        if (this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7 || this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7_128KB) {
            this.iv = parcel.readString();
        }
        else {
            this.iv = "";
        }
    }
    
    /**
     * Reads the layout that toBytes writes. It throws IOException or ClassNotFoundException from
     * the stream, and ClassCastException if an object read back is not a String.
     */
    public EncryptionSpec(final byte[] array) throws IOException, ClassNotFoundException {
        final ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(array));
        this.payload = (String)objectInputStream.readObject();
        this.flags = objectInputStream.readInt();
        final int algoIndex = objectInputStream.readInt();
        // Rejects any ordinal outside 0 to values().length-1 with a message; with the four
        // constants, a value of 4 reports found 4, max 3.
        if (algoIndex < 0 || algoIndex >= EncryptionAlgo.values().length) {
            throw new ArrayIndexOutOfBoundsException("EncryptionAlgo enum value is out of bound. Found Value: " + algoIndex + " Max Value Possible: " + (EncryptionAlgo.values().length - 1));
        }
        this.algorithm = EncryptionAlgo.values()[algoIndex];
        if (this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7 || this.algorithm == EncryptionAlgo.AES_256_CBC_PCKS7_128KB) {
            this.iv = (String)objectInputStream.readObject();
        }
        else {
            this.iv = "";
        }
    }
    
    public EncryptionAlgo getAlgorithm() {
        return this.algorithm;
    }
    
    public String getPayload() {
        return this.payload;
    }
    
    /**
     * Callers get an empty string instead of a null iv.
     */
    public String getIv() {
        if (this.iv == null) {
            return "";
        }
        return this.iv;
    }
    
    public int getFlags() {
        return this.flags;
    }
    
    public void setFlags(final int flags) {
        this.flags = flags;
    }
    
    static {
        bufferSize = 131072L;
        CREATOR = new Parcelable.Creator<EncryptionSpec>() {
            @Override
            public EncryptionSpec createFromParcel(final Parcel parcel) {
                return new EncryptionSpec(parcel);
            }
            
            @Override
            public EncryptionSpec[] newArray(final int n) {
                return new EncryptionSpec[n];
            }
        };
    }
    
    public enum EncryptionAlgo
    {
        AES_256_ECB_PKCS5,
        AES_256_CBC_PCKS7,
        AES_128_ECB_PKCS5,
        AES_256_CBC_PCKS7_128KB;
        
        /**
         * Returns a new array in declaration order, the same order as values(), so callers may
         * change it without affecting the enum.
         */
        public static EncryptionAlgo[] allValues() {
            return new EncryptionAlgo[] { 
            		AES_256_ECB_PKCS5, 
            		AES_256_CBC_PCKS7, 
            		AES_128_ECB_PKCS5, 
            		AES_256_CBC_PCKS7_128KB 
            };
        }
    }
}
