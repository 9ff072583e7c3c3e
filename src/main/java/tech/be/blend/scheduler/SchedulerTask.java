package tech.be.blend.scheduler;

/**
 * 定时任务接口,实现该接口并且添加到Scheduler对象中,定时器会在指定时间启动该实现类的run方法 
 */
public interface SchedulerTask {

	/**
	 * 定时器会在指定时间启动该实现类的run方法
	 */
	void run();
}
