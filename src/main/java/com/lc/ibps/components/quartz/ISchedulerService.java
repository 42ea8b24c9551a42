/*
 * Declares scheduler start and standby plus job and trigger control by name and group; in the
 * tests, the boolean calls return false for a missing trigger or when no scheduler is set.
 */
package com.lc.ibps.components.quartz;

import org.quartz.SchedulerException;

/**
 * Scheduler control and trigger operations by name and group.
 */
public interface ISchedulerService {

    public void start() throws SchedulerException;

    /**
     * SchedulerServiceImplTest expects this to leave the scheduler in standby, not shut down for
     * good.
     */
    public void shutdown() throws SchedulerException;

    public void executeJob(String jobName, String schedGroup) throws SchedulerException;

    public boolean runTrigger(String triggerName, String schedGroup) throws SchedulerException;

    public boolean stopTrigger(String triggerName, String schedGroup) throws SchedulerException;

    public boolean runJob(String jobName, String schedGroup) throws SchedulerException;

    public boolean stopJob(String jobName, String schedGroup) throws SchedulerException;
}
