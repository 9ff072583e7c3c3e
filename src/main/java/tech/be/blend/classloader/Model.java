/*
 * Holds three int mode constants, 1 to 3, for file, network and stream sources.
 */
package tech.be.blend.classloader;

public abstract class Model {
	// 文件模式
	public static final int FILE_SYSTEM = 1;
	// 网络模式
	public static final int NET_WORK = 2;
	// 输入流模式
	public static final int INPUT_STREAM = 3;
}
