/*
 * Runs the library end to end from a Spring context. It starts the scheduler, adds two jobs with
 * hourly triggers, and pauses and resumes one job's triggers through both services while printing
 * their states. It then fires the other job once and waits for it, and shows the duplicate
 * refusal, deletion, standby and the final shutdown. The triggers are scheduled on the Scheduler
 * bean, so the services see them only if they are wired to that same scheduler.
 */
package com.lc.ibps.components.quartz.example;

import com.lc.ibps.components.quartz.ISchedulerService;
import com.lc.ibps.components.quartz.service.IJobDetailQueryService;
import com.lc.ibps.components.quartz.service.IJobDetailService;
import com.lc.ibps.components.quartz.service.ITriggerQueryService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.quartz.DateBuilder;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example: loads example-context.xml, as a Spring program wires the library, and uses the services.
 */
public class ExampleApplication {

    /**
     * The example's job: prints its key and data.
     */
    public static class PrintJob implements Job {

        /**
         * The first run counts this latch down, and main waits on it so the one-off execution can
         * finish before report is deleted.
         */
        static final CountDownLatch EXECUTED = new CountDownLatch(1);

        public void execute(JobExecutionContext context) {
            // The merged map includes the job's data map, so the run of report prints owner=admin
            // from the parameters given to addJob.
            System.out.println("job ran: " + context.getJobDetail().getKey() + " " + context.getMergedJobDataMap().getWrappedMap());
            EXECUTED.countDown();
        }
    }

    public static void main(String[] args) throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        Scheduler scheduler = context.getBean(Scheduler.class);
        ISchedulerService schedulerService = context.getBean(ISchedulerService.class);
        IJobDetailService jobDetailService = context.getBean(IJobDetailService.class);
        IJobDetailQueryService jobDetailQueryService = context.getBean(IJobDetailQueryService.class);
        ITriggerQueryService triggerQueryService = context.getBean(ITriggerQueryService.class);

        // The start must come before the one-off execution below, because a scheduler in standby
        // fires no jobs.
        schedulerService.start();
        System.out.println("scheduler started: " + scheduler.isStarted());
        for (String jobName : new String[] {"syncUsers", "report"}) {
            Map<String, Object> parameterMap = new HashMap<String, Object>();
            parameterMap.put("owner", "admin");
            // Each job is stored under the key jobName in group demo, and the trigger built next
            // must name that same key in forJob.
            jobDetailService.addJob(jobName, PrintJob.class.getName(), "demo", parameterMap, jobName + " job");
            // The library makes no triggers: the caller schedules them through the Scheduler.
            scheduler.scheduleJob(TriggerBuilder.newTrigger().withIdentity(jobName + "Trigger", "demo").forJob(jobName, "demo")
                    .startAt(DateBuilder.futureDate(1, DateBuilder.IntervalUnit.HOUR))
                    .withSchedule(SimpleScheduleBuilder.repeatHourlyForever()).build());
        }
        // A null name filter lists every job in group demo, here syncUsers and report.
        for (JobDetail jobDetail : jobDetailQueryService.findByJobNameAndGroup(null, "demo")) {
            System.out.println("job: " + jobDetail.getKey() + " (" + jobDetail.getDescription() + ")");
        }

        // syncUsersTrigger first fires in an hour, so it starts NORMAL: stop pauses it and prints
        // true {syncUsersTrigger=PAUSED}, then run resumes it and prints true
        // {syncUsersTrigger=NORMAL}.
        System.out.println("IJobDetailService.stop: " + jobDetailService.stop("syncUsers", "demo") + " " + status(triggerQueryService));
        System.out.println("IJobDetailService.run: " + jobDetailService.run("syncUsers", "demo") + " " + status(triggerQueryService));
        // Repeats the same pause and resume through ISchedulerService, which finds the job's
        // triggers on its own.
        System.out.println("ISchedulerService.stopJob: " + schedulerService.stopJob("syncUsers", "demo") + " " + status(triggerQueryService));
        System.out.println("ISchedulerService.runJob: " + schedulerService.runJob("syncUsers", "demo") + " " + status(triggerQueryService));

        // Fires report once now, apart from its hourly trigger; await caps the wait at ten seconds
        // and its false result on timeout is ignored.
        jobDetailService.execute("report", "demo");
        PrintJob.EXECUTED.await(10, TimeUnit.SECONDS);
        try {
            // report still exists, so addJob throws instead of replacing it.
            jobDetailService.addJob("report", PrintJob.class.getName(), "demo", null, null);
        } catch (SchedulerException e) {
            System.out.println("adding report again refused: " + e.getMessage());
        }
        // Deleting report also removes reportTrigger, so isExists prints false.
        jobDetailService.delJob("report", "demo");
        System.out.println("report exists after delJob: " + jobDetailQueryService.isExists("report", "demo"));

        // This only enters standby; isShutdown is checked again after the context closes.
        schedulerService.shutdown();
        System.out.println("scheduler in standby: " + scheduler.isInStandbyMode());
        context.close();
        System.out.println("scheduler shut down with the context: " + scheduler.isShutdown());
    }

    /**
     * Maps each trigger name of job syncUsers in demo to its current state, e.g.
     * {syncUsersTrigger=PAUSED} right after a stop.
     */
    private static Map<String, ?> status(ITriggerQueryService triggerQueryService) throws SchedulerException {
        return triggerQueryService.getTriggerStatus(triggerQueryService.findTriggersByJob("syncUsers", "demo"));
    }
}
