package com.privatra.dny01.entity;

/**
 * Reply of /Androidajax/newandroidrequest (sign-in state), parsed by hand in PersonPresenter.
 */
public class CheckPointEntity {

    /**
     * 1 or more while today's sign-in is still open, below 1 once signed in.
     */
    public int b1;
}
