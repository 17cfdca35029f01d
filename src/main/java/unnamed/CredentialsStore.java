package unnamed;

import android.net.Uri;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;

import java.util.List;

/**
 * <p>
 * 用户登录凭据
 * </p>
 */
public interface CredentialsStore {
    /**
     * 新增用户登录凭据
     */
    Uri insert2(AuthCredentialsEntity authCredentials);

    /**
     * 删除指定的用户登录凭据
     */
    int delete2(AuthCredentialsEntity authCredentials);

    /**
     * 获取当前的用户登录凭据
     */
    List<AuthCredentialsEntity> listForHost(String hostName);

    /**
     * 计算当前保存的用户登录凭证数量
     */
    int count();

    /**
     * 获得特定的用户登录凭证
     */
    AuthCredentialsEntity findByHostAndUser(String hostName, String user);
}
