/*
 * Checks job existence and listing against three jobs in two groups, comparing sorted names so the
 * order the lookups return does not matter.
 */
package com.lc.ibps.components.quartz.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;

public class JobDetailQueryServiceImplTest extends QuartzTestBase {

	@Test
	public void findsJobsByGroupAndByNameFilter() throws SchedulerException {
		addJob("syncUsers", "a");
		addJob("dailySync", "a");
		addJob("report", "b");

		assertTrue(jobDetailQueryService.isExists("report", "b"));
		assertFalse(jobDetailQueryService.isExists("report", "a"));
		assertEquals(Arrays.asList("dailySync", "syncUsers"), names(jobDetailQueryService.findByGroup("a")));
		// An empty group lists the jobs of both groups.
		assertEquals(Arrays.asList("dailySync", "report", "syncUsers"), names(jobDetailQueryService.findByGroup("")));
		// Filter sync keeps syncUsers but not dailySync, while a null filter keeps the whole
		// group.
		assertEquals(Arrays.asList("syncUsers"), names(jobDetailQueryService.findByJobNameAndGroup("sync", "a")));
		assertEquals(Arrays.asList("dailySync", "syncUsers"), names(jobDetailQueryService.findByJobNameAndGroup(null, "a")));
	}

	private static List<String> names(List<JobDetail> list) {
		List<String> names = new ArrayList<String>();
		for (JobDetail jobDetail : list) {
			names.add(jobDetail.getKey().getName());
		}
		Collections.sort(names);
		return names;
	}
}
