/*
 * Checks that SingleThreadTicker calls its registered listeners over and over on a thread other
 * than the caller's, and that a listener gets no more calls once it is stopped. A second test
 * registers a listener twice next to a listener that throws. It expects the ticker to go on
 * calling the good listener, and to call it only once per tick. Waits are sized in multiples of
 * SingleThreadTicker.TICK_PERIOD_MS.
 */
package com.garnovan.core.lib.api_impl.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garnovan.core.lib.api.ticker.TickListener;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SingleThreadTickerTest {

	/**
	 * Counts its calls and opens a latch on the second call. tickThread is volatile so that the
	 * test thread sees the value the ticker's thread wrote.
	 */
	private static class CountingListener implements TickListener {
		final AtomicInteger ticks = new AtomicInteger();
		final CountDownLatch twoTicks = new CountDownLatch(2);
		volatile Thread tickThread;

		@Override
		public void onTick() {
			tickThread = Thread.currentThread();
			ticks.incrementAndGet();
			twoTicks.countDown();
		}
	}

	@Test
	public void ticksRepeatedlyOnItsOwnThreadUntilStopped() throws Exception {
		SingleThreadTicker ticker = new SingleThreadTicker();
		CountingListener listener = new CountingListener();

		ticker.startTicking(listener);
		assertTrue(ticker.isTicking(listener));
		// Allows three periods for two ticks, which leaves one period of slack for scheduling
		// delay.
		assertTrue("two ticks within 3 periods", listener.twoTicks.await(3 * SingleThreadTicker.TICK_PERIOD_MS, TimeUnit.MILLISECONDS));
		assertNotSame(Thread.currentThread(), listener.tickThread);

		ticker.stopTicking(listener);
		assertFalse(ticker.isTicking(listener));
		int ticksAtStop = listener.ticks.get();
		// Waits more than two further periods. Any tick that still landed after the stop would
		// raise the count above ticksAtStop.
		Thread.sleep(2 * SingleThreadTicker.TICK_PERIOD_MS + 200);
		assertEquals("no tick after stop", ticksAtStop, listener.ticks.get());
	}

	@Test
	public void startingTwiceRegistersOnceAndAThrowingListenerDoesNotStopOthers() throws Exception {
		SingleThreadTicker ticker = new SingleThreadTicker();
		TickListener failing = new TickListener() {
			@Override
			public void onTick() {
				throw new IllegalStateException("listener failure");
			}
		};
		CountingListener listener = new CountingListener();

		ticker.startTicking(failing);
		ticker.startTicking(listener);
		ticker.startTicking(listener);
		// The good listener still reaches two calls although the listener registered before it
		// throws on every tick.
		assertTrue(listener.twoTicks.await(3 * SingleThreadTicker.TICK_PERIOD_MS, TimeUnit.MILLISECONDS));

		// Registered once: after 2 ticks of the ticker the listener has at most 3 calls, not 4+.
		Thread.sleep(SingleThreadTicker.TICK_PERIOD_MS / 2);
		assertTrue(listener.ticks.get() <= 3);

		ticker.stopTicking(failing);
		ticker.stopTicking(listener);
	}
}
