package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J8: a download fetched, stored, notified, listed and cleared through DownloadManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class DownloadServiceTest {

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
    }

    @Test
    public void downloadIsFetchedNotifiedAndClearedWithTheList() throws Exception {
        final byte[] body = "downloaded bytes".getBytes("UTF-8");
        HttpServer server = serve("/f.bin", body);
        try {
            Context context = RuntimeEnvironment.getApplication();
            DownloadManager.init(context, new DownloadListenerFactory(), null);
            DownloadManager manager = DownloadManager.getInstance();
            File file = new File(context.getFilesDir(), "f.bin");
            long id = manager.enqueue("http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin", file.getPath(),
                    "f.bin", false, false, 0, new DirectDownloadConnection(true, null), false, "application/octet-stream");
            manager.registerListener(id, new DownloadNotifier(context));

            manager.service.run();

            assertEquals(DownloadState.COMPLETE, manager.getDownload(id).getState());
            assertTrue(file.length() >= body.length);
            // Stored encrypted: the file reads back through the download's own key.
            assertFalse(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").contains("downloaded"));
            try (java.io.InputStream in = new DecryptingInputStream(new java.io.FileInputStream(file),
                    WebViewUtils.createCipherParams(manager.getDownload(id)))) {
                assertEquals("downloaded bytes", new String(StreamUtils.toByteArray(in), "UTF-8"));
            }
            NotificationManager notifications = context.getSystemService(NotificationManager.class);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());

            DownloadManager.cleanUp();
            assertNull(manager.getDownload(id));
            assertFalse(file.exists());
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        } finally {
            server.stop(0);
        }
    }

    /** A download started as a page starts it: queued, then its progress reaches the clubbed notification. */
    @Test
    public void queuedDownloadReportsItsProgressToTheClubbedNotification() throws Exception {
        final byte[] body = new byte[200 * 1024];
        HttpServer server = serve("/big.bin", body);
        try {
            Context context = RuntimeEnvironment.getApplication();
            DownloadManager.init(context, new DownloadListenerFactory(), null);
            DownloadManager manager = DownloadManager.getInstance();
            long id = manager.enqueue("http://127.0.0.1:" + server.getAddress().getPort() + "/big.bin",
                    new File(context.getFilesDir(), "big.bin").getPath(), "big.bin", false, false, 0,
                    new DirectDownloadConnection(true, null), false, "application/octet-stream");
            ClubbedDownloadNotification.downloadNotificationInstance = null;
            manager.registerListener(id, ClubbedDownloadNotification.getInstance());
            manager.resume(id);
            manager.serviceThread.join();

            assertEquals(DownloadState.COMPLETE, manager.getDownload(id).getState());
            assertEquals(body.length, manager.getDownload(id).getCompletedBytes());
            assertTrue(ClubbedDownloadNotification.getInstance().downloadNotifications.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    /** A download that reports progress to the clubbed notification before it ever waited is still fetched. */
    @Test
    public void progressBeforeAnyPendingNoticeReachesTheClubbedNotification() throws Exception {
        final byte[] body = new byte[200 * 1024];
        HttpServer server = serve("/early.bin", body);
        try {
            Context context = RuntimeEnvironment.getApplication();
            DownloadManager.init(context, new DownloadListenerFactory(), null);
            DownloadManager manager = DownloadManager.getInstance();
            long id = manager.enqueue("http://127.0.0.1:" + server.getAddress().getPort() + "/early.bin",
                    new File(context.getFilesDir(), "early.bin").getPath(), "early.bin", false, false, 0,
                    new DirectDownloadConnection(true, null), false, "application/octet-stream");
            ClubbedDownloadNotification.downloadNotificationInstance = null;
            manager.registerListener(id, ClubbedDownloadNotification.getInstance());

            manager.service.run();

            assertEquals(DownloadState.COMPLETE, manager.getDownload(id).getState());
        } finally {
            server.stop(0);
        }
    }

    /** A local server that answers the path with the body. */
    static HttpServer serve(String path, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
