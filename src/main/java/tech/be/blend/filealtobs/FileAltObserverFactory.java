/*
 * Builds polling observers that report files added, modified or deleted under a path. Settings
 * come from an ObserverConfig or from an ObsConfig annotation on a ConfigAdapter's fileAlt method,
 * and both routes pass through buildexe, which validates them and turns the rate into a poll
 * interval. The inner observer runs exe on a Timer thread: the first scan stores each file's
 * modification time in lastFilesMap as a baseline, and later scans compare against that map,
 * update it, and pass one reused event to the listener when something changed. exe and stop are
 * synchronized, so a scan and a stop never interleave.
 */
package tech.be.blend.filealtobs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FileAltObserverFactory {

	public static FileAltObserver build(ConfigAdapter adapter)throws ObserverBuildException {
		String value = null;
		int rate = 3;
		try {
			// getDeclaredMethod looks only at the adapter's concrete class, so a fileAlt inherited
			// from a parent fails with NoSuchMethodException, wrapped below; without the
			// annotation, value stays null and buildexe rejects the config.
			Method fileAltMethod = adapter.getClass().getDeclaredMethod("fileAlt",FileAltEvent.class);
			if (fileAltMethod.isAnnotationPresent(ObsConfig.class)) {
				ObsConfig obsConfigAnno = fileAltMethod.getAnnotation(ObsConfig.class);
				value = obsConfigAnno.value();
				rate = obsConfigAnno.rate();
			}
		} catch (Exception e) {
			throw new ObserverBuildException(e);
		}
		ObserverConfig config=new ObserverConfig();
		config.setListener(adapter);
		config.setObserveDirOrFile(value);
		config.setWorkRate(rate);
		return buildexe(config);
	}

	public static FileAltObserver build(ObserverConfig config)throws ObserverBuildException {
		return buildexe(config);
	}
	
	private static FileAltObserver buildexe(ObserverConfig config)throws ObserverBuildException {
		if (config.getListener() == null) {
			throw new ObserverBuildException("文件改动监听器不能为null");
		}
		if (config.getObserveDirOrFile() == null || config.getObserveDirOrFile().length() == 0) {
			throw new ObserverBuildException("未正确设置观察目录或文件");
		}
		if (config.getWorkRate() < 1 || config.getWorkRate() > 5) {
			throw new ObserverBuildException("观察者工作速度只能是1—5之间的整数");
		}
		// Rate to interval: 1 gives 2000 ms, 2 gives 1000, 3 gives 500, 4 gives 200, 5 gives 50;
		// the range check above keeps -1 from surviving.
		long interval = -1;
		switch (config.getWorkRate()) {
		case 1:
			interval = 2000;
			break;
		case 2:
			interval = 1000;
			break;
		case 3:
			interval = 500;
			break;
		case 4:
			interval = 200;
			break;
		case 5:
			interval = 50;
			break;
		}
		try {
			return new FileAltObserverImpl(config.getObserveDirOrFile(), interval, config.getListener(),config);
		} catch (Exception e) {
			throw new ObserverBuildException(e);
		}
	}

	static class FileAltObserverImpl implements FileAltObserver {
		private long interval;
		private String dir;
		private Timer timer;
		private TimerTask task;
		private Map<File, Long> lastFilesMap;
		private FileAltEvent event;
		private FileAltListener listener;
		/**
		 * Written by start on the caller's thread and read by the timer thread; while true, the
		 * next scan only records a baseline.
		 */
		private volatile boolean isFirstObs;
		private ObserverConfig config;
		/**
		 * The event's private constructor is opened once here; the same event object goes to the
		 * listener on every notification, with its map replaced each time.
		 */
		public FileAltObserverImpl(String dir, long interval, FileAltListener listener,ObserverConfig config) throws NoSuchMethodException,
				SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException,
				InvocationTargetException {
			super();
			this.dir = dir;
			this.interval = interval;
			this.lastFilesMap = new HashMap<File, Long>();
			this.listener = listener;
			Class<FileAltEvent> eventCls = FileAltEvent.class;
			Constructor<FileAltEvent> constructor = eventCls.getDeclaredConstructor();
			constructor.setAccessible(true);
			this.event = constructor.newInstance();
			initConfig(config);
		}
		private void initConfig(ObserverConfig config) {
			this.config=config;
		}
		@Override
		public void start() {
			if (task == null) {
				task = new TimerTask() {
					@Override
					public void run() {
						// Errors are printed instead of thrown, because an exception escaping run
						// would end the Timer thread; a missing path is thus reported and retried
						// on every tick.
						try {
							exe();
						} catch (ObserverException e) {
							e.printStackTrace();
						} catch (Exception e) {
							try {
								throw new ObserverException(e);
							} catch (ObserverException e1) {
								e1.printStackTrace();
							}
						}
					}
				};
			}
			if (timer == null) {
				timer = new Timer();
			}
			// Delay 0 takes the baseline at once; with rate 3, later scans follow every 500 ms.
			this.isFirstObs = true;
			timer.scheduleAtFixedRate(task, 0, this.interval);
		}

		@Override
		public synchronized void stop() {
			if (task != null) {
				task.cancel();
			}
			if (timer != null) {
				timer.cancel();
			}
			// Nulling both lets a later start build new ones, since a cancelled Timer or TimerTask
			// cannot be scheduled again.
			timer = null;
			task = null;
			// With start resetting isFirstObs, a restart takes a fresh baseline instead of
			// reporting changes made while stopped.
			this.lastFilesMap.clear();
		}
		@Override
		public ObserverConfig getConfig() {
			return this.config;
		}
		final synchronized void exe() throws ObserverException, NoSuchMethodException, SecurityException, InstantiationException,
				IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			File rootDir = new File(this.dir);
			if (!rootDir.exists()) {
				throw new ObserverException("观察的目录/文件不存在");
			}
			List<File> modFilesList = new ArrayList<File>();
			List<File> addFilesList = new ArrayList<File>();
			List<File> delFilesList = new ArrayList<File>();
			Map<Integer, List<File>> altFilesMap = new HashMap<Integer, List<File>>();
			List<File> filesList = DwaveTool.findAllFiles(rootDir);
			if (this.isFirstObs) {
				if(filesList==null) {
					this.isFirstObs=false;
					return;
				}
				for (File file : filesList) {
					this.lastFilesMap.put(file, file.lastModified());
				}
				this.isFirstObs = false;
				return;
			} else {
				if(filesList==null) {//剩下的必须全移除，告知外界
					if(this.lastFilesMap.size()==0) {
						return;
					}
					MapToList(this.lastFilesMap,delFilesList);
					altFilesMap.put(FileAltEvent.FileDel, delFilesList);
					altFilesMap.put(FileAltEvent.FileAdd, addFilesList);
					altFilesMap.put(FileAltEvent.FileMod, modFilesList);
					// The setter is private, so it is called by reflection; the event carries all
					// three keys even when two lists are empty.
					Method eventMethod = this.event.getClass().getDeclaredMethod("setAltFilesMap", Map.class);
					eventMethod.setAccessible(true);
					eventMethod.invoke(this.event, altFilesMap);
					this.lastFilesMap.clear();
					this.listener.fileAlt(this.event);
					return;
				}
				boolean hasDel = this.findDel(altFilesMap, delFilesList, filesList);
				boolean hasAddOrMod = this.findAddAndMod(altFilesMap, modFilesList, addFilesList, filesList);
				if (hasAddOrMod || hasDel) {
					Method eventMethod = this.event.getClass().getDeclaredMethod("setAltFilesMap", Map.class);
					eventMethod.setAccessible(true);
					eventMethod.invoke(this.event, altFilesMap);
					this.listener.fileAlt(this.event);
				}
			}
		}
		private void MapToList(Map<File, Long> map, List<File> list) {
			if(map==null||list==null) {
				return;
			}
			Set<Map.Entry<File, Long>> set=map.entrySet();
			for(Map.Entry<File, Long> entry:set) {
				list.add(entry.getKey());
			}
		}
		private boolean findAddAndMod(Map<Integer, List<File>> altFilesMap, List<File> modFilesList,
				List<File> addFilesList, List<File> filesList) {
			boolean flag = false;
			for (File file : filesList) {
				Long modTime = this.lastFilesMap.get(file);
				if (modTime == null) {
					addFilesList.add(file);
					this.lastFilesMap.put(file, file.lastModified());
					flag = true;
				} else {
					// File.lastModified returns 0 when the time cannot be read, as when the file
					// vanished after being listed, so it is skipped; otherwise a stored 1000
					// against a current 1500 counts as modified.
					if(file.lastModified()==0) {
						continue;
					}
					if (modTime != file.lastModified()) {
						modFilesList.add(file);
						this.lastFilesMap.put(file, file.lastModified());
						flag = true;
					}
				}
			}
			altFilesMap.put(FileAltEvent.FileAdd, addFilesList);
			altFilesMap.put(FileAltEvent.FileMod, modFilesList);
			return flag;
		}

		private boolean findDel(Map<Integer, List<File>> altFilesMap, List<File> delFilesList, List<File> filesList) {
			boolean flag = false;
			// Known files missing from this scan are listed as deleted and removed through the
			// iterator, avoiding ConcurrentModificationException; the inner search is linear per
			// entry.
			Iterator<Map.Entry<File, Long>> it = this.lastFilesMap.entrySet().iterator();
			while (it.hasNext()) {
				boolean isDel = true;
				Map.Entry<File, Long> entry = it.next();
				File mapFile = entry.getKey();
				for (File listFile : filesList) {
					if (listFile.equals(mapFile)) {
						isDel = false;
						break;
					}
				}
				if (isDel) {
					delFilesList.add(mapFile);
					it.remove();
					flag = true;
				}
			}
			altFilesMap.put(FileAltEvent.FileDel, delFilesList);
			return flag;
		}
	}
}
