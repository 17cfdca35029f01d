/*
 * Android Handler base that logs the what code of each non-null message and passes the message to
 * the subclass's processMessage; null messages and any Exception thrown by processing are logged
 * under TAG.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public abstract class MessageHandler extends Handler
{

    public static final String TAG = "wm1";
    public String mName;

    public MessageHandler(String name)
    {
        mName = name;
    }

    public abstract void processMessage(Message message);

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Catching here keeps a failing processMessage from throwing out into the Looper.
        try
        {
            if (message != null)
            {
                Logger.debugWithDetails(getClass().getName(), "Received message  " + message.what);
                processMessage(message);
                return;
            } else
            {
                Logger.errorWithDetails(TAG, "Invalid message");
                return;
            }
        }
        catch (Exception e)
        {
            Logger.errorWithCause(TAG, e);
        }
    }

    public String getName2()
    {
        return mName;
    }
}
