/*
 * Holds one scan's changed files keyed by the FileMod, FileAdd and FileDel codes; the observer
 * creates it and sets its map through the private members by reflection.
 */
package tech.be.blend.filealtobs;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class FileAltEvent {
	public static final int FileMod = 0;
	public static final int FileAdd = 1;
	public static final int FileDel = 2;
	
	
	
	
	
	private Map<Integer,List<File>> altFilesMap;

	private FileAltEvent() {
		super();
	}
	public Map<Integer, List<File>> getAltFilesMap() {
		return altFilesMap;
	}
	
	@SuppressWarnings("unused")
	private void setAltFilesMap(Map<Integer, List<File>> altFilesMap) {
		this.altFilesMap = altFilesMap;
	}
}
