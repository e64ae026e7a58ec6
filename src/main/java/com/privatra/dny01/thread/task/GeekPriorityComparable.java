package com.privatra.dny01.thread.task;

import com.privatra.dny01.thread.ThreadPriority;

/**
 * 线程优先级接口
 */
public interface GeekPriorityComparable extends Comparable<GeekPriorityComparable> {

    /**
     * 设置优先级
     * @param priority 优先级
     */
    void setGeekPriority(ThreadPriority priority);

    /**
     * 获取优先级
     */
    ThreadPriority getGeekPriority();
}
