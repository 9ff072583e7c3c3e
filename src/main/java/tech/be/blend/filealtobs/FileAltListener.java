/*
 * Callback invoked with the event when an observer's scan finds changes.
 */
package tech.be.blend.filealtobs;

public interface FileAltListener {
	void fileAlt(FileAltEvent event);
}
