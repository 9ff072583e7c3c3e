/*
 * Checked IOException subtype reporting a bad path while encrypting or decrypting files.
 */
package tech.be.blend.classloader.security;

import java.io.IOException;

/**
 * 用于指出加解密文件时的路径错误
 *
 */
public class CipherException extends IOException {

	public CipherException(String message) {
		super(message);
	}

}
