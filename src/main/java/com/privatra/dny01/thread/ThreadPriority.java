package com.privatra.dny01.thread;

/**
 * Priority of a task; a smaller value runs first.
 */
public enum ThreadPriority {
    /**
     * GeekThread ordering reads this value; NORMAL must stay below LOW.
     */
    NORMAL(1),
    LOW(2);

    private final int mPriorityValue;

    ThreadPriority(int priorityValue) {
        mPriorityValue = priorityValue;
    }

    public int getPriorityValue() {
        return mPriorityValue;
    }
}
