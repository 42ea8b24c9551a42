/*
 * Gives each test a scheduler from StdSchedulerFactory and points every service at it, and also
 * wires JobDetailServiceImpl to the query and trigger services it uses. The scheduler is shut down
 * after each test. Helpers add jobs backed by RecordingJob and triggers that fire once, and read a
 * job's trigger states.
 */
package com.lc.ibps.components.quartz.service.impl;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.quartz.DateBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Wires the services to a new in-memory Quartz scheduler, as a caller does through the setters.
 */
public abstract class QuartzTestBase {

	protected Scheduler scheduler;
	/**
	 * JUnit makes a new test object per test, so these services are new for each test too.
	 */
	protected JobDetailQueryServiceImpl jobDetailQueryService = new JobDetailQueryServiceImpl();
	protected TriggerQueryServiceImpl triggerQueryService = new TriggerQueryServiceImpl();
	protected TriggerServiceImpl triggerService = new TriggerServiceImpl();
	protected JobDetailServiceImpl jobDetailService = new JobDetailServiceImpl();

	@Before
	public void wire() throws SchedulerException {
		// getDefaultScheduler returns the same instance until it is shut down, so the shutdown
		// after each test is what gives the next test an empty scheduler; it starts in standby.
		scheduler = StdSchedulerFactory.getDefaultScheduler();
		jobDetailQueryService.setScheduler(scheduler);
		triggerQueryService.setScheduler(scheduler);
		triggerService.setScheduler(scheduler);
		jobDetailService.setScheduler(scheduler);
		jobDetailService.setJobDetailQueryService(jobDetailQueryService);
		jobDetailService.setTriggerQueryService(triggerQueryService);
		jobDetailService.setTriggerService(triggerService);
		// RAN is static and outlives tests, so it is emptied to keep one test's runs from
		// satisfying another test's poll.
		RecordingJob.RAN.clear();
	}

	@After
	public void shutdown() throws SchedulerException {
		// true makes shutdown wait for running jobs to finish.
		scheduler.shutdown(true);
	}

	protected void addJob(String jobName, String schedGroup) throws SchedulerException {
		jobDetailService.addJob(jobName, RecordingJob.class.getName(), schedGroup, null, null);
	}

	/**
	 * Schedules a trigger of the job that first fires in an hour.
	 */
	protected void addTrigger(String triggerName, String triggerGroup, String jobName, String jobGroup) throws SchedulerException {
		// No schedule is set, so the trigger fires once an hour from now and stays NORMAL during a
		// test; the job must already be stored.
		scheduler.scheduleJob(TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroup).forJob(jobName, jobGroup)
				.startAt(DateBuilder.futureDate(1, DateBuilder.IntervalUnit.HOUR)).build());
	}

	/**
	 * Adds job sync in group g, with trigger t1 in g and trigger t2 in group other.
	 */
	protected void addJobWithTwoTriggers() throws SchedulerException {
		addJob("sync", "g");
		addTrigger("t1", "g", "sync", "g");
		addTrigger("t2", "other", "sync", "g");
	}

	/**
	 * Keyed by trigger name, e.g. {t1=NORMAL, t2=NORMAL} right after addJobWithTwoTriggers.
	 */
	protected HashMap<String, Trigger.TriggerState> status(String jobName, String schedGroup) throws SchedulerException {
		return triggerQueryService.getTriggerStatus(triggerQueryService.findTriggersByJob(jobName, schedGroup));
	}
}
