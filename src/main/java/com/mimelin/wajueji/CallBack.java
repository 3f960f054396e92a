/*
 * Single no-argument, no-result action that implementers supply through execute().
 */
package com.mimelin.wajueji;

public interface CallBack {
	public abstract void execute();
}
