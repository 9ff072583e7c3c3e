/*
 * Encrypts or decrypts whole files with AES via Encryptor and Decryptor, using the shared password
 * and charset fields, which must be set before use. aes and de_aes read the source fully into
 * memory, transform it and write the result to the target, returning false when the transform
 * yields null. aes_class and de_aes_class map a dotted class name to a .class path under a source
 * root and a target root, creating the package folders under the target first.
 */
package tech.be.blend.classloader.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 这个类实现了在文件之间加解密
 *
 */
public class FileCipher {
	// 加密字符集
	private String charset = "UTF-8";
	// 密码
	private String password;

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// 将类复制到指定路径然后加密
	public boolean aes_class(String className, String original_path, String target_path) throws IOException {
		File f = new File(target_path);
		// 目标路径是否存在
		if (!f.exists())
			throw new CipherException("目标路径不存在");
		// 是否是一个目录
		else if (!f.isDirectory())
			throw new CipherException("目标路径必须是一个目录");
		// className needs a package; without a dot, substring(0, -1) throws. For a.b.C going from
		// src to out, out/a/b is created and src/a/b/C.class is encrypted into out/a/b/C.class.
		File packageFile = new File(target_path + "/" + className.substring(0, className.lastIndexOf(".")).replace(".", "/"));
		// 创建复制过程中所用到的所有相关包路径
		packageFile.mkdirs();
		// 加密操作
		return aes(original_path + "/" + className.replace(".", "/") + ".class",
				target_path + "/" + className.replace(".", "/") + ".class");
	}

	// 将类复制到指定路径然后解密
	public boolean de_aes_class(String className, String original_path, String target_path) throws IOException {
		File f = new File(target_path);
		// 目标路径是否存在
		if (!f.exists())
			throw new CipherException("目标路径不存在");
		// 是否是一个目录
		else if (!f.isDirectory())
			throw new CipherException("目标路径必须是一个目录");
		File packageFile = new File(target_path + "/" + className.substring(0, className.lastIndexOf(".")).replace(".", "/"));
		// 创建复制过程中所用到的所有相关包路径
		packageFile.mkdirs();
		return de_aes(original_path + "/" + className.replace(".", "/") + ".class",
				target_path + "/" + className.replace(".", "/") + ".class");
	}

	// 实现对文件的加密
	// original要加密的文件
	// target加密之后的文件
	public boolean aes(String original, String target) throws IOException {
		Encryptor encryptor = new Encryptor();
		encryptor.setCharset(charset);
		// 结果二进制数据
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// The target is opened, and so created or emptied, before the source. A missing source
			// therefore leaves an empty target, and original and target must be different files or
			// the input is truncated before it is read.
			fos = new FileOutputStream(target);
			fis = new FileInputStream(original);
			byte[] temp = new byte[1024];
			int real_read_bytes_num = -1;
			// read returns the count actually filled, up to 1024, and -1 at end; only that count
			// is appended.
			while ((real_read_bytes_num = fis.read(temp)) != -1) {
				baos.write(temp, 0, real_read_bytes_num);
			}
			result = baos.toByteArray();
			// 进行加密
			result = encryptor.aes(result, password);
			// On a null result the target stays empty and false is returned.
			if (result == null)
				return false;
			// 写入加密数据
			fos.write(result, 0, result.length);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// 关闭资源
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
			if (baos != null)
				baos.close();
		}

	}

	// 实现文件的解密
	// original要解密的文件
	// target解密之后的文件
	public boolean de_aes(String original, String target) throws IOException {
		Decryptor decryptor = new Decryptor();
		decryptor.setCharset(charset);
		// 结果二进制数据
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// Same order as aes: the target is created or emptied before the source is opened, so
			// both paths must differ.
			fos = new FileOutputStream(target);
			fis = new FileInputStream(original);
			byte[] temp = new byte[1024];
			int real_read_bytes_num = -1;
			while ((real_read_bytes_num = fis.read(temp)) != -1) {
				baos.write(temp, 0, real_read_bytes_num);
			}
			result = baos.toByteArray();
			// 进行解密
			result = decryptor.aes(result, password);
			if (result == null)
				return false;
			// 写入解密数据
			fos.write(result, 0, result.length);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// 关闭资源
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
			if (baos != null)
				baos.close();
		}
	}

}
