package cn.com.galvebex.skc.entity;

/**
 * SDK环境枚举
 *
 *  1 开发环境
 *
 *  2 测试环境
 *
 *  3 预发布环境
 *
 *  4 生产环境
 */

public interface DSPSDKEnvironment {
    /**
     * 开发环境
     */
    int DSPSDK_ENVIRONMENT_DEV = 1;

    /**
     * 测试环境
     */
    int DSPSDK_ENVIRONMENT_UAT = 2;

    /**
     * 预发布环境
     */
    int DSPSDK_ENVIRONMENT_PREPRODUCTION = 3;

    /**
     * 生产环境
     */
    int DSPSDK_ENVIRONMENT_PRODUCTION = 4;
}
