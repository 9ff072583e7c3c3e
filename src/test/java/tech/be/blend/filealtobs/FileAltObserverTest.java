/*
 * Tests the file-alteration observer end to end on a real folder under target: a Recorder's
 * annotated method queues each event, and the test changes files and waits for the matching kind.
 * A second test checks that the factory refuses work rates outside 1 to 5.
 */
package tech.be.blend.filealtobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tech.be.blend.tool.Tool;

public class FileAltObserverTest {

	static final String DIR = "target/filealtobs-test";

	static class Recorder extends ConfigAdapter {
		final BlockingQueue<Map<Integer, List<File>>> events = new LinkedBlockingQueue<Map<Integer, List<File>>>();

		/**
		 * The annotation gives the observed path and the work rate, which the factory takes into
		 * the observer's config.
		 */
		@ObsConfig(value = DIR, rate = 5)
		public void fileAlt(FileAltEvent event) {
			// A copy of the map of event kinds to files is queued for the test thread to read.
			events.add(new HashMap<Integer, List<File>>(event.getAltFilesMap()));
		}

		void await(int kind, File file) throws InterruptedException {
			// One deadline covers all polls; events for other files or kinds are skipped, and poll
			// returns null once the time is used up.
			long end = System.currentTimeMillis() + 5000;
			Map<Integer, List<File>> event;
			while ((event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
				if (event.get(kind).contains(file)) {
					return;
				}
			}
			fail("no event " + kind + " for " + file);
		}
	}

	private static void write(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write('x');
		out.close();
	}

	@Test
	public void hearsOfAddedModifiedAndDeletedFiles() throws Exception {
		File dir = new File(DIR);
		Tool.deleteFile(dir);
		assertTrue(Tool.createDirectory(dir));
		File old = new File(dir, "old.txt");
		write(old);
		Recorder recorder = new Recorder();
		FileAltObserver observer = FileAltObserverFactory.build(recorder);
		assertEquals(5, observer.getConfig().getWorkRate());
		observer.start();
		try {
			// Gives the observer time to record the starting state before new.txt appears.
			Thread.sleep(200);
			File added = new File(dir, "new.txt");
			write(added);
			recorder.await(FileAltEvent.FileAdd, added);
			// Moving the modification time back ten seconds makes old.txt count as modified
			// without changing its content.
			assertTrue(old.setLastModified(old.lastModified() - 10000));
			recorder.await(FileAltEvent.FileMod, old);
			assertTrue(added.delete());
			recorder.await(FileAltEvent.FileDel, added);
		} finally {
			observer.stop();
			Tool.deleteFile(dir);
		}
	}

	@Test
	public void aWorkRateOutsideOneToFiveIsRefused() {
		for (int rate : new int[] { 0, 6 }) {
			ObserverConfig config = new ObserverConfig();
			config.setListener(new Recorder());
			config.setObserveDirOrFile(DIR);
			config.setWorkRate(rate);
			try {
				FileAltObserverFactory.build(config);
				fail("rate " + rate);
			} catch (ObserverBuildException expected) {
			}
		}
	}
}
