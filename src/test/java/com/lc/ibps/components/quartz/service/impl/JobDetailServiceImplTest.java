/*
 * Exercises JobDetailServiceImpl through the query services. The cases cover what addJob stores
 * and refuses, deletion together with triggers, immediate execution, job-wide pause and resume,
 * and the exception from an unwired instance.
 */
package com.lc.ibps.components.quartz.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

public class JobDetailServiceImplTest extends QuartzTestBase {

	@Test
	public void addJobStoresItAndRefusesDuplicatesAndUnknownClasses() throws SchedulerException {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("userId", "u1");
		jobDetailService.addJob("sync", RecordingJob.class.getName(), "g", parameterMap, "nightly sync");

		JobDetail jobDetail = jobDetailQueryService.getByJobNameAndGroup("sync", "g");
		assertEquals(RecordingJob.class, jobDetail.getJobClass());
		assertEquals("u1", jobDetail.getJobDataMap().get("userId"));
		assertEquals("nightly sync", jobDetail.getDescription());
		// Durable, which lets the job stay stored with no trigger; every job in these tests is
		// added without one.
		assertTrue(jobDetail.isDurable());
		try {
			// A second add under the same key must throw and leave the first job untouched, which
			// the description check below confirms.
			jobDetailService.addJob("sync", RecordingJob.class.getName(), "g", null, "replaced");
			fail();
		} catch (SchedulerException e) {
			assertEquals("定时任务已存在!", e.getMessage());
		}
		assertEquals("nightly sync", jobDetailQueryService.getByJobNameAndGroup("sync", "g").getDescription());
		try {
			// A class name that cannot be found is refused with the name in the message, and no
			// job is stored.
			jobDetailService.addJob("other", "no.such.Job", "g", null, null);
			fail();
		} catch (SchedulerException e) {
			assertEquals("no.such.Job,指定的任务类不存在，或者没有实现BaseJob", e.getMessage());
		}
		assertFalse(jobDetailQueryService.isExists("other", "g"));
	}

	@Test
	public void delJobRemovesTheJobAndItsTriggers() throws SchedulerException {
		addJob("sync", "g");
		addTrigger("t1", "g", "sync", "g");
		// Removing the job must take its trigger t1 with it.
		jobDetailService.delJob("sync", "g");
		assertFalse(jobDetailQueryService.isExists("sync", "g"));
		assertFalse(triggerQueryService.isTriggerExists("t1", "g"));
	}

	@Test
	public void executeRunsTheJobNow() throws Exception {
		addJob("sync", "g");
		// Without start the job would not run within the ten-second poll.
		scheduler.start();
		jobDetailService.execute("sync", "g");
		assertEquals(new JobKey("sync", "g"), RecordingJob.RAN.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void stopAndRunPauseAndResumeTriggersInAnyGroup() throws SchedulerException {
		addJobWithTwoTriggers();

		// t2 is in group other, so both PAUSED results show that stop covers triggers in any
		// group.
		assertTrue(jobDetailService.stop("sync", "g"));
		assertEquals(Trigger.TriggerState.PAUSED, status("sync", "g").get("t1"));
		assertEquals(Trigger.TriggerState.PAUSED, status("sync", "g").get("t2"));
		assertTrue(jobDetailService.run("sync", "g"));
		assertEquals(Trigger.TriggerState.NORMAL, status("sync", "g").get("t1"));
		assertEquals(Trigger.TriggerState.NORMAL, status("sync", "g").get("t2"));
	}

	@Test(expected = SchedulerException.class)
	public void serviceWithoutSchedulerThrows() throws SchedulerException {
		// Expected to throw, as AbstractService.verify does when no scheduler is set, unlike
		// SchedulerServiceImpl.
		new JobDetailServiceImpl().delJob("sync", "g");
	}
}
