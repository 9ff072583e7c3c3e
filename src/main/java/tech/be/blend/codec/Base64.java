package tech.be.blend.codec;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

import tech.be.blend.exception.CodecUncheckedException;

public class Base64 {
	
	public static String encode(byte[] sourceBytes) {
		return (new BASE64Encoder()).encode(sourceBytes);
	}
	
	public static byte[] decode(String sourceBase64) {
		try {
			return (new BASE64Decoder()).decodeBuffer(sourceBase64);
		} catch (IOException e) {
			throw new CodecUncheckedException(e);
		}
		
	}
}
