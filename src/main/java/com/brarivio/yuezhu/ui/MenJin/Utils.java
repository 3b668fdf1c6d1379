package com.brarivio.yuezhu.ui.MenJin;

/**
 * 门禁蓝牙指令工具。
 * 帧格式: 7E AA 长度 命令 数据... 校验, 长度 = 帧长 - 2 (从长度字节算到校验字节),
 * 校验 = 前面所有字节的异或。
 */
public class Utils {

    /**
     * 在指令后加上校验字节(所有字节异或), 得到可写入门禁的一帧。
     */
    public static byte[] DecodeByte(byte[] commond) {
        byte[] frame = new byte[commond.length + 1];
        byte check = 0;
        for (int i = 0; i < commond.length; i++) {
            frame[i] = commond[i];
            check ^= commond[i];
        }
        frame[commond.length] = check;
        return frame;
    }

    /**
     * 字节转十六进制, 大写无空格, 如 "7EAA0400007E"。
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 字节转十六进制, 以空格隔开, 如 "7E AA 04 00 00"(日志用)。
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    /**
     * 十六进制(大小写均可)转字节, 每两位一个字节。
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
