/*
 * Computes MD5 digests through a shared Codec. The result is either raw bytes or hex text from
 * CodecTool.toHex, whose letter case follows a static flag.
 */
package tech.be.blend.codec;

import tech.be.blend.codec.core.Codec;
import tech.be.blend.exception.CodecException;
import tech.be.blend.exception.CodecUncheckedException;
import tech.be.blend.tool.CodecTool;

/**
 * 经过封装精简MD5信息摘要实现类 
 */
public class MD5 {
	
	private static Codec codec;
	
	/**
	 * Static, so a call to isUpper changes the case of every later md5Hex result in this class.
	 */
	private static boolean isUpper = false;
	
	static {
		codec = new Codec();
		codec.setAlgo("MD5");
	}
	public static void isUpper(boolean isUpper) {
		MD5.isUpper = isUpper;
	}
	
	public static String md5Hex(byte[] sourceBytes) {
		return CodecTool.toHex(md5(sourceBytes), isUpper);
	}
	public static String md5Hex(String source) {
		return CodecTool.toHex(md5(source), isUpper);
	}
	public static String md5Hex(String source, String charset) {
		return CodecTool.toHex(md5(source, charset), isUpper);
	}
	
	public static byte[] md5(byte[] sourceBytes) {
		try {
			return codec.hash(sourceBytes);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] md5(String source, String charset) {
		// Shadows the shared field so this hash runs on the Codec that withCharset returns for the
		// given charset.
		Codec codec = MD5.codec.withCharset(charset);
		try {
			return codec.hash(source);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
	public static byte[] md5(String source) {
		try {
			return codec.hash(source);
		} catch (CodecException e) {
			throw new CodecUncheckedException(e);
		}
	}
}
