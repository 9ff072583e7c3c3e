/*
 * Serializes java.lang.Class objects with ObjectOutputStream, so what is written is a class
 * descriptor stream rather than JVM bytecode, the form that
 * AbstractBEClassLoader.defineClassObject reads back. Methods without a path write to this
 * stream's own output, while writeClass with a path opens its own ObjectOutputStream on that file.
 * The writeClassToPath overloads check that outputPath is an existing directory, create the
 * package folders, then write to outputPath/package/Name.class. Names given as strings are
 * resolved with Class.forName, which also initializes the class.
 */
package tech.be.blend.classloader.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 这个类用于将java虚拟机中的类对象写入文件 或者其他字节输出流
 * 
 */
public final class ClassOutputStream extends ObjectOutputStream {

	public ClassOutputStream() throws IOException, SecurityException {
		super();
	}

	public ClassOutputStream(OutputStream out) throws IOException, SecurityException {
		super(out);
	}

	public void writeClassToPath(Class<?> clazz, String outputPath) throws IOException {
		String clazzName = clazz.getName();
		// 判断目标路径是否存在
		File outputPathFile = new File(outputPath);
		if (!outputPathFile.exists()) {
			throw new IOException("目标路径不存在");
		} else if (!outputPathFile.isDirectory()) {
			throw new IOException("目标路径必须是一个目录");
		}
		// clazzName needs a package: with no dot, lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException. For a.b.C and outputPath out, the folder is out/a/b and
		// the file is out/a/b/C.class.
		File packageFile = new File(outputPath + "/" + clazzName.substring(0, clazzName.lastIndexOf(".")).replace(".", "/"));
		// 如果相关包路径尚未存在，创建相关的目录
		packageFile.mkdirs();
		writeClass(clazz, outputPath + "/" + clazzName.replace(".", "/") + ".class");
	}

	// 从类名中写入字节码
	public void writeClassToPath(String clazzName, String outputPath) throws IOException, ClassNotFoundException {
		// 判断目标路径是否存在
		File outputPathFile = new File(outputPath);
		if (!outputPathFile.exists()) {
			throw new IOException("目标路径不存在");
		} else if (!outputPathFile.isDirectory()) {
			throw new IOException("目标路径必须是一个目录");
		}
		File packageFile = new File(outputPath + "/" + clazzName.substring(0, clazzName.lastIndexOf(".")).replace(".", "/"));
		// 如果相关包路径尚未存在，创建相关的目录
		packageFile.mkdirs();
		writeClass(clazzName, outputPath + "/" + clazzName.replace(".", "/") + ".class");
	}

	public void writeClassToPath(String clazzName, String outputPath, ClassLoader classLoader)
			throws IOException, ClassNotFoundException {
		// 判断目标路径是否存在
		File outputPathFile = new File(outputPath);
		if (!outputPathFile.exists()) {
			throw new IOException("目标路径不存在");
		} else if (!outputPathFile.isDirectory()) {
			throw new IOException("目标路径必须是一个目录");
		}
		File packageFile = new File(outputPath + "/" + clazzName.substring(0, clazzName.lastIndexOf(".")).replace(".", "/"));
		// 如果相关包路径尚未存在，创建相关的目录
		packageFile.mkdirs();
		writeClass(clazzName, outputPath + "/" + clazzName.replace(".", "/") + ".class", classLoader);
	}

	// 写入字节码
	// 从类路径字符串中加载class
	public void writeClass(String clazzName, String outputPath) throws IOException, ClassNotFoundException {
		// Uses this class's own loader and runs static initializers; use the ClassLoader overload
		// for classes that only another loader can see.
		writeClass(Class.forName(clazzName), outputPath);
	}

	// 从类路径字符串中加载class
	public void writeClass(String clazzName, String outputPath, ClassLoader classLoader)
			throws IOException, ClassNotFoundException {
		writeClass(Class.forName(clazzName, true, classLoader), outputPath);
	}

	// 写入字节码
	// 从类路径字符串中加载class
	public void writeClass(String clazzName) throws IOException, ClassNotFoundException {
		// Writes to the stream given to the constructor, not to a file.
		writeObject(Class.forName(clazzName));
	}

	// 从类路径字符串中加载class
	public void writeClass(String clazzName, ClassLoader classLoader) throws IOException, ClassNotFoundException {
		writeObject(Class.forName(clazzName, true, classLoader));
	}

	public void writeClass(Class<?> clazz) throws IOException {
		writeObject(clazz);
	}

	public void writeClass(Class<?> clazz, String file_path) throws IOException {
		ObjectOutputStream oos = null;
		try {
			// 创建输出流 覆盖写入目标文件
			oos = new ObjectOutputStream(new FileOutputStream(file_path));
			oos.writeObject(clazz);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (oos != null)
				oos.close();
		}
	}
}
