/*
 * Runs a SchedulerTask on a java.util.Timer in one of two modes. Setters only store settings;
 * start() cancels any running timer and schedules a fresh one, so later changes apply on the next
 * start(). FIX_TIME takes its period from intervalHour and runs at a fixed rate from firstDate,
 * which is moved forward first if it lies in the past. CYCLE_TIME waits delay milliseconds, then
 * repeats with interval milliseconds between runs. stop() cancels both timer objects and marks the
 * state STOPPED.
 */
package tech.be.blend.scheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tech.be.blend.exception.DateFormatException;

public class Scheduler {
	
	private long delay;
	
	/**
	 * Period in milliseconds. In FIX_TIME mode start() overwrites it from intervalHour, and that
	 * value stays for a later CYCLE_TIME start unless setInterval is called again.
	 */
	private long interval;
	
	private TimerTask timerTask=null;
	
	/**
	 * Created lazily by start_FIX_TIME or start_CYCLE_TIME and set back to null by stop(), because
	 * a cancelled Timer or TimerTask cannot be scheduled again.
	 */
	private Timer timer=null;
	
	private SchedulerTask task;
	
	/**
	 * 模式
	 */
	private int model;
	/**
	 * 状态
	 */
	private int state;
	/**
	 * 第一次执行时间
	 */
	private Date firstDate;
	/**
	 * 首次执行时间字符串的日期格式. 默认值:"yyyy-MM-dd HH:mm:ss"
	 */
	private String dateFormat;

	/**
	 * 如果以FIX_TIME方式启动定时器,定时任务必须设定在未来某时执行.如果设定的第一次执行时间为过去时，将无法新增定时任务,当发生没作出来修改,该属性将指定最多修改多少次到未来的某时. 
	 */
	private int maxAdjustTimes;
	
	/**
	 * FIX_TIME模式下的时间间隔,单位为小时 
	 */
	private double intervalHour;

	/**
	 * 当定时时间重复执行模式下,定时器模式指示器
	 */
	public static final int CYCLE_TIME=2;
	/**
	 * 当定时时间为固定时间模式下,定时器模式指示器
	 */
	public static final int FIX_TIME=1;
	
	/**
	 * 定时器已开启
	 */
	public static final int STARTED=1;
	/**
	 * 定时器已停止
	 */
	public static final int STOPPED=0;
	
	
	/**
	 * Defaults: FIX_TIME, stopped, first run now, every 24 hours, one adjustment step, and a task
	 * that does nothing.
	 */
	public Scheduler(){
		this.task=new InternalSchedulerTask();
		this.delay=0;
		this.interval=1000;
		this.model=Scheduler.FIX_TIME;
		this.state=Scheduler.STOPPED;
		//初始化第一次执行时间
		this.firstDate=new Date();
		this.dateFormat="yyyy-MM-dd HH:mm:ss";
		this.intervalHour=24;
		this.maxAdjustTimes=1;
	}
	
	public Scheduler(SchedulerTask task){
		this.task=task;
		this.delay=0;
		this.interval=1000;
		this.model=Scheduler.FIX_TIME;
		this.state=Scheduler.STOPPED;
		//初始化第一次执行时间
		this.firstDate=new Date();
		this.dateFormat="yyyy-MM-dd HH:mm:ss";
		this.intervalHour=24;
		this.maxAdjustTimes=1;
	}
	
	/**
	 * 如果以FIX_TIME方式启动定时器,定时任务必须设定在未来某时执行.如果设定的第一次执行时间为过去时，将无法新增定时任务,当发生没作出来修改,该属性将指定最多修改多少次到未来的某时. 
	 * @param n 小于0时,系统自动将该属性置为0
	 */
	public void setMaxAdjustTimes(int n){
		if(n<0){
			n=0;
		}
		this.maxAdjustTimes=n;
	}
	
	/**
	 * 获取定时器状态.
	 * @return 1,表示定时器已启动;0,表示定时器已停止. 
	 * 定时器常量参见:<ul>
	 * <li><code>Scheduler#STARTED</code></li>
	 * <li><code>Scheduler#STOPPED</code></li></ul>
	 */
	public int getState(){
		return state;
	}
	
