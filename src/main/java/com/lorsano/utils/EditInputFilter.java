/*
 * An InputFilter for money fields: it builds the text the edit would produce, then either accepts
 * the edit by returning null or rejects it by returning the slice of old text it would have
 * replaced.
 */
package com.lorsano.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只能输入数字，最多一个小数点、两位小数；
 * 有最低金额时，整数部分位数与最低金额相同但数值更小的输入也不接受
 */
public class EditInputFilter implements InputFilter {

	private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

	private int minPrice;

	public EditInputFilter() {
		this(0);
	}

	public EditInputFilter(int minPrice) {
		this.minPrice = minPrice;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Splices the inserted range into the current text so the whole candidate value is
		// checked, not just the typed characters.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		if (!AMOUNT.matcher(result).matches()) {
			// 拒绝：保留被替换的原内容
			return dest.subSequence(dstart, dend);
		}
		if (minPrice > 0) {
			int point = result.indexOf('.');
			String integerPart = point < 0 ? result : result.substring(0, point);
			// Only an integer part as long as minPrice is compared: with minPrice 50, "4" passes
			// while typing, "45" is refused, and "120" passes.
			if (integerPart.length() > 0 && integerPart.length() == String.valueOf(minPrice).length()
					&& Integer.parseInt(integerPart) < minPrice) {
				return dest.subSequence(dstart, dend);
			}
		}
		return null;
	}
}
