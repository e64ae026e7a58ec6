/*
 * Carries no data, so an instance conveys meaning only through its type.
 */
package com.privatra.dny01.entity;

public class PressBackMessage {
}
