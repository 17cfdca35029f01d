package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

/**
 * Base of the channels the gateway proxy's NioService selects on: keeps the channel, its selection
 * key and interest set, and tells the TlsCallbacks handler when the connection fails or closes.
 * The interest set is only changed on the service thread.
 */
public abstract class AbstractConnection {
    public static final String TAG = "AbstractConnection";

    public final NioService service;
    public final SelectableChannel channel;
    public final InetSocketAddress address;
    public volatile TlsCallbacks handler;
    public SelectionKey selectionKey;
    public int interestOps;
    public int priority;
    public volatile boolean open = true;

    public AbstractConnection(NioService service, SelectableChannel channel, InetSocketAddress address, TlsCallbacks handler) {
        this.service = service;
        this.channel = channel;
        this.address = address;
        this.handler = handler;
        // A listening channel waits for OP_ACCEPT, every other channel starts reading; a
        // connecting client sets OP_CONNECT itself.
        this.interestOps = channel.validOps() == SelectionKey.OP_ACCEPT ? SelectionKey.OP_ACCEPT
                : SelectionKey.OP_READ;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public SelectableChannel getChannel() {
        return channel;
    }

    public int getInterestOps() {
        return interestOps;
    }

    public void setSelectionKey(SelectionKey selectionKey) {
        this.selectionKey = selectionKey;
        selectionKey.interestOps(interestOps);
        // A connect that finished before registration gets no OP_CONNECT event.
        if (interestOps == SelectionKey.OP_CONNECT
                && ((java.nio.channels.SocketChannel) channel).isConnected()) {
            onConnectable();
        }
    }

    public NioService getService() {
        return service;
    }

    public boolean isOnServiceThread() {
        return service.isServiceThread();
    }

    public void setHandler(TlsCallbacks handler) {
        this.handler = handler;
        handler.onMessage(this);
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Adds op to the interest set.
     */
    public void changeState(int op) {
        updateInterest(interestOps | op);
    }

    /**
     * Removes op from the interest set; a finished connect starts reading.
     */
    public void setState(int op) {
        int ops = interestOps & ~op;
        if (op == SelectionKey.OP_CONNECT) {
            ops |= SelectionKey.OP_READ;
        }
        updateInterest(ops);
    }

    public final void updateInterest(final int ops) {
        if (!isOnServiceThread()) {
            service.enqueue(new Runnable() {
                @Override
                public void run() {
                    updateInterest(ops);
                }
            });
            return;
        }
        interestOps = ops;
        if (selectionKey != null && selectionKey.isValid()) {
            selectionKey.interestOps(ops);
        }
    }

    public boolean isReading() {
        return open && (interestOps & SelectionKey.OP_READ) != 0;
    }

    public void pause() {
        setState(SelectionKey.OP_READ);
    }

    public void resume() {
        changeState(SelectionKey.OP_READ);
    }

    public boolean isOpen() {
        return open && channel.isOpen();
    }

    public boolean isActive() {
        return isOpen();
    }

    public void onAcceptable() throws IOException {
    }

    public void onConnectable() {
    }

    public void onReadable() {
    }

    public void onWritable() {
    }

    /**
     * Closes the channel and tells the handler: onFailure with the cause, onClose without one.
     */
    public void closeWith(Exception cause) {
        if (!open) {
            return;
        }
        open = false;
        try {
            if (selectionKey != null) {
                selectionKey.cancel();
            }
            channel.close();
        } catch (IOException e) {
            Logger.debugWithCauseAndDetails(TAG, e, "Exception closing channel");
        }
        TlsCallbacks callbacks = handler;
        if (callbacks != null) {
            callbacks.onFailure(cause);
        }
    }

    public void onFailure(Exception cause) {
        closeWith(cause);
    }

    public void handleError(Exception e) {
        onFailure(e);
    }

    public void handleException(Exception e) {
        handleError(e);
    }

    public void closeConnection() {
        closeWith(null);
    }

    public void close() {
        if (isOnServiceThread()) {
            closeConnection();
        } else {
            service.enqueue(new Runnable() {
                @Override
                public void run() {
                    closeConnection();
                }
            });
        }
    }

    public void resetWrites() {
        close();
    }
}
