/*
 * Abstract Thread subclass carrying a settable ThreadPriority that is kept apart from Thread's own
 * setPriority. The constructor sets it, subclasses supply run(), and compareTo ranks threads by
 * ascending priority value.
 */
package com.privatra.dny01.thread.task;

import com.privatra.dny01.thread.ThreadPriority;

/**
 * 带有线程优先级状态的Thread
 */
public abstract class GeekThread extends Thread implements GeekPriorityComparable {

    /** 优先级 */
    private ThreadPriority mPriority = ThreadPriority.LOW;

    public GeekThread(ThreadPriority priority){
        mPriority = priority;
    }

    @Override
    public void setGeekPriority(ThreadPriority priority) {
        mPriority = priority;
    }

    @Override
    public ThreadPriority getGeekPriority() {
        return mPriority;
    }

    @Override
    public int compareTo(GeekPriorityComparable o) {
        if (o == null){
            return 1;
        }else {
            return this.getGeekPriority().getPriorityValue() - o.getGeekPriority().getPriorityValue();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof GeekPriorityComparable && ((GeekPriorityComparable) o).getGeekPriority() == this.getGeekPriority() && super.equals(o);
    }
}
