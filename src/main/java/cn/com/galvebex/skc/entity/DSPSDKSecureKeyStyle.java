package cn.com.galvebex.skc.entity;

/**
 * 钥匙样式类
 */
public class DSPSDKSecureKeyStyle {
    /**
     * 类型：全功能钥匙
     */
    public static final int FULL = 1;
    /**
     * 类型：限制钥匙
     */
    public static final int LIMITED = 2;
    /**
     * 类型：Mass钥匙
     */
    public static final int MASS = 4;
}
