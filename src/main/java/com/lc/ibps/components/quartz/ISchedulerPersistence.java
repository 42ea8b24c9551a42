package com.lc.ibps.components.quartz;

import java.util.List;

import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * Finds the triggers of a job for SchedulerServiceImpl.
 */
public interface ISchedulerPersistence {

    /**
     * schedGroup is the job's group; the triggers found may belong to any group.
     */
    public List<Trigger> findTriggersByJob(String jobName, String schedGroup) throws SchedulerException;
}
