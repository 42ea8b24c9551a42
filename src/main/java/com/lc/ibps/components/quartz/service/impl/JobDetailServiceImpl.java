package com.lc.ibps.components.quartz.service.impl;

import com.lc.ibps.components.quartz.service.AbstractService;
import com.lc.ibps.components.quartz.service.IJobDetailQueryService;
import com.lc.ibps.components.quartz.service.IJobDetailService;
import com.lc.ibps.components.quartz.service.ITriggerQueryService;
import com.lc.ibps.components.quartz.service.ITriggerService;

import java.util.List;
import java.util.Map;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * Job management built on the query and trigger services, which must be injected through the
 * setters before use.
 */
public class JobDetailServiceImpl extends AbstractService implements IJobDetailService{

	private IJobDetailQueryService jobDetailQueryService;
	private ITriggerService triggerService;
	private ITriggerQueryService triggerQueryService;

	public void setJobDetailQueryService(IJobDetailQueryService jobDetailQueryService) {
		this.jobDetailQueryService = jobDetailQueryService;
	}

	public void setTriggerService(ITriggerService triggerService) {
		this.triggerService = triggerService;
	}

	public void setTriggerQueryService(ITriggerQueryService triggerQueryService) {
		this.triggerQueryService = triggerQueryService;
	}

	/**
	 * 添加定时任务（添加进容器存储，暂时不加载进内存）
	 * @param jobName 任务名称
	 * @param className 任务实现类
	 * @param schedGroup 任务组
	 * @param parameterMap 传入参数的map
	 * @param description 任务描述
	 * @throws SchedulerException
	 */
	@SuppressWarnings("unchecked")
	public void addJob(String jobName, String className, String schedGroup, Map<String, Object> parameterMap, String description) throws SchedulerException{
		// The existence check and the add are separate calls, so two concurrent adds of the same
		// key can both pass here; the second then replaces the first because addJob is called with
		// replace=true.
		verify();
		boolean isJobExist = jobDetailQueryService.isExists(jobName, schedGroup);
		if(isJobExist){
			throw new SchedulerException("定时任务已存在!");
		}

		try {
			// 构建job信息
			Class<Job> clazz = (Class<Job>) Class.forName(className);
			JobBuilder jb=JobBuilder.newJob(clazz);
			jb.withIdentity(jobName, schedGroup);
			if(parameterMap != null){
				JobDataMap map = new JobDataMap();
				// Values are stored in the job's data map; with a persistent job store they need
				// to be serializable.
				map.putAll(parameterMap);
				jb.usingJobData(map);
			}
			// Durable so the job survives without any trigger; otherwise Quartz rejects adding a
			// job that has no trigger.
			jb.storeDurably();
			jb.withDescription(description);
			JobDetail jobDetail = jb.build();
			// 添加调度任务
			scheduler.addJob(jobDetail, true);
		} catch (ClassNotFoundException ex) {
			throw new SchedulerException(className + ",指定的任务类不存在，或者没有实现BaseJob");
		}catch (Exception ex){
			throw new SchedulerException(ex);
		}
	}

	/**
	 * 删除指定的job,包含其下所有trigger都会被删除
	 * @param jobName 任务名称
	 * @param schedGroup 任务组
	 * @throws SchedulerException
	 */
	public void delJob(String jobName, String schedGroup) throws SchedulerException{
		verify();
		JobKey key = new JobKey(jobName, schedGroup);
		// Deleting a job also removes all of its triggers.
		scheduler.deleteJob(key);
	}

	/**
	 * 立即执行指定的job
	 * @param jobName 任务名称
	 * @param schedGroup 任务组
	 * @throws SchedulerException
	 */
	public void execute(String jobName, String schedGroup) throws SchedulerException{
		verify();
		JobKey key = new JobKey(jobName, schedGroup);
		scheduler.triggerJob(key);
	}

	/**
	 * 启动指定job下所有trigger
	 * @param jobName 任务名称
	 * @throws SchedulerException
	 */
	public boolean run(String jobName,String schedGroup) throws SchedulerException{
		verify();
		// Each trigger is addressed by its own name and group; returns false at the first trigger
		// that cannot be resumed, leaving earlier ones running. No triggers gives true.
		List<Trigger> triggersByJob = triggerQueryService.findTriggersByJob(jobName, schedGroup);
		for (Trigger trigger : triggersByJob) {
			if(!triggerService.run(trigger.getKey().getName(), trigger.getKey().getGroup())){
				return false;
			}
		}
		return true;
	}

	/**
	 * 停止指定job下所有trigger
	 * @param jobName 任务名称
	 * @throws SchedulerException
	 */
	public boolean stop(String jobName, String schedGroup) throws SchedulerException{
		verify();
		// Same early exit: triggers paused before a failure stay paused.
		List<Trigger> triggersByJob = triggerQueryService.findTriggersByJob(jobName, schedGroup);
		for (Trigger trigger : triggersByJob) {
			if(!triggerService.stop(trigger.getKey().getName(), trigger.getKey().getGroup())){
				return false;
			}
		}
		return true;
	}
}
