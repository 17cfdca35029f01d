package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽象的 Bundle 下载处理程序实现，避免在子类中重复实现。
 */
public abstract class BundleDownloadHandler implements ResponseCallback {

    public String logTag = BundleDownloadHandler.class.getSimpleName();
    /**
     * 用来保存按 requestType 存放的 extras ，
     * 在 onError、onSuccess、onCancel 回调这些特定请求下载信息时使用。
     */
    public  Map<String, Bundle> extrasByRequest = new HashMap<String, Bundle>();

    @Override
    public void onFailure(String requestType, int errorCode) {
        // These key strings are shared by all three callbacks and read by deliverResult consumers,
        // so a rename must be made in each.
        Bundle responseData = new Bundle();
        responseData.putString("RequestType", requestType);
        responseData.putInt("ErrorCode", errorCode);
        responseData.putBoolean("RequestSuceeded", false);

        // 检索与错误 requestType 关联的 request extra
        Bundle extra = extrasByRequest.get(requestType);
        // Extras are optional; when none were stored under this requestType, the bundle carries no
        // EXTRAS entry.
        if (extra != null) {
            responseData.putParcelable("EXTRAS", extra);
        }
        Logger.warnWithDetails(logTag , "Error downloading connection " + requestType + " "
                + errorCode);
        // send the response bundle for further processing
        deliverResult(requestType, responseData);

    }

    /** {@inheritDoc} */
    @Override
    public void onSuccess(String requestType, byte[] data) {
        Bundle responseData = new Bundle();
        responseData.putString("RequestType", requestType);
        // Bytes are decoded with the platform default charset. A null body still counts as
        // success, just without a DATA entry.
        if (data != null) {
            responseData.putString("DATA", new String(data));
            Logger.debugWithDetails(logTag , "Response is " + new String(data));
        } else {
            Logger.infoWithDetails(logTag , "Response Data is null for ", requestType);
        }
        responseData.putBoolean("RequestSuceeded", true);

        // Retrieve the request extra associated with the requestType
        Bundle extra = extrasByRequest.get(requestType);
        if (extra != null) {
            responseData.putParcelable("EXTRAS", extra);
        }
        Logger.debugWithDetails(logTag , "Successful connection " + requestType);
        // send the response bundle for further processing
        deliverResult(requestType, responseData);

    }

    /** {@inheritDoc} */
    @Override
    public void onCancel(String requestType) {
        Bundle responseData = new Bundle();
        responseData.putString("RequestType", requestType);
        // Cancellation reports ErrorCode 1002 with RequestSuceeded false, so consumers see it in
        // the same shape as an error.
        responseData.putInt("ErrorCode", 1002);
        responseData.putBoolean("RequestSuceeded", false);

        // Retrieve the request extra associated with the requestType
        Bundle extra = extrasByRequest.get(requestType);
        if (extra != null) {
            responseData.putParcelable("EXTRAS", extra);
        }
        Logger.debugWithDetails(logTag , "canceled connection " + requestType);

        // send the response bundle for further processing
        deliverResult(requestType, responseData);

    }

    /**
     * 将数据传递给所需的类
     *
     * @param requestType String
     * @param deliver     Bundle
     */
    public abstract void deliverResult(String requestType, Bundle deliver);


}
