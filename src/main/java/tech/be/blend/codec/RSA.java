/*
 * Offers static RSA key generation, encryption and decryption over one shared Codec. Keys come in
 * as an AsymKey or as hex text that CodecTool.hexToBytes parses. That parsing uses the same case
 * flag that hex output uses. Encryption returns raw bytes, while decrypt overloads that take a
 * String first decode it from Base64 with the MIME decoder. generateAsymKey also stores the new
 * pair as hex and Base64 text in public static fields, and each later call overwrites them.
 */
package tech.be.blend.codec;

import java.io.UnsupportedEncodingException;

import tech.be.blend.codec.core.Codec;
import tech.be.blend.codec.key.AsymKey;
import tech.be.blend.exception.CodecException;
import tech.be.blend.exception.CodecUncheckedException;
import tech.be.blend.tool.CodecTool;

/**
 * 经过封装精简RSA加解密算法实现类 
 */
public class RSA {
	
	private static Codec codec;
	
	/**
	 * Read both when generateAsymKey writes the hex fields and when hexToBytes parses a pkHex
	 * argument. A key string is parsed with the setting in force at call time.
	 */
	private static boolean isUpper = false;
	
	/**
	 * These fields hold text forms of the most recently generated pair. They stay null until
	 * generateAsymKey runs and are shared by all callers.
	 */
	public static String HEX_PUBLIC_KEY;
	public static String HEX_PRIVATE_KEY;
	
	public static String BASE64_PUBLIC_KEY;
	public static String BASE64_PRIVATE_KEY;
	
	static {
		codec = new Codec();
		codec.setAlgo("RSA");
	}
	
	public static void isUpper(boolean isUpper) {
		RSA.isUpper = isUpper;
	}
	
	public static AsymKey generateAsymKey() {
		try {
			AsymKey aKey = codec.generateAsymKey();
			// The hex text uses isUpper as it stands now; changing the flag later does not rewrite
			// these fields.
			HEX_PUBLIC_KEY = CodecTool.toHex(aKey.getPublicKey(), isUpper);
			HEX_PRIVATE_KEY = CodecTool.toHex(aKey.getPrivateKey(), isUpper);
			
			BASE64_PUBLIC_KEY = Base64.encode(aKey.getPublicKey());
			BASE64_PRIVATE_KEY = Base64.encode(aKey.getPrivateKey());
			return aKey;
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	
	public static byte[] encode(byte[] sourceBytes, String pkHex) {
		try {
			// The parsed key is the first AsymKey argument and the second is null; the decode
			// overloads do the reverse with their hex key.
			return codec.asymEncode(sourceBytes, new AsymKey(CodecTool.hexToBytes(pkHex, isUpper), null));
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(String source, String pkHex) {
		try {
			// The String is turned into bytes here with the shared Codec's charset before
			// asymEncode. The AES helpers instead hand the String itself to Codec.
			return codec.asymEncode(source.getBytes(codec.getCharset()), new AsymKey(CodecTool.hexToBytes(pkHex, isUpper), null));
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(String source, String pkHex, String charset) {
		Codec codec = RSA.codec.withCharset(charset);
		try {
			// Both the local Codec and getBytes use the given charset; an unsupported name is
			// rethrown as CodecUncheckedException.
			return codec.asymEncode(source.getBytes(charset), new AsymKey(CodecTool.hexToBytes(pkHex, isUpper), null));
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	
	public static byte[] encode(byte[] sourceBytes, AsymKey key) {
		try {
			return codec.asymEncode(sourceBytes, key);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(String source, AsymKey key) {
		try {
			return codec.asymEncode(source.getBytes(codec.getCharset()), key);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(String source, AsymKey key, String charset) {
		Codec codec = RSA.codec.withCharset(charset);
		try {
			return codec.asymEncode(source.getBytes(charset), key);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	
	public static byte[] decode(byte[] sourceBytes, AsymKey key) {
		try {
			return codec.asymDecode(sourceBytes, key);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(String source, AsymKey key) {
		try {
			// This expects the ciphertext as Base64 text, even though encode returns raw bytes.
			// MIME decoding accepts the line breaks that Base64.encode inserts.
			return codec.asymDecode(Base64.decode(source), key);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(String source, AsymKey key, String charset) {
		Codec codec = RSA.codec.withCharset(charset);
		try {
			return codec.asymDecode(Base64.decode(source), key);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	
	public static byte[] decode(byte[] sourceBytes, String pkHex) {
		try {
			// The hex key is the second AsymKey argument and the first is null, the reverse of
			// encode's placement.
			return codec.asymDecode(sourceBytes, new AsymKey(null, CodecTool.hexToBytes(pkHex, isUpper)));
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(String source, String pkHex) {
		try {
			return codec.asymDecode(Base64.decode(source), new AsymKey(null, CodecTool.hexToBytes(pkHex, isUpper)));
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(String source, String pkHex, String charset) {
		Codec codec = RSA.codec.withCharset(charset);
		try {
			return codec.asymDecode(Base64.decode(source), new AsymKey(null, CodecTool.hexToBytes(pkHex, isUpper)));
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
}