	/**
	 * 返回定时器是否已启动
	 * @return true:定时器已启动; false:定时器已停止
	 */
	public boolean isStarted(){
		if(state==Scheduler.STARTED){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 返回定时器是否已停止
	 * @return true:定时器已停止; false:定时器已启动
	 */
	public boolean isStopped(){
		if(state==Scheduler.STOPPED){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 设置日期字符串格式,供setFirstExecDateByString解析首次执行时间使用
	 * @param dateFormat 日期格式
	 * @see Scheduler#setFirstExecDateByString
	 */
	public void setDateFormat(String dateFormat){
		this.dateFormat=dateFormat;
	}
	/**
	 * 设置模式,有效值:<code>Scheduler#FIX_TIME,Scheduler#CYCLE_TIME</code><br/>
	 * FIX_TIME:特定时间执行.<br/>
	 * CYCLE_TIME:循环执行.<br>
	 * 默认值:Scheduler#FIX_TIME
	 * @param model
	 */
	public void setModel(int model){
		this.model=model;
	}
	
	/**
	 * 设置计时模式为CYCLE_TIME时,延迟执行时间
	 * @param delay
	 */
	public void setDelay(long delay){
		this.delay=delay;
	}
	
	/**
	 * 指定首次执行的时间
	 * @param firstDate 上次设定的定时时间未执行时,再次设定时间后,默认抛弃上次设置的定时时间
	 * 
	 */
	public void setFirstDate(Date firstDate){
		this.firstDate=firstDate;
	}
	
	/**
	 * 指定首次执行的时间，定时器未执行就会以最新设置的为准
	 * @param dateString
	 */
	public void setFirstExecDateByString(String dateString)throws DateFormatException{
		try {
			// The string is parsed with the format in force at call time, so setDateFormat must be
			// called first.
			firstDate=new SimpleDateFormat(this.dateFormat).parse(dateString);
		} catch (ParseException e) {
			throw new DateFormatException("日期字符串格式不正确,您可以调用Scheduler的setDateFormat设置您要的日期格式");
		}
	}
	/**
	 * 当以FIX_TIME模式方式启动定时器时,设定间隔为多少个小时将启动一定时任务,默认值为24时 
	 * @param intervalHour 计时器执行间隔,单位为小时
	 */
	public void setIntervalHour(double intervalHour){
		this.intervalHour=intervalHour;
	}
	
	/**
	 * 设置各个任务执行间隔,单位毫秒
	 * @param interval 任务执行间隔,单位毫秒
	 */
	public void setInterval(long interval){
		this.interval=interval;
	}
	
	/**
	 * 设置执行具体任务的对象
	 * @param task
	 */
	public void setTask(SchedulerTask task){
		this.task=task;
	}
	
	/**
	 * 启动计时。该方法会以当前设置的属性值启动定时器
	 */
	public void start(){
		// The old schedule is cancelled and cleared before a new one is built.
		stop();
		switch(this.model){
			case Scheduler.FIX_TIME:
				//FIX_TIME模式下,设定的间隔参数单位为小时,需先转化为long型毫秒单位
				this.interval=(long)(this.intervalHour*60*60*1000);
				start_FIX_TIME();
				break;
			case Scheduler.CYCLE_TIME:
				start_CYCLE_TIME();
				break;
			default:
				break;
		}
		
		// For any other model value nothing is scheduled, yet state still becomes STARTED.
		this.state=Scheduler.STARTED;
	}
	
	/**
	 * 使用FIX_TIME模式启动定时器 
	 */
	private void start_FIX_TIME(){
		//检查第一次执行时间是否小于当前时间.若小于,重新设置第一次执行时间,若大于,在指定的时间才执行
		if(firstDate.before(new Date())){
			// transferFirstDate changes firstDate in place, and setFirstDate stores the caller's
			// Date, so that object changes too.
			transferFirstDate();
		}
		if(timerTask==null){
			timerTask=new TimerTask() {
				@Override
				public void run() {
					task.run();
				}
			};
		}
		if(timer==null){
			timer=new Timer();
		}
		//FIX_TIME模式启动定时器
		timer.scheduleAtFixedRate(timerTask, firstDate, interval);
	}
	
	
	/**
	 * 使用CYCLE_TIME模式启动定时器 
	 */
	private void start_CYCLE_TIME(){
		if(timerTask==null){
			timerTask=new TimerTask() {
				@Override
				public void run() {
					task.run();
				}
			};
		}
		if(timer==null){
			timer=new Timer();
		}
		//CYCLE_TIME模式启动定时器
		timer.schedule(timerTask, delay, interval);
	}
	
	/**
	 * 停止计时器
	 */
	public void stop(){
		if(timerTask!=null){
			timerTask.cancel();
		}
		if(timer!=null){
			timer.cancel();
		}
		
		timer=null;
		timerTask=null;
		this.state=Scheduler.STOPPED;
	}
	
	//将设定的第一次执行时间调整为合法(不小于当前时间,若小于当前时间,设定为大于当前时间的最近合适时间);
	private void transferFirstDate(){
		int year=-1;
		int month=-1;
		int day=-1;
		Calendar calendar=Calendar.getInstance();
		//计算修改年月日
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);
		day=calendar.get(Calendar.DAY_OF_MONTH);
		//重写设置定时任务执行日期
		calendar.setTime(firstDate);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		long time=calendar.getTime().getTime();
		firstDate.setTime(time);
		// Steps forward one interval at a time, at most maxAdjustTimes steps. Example with
		// defaults: firstDate 08:00 on an earlier day and now 10:00 gives today 08:00, still past,
		// so step 1 sets tomorrow 08:00. With too few steps firstDate can stay in the past.
		for(int i=1;i<=this.maxAdjustTimes;i++){
			Date now=new Date();
			//若设定的第一次执行时间没进去未来,执行调整第一次时间直至进入未来
			if(!now.before(firstDate)){
				// Offsets are taken from the today-based time rather than added onto firstDate, so
				// step i lands at time plus i intervals.
				firstDate.setTime(time+this.interval*i);
			}else{
				break;
			}
		}
	}
}
