/*
 * Unchecked exception for a requested decryption algorithm that is not supported.
 */
package tech.be.blend.classloader;

/**
 * 用于指出不支持的解密算法
 * 
 */
public class UnsupportedAlgorithmException extends RuntimeException {

	public UnsupportedAlgorithmException(String message) {
		super(message);
	}

}
