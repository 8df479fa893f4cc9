/*
 * Holds the TA algorithm enum, whose four constants pair two TA families with symmetric AES or
 * asymmetric PKI.
 */
package com.quariria.key.sdk;

public final class TaTypes {

  /**
   * TA相关算法描述.
   */
  public enum TaAlgorithm {
    /**
     * 对称加密.
     */
    QuariRiaTA_AES,
    /**
     * 非对称.
     */
    QuariRiaTA_PKI,
    /**
     * 泰雷斯,对称加密.
     */
    ThalesTA_AES,
    /**
     * 泰雷斯,非对称.
     */
    ThalesTA_PKI
  }

}
