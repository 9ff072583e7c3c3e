/*
 * Runs the same checks against two Tool classes, this package's and the SDK's, covering form-data
 * and object-map conversion, URI splitting, stream reading, folder creation and deletion, and
 * image resizing; the asserted results show where the two differ.
 */
package tech.be.blend.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
// unqualified calls below go to the SDK's Tool, Tool.x to this package's
import static tech.be.javasdk.core.tool.Tool.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolTest {

	/**
	 * Fields are filled and read by name from string maps; mark is a Character so it can stay
	 * null.
	 */
	static class Item {
		private String name;
		private int count;
		private Character mark;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void blendToolConvertsReadsAndHandlesFilesAndImages() throws Exception {
		// A key with an empty value and a key with no = both map to the empty string.
		assertEquals(map("a", "1", "b", "", "c", ""), Tool.formDataToMap("a=1&b=&c"));
		assertEquals("a=1", Tool.mapToFormData(map("a", "1")));
		Item item = Tool.map2Obj(map("name", "pen", "count", "3", "mark", "m"), Item.class);
		assertEquals(map("name", "pen", "count", "3", "mark", "m"), Tool.obj2Map(item));
		// obj2Map2 keeps the field type, so count comes back as the Integer 3 rather than as text.
		assertEquals(3, Tool.obj2Map2(item).get("count"));
		// Path segments are keyed by position from 0, and list loses its .html extension.
		assertEquals(map("0", "user", "1", "list"), Tool.uriAnalyzer("/user/list.html"));
		assertEquals("a\nb", Tool.readString(new ByteArrayInputStream("a\nb".getBytes()), "UTF-8"));
		File dir = new File(tmp.getRoot(), "a/b");
		assertTrue(Tool.createDirectory(dir));
		assertTrue(new File(dir, "f.txt").createNewFile());
		// Deletion is recursive: folder a holds b and a file, and all are removed.
		assertTrue(Tool.deleteFile(new File(tmp.getRoot(), "a")));
		assertFalse(dir.exists());
		BufferedImage image = new BufferedImage(101, 50, BufferedImage.TYPE_INT_RGB);
		// 101 times 0.5 is 50.5, cut down to 50 pixels.
		assertEquals(50, Tool.resizeImage(image, 0.5).getWidth());
		assertEquals(10, Tool.resizeImage(image, 20, 10).getHeight());
	}

	@Test
	public void sdkToolConvertsReadsAndHandlesFilesAndImages() throws Exception {
		assertEquals(map("a", "1", "b", ""), formDataToMap("a=1&b"));
		assertEquals("a=1", mapToFormData(map("a", "1")));
		Item item = map2Obj(map("name", "pen", "count", "3"), Item.class);
		// The SDK version turns the unset mark into the text null.
		assertEquals(map("name", "pen", "count", "3", "mark", "null"), obj2Map(item));
		assertEquals(3, obj2Map2(item).get("count"));
		assertEquals(map("0", "user", "1", "list"), uriAnalyzer("/user/list.html"));
		assertEquals("a\nb", readString(new ByteArrayInputStream("a\nb".getBytes()), "UTF-8"));
		File dir = new File(tmp.getRoot(), "a/b");
		assertTrue(createDirectory(dir));
		assertTrue(deleteFile(new File(tmp.getRoot(), "a")));
		assertFalse(dir.exists());
		BufferedImage image = new BufferedImage(101, 50, BufferedImage.TYPE_INT_RGB);
		assertEquals(25, resizeImage(image, 0.5).getHeight());
		assertEquals(20, resizeImage(image, 20, 10).getWidth());
	}
}
