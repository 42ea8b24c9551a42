/*
 * Declares read-only lookups of stored jobs by key, by group or by a name filter within a group.
 */
package com.lc.ibps.components.quartz.service;

import java.util.List;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;

/**
 * Read-only job lookups.
 */
public interface IJobDetailQueryService {

	public boolean isExists(String jobName, String schedGroup) throws SchedulerException;

	public JobDetail getByJobNameAndGroup(String jobName,String schedGroup) throws SchedulerException;

	/**
	 * In the tests an empty group lists the jobs of every group.
	 */
	public List<JobDetail> findByGroup(String schedGroup) throws SchedulerException;

	/**
	 * With filter sync the tests keep syncUsers but not dailySync; a null name keeps the whole
	 * group.
	 */
	public List<JobDetail> findByJobNameAndGroup(String jobName, String schedGroup) throws SchedulerException;
}
