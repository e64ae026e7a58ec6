/*
 * Has no fields and implements Serializable, so a serialized instance conveys only its type.
 */
package com.privatra.dny01.entity;

import java.io.Serializable;

public class RefreshUserInfoMessage implements Serializable {
}
