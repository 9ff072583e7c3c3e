/*
 * Static Base64 helpers using the JDK MIME variant, whose encoder splits output into 76-character
 * lines.
 */
package tech.be.blend.codec;

public class Base64 {
	
	public static String encode(byte[] sourceBytes) {
		return java.util.Base64.getMimeEncoder().encodeToString(sourceBytes);
	}
	
	public static byte[] decode(String sourceBase64) {
		return java.util.Base64.getMimeDecoder().decode(sourceBase64);
		
	}
}
