/*
 * Funnels submitted Runnables through an unbounded queue to one dispatcher thread, which hands
 * each task to a fixed pool of 15 workers. The dispatcher is started lazily on first use or
 * whenever it is no longer alive. Each wrapped task first registers its worker's thread id with L
 * under a sequential task_N name, once per id.
 */
package com.garnovan.taxi.customer.core_impl.tasks;

import com.garnovan.core.lib.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskExecutor {
	private static final Object POISON_OBJECT = new Object();
	private static Executor executor = Executors.newFixedThreadPool(15);
	private static LinkedBlockingQueue<Runnable> outQueue = new LinkedBlockingQueue<Runnable>();
	private static final TaskExecutor instance = new TaskExecutor();
	private static QueueManager queueManager = null;
	private static int threadCounter = 0;

	private Map<Integer, String> registeredThreads = new HashMap<Integer, String>();

	public static void execute(Runnable command) {
		// Null commands are ignored; failures, including an interrupted put, are logged, not
		// thrown.
		if (command != null) try {
			if (queueManager == null || !queueManager.isAlive())
				instance.startManger();

			outQueue.put(command);
		} catch (Throwable x) {
			L.warn("   ** x in TaskExecutor.execute", x);
		}
	}

	private synchronized void startManger() {
		// Re-checked under the lock so callers racing past execute's test start only one
		// dispatcher.
		if (queueManager != null && queueManager.isAlive())
			return;
		queueManager = new QueueManager();
		queueManager.start();
	}

	class QueueManager extends Thread {
		@Override
		public void run() {
			super.run();
			// Errors from take or from the pool are logged and the loop keeps running.
			while (true) try {
				Runnable runnable = outQueue.take();
				if (runnable == POISON_OBJECT) // shutdown poison pill
					break;

				final Runnable addedRunnable = runnable;
				runnable = new Runnable() {

					public void run() {

						final int tid = android.os.Process.myTid();
						synchronized (registeredThreads) {
							if (registeredThreads.get(tid) == null) {
								threadCounter++;
								String libraryThreadName = "task_" + threadCounter;
								registeredThreads.put(tid, libraryThreadName);
								L.registerThread(libraryThreadName);
							}
						}

						addedRunnable.run();
					}
				};

				executor.execute(runnable);
			} catch (Throwable x) {
				L.warn("x in TaskExecutor.QueueManager.run", x);
			}
		}
	}

}
