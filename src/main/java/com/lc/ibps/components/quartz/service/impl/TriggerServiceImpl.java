package com.lc.ibps.components.quartz.service.impl;

import com.lc.ibps.components.quartz.service.AbstractService;
import com.lc.ibps.components.quartz.service.ITriggerService;

import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

/**
 * Resumes or pauses one trigger; verify() runs before every scheduler access.
 */
public class TriggerServiceImpl extends AbstractService implements ITriggerService {

	/**
	 * 启动指定trigger：暂停的trigger被恢复，正常的不变，均返回true；其他状态返回false
	 * @param triggerName 触发器名
	 * @param schedGroup 触发器组
	 * @throws SchedulerException
	 */
	@Override
	public boolean run(String triggerName, String schedGroup) throws SchedulerException{
		// Checked before any scheduler call, so an unwired service throws instead of failing on
		// null.
		verify();
		TriggerKey key = new TriggerKey(triggerName, schedGroup);
		// An unknown trigger reads as NONE, which falls through to false.
		Trigger.TriggerState state = scheduler.getTriggerState(key);
		// BLOCKED, ERROR, COMPLETE and NONE are left unchanged and return false.
		if(state == Trigger.TriggerState.PAUSED){
			scheduler.resumeTrigger(key);
			return true;
		}
		// True for NORMAL makes a repeated run harmless.
		return state == Trigger.TriggerState.NORMAL;
	}

	/**
	 * 停止指定trigger：正常的trigger被暂停，已暂停的不变，均返回true；其他状态返回false
	 * @param triggerName 触发器名
	 * @param schedGroup 触发器组
	 * @throws SchedulerException
	 */
	@Override
	public boolean stop(String triggerName, String schedGroup) throws SchedulerException{
		verify();
		TriggerKey key = new TriggerKey(triggerName, schedGroup);
		Trigger.TriggerState state = scheduler.getTriggerState(key);
		// Only NORMAL is paused; any other state is left as it is.
		if(state == Trigger.TriggerState.NORMAL){
			scheduler.pauseTrigger(key);
			return true;
		}
		return state == Trigger.TriggerState.PAUSED;
	}
}
