package com.privatra.dny01.entity;

/**
 * Reply of /getmoneystatus. HomeActivity.getMoneyStatusSuccess reads nothing from it, so it declares
 * no fields.
 */
public class MoneyStatus {

}
