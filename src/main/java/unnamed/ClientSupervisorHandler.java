/*
 * Handles two message kinds for a ClientSupervisor's connection map, using the ConnectionKey
 * carried in message.obj. what 0 removes an entry that is still bound, unbinding it first when
 * isSpecific() is true. what 1 handles an entry whose getState() is 3 by logging a timeout and
 * reporting it disconnected. Both cases lock the map, and any other what returns false so the
 * Handler can handle it.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ClientSupervisorHandler implements Handler.Callback {
   public final ClientSupervisor supervisor;

   @Override
   public final boolean handleMessage(Message message) {
      switch (message.what) {
         case 0:
            // Locking the map keeps the lookup and removal atomic with respect to other code that
            // locks the same map.
            synchronized(ClientSupervisor.getConnectionMap(supervisor)) {
               ConnectionKey connection = (ConnectionKey)message.obj;
               ServiceConnectionInfo config = ClientSupervisor.getConnectionMap(supervisor).get(connection);
               if (config != null && config.isBound()) {
                  if (config.isSpecific()) {
                     config.unbind("GmsClientSupervisor");
                  }

                  ClientSupervisor.getConnectionMap(supervisor).remove(connection);
               }

               return true;
            }
         case 1:
            synchronized(ClientSupervisor.getConnectionMap(supervisor)) {
               ConnectionKey connection = (ConnectionKey)message.obj;
               ServiceConnectionInfo serviceConnectionInfo = ClientSupervisor.getConnectionMap(supervisor).get(connection);
               if (serviceConnectionInfo != null && serviceConnectionInfo.getState() == 3) {
                  String name = String.valueOf(connection);
                  // 47 is the exact length of the prefix appended next, so the builder never
                  // grows.
                  StringBuilder sb = new StringBuilder(name.length() + 47);
                  sb.append("Timeout waiting for ServiceConnection callback ");
                  sb.append(name);
                  // The exception is never thrown; it only adds a stack trace to the log entry.
                  Exception exception = new Exception();
                  Log.e("GmsClientSupervisor", sb.toString(), exception);
                  ComponentName componentName = serviceConnectionInfo.getComponentName();
                  // The component name falls back from the connection info, to the key, to the
                  // key's package with class "unknown"; that package must be non-empty.
                  if (componentName == null) {
                     componentName = connection.getComponentName();
                  }
                  if (componentName == null) {
                     String packageName = connection.getPackageName();
                     ArgumentChecks.checkNotEmpty(packageName);
                     componentName = new ComponentName(packageName, "unknown");
                  }
                  serviceConnectionInfo.onServiceDisconnected(componentName);
               }

               return true;
            }
         default:
            return false;
      }
   }


   /**
    * The helper argument is accepted but not stored.
    */
   public ClientSupervisorHandler(ClientSupervisor supervisor, ConnectionHelper helper) {
      this.supervisor = supervisor;
   }
}
