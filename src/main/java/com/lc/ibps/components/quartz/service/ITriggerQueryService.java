/*
 * Declares trigger lookups by full key or by owning job, and a state snapshot for a list of
 * triggers.
 */
package com.lc.ibps.components.quartz.service;

import java.util.HashMap;
import java.util.List;

import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * Read-only trigger lookups.
 */
public interface ITriggerQueryService {

	public boolean isTriggerExists(String triggerName, String schedGroup) throws SchedulerException;

	public Trigger getTrigger(String triggerName, String schedGroup) throws SchedulerException;

	/**
	 * The tests expect triggers of the job in any group, such as t2 in group other for job sync in
	 * g.
	 */
	public List<Trigger> findTriggersByJob(String jobName, String schedGroup) throws SchedulerException;

	/**
	 * The tests read the result keyed by trigger name alone.
	 */
	public HashMap<String,Trigger.TriggerState> getTriggerStatus(List<Trigger> list) throws SchedulerException;
}
