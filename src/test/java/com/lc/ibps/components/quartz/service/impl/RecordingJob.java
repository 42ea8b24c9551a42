package com.lc.ibps.components.quartz.service.impl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;

/**
 * Test job: records the key of each run, so a test can wait for it.
 */
public class RecordingJob implements Job {

	/**
	 * Static, because Quartz creates the job instance; unbounded, so add never blocks.
	 */
	public static final BlockingQueue<JobKey> RAN = new LinkedBlockingQueue<JobKey>();

	public void execute(JobExecutionContext context) {
		RAN.add(context.getJobDetail().getKey());
	}
}
