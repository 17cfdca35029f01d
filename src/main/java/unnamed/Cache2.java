package unnamed;

/**
 * 用于缓存密钥的接口。
 */
public interface Cache2 {

    /**
     * 向缓存中添加密钥。
     */
    void put(String string, EncryptionSpec key);

    /**
     * 从缓存中获取密钥。
     */
    EncryptionSpec get(String string);

    /**
     * 从缓存中删除密钥。
     */
    void remove(String string);

}
