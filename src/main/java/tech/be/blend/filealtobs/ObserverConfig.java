/*
 * Mutable settings for an observer: listener, path string and work rate defaulting to 3; the
 * factory requires a listener, a non-empty path and a rate from 1 to 5.
 */
package tech.be.blend.filealtobs;

public class ObserverConfig {

	private int workRate=3;
	private String observeDirOrFile;
	private FileAltListener listener;

	public int getWorkRate() {
		return workRate;
	}
	public void setWorkRate(int workRate) {
		this.workRate = workRate;
	}
	public String getObserveDirOrFile() {
		return observeDirOrFile;
	}
	public void setObserveDirOrFile(String observeDirOrFile) {
		this.observeDirOrFile = observeDirOrFile;
	}
	public FileAltListener getListener() {
		return listener;
	}
	public void setListener(FileAltListener listener) {
		this.listener = listener;
	}
	
	
}
