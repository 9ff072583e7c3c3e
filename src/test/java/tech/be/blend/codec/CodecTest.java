/*
 * Tests the static codec helpers: MD5 and SHA1 digests, hex conversion in CodecTool, AES and RSA
 * with their charset variants, and Base64. MD5.isUpper sets shared static state, so the test that
 * turns it on restores it in finally, and one test checks that a per-call charset leaves no such
 * state behind.
 */
package tech.be.blend.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import tech.be.blend.codec.key.AsymKey;
import tech.be.blend.codec.key.AsymKeyBase64;
import tech.be.blend.exception.CodecUncheckedException;
import tech.be.blend.tool.CodecTool;

public class CodecTest {

	@Test
	public void digestsToHexInEitherCaseAndHexRoundTrips() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5Hex("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1.sha1Hex("abc".getBytes()));
		MD5.isUpper(true);
		try {
			assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.md5Hex("abc", "UTF-8"));
		} finally {
			MD5.isUpper(false);
		}
		// Each byte becomes two lowercase hex digits, e.g. 15 gives 0f and 0xab gives ab, so five
		// bytes give ten digits; the true flag lets the uppercase form be read back.
		byte[] bytes = { 0, 15, 16, (byte) 0xab, (byte) 0xff };
		assertEquals("000f10abff", CodecTool.toHex(bytes));
		assertArrayEquals(bytes, CodecTool.hexToBytes("000F10ABFF", true));
	}

	@Test
	public void hexOfOddLengthOrWrongCaseIsRefused() {
		// Without the flag, abc is refused for its odd length and AB for being uppercase.
		for (String hex : new String[] { "abc", "AB" }) {
			try {
				CodecTool.hexToBytes(hex);
				fail(hex);
			} catch (CodecUncheckedException expected) {
			}
		}
	}

	@Test
	public void aesReadsBackWithTheSamePasswordAndCharset() {
		byte[] secret = AES.encode("hello world", "pw");
		assertEquals("hello world", AES.decodeString(secret, "pw"));
		byte[] gbk = AES.encode("你好".getBytes(), "密码", "GBK");
		assertArrayEquals("你好".getBytes(), AES.decode(gbk, "密码", "GBK"));
		try {
			// the same password read in another charset is another key
			AES.decode(gbk, "密码", "UTF-8");
			fail();
		} catch (CodecUncheckedException expected) {
		}
	}

	@Test
	public void rsaEncryptsWithThePublicKeyAndDecryptsWithThePrivateKey() {
		AsymKey key = RSA.generateAsymKey();
		// Encrypts with the built-in hex public key and decrypts with the matching hex private
		// key; the next lines repeat the round trip with a fresh AsymKey and a Base64 key pair.
		byte[] secret = RSA.encode("hello rsa", RSA.HEX_PUBLIC_KEY);
		assertEquals("hello rsa", new String(RSA.decode(secret, RSA.HEX_PRIVATE_KEY)));
		assertEquals("hello rsa", new String(RSA.decode(RSA.encode("hello rsa", key), key)));
		AsymKeyBase64 base64Key = new AsymKeyBase64(RSA.BASE64_PUBLIC_KEY, RSA.BASE64_PRIVATE_KEY);
		assertEquals("hello rsa", new String(RSA.decode(RSA.encode("hello rsa", base64Key), base64Key)));
	}

	@Test
	public void aCharsetGivenToOneCallDoesNotStayForTheNext() throws Exception {
		// Each GBK call comes first; the default call after it must still encode the text as
		// UTF-8, matching these bytes.
		byte[] utf8 = "中文".getBytes("UTF-8");
		AES.encode("x", "pw", "GBK");
		assertArrayEquals(utf8, AES.decode(AES.encode("中文", "pw"), "pw"));
		MD5.md5("x", "GBK");
		assertEquals(MD5.md5Hex(utf8), MD5.md5Hex("中文"));
		SHA1.sha1("x", "GBK");
		assertEquals(SHA1.sha1Hex(utf8), SHA1.sha1Hex("中文"));
		AsymKey key = RSA.generateAsymKey();
		RSA.encode("x", key, "GBK");
		assertArrayEquals(utf8, RSA.decode(RSA.encode("中文", key), key));
	}

	@Test
	public void ciphertextGivenAsTextIsReadAsBase64() {
		// A String ciphertext is read as Base64, so Base64.encode of the raw ciphertext decrypts
		// to the plain text.
		assertEquals("中文", AES.decodeString(Base64.encode(AES.encode("中文", "pw")), "pw"));
		AsymKey key = RSA.generateAsymKey();
		assertEquals("hello rsa", new String(RSA.decode(Base64.encode(RSA.encode("hello rsa", key)), key)));
	}

	@Test
	public void base64EncodesInLinesAndDecodes() {
		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		String text = Base64.encode(bytes);
		// The first six bytes 00 01 02 03 04 05 encode to AAECAwQF.
		assertTrue(text.startsWith("AAECAwQF"));
		// Output is split into lines of 76 characters joined by CRLF, and decode skips the breaks.
		assertEquals(76, text.indexOf("\r\n"));
		assertArrayEquals(bytes, Base64.decode(text));
	}
}
