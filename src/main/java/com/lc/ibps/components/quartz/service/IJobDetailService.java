package com.lc.ibps.components.quartz.service;

import java.util.Map;

import org.quartz.SchedulerException;

/**
 * Job management: add, delete, execute, and resume or pause all triggers of a job.
 */
public interface IJobDetailService {

	/**
	 * Stores a durable job; a duplicate key or an unloadable class throws and stores nothing.
	 */
	public void addJob(String jobName, String className, String schedGroup, Map<String, Object> parameterMap, String description) throws SchedulerException;

	/**
	 * Deleting the job removes its triggers as well.
	 */
	public void delJob(String jobName, String schedGroup) throws SchedulerException;

	public void execute(String jobName, String schedGroup) throws SchedulerException;

	/**
	 * Covers the job's triggers in every group, not only schedGroup.
	 */
	public boolean run(String jobName,String schedGroup) throws SchedulerException;

	public boolean stop(String jobName, String schedGroup) throws SchedulerException;
}
