/*
 * Gathers every regular file under a path by depth-first recursion; a path that is itself a file
 * yields just that file, and a missing path yields nothing.
 */
package tech.be.blend.filealtobs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class DwaveTool {
	/**
	 * 
	 * 功能 : 找出给定目录下所有文件(递归),返回结果
	 *
	 * @param dir
	 */
	public static List<File> findAllFiles(File dir) {
		List<File> files=new ArrayList<File>();
		findAllFilesExe(files,dir);
		// An empty result is returned as null, so callers must test for null.
		if(files.size()==0) {
			return null;
		}else {
			return files;
		}
	}

	private static void findAllFilesExe(List<File> resultFiles,File dir) {
		if(!dir.exists()) {
			return;
		}
		if(dir.isFile()) {
			resultFiles.add(dir);
			return;
		}
		File[] sourceFiles=dir.listFiles();
		if (sourceFiles == null) {
			return;
		}
		for(int i=0;i<sourceFiles.length;i++) {
			findAllFilesExe(resultFiles,sourceFiles[i]);
		}
	}
}
