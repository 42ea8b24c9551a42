/*
 * Looks up triggers in the scheduler inherited from AbstractService. It reports whether a trigger
 * exists, returns the trigger itself, lists all triggers attached to a job, and gives the current
 * state of each trigger in a list. Each method calls verify() first. Because the class also
 * implements ISchedulerPersistence, findTriggersByJob can supply the trigger list that job-wide
 * run and stop loops go through.
 */
package com.lc.ibps.components.quartz.service.impl;

import com.lc.ibps.components.quartz.ISchedulerPersistence;
import com.lc.ibps.components.quartz.service.AbstractService;
import com.lc.ibps.components.quartz.service.ITriggerQueryService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public class TriggerQueryServiceImpl extends AbstractService implements ITriggerQueryService, ISchedulerPersistence {

	/**
	 * 查询trigger是否存在
	 * @param triggerName 触发器名
	 * @param schedGroup 任务组
	 * @throws SchedulerException
	 */
	@Override
	public boolean isTriggerExists(String triggerName, String schedGroup) throws SchedulerException{
		verify();
		TriggerKey triggerKey = new TriggerKey(triggerName, schedGroup);
		return scheduler.checkExists(triggerKey);
	}

	/**
	 * 获取指定trigger
	 * @param triggerName 触发器名
	 * @param schedGroup 任务组
	 * @throws SchedulerException
	 */
	@Override
	public Trigger getTrigger(String triggerName, String schedGroup) throws SchedulerException{
		verify();
		TriggerKey triggerKey = new TriggerKey(triggerName, schedGroup);
		return scheduler.getTrigger(triggerKey);
	}

	/**
	 * 根据jobName查询该job下所有trigger
	 * @param jobName 任务名称
	 * @param schedGroup 任务组
	 * @throws SchedulerException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Trigger> findTriggersByJob(String jobName, String schedGroup) throws SchedulerException{
		verify();
		JobKey key = new JobKey(jobName, schedGroup);
		// The cast narrows the list of Trigger subtypes that Quartz returns to List<Trigger>.
		return (List<Trigger>) scheduler.getTriggersOfJob(key);
	}

	/**
	 * 获取trigger运行状态
	 * @param list trigger列表
	 * @throws SchedulerException
	 */
	public HashMap<String,Trigger.TriggerState> getTriggerStatus(List<Trigger> list) throws SchedulerException{
		verify();
		HashMap<String, Trigger.TriggerState> map = new HashMap<String, Trigger.TriggerState>();
		Iterator<Trigger> it = list.iterator();
		while(it.hasNext()){
			Trigger trigger = it.next();
			TriggerKey key = trigger.getKey();
			Trigger.TriggerState state = scheduler.getTriggerState(key);
			// Keys are trigger names only, so two triggers with the same name in different groups
			// collapse into one entry and the later state wins. For example, a/g1 PAUSED followed
			// by a/g2 NORMAL leaves a mapped to NORMAL.
			map.put(key.getName(), state);
		}
		return map;
	}
}
