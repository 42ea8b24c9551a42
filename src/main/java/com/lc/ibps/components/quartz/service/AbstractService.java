package com.lc.ibps.components.quartz.service;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * Base of the services: holds the scheduler handed in through setScheduler.
 */
public abstract class AbstractService {

	protected Scheduler scheduler;

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * 校验scheduler是否已设置
	 * @throws SchedulerException 未设置scheduler时
	 */
	protected void verify() throws SchedulerException{
		// Turns a missing scheduler into a SchedulerException instead of a NullPointerException on
		// first use.
		if(scheduler == null){
			throw new SchedulerException("scheduler未设置");
		}
	}
}
