/*
 * Walks one trigger through TriggerServiceImpl run and stop, checking each return value and the
 * scheduler's state after it.
 */
package com.lc.ibps.components.quartz.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public class TriggerServiceImplTest extends QuartzTestBase {

	@Test
	public void runAndStopFollowTheTriggerState() throws SchedulerException {
		addJob("sync", "g");
		addTrigger("t1", "g", "sync", "g");
		TriggerKey key = new TriggerKey("t1", "g");

		// A new trigger is NORMAL, so run returns true without calling resumeTrigger.
		assertTrue(triggerService.run("t1", "g"));
		assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(key));
		assertTrue(triggerService.stop("t1", "g"));
		assertEquals(Trigger.TriggerState.PAUSED, scheduler.getTriggerState(key));
		// The trigger is already PAUSED, so stop changes nothing and still returns true.
		assertTrue(triggerService.stop("t1", "g"));
		assertEquals(Trigger.TriggerState.PAUSED, scheduler.getTriggerState(key));
		assertTrue(triggerService.run("t1", "g"));
		assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(key));
		// For a missing key getTriggerState gives NONE, which neither method counts as success.
		assertFalse(triggerService.run("missing", "g"));
		assertFalse(triggerService.stop("missing", "g"));
	}
}
