/*
 * Controls a polling observer: start scans, stop them, read configuration.
 */
package tech.be.blend.filealtobs;

public interface FileAltObserver {
	void start();
	void stop();
	ObserverConfig getConfig();
}
