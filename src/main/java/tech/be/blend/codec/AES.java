/*
 * Wraps one shared Codec configured for AES into static symmetric encrypt and decrypt helpers.
 * Each call forwards the input and password to symEncode or symDecode. Overloads that take a
 * charset first get a Codec for that charset from withCharset on the shared one. Checked
 * CodecException and UnsupportedEncodingException are rethrown as CodecUncheckedException, so
 * callers need no throws clause.
 */
package tech.be.blend.codec;

import java.io.UnsupportedEncodingException;

import tech.be.blend.codec.core.Codec;
import tech.be.blend.exception.CodecException;
import tech.be.blend.exception.CodecUncheckedException;

/**
 * 经过封装精简AES加解密算法实现类
 */
public class AES {
	
	/**
	 * Used by every method that takes no charset; its algorithm is set once in the static
	 * initializer, before any method can run.
	 */
	private static Codec codec;
	
	static {
		codec = new Codec();
		codec.setAlgo("AES");
	}
	
	public static byte[] encode(String source, String password) {
		try {
			return codec.symEncode(source, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(byte[] sourceBytes, String password) {
		try {
			return codec.symEncode(sourceBytes, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(String source, String password, String charset) {
		// The local variable shadows the static field, so this method uses the Codec returned by
		// withCharset rather than the shared one.
		Codec codec = AES.codec.withCharset(charset);
		try {
			return codec.symEncode(source, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] encode(byte[] sourceBytes, String password, String charset) {
		Codec codec = AES.codec.withCharset(charset);
		try {
			return codec.symEncode(sourceBytes, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	
	/**
	 * The String goes to symDecode unchanged; Codec decides how it becomes ciphertext bytes, and
	 * no Base64 step happens here.
	 */
	public static byte[] decode(String source, String password) {
		try {
			return codec.symDecode(source, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(byte[] sourceBytes, String password) {
		try {
			return codec.symDecode(sourceBytes, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(String source, String password, String charset) {
		Codec codec = AES.codec.withCharset(charset);
		try {
			return codec.symDecode(source, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] decode(byte[] sourceBytes, String password, String charset) {
		Codec codec = AES.codec.withCharset(charset);
		try {
			return codec.symDecode(sourceBytes, password);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	
	/**
	 * The same charset picks the Codec and turns the decrypted bytes into text. An unsupported
	 * name at the String constructor is rethrown as CodecUncheckedException.
	 */
	public static String decodeString(byte[] sourceBytes, String password, String charset) {
		Codec codec = AES.codec.withCharset(charset);
		try {
			return new String(codec.symDecode(sourceBytes, password), charset);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	/**
	 * The text is built with whatever charset the shared Codec reports. Bytes that were encrypted
	 * from text in another charset can come back altered, because this String constructor replaces
	 * bad sequences rather than throwing.
	 */
	public static String decodeString(byte[] sourceBytes, String password) {
		try {
			return new String(codec.symDecode(sourceBytes, password), codec.getCharset());
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static String decodeString(String source, String password, String charset) {
		Codec codec = AES.codec.withCharset(charset);
		try {
			return new String(codec.symDecode(source, password), charset);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static String decodeString(String source, String password) {
		try {
			return new String(codec.symDecode(source, password), codec.getCharset());
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CodecUncheckedException(e);
		}
	}
}
