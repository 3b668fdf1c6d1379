package com.brarivio.yuezhu.bean.Estate;

public class Estate extends TextName {
	/**
	 * Code 0, the lowest of the five level codes 0 to 4.
	 */
	@Override
	public int getTextType() {
		return 0;
	}
}
