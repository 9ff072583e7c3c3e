/*
 * Decrypts bytes with AES by building a new Codec on each call, set to the algorithm and to the
 * current charset, which decides how the password becomes key bytes.
 */
package tech.be.blend.classloader.security;

import tech.be.blend.codec.core.Codec;
import tech.be.blend.exception.CodecException;

/**
 * 解密器, 以AES算法解密字节数据
 *
 */
public class Decryptor {
	// 密码字符集
	private String charset = "UTF-8";

	public void setCharset(String charset) {
		this.charset = charset;
	}

	// 解密失败时返回null
	public byte[] aes(byte[] data, String password) {
		Codec codec = new Codec();
		codec.setAlgo("AES");
		codec.setCharset(charset);
		try {
			return codec.symDecode(data, password);
		} catch (CodecException e) {
			return null;
		}
	}
}
