/*
 * Gathers application-wide constants in one place: slot numbers, boolean build switches, two-digit
 * status and record-type codes, and fixed header and identifier strings.
 */
package com.selderix.pos2.common;

public class GlobalDefine {
	public static final String VERSIOIN_CODE = "SF15V01";
	public static final int IclSlot = 6;// 非接槽
	public static final int IccSlot = 1;// IC卡槽
	/**
	 * These final boolean flags are compile-time constants, so Java inlines their values into
	 * classes that read them, and changing one means recompiling those classes too.
	 */
	public final static boolean PinTxt = false;// 密码键盘显示
	public final static boolean I9300 = false;// 9300
	public final static boolean I9000 = true;// 9000S
	public final static boolean LOG_DEBUG = true;// log
	public final static boolean SELDERIX_DEBUG = false;// 调试打印
	public final static boolean BtnOpen = true;// 是否打开按钮
	public final static boolean TransDBSave = false;// 交易数据是否入库
	public final static boolean PinPad = false;// 是否是pinpad
	public final static boolean Pin1850 = true;// pin1850
	public final static int PED_TESTKEY_ID = 19;

	/**
	 * _LastDeal is "07", apart from the upload-state codes "05" and "06" below, so the three
	 * values stay distinct.
	 */
	public final static String _LastDeal = "07";
	public final static String _UpLoadED = "05";// 已上送
	public final static String _NonUpLoad = "06";// 未上送
	public static final String _RC_SALEVOID = "01"; // 消费撤消
	public static final String _RC_REFUND = "02"; // 退货
	public static final String _RC_PREAUTHFINISH = "04"; // 预授权完成
	public static final String _RC_NORMAL = "00"; // 通用
	public static final String _PACK8583HEAD = "603100";// 8583包头
	public static final String _KQVER = "0100";
	public static final String _DIA_SLRI = "4C5249001C";// 发送行银联识别号
	public static final String _DIA_ELRI = "580009490006000000220030";// 接收行银联识别号
	public static final int _MAGCARD = 0;
	public static final int _ICCARD = 1;
}
