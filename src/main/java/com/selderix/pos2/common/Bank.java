/*
 * Turns a four-character code string into a display name in Chinese through one static method, and
 * hands the code back unchanged when nothing matches. The method is a chain of separate equality
 * checks read from top to bottom. It keeps no state, so calls do not depend on each other or on
 * their order. Each check returns at once, so when a code appears on more than one line the
 * earliest line decides the result, and moving lines can change what callers see.
 */
package com.selderix.pos2.common;

/**
 * Holds no fields; its one method is static, so callers need no instance.
 */
public class Bank {

    /**
     * Each test puts the literal on the left of equals, so a null bankCode makes every test false
     * instead of throwing, and the null falls through to the final return. Matching is exact and
     * case-sensitive on the whole string: "102", "0102 " or " 0102" do not equal "0102" and come
     * back as given. There is no map or index, so every call walks the tests in order until one
     * hits, and an unknown code costs the full run of comparisons.
     */
    public static String getBankName(String bankCode){
        if("0102".equals(bankCode)){ return "工商银行"; }
        if("0103".equals(bankCode)){ return "农业银行"; }
        // In this first group a code and a twin that differs only in a leading 6 mostly give the
        // same name. For example, "0103" and "6103" both return the string on these two lines.
        if("6103".equals(bankCode)){ return "农业银行"; }
        if("0104".equals(bankCode)){ return "中国银行"; }
        if("6104".equals(bankCode)){ return "中国银行"; }
        if("0105".equals(bankCode)){ return "建设银行"; }
        if("6105".equals(bankCode)){ return "建设银行"; }
        if("0100".equals(bankCode)){ return "邮储银行"; }
        // This group of three codes, "0100", "6100" and "6101", returns one name. Because these
        // tests come first, a call with "6100" stops here, even though a different string for
        // "6100" appears further down.
        if("6100".equals(bankCode)){ return "邮储银行"; }
        if("6101".equals(bankCode)){ return "邮储银行"; }
        if("0301".equals(bankCode)){ return "交通银行"; }
        if("6301".equals(bankCode)){ return "交通银行"; }
        if("0302".equals(bankCode)){ return "中信银行"; }
        if("6302".equals(bankCode)){ return "中信银行"; }
        if("0303".equals(bankCode)){ return "光大银行"; }
        if("6303".equals(bankCode)){ return "光大银行"; }
        if("0304".equals(bankCode)){ return "华夏银行"; }
        if("6304".equals(bankCode)){ return "华夏银行"; }
        if("0305".equals(bankCode)){ return "民生银行"; }
        if("6305".equals(bankCode)){ return "民生银行"; }
        if("0306".equals(bankCode)){ return "广发银行"; }
        if("0308".equals(bankCode)){ return "招商银行"; }
        if("6308".equals(bankCode)){ return "招商银行"; }
        if("0309".equals(bankCode)){ return "兴业银行"; }
        if("6309".equals(bankCode)){ return "兴业银行"; }
        if("0310".equals(bankCode)){ return "浦发银行"; }
        if("6310".equals(bankCode)){ return "浦发银行"; }
        if("0403".equals(bankCode)){ return "北京银行"; }
        if("6403".equals(bankCode)){ return "北京银行"; }
        // A name may belong to many codes. Six different codes in this run ("0307", "6307",
        // "0410", "0510", "0610", "0318") all return one string, so a name cannot be turned back
        // into a single code.
        if("0307".equals(bankCode)){ return "平安银行"; }
        if("6307".equals(bankCode)){ return "平安银行"; }
        if("0410".equals(bankCode)){ return "平安银行"; }
        if("0510".equals(bankCode)){ return "平安银行"; }
        if("0610".equals(bankCode)){ return "平安银行"; }
        if("0318".equals(bankCode)){ return "平安银行"; }
        if("0401".equals(bankCode)){ return "上海银行"; }
        if("0413".equals(bankCode)){ return "广州银行"; }
        if("6413".equals(bankCode)){ return "广州银行"; }

        // Codes from here on do not follow the 0/6 pairing of the group above. Each test stands
        // alone, and only its position relative to an equal code elsewhere affects the result.
        if("2504".equals(bankCode)){ return "大新银行"; }
        if("2507".equals(bankCode)){ return "中国建设银行"; }
        if("2508".equals(bankCode)){ return "星展银行"; }
        // When two tests share a code, the one checked first wins: "2512" returns the name on this
        // line because it is tested before the next one.
        if("2512".equals(bankCode)){ return "香港上海汇丰银行"; }
        if("2512".equals(bankCode)){ return "恒生银行"; }
        if("6303".equals(bankCode)){ return "光大银行"; }
        if("6413".equals(bankCode)){ return "广州银行"; }
        if("2516".equals(bankCode)){ return "中信嘉华银行"; }
        if("2517".equals(bankCode)){ return "创兴银行"; }
        if("2519".equals(bankCode)){ return "中国银行（香港）"; }
        if("2527".equals(bankCode)){ return "中国建设银行（澳门）"; }
        if("2529".equals(bankCode)){ return "中国银胜"; }
        if("2533".equals(bankCode)){ return "中国建设银行（亚洲）"; }
        if("2563".equals(bankCode)){ return "BC卡公司"; }
        if("4791".equals(bankCode)){ return "中国银行香港"; }
        if("4808".equals(bankCode)){ return "中银通支付"; }
        if("6100".equals(bankCode)){ return "中国邮政储蓄"; }
        if("6302".equals(bankCode)){ return "中信银行"; }
        if("6303".equals(bankCode)){ return "中国光大银行"; }
        if("6304".equals(bankCode)){ return "华夏银行"; }
        if("6310".equals(bankCode)){ return "浦发银行"; }

        // These four 64xx to 65xx codes are tested before the group below. A code listed both here
        // and there, such as "6508", returns the string from this group.
        if("6404".equals(bankCode)){ return "深圳农村商业银行"; }
        if("6489".equals(bankCode)){ return "广东南粤银行"; }
        if("6505".equals(bankCode)){ return "广州农村商业银行"; }
        if("6508".equals(bankCode)){ return "广东顺德农商银行"; }

        if("1421".equals(bankCode)){ return "佛山市三水区农信社"; }
        if("1545".equals(bankCode)){ return "佛山高明顺银村镇银行"; }
        if("1547".equals(bankCode)){ return "东盈村镇银行"; }
        // Here the twin of a 6xxx code starts with 1 rather than 0. "1404" and "6404" give the
        // same name, and so do "1405" and "6505".
        if("1404".equals(bankCode)){ return "深圳农村商业银行"; }
        if("6404".equals(bankCode)){ return "深圳农村商业银行"; }
        if("1405".equals(bankCode)){ return "广州农村商业银行"; }
        if("6505".equals(bankCode)){ return "广州农村商业银行"; }
        if("1408".equals(bankCode)){ return "广东顺德农村商业银行"; }
        if("6508".equals(bankCode)){ return "广东顺德农村商业银行"; }
        if("1450".equals(bankCode)){ return "广东省农村信用社"; }
        if("1514".equals(bankCode)){ return "深圳龙岗鼎业村镇银行"; }
        if("1517".equals(bankCode)){ return "广州白云民泰村镇银行"; }
        if("1518".equals(bankCode)){ return "新华村镇银行"; }
        if("1520".equals(bankCode)){ return "银座村镇银行"; }
        if("1521".equals(bankCode)){ return "融兴村镇银行"; }
        if("1540".equals(bankCode)){ return "珠江村镇银行"; }
        if("1553".equals(bankCode)){ return "长江村镇银行"; }
        if("1556".equals(bankCode)){ return "渝农商村镇银行"; }
        if("1577".equals(bankCode)){ return "泰业村镇银行"; }
        if("1577".equals(bankCode)){ return "泰业村镇银行"; }
        if("1577".equals(bankCode)){ return "泰业村镇村镇银行"; }
        if("1580".equals(bankCode)){ return "惠民村镇银行"; }

        // From here the 0xxx codes run in mostly rising order from "0001" up to "0532". The order
        // within this run only matters where a code is tested twice, since the first hit returns.
        if("0001".equals(bankCode)){ return "中国银联支付"; }
        if("0100".equals(bankCode)){ return "邮储银行"; }
        if("0102".equals(bankCode)){ return "工商银行"; }
        if("0103".equals(bankCode)){ return "农业银行"; }
        if("0104".equals(bankCode)){ return "中国银行"; }
        if("0105".equals(bankCode)){ return "建设银行"; }
        if("0301".equals(bankCode)){ return "交通银行"; }
        if("0302".equals(bankCode)){ return "中信银行"; }
        if("0303".equals(bankCode)){ return "光大银行"; }
        if("0304".equals(bankCode)){ return "华夏银行"; }
        if("0305".equals(bankCode)){ return "民生银行"; }
        if("0306".equals(bankCode)){ return "广发银行"; }
        if("0307".equals(bankCode)){ return "平安银行"; }
        if("0308".equals(bankCode)){ return "招商银行"; }
        if("0309".equals(bankCode)){ return "兴业银行"; }
        if("0310".equals(bankCode)){ return "浦东发展银行"; }
        if("0311".equals(bankCode)){ return "恒丰银行"; }
        if("0316".equals(bankCode)){ return "浙商银行"; }
        if("0317".equals(bankCode)){ return "渤海银行"; }
        if("0318".equals(bankCode)){ return "平安银行"; }
        if("0319".equals(bankCode)){ return "花旗银行"; }
        if("0320".equals(bankCode)){ return "东亚银行"; }
        if("0321".equals(bankCode)){ return "汇丰银行"; }
        if("0326".equals(bankCode)){ return "恒生银行"; }
        if("0327".equals(bankCode)){ return "友利银行"; }
        if("0328".equals(bankCode)){ return "新韩银行"; }
        if("0329".equals(bankCode)){ return "韩亚银行"; }
        if("0332".equals(bankCode)){ return "南洋商业银行"; }
        if("0333".equals(bankCode)){ return "法国兴业银行"; }
        if("0334".equals(bankCode)){ return "大华银行"; }
        if("0335".equals(bankCode)){ return "大兴银行"; }
        if("0336".equals(bankCode)){ return "企业银行"; }
        if("0337".equals(bankCode)){ return "华商银行"; }
        if("0338".equals(bankCode)){ return "中德住房储蓄银行"; }
        if("0339".equals(bankCode)){ return "富邦华一银行"; }
        if("0340".equals(bankCode)){ return "深圳前海微众银行"; }
        if("0342".equals(bankCode)){ return "天津金城银行"; }
        if("0343".equals(bankCode)){ return "上海华瑞银行"; }
        if("0344".equals(bankCode)){ return "温州民商"; }
        if("0345".equals(bankCode)){ return "玉山银行"; }
        if("0346".equals(bankCode)){ return "重庆富民银行"; }
        if("0401".equals(bankCode)){ return "上海银行"; }
        if("0402".equals(bankCode)){ return "厦门银行"; }
        if("0403".equals(bankCode)){ return "北京银行"; }
        if("0404".equals(bankCode)){ return "烟台银行"; }
        if("0405".equals(bankCode)){ return "福建海峡银行"; }
        if("0406".equals(bankCode)){ return "吉林银行"; }
        if("0407".equals(bankCode)){ return "镇江市商业银行"; }
        if("0408".equals(bankCode)){ return "宁波银行"; }
        if("0410".equals(bankCode)){ return "平安银行"; }
        if("0411".equals(bankCode)){ return "焦作中旅银行"; }
        if("0412".equals(bankCode)){ return "温州银行"; }
        if("0414".equals(bankCode)){ return "汉口银行"; }
        // "0507" sits out of numeric order between "0414" and "0416" and is tested again further
        // down. Both tests return the same string, so its place has no effect on the result.
        if("0507".equals(bankCode)){ return "汉口银行"; }
        if("0416".equals(bankCode)){ return "龙江银行"; }
        if("0417".equals(bankCode)){ return "盛京银行"; }
        if("0418".equals(bankCode)){ return "洛阳银行"; }
        if("0420".equals(bankCode)){ return "大连银行"; }
        if("0422".equals(bankCode)){ return "河北银行"; }
        if("0423".equals(bankCode)){ return "杭州商业银行"; }
        if("0424".equals(bankCode)){ return "南京银行"; }
        if("0425".equals(bankCode)){ return "东莞市商业银行"; }
        if("0426".equals(bankCode)){ return "金华银行"; }
        if("0427".equals(bankCode)){ return "乌鲁木齐银行"; }
        if("0428".equals(bankCode)){ return "绍兴银行"; }
        if("0429".equals(bankCode)){ return "成都商业银行"; }
        if("0430".equals(bankCode)){ return "抚顺银行"; }
        if("0431".equals(bankCode)){ return "临商银行"; }
        if("0432".equals(bankCode)){ return "宜昌市商业银行"; }
        if("0433".equals(bankCode)){ return "葫芦岛银行"; }
        if("0434".equals(bankCode)){ return "天津银行"; }
        if("0435".equals(bankCode)){ return "郑州银行"; }
        if("0436".equals(bankCode)){ return "宁夏银行"; }
        if("0437".equals(bankCode)){ return "珠海华润银行"; }
        // Like the first group, "0437" and its 6-prefixed twin "6437" are listed one after the
        // other and map to the same name.
        if("6437".equals(bankCode)){ return "珠海华润银行"; }
        if("0438".equals(bankCode)){ return "齐商银行"; }
        if("0439".equals(bankCode)){ return "锦州银行"; }
        if("0440".equals(bankCode)){ return "徽商银行"; }
        if("0441".equals(bankCode)){ return "重庆银行"; }
        if("0442".equals(bankCode)){ return "哈尔滨银行"; }
        if("0443".equals(bankCode)){ return "贵阳银行"; }
        if("0444".equals(bankCode)){ return "西安银行"; }
        if("0445".equals(bankCode)){ return "无锡市商业银行"; }
        if("0446".equals(bankCode)){ return "丹东银行"; }
        if("0447".equals(bankCode)){ return "兰州银行"; }
        if("0448".equals(bankCode)){ return "江西银行"; }
        if("0449".equals(bankCode)){ return "晋商银行"; }
        if("0450".equals(bankCode)){ return "青岛银行"; }
        // "0451" returns the same string as "0406" above. This shows again that distinct codes may
        // share a name.
        if("0451".equals(bankCode)){ return "吉林银行"; }
        if("0452".equals(bankCode)){ return "南通银行"; }
        if("0454".equals(bankCode)){ return "九江银行"; }
        if("0455".equals(bankCode)){ return "日照银行"; }
        if("0456".equals(bankCode)){ return "鞍山银行"; }
        if("0457".equals(bankCode)){ return "秦皇岛银行"; }
        if("0458".equals(bankCode)){ return "青海银行"; }
        if("0459".equals(bankCode)){ return "台州银行"; }
        if("0460".equals(bankCode)){ return "盐城商行银行"; }
        if("0461".equals(bankCode)){ return "长沙银行"; }
        if("0462".equals(bankCode)){ return "潍坊银行"; }
        if("0463".equals(bankCode)){ return "赣州银行"; }
        if("0464".equals(bankCode)){ return "泉州银行"; }
        if("0465".equals(bankCode)){ return "营口银行"; }
        if("0466".equals(bankCode)){ return "昆明商业银行"; }
        if("0467".equals(bankCode)){ return "阜新银行"; }
        if("0470".equals(bankCode)){ return "嘉兴银行"; }
        if("0472".equals(bankCode)){ return "廊坊银行"; }
        if("0473".equals(bankCode)){ return "泰隆城市信用社"; }
        if("0474".equals(bankCode)){ return "内蒙古银行"; }
        if("0475".equals(bankCode)){ return "湖州商业银行"; }
        if("0476".equals(bankCode)){ return "沧州银行"; }
        if("0478".equals(bankCode)){ return "南宁市商业银行"; }
        if("0479".equals(bankCode)){ return "包商银行"; }
        if("0480".equals(bankCode)){ return "连云港商业银行"; }
        if("0481".equals(bankCode)){ return "威海商业银行"; }
        if("0483".equals(bankCode)){ return "攀枝花商业银行"; }
        if("0485".equals(bankCode)){ return "绵阳市商业银行"; }
        if("0486".equals(bankCode)){ return "泸州市商业银行"; }
        if("0487".equals(bankCode)){ return "大同银行"; }
        if("0489".equals(bankCode)){ return "广东南粤银行"; }
        if("0491".equals(bankCode)){ return "桂林银行"; }
        if("0492".equals(bankCode)){ return "龙江银行"; }
        if("0493".equals(bankCode)){ return "江苏长江商业银行"; }
        if("0494".equals(bankCode)){ return "徐州市商业银行"; }
        if("0495".equals(bankCode)){ return "柳州银行"; }
        if("0496".equals(bankCode)){ return "四川天府银行"; }
        if("0497".equals(bankCode)){ return "莱商银行"; }
        if("0498".equals(bankCode)){ return "长城华西银行"; }
        if("0499".equals(bankCode)){ return "唐山银行"; }
        if("0502".equals(bankCode)){ return "曲靖市银行"; }
        if("0503".equals(bankCode)){ return "晋城银行"; }
        if("0505".equals(bankCode)){ return "东莞商行"; }
        if("0506".equals(bankCode)){ return "温州银行"; }
        if("0507".equals(bankCode)){ return "汉口银行"; }
        if("0510".equals(bankCode)){ return "平安银行"; }
        if("0512".equals(bankCode)){ return "长治银行"; }
        if("0513".equals(bankCode)){ return "承德市商业银行"; }
        if("0515".equals(bankCode)){ return "德州银行"; }
        if("0517".equals(bankCode)){ return "邯郸银行"; }
        if("0521".equals(bankCode)){ return "江苏银行"; }
        if("0523".equals(bankCode)){ return "平凉市商业银行"; }
        if("0524".equals(bankCode)){ return "云南红塔银行"; }
        if("0525".equals(bankCode)){ return "浙江民泰商业银行"; }
        if("0526".equals(bankCode)){ return "上饶市商业银行"; }
        if("0527".equals(bankCode)){ return "东营银行"; }
        if("0528".equals(bankCode)){ return "泰安银行"; }
        if("0530".equals(bankCode)){ return "浙江稠州银行"; }
        if("0531".equals(bankCode)){ return "乌海银行"; }
        if("0532".equals(bankCode)){ return "自贡银行"; }

        // This is the single 14xx code tested after the long 0xxx run, and the last test before
        // the fallback. A code of that shape placed earlier in the chain would be tested sooner,
        // though the result would be the same unless the code also appears elsewhere.
        if("1455".equals(bankCode)){ return "山西农信"; }

        // This is reached only when no test matched, and the input comes back as it was. For
        // example, "9999" returns "9999" and null returns null. A caller can tell that no name was
        // found only by comparing the result with the argument. Even then, the check fails for a
        // code whose mapped name happened to equal the code itself, though none of the strings
        // above look like codes.
        return bankCode;
    }

}
