/*
 * Declares resuming or pausing a single trigger by name and group, with the outcome returned as a
 * boolean.
 */
package com.lc.ibps.components.quartz.service;

import org.quartz.SchedulerException;

/**
 * Resumes or pauses one trigger.
 */
public interface ITriggerService {

	public boolean run(String triggerName, String schedGroup) throws SchedulerException;

	public boolean stop(String triggerName, String schedGroup) throws SchedulerException;
}
