/*
 * Base for the estate hierarchy items, with an id and an editable name. Being Serializable lets
 * subclasses go into a Bundle or Intent extra.
 */
package com.brarivio.yuezhu.bean.Estate;

import java.io.Serializable;

/**
 * 小区层级（小区、组团、楼幢、单元、房屋）的公共部分；getTextType() 是层级代码 0 到 4。
 */
public abstract class TextName implements Serializable {
	private int Id;
	private String Name;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public abstract int getTextType();
}
