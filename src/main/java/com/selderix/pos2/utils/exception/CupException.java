/*
 * Translates between error codes and Chinese messages using one static HashMap filled once when
 * the class loads. The keys are 40xx codes for missing terminal data and encryption failures,
 * negative codes for card and application outcomes, and two-character codes for transaction
 * responses. getErrMsg looks a code up directly, while getErrCode searches the values in reverse.
 * Both return fixed results for empty input.
 */
package com.selderix.pos2.utils.exception;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CupException {
    /**
     * Returned by getErrMsg only for a null or empty code; an unknown non-empty code yields null
     * instead.
     */
    private static String errMsg = "请获取正确的错误代码";

    /**
     * Keys are unique, but several messages repeat, such as the one shared by 02, 35, 60 and 66,
     * which affects getErrCode.
     */
    private static Map<String, String> map = new HashMap<>();



    static {
        map.put("4000", "高八位数据为空");
        map.put("4001", "低8位数据为空");
        map.put("4002", "TLK数据为空");
        map.put("4003", "TMK数据为空");
        map.put("4004", "TAK数据为空");
        map.put("4005", "TDK数据为空");
        map.put("4006", "TPK数据为空");
        map.put("4007", "流水号数据为空");
        map.put("4008", "批次号数据为空");
        map.put("4009", "通信超时时间数据为空");
        map.put("4010", "交易总笔数数据为空");
        map.put("4011", "当前交易笔数数据为空");
        map.put("4012", "冲正次数数据为空");
        map.put("4013", "ip地址数据为空");
        map.put("4014", "端口号数据为空");
        map.put("4015", "tpdu数据为空");
        map.put("4016", "终端号数据为空");
        map.put("4017", "商户号数据为空");
        map.put("4018", "商户名数据为空");
        map.put("4019", "需要下载EMV参数数据为空");
        map.put("4020", "需要下载公钥数据为空");
        map.put("4021", "最大退货金额数据为空");
        map.put("4022", "小费开关数据为空");
        map.put("4023", "小费率数据为空");
        map.put("4024", "当前脱机交易笔数数据为空");
        map.put("4025", "小票数数据为空");
        map.put("4026", "手输卡使能数据为空");
        map.put("4028", "撤销是否刷卡数据为空");
        map.put("4029", "撤销是否输密数据为空");
        map.put("4030", "测试冲正数据为空");
        map.put("4031", "pin加密错");
        map.put("4032", "磁道2加密错");
        map.put("4033", "无磁道2数据");
        map.put("4034", "解析金额失败");
        map.put("4035", "发送mac加密错");
        map.put("-217","应用已锁");
        map.put("-214","卡片已锁");
        // The trailing space is part of the value, so getErrCode returns -225 only for the exact
        // spaced text; the same words without the space match code 80.
        map.put("-225","交易拒绝 ");
        map.put("-224","交易取消");
        map.put("-216","无共同应用");
        map.put("-192","PIN锁定");
        map.put("01", "请联系发卡行，或核对卡信息后重新输入");
        map.put("02", "请联系公司");
        map.put("03", "无效商户");
        map.put("04", "无效终端");
        map.put("05", "不予承兑，或核对卡信息后重新输入");
        map.put("06", "出错");
        map.put("07", "特定条件下没收卡");
        map.put("09", "请求正在处理中");
        map.put("12", "无效交易，或核对卡信息后重新输入");
        map.put("13", "无效金额，交易金额不在许可的范围内");
        map.put("14", "无效卡号（无此号），或核对卡信息后重新输入");
        map.put("15", "无此发卡方");
        map.put("17", "客户取消");
        map.put("18", "商户保证金对应的可交易额度不足，请联系公司");
        map.put("19", "您的账户余额不足以进行退货，请充值到账户后，再进行退货操作");
        map.put("20", "无效响应");
        map.put("21", "不能采取行动");
        map.put("22", "故障怀疑");
        map.put("23", "不可接受的交易费");
        map.put("25", "找不到原始交易");
        map.put("30", "格式错误");
        map.put("31", "不支持该发卡银行");
        map.put("32", "商户不受理的卡");
        map.put("33", "过期的卡");
        map.put("34", "有作弊嫌疑");
        map.put("35", "请联系公司");
        map.put("36", "受限制的卡");
        map.put("37", "风险卡，请联系公司");
        map.put("38", "超过允许的试输入");
        map.put("39", "无贷记账户");
        map.put("40", "请求的功能尚不支持");
        map.put("41", "挂失卡");
        map.put("42", "无此账户");
        map.put("43", "被窃卡");
        map.put("44", "无此投资账户");
        map.put("51", "资金不足");
        map.put("52", "无此支票账户");
        map.put("53", "无此储蓄卡账户");
        map.put("54", "过期的卡");
        map.put("55", "密码错误");
        map.put("56", "无此卡记录");
        map.put("57", "不允许持卡人进行的交易");
        map.put("58", "不允许终端进行的交易");
        map.put("59", "有作弊嫌疑");
        map.put("60", "请联系公司");
        map.put("61", "超出取款转账金额限制");
        map.put("62", "受限制的卡");
        map.put("63", "侵犯安全");
        map.put("64", "原始金额错误");
        map.put("65", "超出取款次数限制");
        map.put("66", "请联系公司");
        map.put("67", "强行受理（要求在自动柜员机上没收此卡）");
        map.put("68", "无法在正常时间内获得交易应答，请稍后重试");
        map.put("75", "允许输入密码次数超限");
        map.put("76", "无效账户");
        map.put("80", "交易拒绝");
        map.put("90", "正在日终处理（系统终止一天的活动，开始第二天的活动，交易在几分钟后可再次发送）");
        map.put("91", "发卡方或交换中心不能操作");
        map.put("92", "网络暂时无法达到，请稍后重试");
        map.put("93", "交易违法、不能完成");
        map.put("94", "重复交易");
        map.put("95", "核对差错");
        map.put("96", "拒绝，交换中心异常，请稍后重试");
        map.put("97", "ATM/POS 终端号找不到");
        map.put("98", "交换中心收不到发卡方应答");
        map.put("99", "密码格式错");
        map.put("A0", "MAC校验错，请重新签到");
        map.put("A1", "转账货币不一致");
        map.put("A2", "交易成功，请向发卡行确认");
        map.put("A3", "账户不正确");
        map.put("A4", "交易成功，请向发卡行确认");
        map.put("A5", "交易成功，请向发卡行确认");
        map.put("A6", "交易成功，请向发卡行确认");
        map.put("A7", "拒绝，交换中心异常，请稍后重试");
        map.put("E3", "识别卡错误");
        map.put("E4", "绑定客户状态异常");
        map.put("E8", "操作交易流水表失败");
        map.put("E9", "转换应答码失败");
        map.put("EA", "无原支付交易");
        map.put("EB", "交易信息错误");
        map.put("EC", "无终端信息");
        map.put("ED", "交易受限");
        map.put("EF", "帐单已支付");
        map.put("EG", "支付未成功");
        map.put("F1", "订单号有误");
        map.put("F2", "订单日期不正确");
        map.put("F6", "服务器异常，请求再次发送");
        map.put("F7", "其他异常");
        map.put("B1", "无委托单位信息");
        map.put("B2", "无商户信息");
        map.put("T3", "委托单位状态异常");
        map.put("S1", "第三方验证MAC失败");
    }

    /**
     * Direct lookup: getErrMsg("51") returns the insufficient-funds message, while an unlisted
     * code such as "4027" returns null, so callers must handle null.
     */
    public static String getErrMsg(String code) {
        if (TextUtils.isEmpty(code))
            return errMsg;

        return map.get(code);
    }


    /**
     * Reverse lookup by exact string equality, scanning keys until a value matches. For a repeated
     * message, the code returned depends on HashMap iteration order, which is unspecified:
     * getErrCode("请联系公司") may yield 02, 35, 60 or 66.
     */
    public static String getErrCode(String msg) {
        if (TextUtils.isEmpty(msg))
            return "-3";

        for (String s : map.keySet()) {
            // Every value is a non-null literal, so calling equals on it cannot throw.
            if (map.get(s).equals(msg)) {
                return s;
            }
        }
        // The method returns -3 both for empty input and for a message with no entry, so callers
        // cannot tell the two apart.
        return "-3";
    }
}
