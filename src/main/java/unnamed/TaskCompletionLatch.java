package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Lets a thread wait until a task succeeds or fails.
 */
public final class TaskCompletionLatch implements TaskListener {

    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        latch.countDown();
    }

    public void await() throws InterruptedException {
        latch.await();
    }
}
