package unnamed;

public abstract class MainDispatcher extends ResourceBase {
    public abstract MainDispatcher getImmediate();

    public final String describeName() {
        MainDispatcher dispatcher = MainDispatcherProvider.getMain();
        if (this == dispatcher) {
            return "Dispatchers.Main";
        }
        try {
            MainDispatcher d = dispatcher.getImmediate();
            if (this == d) {
                return "Dispatchers.Main.immediate";
            }
            return null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        String name = describeName();
        if (name != null) {
            return name;
        }
        return DebugStrings.getClassSimpleName(this) + '@' + DebugStrings.getHexAddress(this);
    }
}
