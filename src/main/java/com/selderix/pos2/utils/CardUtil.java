/*
 * Helpers for magnetic-stripe track data. Replace_D rewrites '=' separators to 'D' in place,
 * isChipCard guesses from a track string whether the card carries a chip, and GetMagCardStr splits
 * a tagged byte buffer into up to three track strings. The methods share no state and can be
 * called in any order.
 */
package com.selderix.pos2.utils;

public class CardUtil {
    /**
     * 磁条卡2、3轨将判断符号是=的,解析出来的数据转换为D
     *
     * @param track       2、3轨或60域中磁条卡的数据
     * @param trackLength 字节长度
     */
    public static void Replace_D(byte[] track, int trackLength) {
        // Changes bytes in place and scans only the first trackLength bytes; 68 is the ASCII code
        // of 'D'.
        for (int i = 0; i < trackLength; i++) {
            if (track[i] == '=') {
                track[i] = 68;
            }
        }
    }

    // 判断是否为IC卡
    public static boolean isChipCard(String track) {
        String servicecode;
        boolean ifChipCard = false;
        if (track == null || track.equals("")) {
            return ifChipCard;
        }
        int index_equal = track.indexOf("=");
        if (index_equal == -1) {
            return ifChipCard;
        }
        // 提取服务码首位
        servicecode = track.substring(index_equal + 5, index_equal + 6);
        // && binds tighter than ||, so a service digit of 6 counts alone, while 2 counts only when
        // the track starts with 62.
        if (track.substring(0, 2).endsWith("62") && servicecode.equals("2") || servicecode.equals("6")) {
            ifChipCard = true;
        }
        return ifChipCard;
    }

    /**
     * @Function: 取磁道数据
     * @Return: value[0]-1轨；value[1]-2轨；value[2]-3轨
     */
    public static String[] GetMagCardStr(byte[] data) {
        String[] value = new String[3];
        int len = data.length;
        int MaxLenOfTrack = 256 * 2;

        // Each track is a tag, then one length byte, then the data: bytes D2 03 followed by the
        // three bytes of 123 give value[1] = "123". Finding track 3 returns at once, and tracks
        // not found stay null.
        for (int i = 0; i < len; i++) {
            if (data[i] == (byte) 0xD1) {
                int Len;
                Len = data[i + 1];
                if (Len > MaxLenOfTrack) {
                    Len = MaxLenOfTrack;
                }
                byte[] track = new byte[Len];
                System.arraycopy(data, i + 2, track, 0, Len);
                value[0] = new String(track);
                i = i + 2 + Len;
            }
            if (i < len && data[i] == (byte) 0xD2) {
                int Len;
                Len = data[i + 1];
                if (Len > MaxLenOfTrack) {
                    Len = MaxLenOfTrack;
                }
                byte[] track = new byte[Len];
                System.arraycopy(data, i + 2, track, 0, Len);
                value[1] = new String(track);
                i = i + 2 + Len;
            }
            if (i < len && data[i] == (byte) 0xD3) {
                int len3;
                len3 = data[i + 1];
                if (len3 > MaxLenOfTrack) {
                    len3 = MaxLenOfTrack;
                }
                byte[] track = new byte[len3];
                System.arraycopy(data, i + 2, track, 0, len3);
                value[2] = new String(track);
                return value;
            }
        }
        return value;
    }
}
