/*
 * Adds nothing to TextName except the estate text type code.
 */
package com.brarivio.yuezhu.bean.Estate;

import com.brarivio.yuezhu.Enum.Enum;

public class Estate extends TextName {
	@Override
	public int getTextType() {
		return Enum.TEXT_TYPE_ESTATE;
	}
}
