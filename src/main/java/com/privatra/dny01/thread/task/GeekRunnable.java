/*
 * Abstract Runnable that carries its own settable ThreadPriority, which is separate from any
 * thread's scheduling priority. The constructor sets it, subclasses supply run(), and compareTo
 * ranks instances by ascending priority value.
 */
package com.privatra.dny01.thread.task;

import com.privatra.dny01.thread.ThreadPriority;

/**
 * 带有线程优先级的Runnable
 */
public abstract class GeekRunnable implements Runnable, GeekPriorityComparable {

    private ThreadPriority mPriority = ThreadPriority.LOW;

    public GeekRunnable(ThreadPriority priority){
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
