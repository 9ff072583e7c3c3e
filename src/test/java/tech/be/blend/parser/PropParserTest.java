/*
 * Tests PropParser mapping properties text into the private fields of Settings by name and type.
 */
package tech.be.blend.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import tech.be.blend.exception.ParseException;

public class PropParserTest {

	static class Settings {
		private String name;
		private int port;
		private Boolean debug;
		private double ratio;
		private char mark;
		private long size = 7;
	}

	private static Settings parse(String text) throws ParseException {
		return new PropParser().parseObject(new ByteArrayInputStream(text.getBytes()), Settings.class);
	}

	@Test
	public void readsPropertiesIntoFields() throws Exception {
		// mark=xyz keeps only the first character x, and size, absent from the text, keeps its
		// initial 7.
		Settings settings = parse("name=server\nport=8080\ndebug=true\nratio=0.5\nmark=xyz\n");
		assertEquals("server", settings.name);
		assertEquals(8080, settings.port);
		assertTrue(settings.debug);
		assertEquals(0.5, settings.ratio, 0);
		assertEquals('x', settings.mark);
		assertEquals(7, settings.size);
	}

	@Test(expected = ParseException.class)
	public void aPropertyThatDoesNotParseFails() throws Exception {
		// eighty cannot become the int port, so the parse fails as ParseException.
		parse("port=eighty");
	}
}
