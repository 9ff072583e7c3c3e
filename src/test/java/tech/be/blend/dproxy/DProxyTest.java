/*
 * Tests DProxyFactory, which wraps a source object in a proxy implementing its interfaces.
 * Interceptors run before and after only the methods named in the config, a first-priority
 * interceptor takes the place of the general one for its method, methods named for synchronization
 * never overlap, and exceptions from the source reach the caller unchanged.
 */
package tech.be.blend.dproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DProxyTest {

	public interface Counter {
		int next() throws InterruptedException;

		String name();

		String plain();
	}

	/**
	 * inside counts threads currently in next, so a value above 0 on entry means two calls
	 * overlapped; the sleep widens that window, and count is unguarded, leaving mutual exclusion
	 * to the proxy.
	 */
	static class SlowCounter implements Counter {
		private final AtomicInteger inside = new AtomicInteger();
		private final AtomicBoolean overlapped = new AtomicBoolean();
		private int count;

		public int next() throws InterruptedException {
			if (inside.getAndIncrement() > 0) {
				overlapped.set(true);
			}
			Thread.sleep(10);
			inside.decrementAndGet();
			return ++count;
		}

		public String name() {
			return "counter";
		}

		public String plain() {
			return "plain";
		}
	}

	private static DProxyInterceptor recorder(final List<String> log, final String tag) {
		return new DProxyInterceptor() {
			public void before(Object sourceObj) {
				log.add(tag + ":before");
			}

			public void after(Object sourceObj) {
				log.add(tag + ":after");
			}
		};
	}

	@Test
	public void interceptsChosenMethodsWithPriorityAndSynchronizes() throws Exception {
		// Synchronized because the threads below log from their next calls at the same time.
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		SlowCounter source = new SlowCounter();
		DProxyConfig config = new DProxyConfig();
		config.setSourceObj(source);
		config.setInterceptor(recorder(log, "all"));
		config.setApplyMethodNames(new String[] { "next", "name" });
		config.setFirstPriorityInterceptor(Collections.singletonMap("name", recorder(log, "first")));
		config.setSynchronizeMethodNames(new String[] { "next" });
		final Counter counter = new DProxyFactory().build(config, Counter.class);

		assertEquals("counter", counter.name());
		assertEquals("plain", counter.plain());
		assertEquals(1, counter.next());
		// name ran only the first-priority interceptor, plain was not intercepted, and next ran
		// the general one.
		assertEquals(java.util.Arrays.asList("first:before", "first:after", "all:before", "all:after"), log);

		Thread[] threads = new Thread[3];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread() {
				public void run() {
					try {
						for (int j = 0; j < 5; j++) {
							counter.next();
						}
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			};
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// One call before the threads plus 3 threads times 5 calls makes 16, so the next call
		// returns 17.
		assertEquals(17, counter.next());
		assertFalse(source.overlapped.get());
	}

	@Test(expected = IOException.class)
	public void theSourceMethodsOwnExceptionReachesTheCaller() throws Exception {
		// Without an interface argument the proxy implements the source's own interfaces, here
		// Callable, whose IOException must reach the caller unwrapped.
		DProxyConfig config = new DProxyConfig();
		config.setSourceObj(new Callable<String>() {
			public String call() throws IOException {
				throw new IOException("from the source");
			}
		});
		((Callable<?>) new DProxyFactory().build(config)).call();
	}

	@Test(expected = DProxyBuildException.class)
	public void aSourceWithoutInterfacesIsRefused() throws Exception {
		DProxyConfig config = new DProxyConfig();
		config.setSourceObj(new Object());
		new DProxyFactory().build(config);
	}
}
