/*
 * Controls a Quartz scheduler held in a field that setScheduler fills. It can fire a job once, and
 * it can pause or resume triggers either one at a time or for every trigger of one job. The
 * job-wide calls get the job's triggers from the injected ISchedulerPersistence and pass each
 * trigger's own name and group to runTrigger or stopTrigger. Apart from start and shutdown, each
 * method returns early while no scheduler has been set, doing nothing or answering false.
 */
package com.lc.ibps.components.quartz.impl;

import com.lc.ibps.components.quartz.ISchedulerPersistence;
import com.lc.ibps.components.quartz.ISchedulerService;

import java.util.List;

import javax.annotation.Resource;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public class SchedulerServiceImpl implements ISchedulerService{

    Scheduler scheduler;

    @Resource
    ISchedulerPersistence schedulerPersistence;

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void start() throws SchedulerException{
        this.scheduler.start();
    }

    public void shutdown() throws SchedulerException {
        // Standby stops triggers from firing without ending the scheduler, so a later start call
        // brings it back.
        this.scheduler.standby();
    }

    public void executeJob(String jobName, String schedGroup) throws SchedulerException {
        if(null == scheduler){
            return;
        }
        JobKey key = new JobKey(jobName, schedGroup);
        this.scheduler.triggerJob(key);
    }

    public boolean runTrigger(String triggerName, String schedGroup) throws SchedulerException {
        if(null == scheduler){
            return false;
        }
        TriggerKey key = new TriggerKey(triggerName, schedGroup);
        // Only PAUSED and NORMAL count as success. Other states, such as COMPLETE, ERROR, BLOCKED
        // or NONE for an unknown key, fall through to false without touching the trigger.
        Trigger.TriggerState state = this.scheduler.getTriggerState(key);
        if(state == Trigger.TriggerState.PAUSED){
            this.scheduler.resumeTrigger(key);
            return true;
        }
        else if(state == Trigger.TriggerState.NORMAL){
            return true;
        }
        return false;
    }

    public boolean stopTrigger(String triggerName, String schedGroup) throws SchedulerException {
        if(null == scheduler){
            return false;
        }
        TriggerKey key = new TriggerKey(triggerName, schedGroup);
        Trigger.TriggerState state = this.scheduler.getTriggerState(key);
        // A trigger that is already paused counts as success, so calling this twice returns true
        // both times.
        if(state == Trigger.TriggerState.PAUSED){
            return true;
        }
        else if(state == Trigger.TriggerState.NORMAL){
            this.scheduler.pauseTrigger(key);
            return true;
        }
        return false;
    }

    /**
     * 启动指定job下所有trigger
     */
    public boolean runJob(String jobName, String schedGroup) throws SchedulerException {
        if(null == scheduler){
            return false;
        }
        List<Trigger> triggersByJob = schedulerPersistence.findTriggersByJob(jobName, schedGroup);
        // Stops at the first trigger that cannot be resumed and leaves the earlier ones resumed. A
        // job with no triggers yields true.
        for (Trigger trigger : triggersByJob) {
            if(!runTrigger(trigger.getKey().getName(), trigger.getKey().getGroup())){
                return false;
            }
        }
        return true;
    }

    /**
     * 停止指定job下所有trigger
     */
    public boolean stopJob(String jobName, String schedGroup) throws SchedulerException {
        if(null == scheduler){
            return false;
        }
        List<Trigger> triggersByJob = schedulerPersistence.findTriggersByJob(jobName, schedGroup);
        for (Trigger trigger : triggersByJob) {
            if(!stopTrigger(trigger.getKey().getName(), trigger.getKey().getGroup())){
                return false;
            }
        }
        return true;
    }

}
