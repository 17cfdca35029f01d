/*
 * Drives one nonblocking socket channel for a selector-based service. Outgoing byte arrays and
 * Runnables share one FIFO queue, filled by offer and schedule. triggerWrite routes work to the
 * service thread, where performWrite moves one array at a time into the BufferWriter and flushes
 * it, running queued Runnables in order between arrays. Incoming bytes are read in onReadable,
 * split into frames by the decoder and passed to the handler. timeoutAt holds a shifted timestamp
 * that isTimedOut compares using the idle timeout.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class SocketWriteConnection extends AbstractConnection
	implements AsyncBatcher {

	public static final String TAG = "tc1";
	
	/**
	 * Soft limit of 1 MiB: offer still accepts data beyond it but reports SATURATED.
	 */
	public final int maxQueuedBytes = 1024 * 1024;
	/**
	 * Flag indicating that a write has become stuck
	 */
	public volatile boolean writeStalled = false;
	
	public final long idleTimeoutMillis = 90 * 1000;
	public final long readyTimeoutMillis = 15 * 1000;
	public final long writeTimeoutMillis = 30 * 1000;
	public final long pollTimeoutMillis = 13 * 1000;
	public FrameDecoder decoder = IdentityDecoder.INSTANCE;
	/**
	 * Counts bytes offered but not yet moved into the writer. drainQueue subtracts an array's
	 * length when it enters the writer, not when it reaches the socket.
	 */
	public final AtomicLong queuedBytes = new AtomicLong(0);
	public final ChannelReader writeBuffers;
	public Queue<Object> writeQueue = new ConcurrentLinkedQueue<>();
	
	public volatile long timeoutAt;
	
	public final BufferWriter writer = new BufferWriter();


	public SocketWriteConnection(NioService service, SocketChannel channel, InetSocketAddress address, TlsCallbacks tlsCallback, boolean secure) {
		super(service, channel, address, tlsCallback);
		 
		this.writeBuffers = new ChannelReader(service);
		// Secure connections get priority 9 and start with OP_CONNECT interest; others get
		// priority 1.
		this.priority = secure ? 9 : 1;
		if (secure) {
			this.interestOps = SelectionKey.OP_CONNECT;
		}
		this.updateActivity();
	}

	public void resetWrites() {
		
		if (!isOpen())
			return;
		
		schedule(new Runnable() {
			public void run() {
				writeQueue.clear();
				closeWith(null);
			}
		});
	}

	/**
	 * Try to write anything in writeQueue to the bufferwriter
	 */
	public final void drainQueue() {
		// Nothing is taken from the queue while the writer still holds unflushed bytes, which
		// keeps arrays in order.
		if (!writer.isEmpty())
			return;
		
		
		//Run scheduled runnables until the next chunk of bytes
		Object next = writeQueue.poll();
		// Runnables queued ahead of the next array run now, so a scheduled task executes only
		// after all data queued before it has entered the writer.
		while (next != null) {
			if (next instanceof Runnable) {
				((Runnable)next).run();
			} else
				break;
			
			next = writeQueue.poll();
		}
		
		if (next == null)
			return;
		
		// offer and schedule enqueue only Runnables and byte arrays, so whatever stopped the loop
		// is an array.
		byte[] writeBytes = (byte[]) next;

		writer.write(writeBytes);
		queuedBytes.addAndGet(-writeBytes.length);
	}
	
	public void triggerWrite() {
		// Off the service thread the channel is not touched; a StateChangeRunnable posted to the
		// service requests OP_WRITE interest instead.
		if (!isOnServiceThread()) {
			getService().enqueue(new StateChangeRunnable(SelectionKey.OP_WRITE));
		} else {
			performWrite();
		}
	}

	public void scheduleClear() {
		
		if (!isActive())
			return;
		
		schedule(new Runnable() {
			public void run() {
				writeQueue.clear();
				closeConnection();
			}
		});
	}

	public boolean performWrite() {
		try {
			drainQueue();
			
			// Alternates flushing and draining until both the writer and the queued data are
			// exhausted; only that path returns true.
			while (!writer.isEmpty()) {
				// A partial flush registers OP_WRITE and marks the write stalled; onWritable
				// resumes it later.
				if (!writer.flushTo(getChannel())) {
					changeState(SelectionKey.OP_WRITE);
					handler.onReady();
					writeStalled = true;
					return false;
				}
				
				drainQueue();
			}
			
			writeStalled = false;

			return true;
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Exception in perform write");
			handleError(e);
		}
		
		return false;
	}

	/**
	 * On the service thread, triggerWrite may already have drained the data, so the count below
	 * can be 0 and the result FLUSHED. Example: with 1,048,576 bytes pending the result is QUEUED,
	 * and with 1,048,577 it is SATURATED. A null argument only reports the current state.
	 */
	@Override
	public OfferResult offer(byte[] data) {
		
		if (data != null) {
			queuedBytes.addAndGet(data.length);
			writeQueue.offer(data);
			triggerWrite();
		}
		
		if (queuedBytes.get() == 0)
			return OfferResult.FLUSHED;
		
		return queuedBytes.get() <= maxQueuedBytes 
				? OfferResult.QUEUED
				: OfferResult.SATURATED;
	}

	@Override
	public void schedule(Runnable runnable) {
		writeQueue.offer(runnable);
		triggerWrite();
	}

	/**
	 * Drops all pending arrays and Runnables and zeroes the byte count before the base failure
	 * handling runs.
	 */
	@Override
	public void onFailure(Exception ex) {
		writeQueue.clear();
		queuedBytes.set(0);
		
		super.onFailure(ex);
	}

	@Override
	public SocketChannel getChannel() {
		return (SocketChannel) super.getChannel();
	}
	
	public boolean isConnected2() {
		return getChannel().isConnected();
	}
	
	/**
	 * @return true if more than idleTimeoutMillis have passed since timeoutAt
	 */
	public boolean isTimedOut(long compareTime) {
		// Example: after setWriteTimeout at time T, timeoutAt is T − 90000 + 30000 = T − 60000, so
		// this returns true once compareTime exceeds T + 30000. After updateActivity the limit is
		// T + 90000.
		return timeoutAt + idleTimeoutMillis < compareTime;
	}

	public void setWriteTimeout() {
		timeoutAt = -idleTimeoutMillis + writeTimeoutMillis + System.currentTimeMillis();
	}
	
	public void setReadyTimeout() {
		timeoutAt = -idleTimeoutMillis + readyTimeoutMillis + System.currentTimeMillis();
	}

	public void setPollTimeout() {
		timeoutAt = -idleTimeoutMillis + pollTimeoutMillis + System.currentTimeMillis();
	}
	
	public void updateActivity() {
		timeoutAt = System.currentTimeMillis();
	}

	@Override
	public void onConnectable() {
		try {
			// Nothing happens while finishConnect still returns false.
			if (isOpen() && getChannel().finishConnect()) {
				setState(SelectionKey.OP_CONNECT);
				updateActivity();
				
				handler.checkHandshake();
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Exception in socketReadyForConnect.");
			handleError(e);
		}
	}

	@Override
	public void onReadable() {
		
		if (!isOpen())
			return;
		
		try {
			if (!isConnected2())
				throw new IOException("Channel not connected.");
			
			//Read at most 8 chunks per call
			for (int idle = 0; idle < 8 && isReading(); idle++) {
				
				if (writeBuffers.readFrom(getChannel()) <= 0)
					return;
				
				ByteBuffer buffer = writeBuffers.acquireBuffer();			
				boolean sentData = false;
	
				while (isReading() && buffer.remaining() > 0) {
	
					// A null result means no complete frame is available; the loop stops and
					// leftover bytes are handled by keepRemaining.
					byte[] nextFrame = decoder.decode(buffer);
					if (nextFrame == null)
						break;
					
					// The skip marker is compared by identity and produces no handler call.
					if (nextFrame == FrameDecoder.SKIP_MARKER)
						continue;
					
					// Activity time is refreshed once per read chunk that yields at least one
					// frame.
					if (!sentData) {
						updateActivity();
						sentData = true;
					}
					handler.writeData(nextFrame);
				}
				
				writeBuffers.keepRemaining();
			}
		} catch (EOFException e) {
			Logger.debugWithDetails(TAG, "Reached EOF");
			setState(SelectionKey.OP_READ);
			handler.onConnected();
			closeWith(null);
		} catch (Exception e) {
			
			if (isActive()) {
				Logger.errorWithCauseAndDetails(TAG, e,
						"Exception in socketReadyForRead with endpoint: " + address);
			}
					
			handleError(e);
		}
	}

	@Override
	public void onWritable() {
		
		try {
			setState(SelectionKey.OP_WRITE);
	
			if (!isOpen())
				return;

			// Captured before performWrite, which clears writeStalled on success. handler.onClose
			// runs only when a previously stalled write has now fully drained and the connection
			// is still open.
			boolean wasStalled = writeStalled;
			
			if (performWrite() && 
					wasStalled && isOpen())
				handler.onClose();
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Exception in socketReadyForWrite.");
			handleError(e);
		}
	}

	@Override
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Carries a changeState call to the service thread, as posted by triggerWrite.
	 */
	public class StateChangeRunnable implements Runnable {

		public final int state;

		public StateChangeRunnable(int state) {
			this.state = state;
		}

		@Override
		public void run() {
			changeState(state);
		}
	}
}
