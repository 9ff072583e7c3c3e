/*
 * Computes SHA-1 digests through a shared Codec set to the SHA-1 algorithm. The result is either
 * raw bytes or CodecTool hex text whose letter case follows a static flag.
 */
package tech.be.blend.codec;

import tech.be.blend.codec.core.Codec;
import tech.be.blend.exception.CodecException;
import tech.be.blend.exception.CodecUncheckedException;
import tech.be.blend.tool.CodecTool;

/**
 * 经过封装精简SHA1信息摘要实现类 
 */
public class SHA1 {
	
	private static Codec codec;
	
	/**
	 * Static, so a call to isUpper changes the case of every later sha1Hex result in this class;
	 * it is separate from the MD5 and RSA flags.
	 */
	private static boolean isUpper = false;
	
	static {
		codec = new Codec();
		codec.setAlgo("SHA-1");
	}
	public static void isUpper(boolean isUpper) {
		SHA1.isUpper = isUpper;
	}
	
	public static String sha1Hex(byte[] sourceBytes) {
		return CodecTool.toHex(sha1(sourceBytes), isUpper);
	}
	public static String sha1Hex(String source) {
		return CodecTool.toHex(sha1(source), isUpper);
	}
	public static String sha1Hex(String source, String charset) {
		return CodecTool.toHex(sha1(source, charset), isUpper);
	}
	public static byte[] sha1(byte[] sourceBytes) {
		try {
			return codec.hash(sourceBytes);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] sha1(String source, String charset) {
		// Shadows the shared field so the hash below runs on the Codec that withCharset returns
		// for this charset.
		Codec codec = SHA1.codec.withCharset(charset);
		try {
			return codec.hash(source);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] sha1(String source) {
		try {
			return codec.hash(source);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
}
