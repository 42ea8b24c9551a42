/*
 * Tests SchedulerServiceImpl against the scheduler from QuartzTestBase. The cases cover job-wide
 * pause and resume across trigger groups, single-trigger state changes, one-off execution, and a
 * shutdown that only stands by. A last case checks that an instance with no scheduler returns
 * false or does nothing instead of throwing.
 */
package com.lc.ibps.components.quartz.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.components.quartz.service.impl.QuartzTestBase;
import com.lc.ibps.components.quartz.service.impl.RecordingJob;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public class SchedulerServiceImplTest extends QuartzTestBase {

    private SchedulerServiceImpl schedulerService = new SchedulerServiceImpl();

    /**
     * JUnit runs the superclass wire first, so scheduler already holds this test's new instance
     * here.
     */
    @Before
    public void wireSchedulerService() {
        schedulerService.setScheduler(scheduler);
        // The trigger query service is the one used to find a job's triggers for stopJob and
        // runJob.
        schedulerService.schedulerPersistence = triggerQueryService;
    }

    @Test
    public void stopJobAndRunJobPauseAndResumeTriggersInAnyGroup() throws SchedulerException {
        addJobWithTwoTriggers();

        // t2 lives in group other, so this passes only if stopJob reaches triggers outside the
        // job's own group.
        assertTrue(schedulerService.stopJob("sync", "g"));
        assertEquals(Trigger.TriggerState.PAUSED, status("sync", "g").get("t1"));
        assertEquals(Trigger.TriggerState.PAUSED, status("sync", "g").get("t2"));
        assertTrue(schedulerService.runJob("sync", "g"));
        assertEquals(Trigger.TriggerState.NORMAL, status("sync", "g").get("t1"));
        assertEquals(Trigger.TriggerState.NORMAL, status("sync", "g").get("t2"));
    }

    @Test
    public void runTriggerAndStopTriggerFollowTheTriggerState() throws SchedulerException {
        addJob("sync", "g");
        addTrigger("t1", "g", "sync", "g");
        TriggerKey key = new TriggerKey("t1", "g");

        // t1 starts NORMAL, so runTrigger returns true without changing it; the second stopTrigger
        // shows that pausing a paused trigger still returns true.
        assertTrue(schedulerService.runTrigger("t1", "g"));
        assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(key));
        assertTrue(schedulerService.stopTrigger("t1", "g"));
        assertEquals(Trigger.TriggerState.PAUSED, scheduler.getTriggerState(key));
        assertTrue(schedulerService.stopTrigger("t1", "g"));
        assertEquals(Trigger.TriggerState.PAUSED, scheduler.getTriggerState(key));
        assertTrue(schedulerService.runTrigger("t1", "g"));
        assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(key));
        // A trigger that does not exist yields false in both directions.
        assertFalse(schedulerService.runTrigger("missing", "g"));
        assertFalse(schedulerService.stopTrigger("missing", "g"));
    }

    @Test
    public void startExecutesJobsAndShutdownOnlyStandsBy() throws Exception {
        addJob("sync", "g");
        // The start is needed before executeJob can run anything; poll waits up to ten seconds and
        // returns null on timeout, which fails the equality check.
        schedulerService.start();
        schedulerService.executeJob("sync", "g");
        assertEquals(new JobKey("sync", "g"), RecordingJob.RAN.poll(10, TimeUnit.SECONDS));
        schedulerService.shutdown();
        // Because this is only standby, the scheduler stays usable and the base class shuts it
        // down after the test.
        assertTrue(scheduler.isInStandbyMode());
        assertFalse(scheduler.isShutdown());
    }

    @Test
    public void withoutSchedulerTheOperationsDoNothing() throws SchedulerException {
        // No setScheduler call is made, so each call must neither throw nor act; executeJob passes
        // just by returning.
        SchedulerServiceImpl unwired = new SchedulerServiceImpl();
        assertFalse(unwired.runTrigger("t1", "g"));
        assertFalse(unwired.stopTrigger("t1", "g"));
        assertFalse(unwired.runJob("sync", "g"));
        assertFalse(unwired.stopJob("sync", "g"));
        unwired.executeJob("sync", "g");
    }
}
