/*
 * Tests Scheduler runs counted by a latch: a fixed-interval cycle, a time-of-day start taken from
 * a past date, and refusal of a bad date string.
 */
package tech.be.blend.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tech.be.blend.exception.DateFormatException;

public class SchedulerTest {

	private static Scheduler counting(final CountDownLatch latch) {
		return new Scheduler(new SchedulerTask() {
			public void run() {
				latch.countDown();
			}
		});
	}

	@Test
	public void runsOnACycle() throws Exception {
		CountDownLatch latch = new CountDownLatch(3);
		Scheduler scheduler = counting(latch);
		scheduler.setModel(Scheduler.CYCLE_TIME);
		scheduler.setInterval(20);
		scheduler.start();
		try {
			assertTrue(scheduler.isStarted());
			assertTrue(latch.await(2, TimeUnit.SECONDS));
		} finally {
			scheduler.stop();
		}
		assertTrue(scheduler.isStopped());
	}

	@Test
	public void runsAtATimeOfDayMovedFromThePastToToday() throws Exception {
		CountDownLatch latch = new CountDownLatch(2);
		Scheduler scheduler = counting(latch);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.MILLISECOND, 200);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		scheduler.setFirstDate(yesterday.getTime());
		// 0.1/3600 hours is 0.1 seconds, so after the first run about 200 ms from now the second
		// follows about 100 ms later.
		scheduler.setIntervalHour(0.1 / 3600);
		scheduler.start();
		try {
			// yesterday's date is moved to today, not run at once for each missed interval
			Thread.sleep(100);
			// At 100 ms the moved start time has not come yet, so no run has happened.
			assertEquals(2, latch.getCount());
			assertTrue(latch.await(2, TimeUnit.SECONDS));
		} finally {
			scheduler.stop();
		}
	}

	@Test(expected = DateFormatException.class)
	public void aBadDateStringIsRefused() throws Exception {
		// A date string in a format the scheduler does not accept is refused.
		new Scheduler().setFirstExecDateByString("17/12/2026");
	}
}
