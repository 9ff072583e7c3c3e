/*
 * Empty SchedulerTask that the no-argument Scheduler constructor installs as its default task.
 */
package tech.be.blend.scheduler;

/**
 * 默认定时任务，仅用于内部调用之用 
 */
final class InternalSchedulerTask implements SchedulerTask{

	@Override
	public void run() {
		
	}
}
