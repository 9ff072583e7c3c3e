package tech.be.blend.classloader;

// Loaded by the class loader tests: it names nothing outside java.lang, so a loader with no parent
// can define it.
public class Greeting {
	@Override
	public String toString() {
		return "hello";
	}
}
