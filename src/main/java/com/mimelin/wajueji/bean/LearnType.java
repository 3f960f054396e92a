/*
 * Holds two counts and a style number, with getters, setters and toString. It can be written by
 * Java serialization.
 */
package com.mimelin.wajueji.bean;

import java.io.Serializable;

/**
 * The result of one learning-style dimension: how many answers went to pole A and to pole B.
 * style is 1-4. Serializable, because the list travels in an Intent.
 */
public class LearnType implements Serializable {

	/**
	 * With this value fixed, a serialized object still reads back after fields change compatibly.
	 * Without it, the computed id changes and reading throws InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both counts are plain ints that start at 0, and nothing here checks their range.
	 */
	private int a;
	private int b;
	private int style;
	
	
	public int getA() {
		return a;
	}
	public void setA(int a) {
		this.a = a;
	}
	public int getB() {
		return b;
	}
	public void setB(int b) {
		this.b = b;
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	@Override
	public String toString() {
		return "LearnType [a=" + a + ", b=" + b + ", style=" + style + "]";
	}

}
