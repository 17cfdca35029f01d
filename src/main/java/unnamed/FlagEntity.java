package unnamed;

/**
 * Every instance registers under the single shared KEY; enabled starts false.
 */
public final class FlagEntity extends ContextElementBase {
    public static final FlagKeyFactory KEY;
    public boolean enabled;

    public static final class FlagKeyFactory implements ElementContext.Key<FlagEntity> {
        public FlagKeyFactory( DefaultConstructorMarker defaultConstructorMarker) {
             this();
        }

        public FlagKeyFactory() {
        }
    }

    static {
         FlagKeyFactory flagKeyFactory = new  FlagKeyFactory(null);
        KEY = flagKeyFactory;
    }

    public FlagEntity() {
        super(KEY);
    }
}
