/*
 * Holds the verification-code drawing settings. TEXT_SIZE and TEXT_LENGTH are not final, so other
 * code may change them at runtime.
 */
package com.welneren.cprguardian.utils;

public class Config {
	public static int TEXT_SIZE = 15;                   // 字体大小
	public static int TEXT_LENGTH = 4;                  // 验证码长度
	public static final int LINE_NUM = 2;               // 线段数
	public static final int POINT_NUM = 100;            // 燥点数
	public static final int COLOR = 0xffffffff;         // 颜色
	public static final int PTEDE_TIME = 1200;          // 刷新时间
}
