/*
 * Runs a single-threaded NIO event loop. One service thread owns a Selector, and other threads
 * give it work as Runnables on a concurrent queue, waking the selector so the work runs. Servers,
 * plain connections and TLS connections are opened non-blocking, then registered through
 * RegisterChannelTask, after which handleKey dispatches readiness to the AbstractConnection
 * attached to each key. start launches the loop and a JVM shutdown hook; stop queues ShutdownTask,
 * which ends the loop and closes the registered connections, the selector and the servers.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class NioService
{
    /**
     * Runs from the queue on the service thread, because register blocks while another thread is
     * inside select on the same selector; a failure is logged and passed to the handler's
     * handleException.
     */
    public class RegisterChannelTask
        implements Runnable
    {

        public final AbstractConnection handler;

        @Override
        public void run()
        {
            try
            {
                Logger.debugWithDetails("NIOService:RegisterChannelEvent", (new StringBuilder()).append("Opened channel to address: ").append(handler.getAddress()).toString());
                SelectionKey selectionkey = handler.getChannel().register(getSelector(NioService.this), handler.getInterestOps());
                // The key and the handler are linked both ways before the next select, so
                // handleKey can find the handler through attachment().
                handler.setSelectionKey(selectionkey);
                selectionkey.attach(handler);
                return;
            }
            catch (Exception e)
            {
                Logger.errorWithCauseAndDetails("NIOService:RegisterChannelEvent", e, (new StringBuilder()).append("Exception in run for address").append(handler.getAddress()).toString());
                handler.handleException(e);
            }
        }

        public RegisterChannelTask(AbstractConnection connection)
        {
            super();
            handler = connection;
        }
    }

    /**
     * Runs inside the loop: clearing running makes the while condition fail after this pass, and
     * clearing serviceThread makes isServiceThread false from then on.
     */
    public class ShutdownTask
        implements Runnable
    {

        @Override
        public void run()
        {
            NioService.setRunning(NioService.this, false);
            NioService.setServiceThread(NioService.this, null);
            // If the selector is already closed, nothing further is released.
            if (!NioService.checkSelectorOpen(NioService.this))
            {
                return;
            }
            // Each attached connection is closed, and an exception from one is swallowed so that
            // the rest are still closed.
            for (SelectionKey key : getSelector(NioService.this).keys())
            {
                try
                {
                    BufferUtils.closeKey(key);
                    ((AbstractConnection)key.attachment()).close();
                }
                catch (Exception e) { }
            }

            try
            {
                getSelector(NioService.this).close();
            }
            catch (IOException e) { }
            // The connection and session managers are shut down only when at least one server was
            // opened through listen.
            if (servers.size() > 0)
            {
                for (ServerConnection server : servers)
                {
                    server.close();
                }

                ConnectionManager.getInstance().shutdown();
                SessionManager.getInstance().shutdown();
            }
        }

        public ShutdownTask()
        {
            super();
        }
    }


    public final Selector selector;
    /**
     * Set by wakeup when it calls selector.wakeup and cleared by the loop before each drain, so
     * many enqueues between passes cost a single wakeup.
     */
    public final AtomicBoolean wakeupPending = new AtomicBoolean();
    public List<ServerConnection> servers;
    /**
     * Volatile because start, stop and the loop thread read and write it from different threads.
     */
    public volatile boolean running;
    public volatile SSLContext serverSslContext;
    public volatile SSLContext clientSslContext;
    public final Queue<Runnable> pendingTasks;
    public Thread shutdownThread;
    /**
     * A single 1 MiB (0x100000) buffer, allocated once and handed out by getReadBuffer.
     */
    public final ByteBuffer readBuffer;
    public Thread serviceThread;







    /**
     * Builds a separate service, with its own selector, queue and buffer, that reuses only the
     * other service's two SSL contexts.
     */
    public NioService(NioService other)
            throws IOException
{
        this(other.getServerSslContext(), other.getClientSslContext());
        }


    public NioService(SSLContext serverSslContext, SSLContext clientSslContext) throws IOException
    {
        servers = new ArrayList<>();
        running = false;
        this.serverSslContext = serverSslContext;
        this.clientSslContext = clientSslContext;
        // Both contexts are checked before the selector opens, so a null or unusable context
        // throws from the constructor without leaving a selector open.
        verifySslContext(this.serverSslContext);
        verifySslContext(this.clientSslContext);
        selector = Selector.open();
        pendingTasks = new ConcurrentLinkedQueue<>();
        readBuffer = ByteBuffer.allocate(0x100000);
    }





    /**
     * Creating an engine throws IllegalStateException for an SSLContext that was never
     * initialised, so a bad context fails here and not on the first connection.
     */
    public static void verifySslContext(SSLContext sslcontext)
    {
        sslcontext.createSSLEngine().closeOutbound();
    }

    public void start()
    {
        if (running)
        {
            return;
        }else{
            // Set before the thread starts, so a second start returns and stop goes ahead.
            running = true;
            setServiceThread(this, new Thread()
            {

                @Override
                public void run()
                {
                    Logger.debugWithDetails("NIOService", "Service thread started");
                    setRunning(NioService.this, true);
                    // Each pass clears the wakeup flag and runs queued tasks. It clears the flag
                    // again just before the blocking select, so that any enqueue after that point
                    // wakes the selector. It then handles the selected keys and runs the tasks
                    // those handlers queued.
                    while (isRunning(NioService.this)) {
                        try {
                            getWakeupPending(NioService.this).getAndSet(false);
                            drainTasks(NioService.this);

                            getWakeupPending(NioService.this).getAndSet(false);
                            // select returns 0 when it was woken by wakeup with no channel ready;
                            // the keys are then skipped and only the queue is drained.
                            if (getSelector(NioService.this).select() > 0)
                                processSelectedKeysFor(NioService.this);
                            drainTasks(NioService.this);

                        } catch (Exception e) {
                            // The exception is logged and the loop goes on for as long as running
                            // stays true.
                            Logger.errorWithCauseAndDetails("NIOService", e, "Exception in service thread");
                        }
                    }
                }


            });
            // The non-daemon thread keeps the JVM alive until stop ends the loop; the hook calls
            // stop when the JVM shuts down some other way, for example through System.exit.
            serviceThread.setDaemon(false);
            serviceThread.start();
            Runtime.getRuntime().addShutdownHook(shutdownThread = new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    stop();
                }


            }));
        }
    }

    public void stop()
    {
        if (!running)
        {
            return;
        }
        // removeShutdownHook throws IllegalStateException once shutdown has begun, so the removal
        // is skipped when stop is running on the hook thread itself.
        if (shutdownThread != null && shutdownThread.getId() != Thread.currentThread().getId())
        {
            Runtime.getRuntime().removeShutdownHook(shutdownThread);
        }
        shutdownThread = null;
        // stop returns before shutdown is done; running stays true until ShutdownTask runs on the
        // service thread.
        enqueue(new ShutdownTask());
    }

    public ServerHandle listen(InetSocketAddress inetsocketaddress)
            throws IOException
    {
        // If configuring or binding fails, the channel is closed and the same exception is
        // rethrown.
        ServerSocketChannel serversocketchannel = ServerSocketChannel.open();
        try {
            serversocketchannel.configureBlocking(false);
            configureServerSocket(serversocketchannel.socket());
            // Binds with a backlog of 100 pending connections.
            serversocketchannel.socket().bind(inetsocketaddress, 100);
        } catch (IOException | RuntimeException e) {
            serversocketchannel.close();
            throw e;
        }
        // The address is read back from the bound socket, so binding to port 0 returns the port
        // that was actually assigned.
        InetSocketAddress inetsocketaddress1 = (InetSocketAddress)serversocketchannel.socket().getLocalSocketAddress();
        ServerConnection serverconnection = new ServerConnection(this, serversocketchannel, inetsocketaddress1);
        servers.add(serverconnection);
        enqueue(new RegisterChannelTask(serverconnection));
        return serverconnection;
    }

    public SslTransport connectSsl(SSLEngine sslengine, InetSocketAddress inetsocketaddress, TlsCallbacks tlscallbacks)
            throws IOException
    {
        // A non-blocking connect normally returns before the connection is made; handleKey later
        // passes OP_CONNECT to the connection's onConnectable.
        SocketChannel socketchannel = SocketChannel.open();
        try {
            socketchannel.configureBlocking(false);
            configureSocket(socketchannel.socket());
            socketchannel.connect(inetsocketaddress);
        } catch (IOException | RuntimeException e) {
            socketchannel.close();
            throw e;
        }
        return createSslConnection(socketchannel, inetsocketaddress, sslengine, tlscallbacks, true);
    }

    /**
     * Shared by outbound calls (client true) and callers passing an already open channel (client
     * false); only the second kind gets socket options here, since connect has already set them.
     * The engine's client mode follows the same flag, and onMessage sees the transport before
     * registration is queued.
     */
    public SslTransport createSslConnection(SocketChannel socketchannel, InetSocketAddress inetsocketaddress,
                                             SSLEngine sslengine, TlsCallbacks tlscallbacks, boolean client)
    {
        try {
            socketchannel.configureBlocking(false);
            if (!client) configureSocket(socketchannel.socket());
            sslengine.setUseClientMode(client);
            SslTransport ssltransport = new SslTransport(this, socketchannel, inetsocketaddress, sslengine, tlscallbacks, client);
            tlscallbacks.onMessage(ssltransport);
            enqueue(new RegisterChannelTask(ssltransport));
            return ssltransport;
        } catch (Throwable __t) {
            // sneakyThrow always throws, so this return is never reached; the throw keyword only
            // lets the method end without a value, and any Throwable leaves unchecked.
            throw sneakyThrow(__t);
        }
    }

    public SocketWriteConnection connect(InetSocketAddress inetsocketaddress, TlsCallbacks tlscallbacks)
            throws IOException
    {
        // Plain counterpart of connectSsl with the same close-and-rethrow on failure.
        SocketChannel socketchannel = SocketChannel.open();
        try {
            socketchannel.configureBlocking(false);
            configureSocket(socketchannel.socket());
            socketchannel.connect(inetsocketaddress);
        } catch (IOException | RuntimeException e) {
            socketchannel.close();
            throw e;
        }
        return createConnection(socketchannel, inetsocketaddress, tlscallbacks, true);
    }

    /**
     * Same flow as createSslConnection without an engine; the IOException from configureBlocking
     * propagates as declared.
     */
    public SocketWriteConnection createConnection(SocketChannel socketchannel, InetSocketAddress inetsocketaddress,
                                                     TlsCallbacks tlscallbacks, boolean client) throws IOException
    {
        socketchannel.configureBlocking(false);
        if (!client) configureSocket(socketchannel.socket());
        SocketWriteConnection socketconnection = new SocketWriteConnection(this, socketchannel, inetsocketaddress, tlscallbacks, client);
        tlscallbacks.onMessage(socketconnection);
        enqueue(new RegisterChannelTask(socketconnection));
        return socketconnection;
    }

    /**
     * Safe to call from any thread because the queue is concurrent; wakeup makes a blocked select
     * return so the task runs soon.
     */
    public void enqueue(Runnable runnable)
    {
        pendingTasks.add(runnable);
        wakeup();
    }

    public static boolean isRunning(NioService nioservice) {
        return nioservice.running;
    }

    public static AtomicBoolean getWakeupPending(NioService nioservice) {
        return nioservice.wakeupPending;
    }

    public static Selector getSelector(NioService nioservice) {
        return nioservice.selector;
    }

    public static boolean setRunning(NioService nioservice, boolean flag) {
        return nioservice.running = flag;
    }

    public static void drainTasks(NioService nioservice) {
        nioservice.runPendingTasks();
    }

    public static void processSelectedKeysFor(NioService nioservice) {
        nioservice.processSelectedKeys();
    }

    public static Thread setServiceThread(NioService nioservice, Thread thread) {
        return nioservice.serviceThread = thread;
    }

    public static boolean checkSelectorOpen(NioService nioservice) {
        return nioservice.isSelectorOpen();
    }

    public void wakeup()
    {
        // On the service thread no wakeup is needed, because the loop drains the queue again
        // before its next select.
        if (isServiceThread())
        {
            return;
        }
        // Only the first caller since the loop last cleared the flag calls selector.wakeup; later
        // callers rely on that one pending wakeup.
        if (wakeupPending.compareAndSet(false, true))
        {
            selector.wakeup();
        }
    }

    public final void runPendingTasks()
    {
        // Polls until the queue is empty, so tasks added while draining also run in this pass; a
        // throwing task is logged and the rest still run.
        for (Runnable runnable; (runnable = pendingTasks.poll()) != null;) {
            try {
                runnable.run();
            } catch (Throwable __t) {
                Logger.errorWithCauseAndDetails("NIOService", __t, "Exception in executeQueue");
            }
        }
    }

    /**
     * At most one event is dispatched per key per pass, in the order accept, connect, write, read;
     * a key ready for both write and read gets onWritable now, and because select is
     * level-triggered it is selected again for the read.
     */
    public final void handleKey(SelectionKey selectionkey) {
        // A cancelled key, or one whose channel is closed, is skipped.
        if (!selectionkey.isValid()) {
            return;
        }
        int readyOps = selectionkey.readyOps();
        int ops = selectionkey.interestOps();

        AbstractConnection handler = (AbstractConnection)selectionkey.attachment();
        try {
            if (isOpSet(ops, readyOps, SelectionKey.OP_ACCEPT)) {
                handler.onAcceptable();
            } else if (isOpSet(ops, readyOps, SelectionKey.OP_CONNECT)) {
                handler.onConnectable();
            } else if (isOpSet(ops, readyOps, SelectionKey.OP_WRITE)) {
                handler.onWritable();
            } else if (isOpSet(ops, readyOps, SelectionKey.OP_READ)) {
                handler.onReadable();
            }

        } catch (Exception e) {
            Logger.errorWithCauseAndDetails("NIOService", e, "Exception in handleKey");
            // A failing callback is logged and passed to its own handler, so one connection's
            // error does not stop other keys.
            handler.handleException(e);
        }
    }

    public final void processSelectedKeys() {
        Set<SelectionKey> selectedkeys = selector.selectedKeys();
        for (Iterator<SelectionKey> i = selectedkeys.iterator(); i.hasNext();) {
            SelectionKey selectionkey = i.next();
            // The selector never removes keys from the selected set, so without this removal the
            // key would be handled again after every later select.
            i.remove();
            try {
                handleKey(selectionkey);
            } catch (Throwable t) {
                Logger.errorWithCauseAndDetails("NIOService", t, "Exception in handleSelectedKeys");
            }
        }
    }

    public void setSslContexts(SSLContext serverSslContext,SSLContext clientSslContext){
        // The volatile fields make the new contexts visible to the service thread; each one is
        // then verified as in the constructor.
        this.serverSslContext = serverSslContext;
        this.clientSslContext  = clientSslContext;
        verifySslContext(this.serverSslContext);
        verifySslContext(this.clientSslContext);
    }


    // Falls back to the interest set when no ready ops are reported.
    public static boolean isOpSet(int ops, int readyOps, int op) {
        // For example, interestOps OP_READ|OP_WRITE (5) with readyOps 0 gives true for OP_WRITE,
        // while readyOps OP_READ (1) gives false for it.
        if (readyOps == 0)
            return (ops & op) != 0;
        return (readyOps & op) != 0;
    }

    public final void configureSocket(Socket socket) {
        // Sets address reuse, a 300000 ms read timeout, 1 MiB send and receive buffers and no
        // Nagle delay. The timeout affects only blocking stream reads, not the selector's
        // non-blocking ones. A failing option is logged, and the options after it are not set.
        try {
            socket.setReuseAddress(true);
            socket.setSoTimeout(300000);
            socket.setSendBufferSize(0x100000);
            socket.setReceiveBufferSize(0x100000);
            socket.setTcpNoDelay(true);

        } catch (SocketException se) {
            Logger.errorWithCauseAndDetails("NIOService", se, "Exception in setSocketOptions:");
        }
    }

    public final void configureServerSocket(ServerSocket serversocket) {
        // Sets a 15000 ms accept timeout, which applies only to blocking accept; as above, the
        // first failure stops the rest.
        try {
            serversocket.setReuseAddress(true);
            serversocket.setReceiveBufferSize(0x100000);
            serversocket.setSoTimeout(15000);
        } catch (SocketException se) {
            Logger.errorWithCauseAndDetails("NIOService", se, "Exception in setServerSocketOptions:");
        }
    }
    public final boolean isSelectorOpen() {
        return selector.isOpen();
    }

    public SSLContext getClientSslContext() {
        return clientSslContext;
    }

    public SSLContext getServerSslContext() {
        return serverSslContext;
    }

    public ByteBuffer getReadBuffer() {
        return readBuffer;
    }

    public boolean isServiceThread() {
        // False before start and after ShutdownTask clears serviceThread, so wakeup then always
        // goes to compareAndSet.
        return serviceThread == Thread.currentThread();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown unchanged.
        throw (T) thrown;
    }

}
