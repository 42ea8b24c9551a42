/*
 * Reads job definitions from the scheduler inherited from AbstractService. It answers whether a
 * job exists, returns a single JobDetail, lists all jobs in a group, or lists the jobs in a group
 * whose names contain a given text. Every method calls verify() before touching the scheduler.
 * findByJobNameAndGroup builds on findByGroup: it loads the whole group, then removes the entries
 * that do not match from that list.
 */
package com.lc.ibps.components.quartz.service.impl;

import com.lc.ibps.components.quartz.service.AbstractService;
import com.lc.ibps.components.quartz.service.IJobDetailQueryService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.impl.matchers.GroupMatcher;

public class JobDetailQueryServiceImpl extends AbstractService implements IJobDetailQueryService {
	/**
	 * 查询job是否存在
	 * @param jobName 任务名称
	 * @param schedGroup 任务组
	 * @return 存在返回true，否则false
	 * @throws SchedulerException
	 */
	@Override
	public boolean isExists(String jobName, String schedGroup) throws SchedulerException{
		verify();
		JobKey key = new JobKey(jobName, schedGroup);
		return scheduler.checkExists(key);
	}

	/**
	 * 获取JobDetail详细信息
	 * @param jobName 任务名称
	 * @param schedGroup 任务组
	 * @return JobDetail详细信息,quartz包中定义的对象
	 * @throws SchedulerException
	 */
	public JobDetail getByJobNameAndGroup(String jobName,String schedGroup) throws SchedulerException{
		verify();
		JobKey key = new JobKey(jobName, schedGroup);

		return scheduler.getJobDetail(key);
	}

	public List<JobDetail> findByGroup(String schedGroup) throws SchedulerException {
		verify();
		List<JobDetail> list = new ArrayList<JobDetail>();
		GroupMatcher<JobKey> matcher = null;
		// A null or empty group selects jobs in every group rather than none.
		if(StringUtils.isNotEmpty(schedGroup)){
			matcher = GroupMatcher.jobGroupEquals(schedGroup);
		}
		else{
			matcher = GroupMatcher.anyJobGroup();
		}
		Set<JobKey> set = scheduler.getJobKeys(matcher);
		for(JobKey jobKey : set){
			// Each key needs its own getJobDetail lookup, so the cost grows with the number of
			// jobs matched.
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			list.add(jobDetail);
		}
		return list;
	}

	/**
	 * Name filtering is a case-sensitive substring match: "sync" matches "syncUsers" but not
	 * "dailySync". Null or empty name returns the whole group.
	 */
	public List<JobDetail> findByJobNameAndGroup(String jobName, String schedGroup) throws SchedulerException {
		verify();
		if(jobName == null){
			jobName = "";
		}
		List<JobDetail> list = findByGroup(schedGroup);
		if("".equals(jobName)){
			return list;
		}
		Iterator<JobDetail> iterator = list.iterator();
        while(iterator.hasNext()) {
            JobDetail jobDetail = iterator.next();
            if(jobDetail.getKey().getName().contains(jobName))
            	continue;
            // Removing through the iterator keeps the loop valid while the list shrinks; calling
            // list.remove inside the for-each would throw ConcurrentModificationException.
            iterator.remove();
        }
		return list;
	}
}
