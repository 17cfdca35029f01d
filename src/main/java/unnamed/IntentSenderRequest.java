package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The lint check is suppressed so that this class may implement Parcelable directly.
 */
@SuppressLint("BanParcelableUsage")
public final class IntentSenderRequest implements Parcelable {

    public final IntentSender mIntentSender;
    public final Intent mFillInIntent;
    public final int mFlagsMask;
    public final int mFlagsValues;

    /**
     * The constructor does not check for null, so this may return null if null was passed in.
     */
    public IntentSender getIntentSender() {
        return mIntentSender;
    }

    /**
     * Intent used to fill in properties of the IntentSender.
     */
    public Intent getFillInIntent() {
        return mFillInIntent;
    }

    /**
     * Desired values for any bits set in {@code flagsMask}.
     */
    public int getFlagsValues() {
        return mFlagsValues;
    }

    /**
     * Specifying mask of Intent flags that you would like to change.
     */
    public int getFlagsMask() {
        return mFlagsMask;
    }

    public IntentSenderRequest(IntentSender intentSender,
                        Intent fillInIntent,
                        int flagsMask,
                        int flagsValues) {
        mIntentSender = intentSender;
        mFillInIntent = fillInIntent;
        mFlagsMask = flagsMask;
        mFlagsValues = flagsValues;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flagged among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mIntentSender, flags);
        // A null fill-in intent is written as a null marker and read back as null.
        dest.writeParcelable(mFillInIntent, flags);
        dest.writeInt(mFlagsMask);
        dest.writeInt(mFlagsValues);
    }

    public static final Parcelable.Creator<IntentSenderRequest> CREATOR =
            new Parcelable.Creator<IntentSenderRequest>() {
                @Override
                public IntentSenderRequest createFromParcel(Parcel in) {
                    return new IntentSenderRequest(in);
                }

                @Override
                public IntentSenderRequest[] newArray(int size) {
                    return new IntentSenderRequest[size];
                }
            };

    public IntentSenderRequest(Parcel in) {
        // Each field is read with its own framework class loader, in the same order it was
        // written.
        mIntentSender = in.readParcelable(IntentSender.class.getClassLoader());
        mFillInIntent = in.readParcelable(Intent.class.getClassLoader());
        mFlagsMask = in.readInt();
        mFlagsValues = in.readInt();
    }

    /**
     * Builder for creating {@link IntentSenderRequest} objects.
     */
    public static final class Builder {
        public IntentSender mIntentSender;
        public Intent mFillInIntent;
        public int mFlagsValues;
        /**
         * Until setFlags is called, mask and values stay 0 and the fill-in intent stays null.
         */
        public int mFlagsMask;

        /**
         * Builder constructor that requires an IntentSender instance.
         */
        public Builder(IntentSender intentSender) {
            mIntentSender = intentSender;
        }

        /**
         * Specify an Intent to be used to fill in any unpopulated properties in the
         * IntentSender.
         */
        public Builder setFillInIntent(Intent fillInIntent) {
            mFillInIntent = fillInIntent;
            return this;
        }

        /**
         * Set new values for any bits set in {@code flagsMask}.
         */
        public Builder setFlags(int values, int mask) {
            mFlagsValues = values;
            mFlagsMask = mask;
            return this;
        }

        /**
         * Creates an {@link IntentSenderRequest} instance based off of this builder.
         */
        public IntentSenderRequest build() {
            // Arguments are passed in constructor order: mask first, then values.
            return new IntentSenderRequest(mIntentSender, mFillInIntent, mFlagsMask, mFlagsValues);
        }
    }

}
