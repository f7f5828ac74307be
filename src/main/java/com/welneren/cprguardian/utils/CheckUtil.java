/*
 * Makes and checks a random digit verification code. It also makes random coordinates for drawing
 * it: line endpoints, noise points and a left offset. It converts between dp and px with the
 * screen density.
 */
package com.welneren.cprguardian.utils;

import android.content.Context;

public class CheckUtil {

	/**
	 * Returns true only when input is exactly 4 characters and equals the first four digits
	 * joined. For example, {3,0,7,1} gives "3071". An array shorter than 4 throws.
	 */
	public static boolean checkNum(String input, int[] textArray) {
		if (input.length() != 4) {
			return false;
		}
		String numStr = "";
		// 将四个数字整合在字符串里
		for (int i = 0; i < 4; i++) {
			numStr += textArray[i];
		}
		if (input.equals(numStr)) {
			return true;
		}
		return false;
	}

	public static int[] getCheckNum() {
		// Each digit is Math.random()*10 truncated, so it falls in 0 to 9.
		int[] checkNum = new int[Config.TEXT_LENGTH];
		for (int i = 0; i < Config.TEXT_LENGTH; i++) {
			checkNum[i] = (int) (Math.random() * 10);
		}
		return checkNum;
	}

	public static int[] getLine(int oWidth, int oHeight) {
		// Holds two coordinate pairs: even indexes are drawn from the height range and odd indexes
		// from the width range, each in [0, size).
		int[] line = new int[4];
		for (int i = 0; i < line.length; i += 2) {
			line[i] = (int) (Math.random() * oHeight);
			line[i + 1] = (int) (Math.random() * oWidth);
		}
		return line;
	}

	public static int[] getPoint(int oWidth, int oHeight) {
		// Holds 100 values, or 50 pairs, filled the same way as the line endpoints.
		int[] point = new int[100];
		for (int i = 0; i < point.length; i += 2) {
			point[i] = (int) (Math.random() * oHeight);
			point[i + 1] = (int) (Math.random() * oWidth);
		}
		return point;
	}
	
	/**
	 * 获得左边位置,防止图标超出右边框
	 * @param context
	 * @param width 有效图标宽度
	 * @return
	 */
	public static int getPositon(Context context,int width){
		// The value starts in [0, width). Anything under 10dp is shifted right by 10dp, so the
		// result is always at least 10dp.
		int position = (int)(Math.random()*width);
		if (position<dip2px(context,10)) {//加dip2px(context,10)防止超出左边边框
			position+=dip2px(context,10);//加dip2px(context,10)防止超出左边边框
		}
		return position;
	}
	
	/**
	 * 根据手机的分辨率将像素px转dip 
	 */
	public static int px2dip(Context context,float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest for non-negative input. For example, 15px
		// at density 2.0 gives 7.5+0.5 and truncates to 8.
		return (int)(pxValue/scale+0.5f);
	}
	
	/**
	 * 根据手机的分辨率将dip转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 10dp at density 3.0 gives 30.5, which truncates to 30.
		return (int) (dpValue * scale + 0.5f);
	}
}
