/*
 * Sets BaseThreadFactory's thread-name prefix to IOThread for this factory.
 */
package com.privatra.dny01.thread.factory;

/**
 * IO线程工厂
 */
public class IOThreadFactory extends BaseThreadFactory{
    public IOThreadFactory() {
        mThreadNamePrefix = "IOThread";
    }
}
