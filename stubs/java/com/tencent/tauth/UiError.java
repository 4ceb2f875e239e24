/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth), a sign-in service that no registry serves.
 * It signs in no one by itself; see Tencent.
 */
package com.tencent.tauth;

public class UiError {

	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
