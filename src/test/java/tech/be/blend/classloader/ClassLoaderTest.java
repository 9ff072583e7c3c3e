/*
 * Tests the class-loading toolkit on the compiled Greeting class: FileCipher encrypts and decrypts
 * class files between folder trees, ClassOutputStream writes serialized Class objects, and
 * AbstractBEClassLoader loads either raw bytecode or a serialized Class object, decrypting first
 * when an algorithm is set. Each test works in its own TemporaryFolder with a fresh loader, so
 * nothing passes between tests. Algorithm 0 goes with plain files and no password, 1 with files
 * FileCipher encrypted under pw, and 2 is refused.
 */
package tech.be.blend.classloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tech.be.blend.classloader.io.ClassOutputStream;
import tech.be.blend.classloader.security.CipherException;
import tech.be.blend.classloader.security.FileCipher;

public class ClassLoaderTest {

	private static final String GREETING = Greeting.class.getName();
	/**
	 * Path of Greeting's class file relative to a classes root, with each dot of the name turned
	 * into a slash.
	 */
	private static final String GREETING_PATH = GREETING.replace('.', '/') + ".class";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String testClasses() throws Exception {
		return new File(Greeting.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	private static byte[] read(File root, String path) throws IOException {
		return Files.readAllBytes(new File(root, path).toPath());
	}

	// a caller's loader: it reads the files under root and has no parent but the bootstrap loader
	private static AbstractBEClassLoader loader(final File root, int algorithm, String password) {
		// With a null parent nothing is delegated to the application loader, so Greeting is
		// defined here from the bytes below instead of being taken from the test classpath.
		AbstractBEClassLoader loader = new AbstractBEClassLoader(null) {
			@Override
			protected byte[] findClassData(String className) throws ClassNotFoundException {
				try {
					return read(root, className.replace('.', '/') + ".class");
				} catch (IOException e) {
					// A file that is absent or unreadable becomes ClassNotFoundException, the
					// checked exception findClassData declares.
					throw new ClassNotFoundException(className, e);
				}
			}
		};
		loader.setDecryptAlgorithm(algorithm);
		loader.setPassword(password);
		return loader;
	}

	private File encryptGreeting() throws Exception {
		File encrypted = tmp.newFolder("enc");
		FileCipher cipher = new FileCipher();
		cipher.setPassword("pw");
		assertTrue(cipher.aes_class(GREETING, testClasses(), encrypted.getPath()));
		return encrypted;
	}

	@Test
	public void fileCipherEncryptsAndDecryptsClassFilesBetweenTrees() throws Exception {
		File encrypted = encryptGreeting();
		File decrypted = tmp.newFolder("dec");
		byte[] original = read(new File(testClasses()), GREETING_PATH);
		// ISO-8859-1 maps each byte to one char, so the hello literal in Greeting's constant pool
		// would show up if the file were not encrypted.
		assertFalse(new String(read(encrypted, GREETING_PATH), "ISO-8859-1").contains("hello"));
		FileCipher cipher = new FileCipher();
		cipher.setPassword("pw");
		assertTrue(cipher.de_aes_class(GREETING, encrypted.getPath(), decrypted.getPath()));
		assertArrayEquals(original, read(decrypted, GREETING_PATH));
		try {
			// The destination root does not exist, which FileCipher reports as CipherException.
			cipher.aes_class(GREETING, testClasses(), new File(tmp.getRoot(), "missing").getPath());
			fail();
		} catch (CipherException expected) {
		}
	}

	@Test
	public void classOutputStreamWritesClassObjectsToFilesAndStreams() throws Exception {
		new ClassOutputStream().writeClassToPath(Greeting.class, tmp.getRoot().getPath());
		// The file holds a serialized Class object, not bytecode; reading it back resolves to the
		// very Class already loaded.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(tmp.getRoot(), GREETING_PATH)));
		assertSame(Greeting.class, in.readObject());
		in.close();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ClassOutputStream out = new ClassOutputStream(bytes);
		out.writeClass(GREETING);
		out.close();
		in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertSame(Greeting.class, in.readObject());
	}

	@Test
	public void loadsEncryptedBytecodeAndCreatesAnInstance() throws Exception {
		AbstractBEClassLoader loader = loader(encryptGreeting(), 1, "pw");
		Object greeting = loader.loadClassAndInstance(GREETING);
		assertEquals("hello", greeting.toString());
		assertSame(loader, greeting.getClass().getClassLoader());
		// The loader defined its own copy of Greeting from the decrypted bytes, so the class
		// differs from the test's Greeting.class even though it behaves the same.
		assertNotSame(Greeting.class, greeting.getClass());
	}

	@Test
	public void wrongPasswordOrUnknownAlgorithmFailsTheLoad() throws Exception {
		File encrypted = encryptGreeting();
		try {
			loader(encrypted, 1, "other").loadClass(GREETING);
			fail();
		} catch (ClassNotFoundException expected) {
		}
		try {
			// Algorithm 2 escapes loadClass as the unchecked UnsupportedAlgorithmException instead
			// of ClassNotFoundException.
			loader(encrypted, 2, "pw").loadClass(GREETING);
			fail();
		} catch (UnsupportedAlgorithmException expected) {
		}
	}

	@Test
	public void loadsSerializedClassObjectsPlainOrEncrypted() throws Exception {
		File plain = tmp.newFolder("plain");
		new ClassOutputStream().writeClassToPath(Greeting.class, plain.getPath());
		// A serialized Class object resolves to the test's own Greeting, so unlike the bytecode
		// case the instance passes instanceof.
		assertTrue(loader(plain, 0, null).loadClassObjectAndInstance(GREETING) instanceof Greeting);
		File encrypted = tmp.newFolder("enc");
		new File(encrypted, GREETING_PATH).getParentFile().mkdirs();
		FileCipher cipher = new FileCipher();
		cipher.setPassword("pw");
		assertTrue(cipher.aes(new File(plain, GREETING_PATH).getPath(), new File(encrypted, GREETING_PATH).getPath()));
		assertSame(Greeting.class, loader(encrypted, 1, "pw").loadClassObject(GREETING));
	}

	@Test(expected = ClassNotFoundException.class)
	public void aStreamNamingAnotherClassIsRefused() throws Exception {
		String decoy = GREETING.replace("Greeting", "Decoy");
		new File(tmp.getRoot(), GREETING_PATH).getParentFile().mkdirs();
		new ClassOutputStream().writeClass(Greeting.class, new File(tmp.getRoot(), decoy.replace('.', '/') + ".class").getPath());
		// The file at Decoy's path holds Greeting's Class object, and the loader refuses a stream
		// whose class does not match the requested name.
		loader(tmp.getRoot(), 0, null).loadClassObject(decoy);
	}
}
