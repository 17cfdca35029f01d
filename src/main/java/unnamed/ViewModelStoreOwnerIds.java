package unnamed;

public final class ViewModelStoreOwnerIds {
    
    /**
     * Constant int. Code reading it sees this exact value.
     */
    public static final int view_tree_view_model_store_owner;
    
    static {
        view_tree_view_model_store_owner = 0x7F0902AD;
    }
}
