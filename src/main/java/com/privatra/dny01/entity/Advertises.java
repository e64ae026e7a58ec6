package com.privatra.dny01.entity;

/**
 * Reply of /getadvertises. The app reads nothing from it yet (HomePresenter.saveAdData is empty),
 * so it declares no fields.
 */
public class Advertises {

}
