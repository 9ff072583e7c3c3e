/*
 * Loads classes whose bytes come from the subclass's findClassData, first AES-decrypting them when
 * decryptAlgorithm is 1, using password and pwdCharset. The bytes reach the JVM in one of two
 * ways. findClass, reached through the standard parent-first loadClass, defines them as bytecode.
 * loadClassObject instead deserializes a Class object from them through a filtered
 * ObjectInputStream. The public loadClassAndInstance and loadClassObjectAndInstance overloads pass
 * to two private helpers that obtain the class in one of these ways and call a declared
 * constructor reflectively. The decryption settings are read on every find, so set them before the
 * first load.
 */
package tech.be.blend.classloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import tech.be.blend.classloader.security.Decryptor;

public abstract class AbstractBEClassLoader extends ClassLoader {
	/**
	 * 0 leaves the bytes as read and 1 selects AES; any other value makes every find throw
	 * UnsupportedAlgorithmException.
	 */
	private int decryptAlgorithm;// 解密算法
	private String password;// 密码
	/**
	 * Handed to Decryptor.setCharset before each AES decryption.
	 */
	private String pwdCharset = "UTF-8";

	protected AbstractBEClassLoader() {
	}

	protected AbstractBEClassLoader(ClassLoader parent) {
		super(parent);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getDecryptAlgorithm() {
		return decryptAlgorithm;
	}

	public void setDecryptAlgorithm(int decryptAlgorithm) {
		this.decryptAlgorithm = decryptAlgorithm;
	}

	public String getPwdCharset() {
		return pwdCharset;
	}

	public void setPwdCharset(String pwdCharset) {
		this.pwdCharset = pwdCharset;
	}

	// 子类需要实现的方法
	// 查找数据
	// bin为字节数组
	protected abstract byte[] findClassData(String className) throws ClassNotFoundException;

	// 加载类并创建对象
	// 使用带参构造方法 按字节码定义类
	public Object loadClassAndInstance(String className, Object[] initargs, Class... parameterTypes)
			throws ClassNotFoundException {
		// When parameterTypes match no declared constructor, or initargs don't fit them, the
		// helper prints the error and this returns null rather than throwing.
		return loadClassAndInstance0(className, initargs, parameterTypes);
	}

	// 加载类并创建对象
	// 使用无参构造方法 按字节码定义类
	// 便捷方法
	public Object loadClassAndInstance(String className) throws ClassNotFoundException {
		// An empty argument array with no parameter types selects the no-argument constructor,
		// which may be private.
		return loadClassAndInstance0(className, new Object[0]);
	}

	// 加载类并创建对象
	// 只能加载实例类 使用带参构造方法 按字节码定义类
	public <T> T loadClassAndInstance(String className, Class<T> instanceClassType, Object[] initargs,
			Class... parameterTypes) throws ClassNotFoundException {
		// instanceClassType only fixes T; the cast is unchecked, so a class of another type
		// surfaces as ClassCastException where the caller uses the result.
		return (T) loadClassAndInstance0(className, initargs, parameterTypes);
	}

	// 加载类并创建对象
	// 只能加载实例类 使用无参构造方法 按字节码定义类
	// 便捷方法
	public <T> T loadClassAndInstance(String className, Class<T> instanceClassType) throws ClassNotFoundException {
		return (T) loadClassAndInstance0(className, new Object[0]);
	}

	// 加载类并创建对象
	// 使用带参构造方法 从序列化的类对象加载
	public Object loadClassObjectAndInstance(String className, Object[] initargs, Class... parameterTypes)
			throws ClassNotFoundException {
		return loadClassObjectAndInstance0(className, initargs, parameterTypes);
	}

	// 加载类并创建对象
	// 使用无参构造方法 从序列化的类对象加载
	// 便捷方法
	public Object loadClassObjectAndInstance(String className) throws ClassNotFoundException {
		return loadClassObjectAndInstance0(className, new Object[0]);
	}

	// 加载类并创建对象
	// 只能加载实例类 使用带参构造方法 从序列化的类对象加载
	public <T> T loadClassObjectAndInstance(String className, Class<T> instanceClassType, Object[] initargs,
			Class... parameterTypes) throws ClassNotFoundException {
		return (T) loadClassObjectAndInstance0(className, initargs, parameterTypes);
	}

	// 加载类并创建对象
	// 只能加载实例类 使用无参构造方法 从序列化的类对象加载
	// 便捷方法
	public <T> T loadClassObjectAndInstance(String className, Class<T> instanceClassType) throws ClassNotFoundException {
		return (T) loadClassObjectAndInstance0(className, new Object[0]);
	}

	/**
	 * defineObject true treats the bytes as a serialized Class object and false treats them as
	 * class-file bytecode; either way they are decrypted first.
	 */
	private Class<?> findClassBE0(String className, boolean defineObject) throws ClassNotFoundException {
		byte[] bin = findClassData(className);
		switch (decryptAlgorithm) {
		case 0:// 不解密
			break;
		case 1: {// AES
			Decryptor decryptor = new Decryptor();
			decryptor.setCharset(pwdCharset);
			bin = decryptor.aes(bin, password);
			break;
		}
		default:
			throw new UnsupportedAlgorithmException(
					"暂时不支持该解密算法:" + decryptAlgorithm);
		}
		Class<?> clz = null;
		// A null from findClassData or from the decryptor becomes ClassNotFoundException here.
		if (bin != null) {
			if (defineObject) {
				clz = defineClassObject(className, bin, 0, bin.length);
			} else {
				clz = defineClass(className, bin, 0, bin.length);
			}
		} else
			throw new ClassNotFoundException(className);
		return clz;
	}

	/**
	 * 加载类对象返回其实例
	 * 
	 * @param className
	 * @param initargs
	 * @param parameterTypes
	 * @return instance
	 * @throws ClassNotFoundException
	 */
	private Object loadClassAndInstance0(String className, Object[] initargs, Class... parameterTypes)
			throws ClassNotFoundException {
		Object instance = null;
		// Parent-first delegation: a class the parent can load is returned from there, and its
		// bytes here are never read or decrypted.
		Class<?> clazz = loadClass(className);
		if (clazz != null) {
			try {
				// setAccessible lets private and package-private constructors be used; any
				// reflection failure below is printed and leaves instance null.
				Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
				constructor.setAccessible(true);
				instance = constructor.newInstance(initargs);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			throw new ClassNotFoundException(className);
		}
		return instance;
	}

	/**
	 * 加载序列化的类对象返回其实例
	 * 
	 * @param className
	 * @param initargs
	 * @param parameterTypes
	 * @return instance
	 * @throws ClassNotFoundException
	 */
	private Object loadClassObjectAndInstance0(String className, Object[] initargs, Class... parameterTypes)
			throws ClassNotFoundException {
		Object instance = null;
		// Unlike loadClass, this has no cache: each call re-reads, re-decrypts and re-deserializes
		// the bytes.
		Class<?> clazz = loadClassObject(className);
		if (clazz != null) {
			try {
				Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
				constructor.setAccessible(true);
				instance = constructor.newInstance(initargs);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			throw new ClassNotFoundException(className);
		}
		return instance;
	}

	/**
	 * 从资源中读取(可能已加密的)序列化类对象并返回其Class
	 * 
	 * @param className 类名
	 * @return 类对象
	 * @throws ClassNotFoundException
	 */
	public final Class<?> loadClassObject(String className) throws ClassNotFoundException {
		return findClassBE0(className, true);
	}

	/**
	 * The find and load entry points are final, so subclasses can only change where bytes come
	 * from, through findClassData.
	 */
	@Override
	protected final Class<?> findClass(String className) throws ClassNotFoundException {
		return findClassBE0(className, false);
	}

	@Override
	public final Class<?> loadClass(String className) throws ClassNotFoundException {
		return super.loadClass(className);
	}

	@Override
	protected final Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
		return super.loadClass(className, resolve);
	}

	private Class<?> defineClassObject(String className, byte[] bin, int offset, int length)
			throws ClassNotFoundException {
		ObjectInputStream ois = null;
		try {
			// The stream's first class descriptor must name className exactly, and each later one
			// must be a supertype of that first class; proxy descriptors are refused. For a stream
			// holding a.b.Foo that extends a.b.Base, Foo passes the first check, and Base passes
			// because Base.isAssignableFrom(Foo) is true. An unrelated a.b.Other throws
			// InvalidClassException.
			ois = new ObjectInputStream(new ByteArrayInputStream(bin, offset, length)) {
				private Class<?> described;

				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (described == null) {
						if (!className.equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "unexpected class in stream");
						}
						described = super.resolveClass(desc);
						return described;
					}
					Class<?> resolved = super.resolveClass(desc);
					if (!resolved.isAssignableFrom(described)) {
						throw new InvalidClassException(desc.getName(), "unexpected class in stream");
					}
					return resolved;
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("proxy", "unexpected class in stream");
				}
			};
			// The root object must be a Class; any other root fails this cast with
			// ClassCastException, which is not converted.
			return (Class<?>) ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw new ClassNotFoundException(className);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
