/*
 * Checks trigger lookups by key and by job, plus the state map, on job sync with t1 in group g and
 * t2 in group other.
 */
package com.lc.ibps.components.quartz.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public class TriggerQueryServiceImplTest extends QuartzTestBase {

	@Test
	public void looksUpTriggersAndTheirStatus() throws SchedulerException {
		addJobWithTwoTriggers();

		assertTrue(triggerQueryService.isTriggerExists("t2", "other"));
		// Lookup is by the full key, so t2 is not found under the job's group g.
		assertFalse(triggerQueryService.isTriggerExists("t2", "g"));
		assertEquals(new JobKey("sync", "g"), triggerQueryService.getTrigger("t2", "other").getJobKey());
		// Both triggers count although their groups differ.
		assertEquals(2, triggerQueryService.findTriggersByJob("sync", "g").size());
		// Pausing only t1 shows that the state map reports each trigger on its own.
		scheduler.pauseTrigger(new TriggerKey("t1", "g"));
		HashMap<String, Trigger.TriggerState> expected = new HashMap<String, Trigger.TriggerState>();
		expected.put("t1", Trigger.TriggerState.PAUSED);
		expected.put("t2", Trigger.TriggerState.NORMAL);
		assertEquals(expected, status("sync", "g"));
	}
}
