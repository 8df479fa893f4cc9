/*
 * Holds the outcome of one wallet call: a numeric result code and message, plus the CPLC, AID and
 * key item count that only some calls fill in; the checker and connection in this package also
 * create it for their own failure codes 999, 1000 and 998.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi;

public final class WalletStatus {
   public int resultCode;
   public String resultMsg;
   private String cplc;
   private String aid;
   private int keyItemCount;

   public WalletStatus() {
   }

   public WalletStatus(int resultCode, String resultMsg) {
      this.resultCode = resultCode;
      this.resultMsg = resultMsg;
   }

   public final String getCplc() {
      return this.cplc;
   }

   public final void setCplc(String paramString) {
      this.cplc = paramString;
   }

   public final String getAid() {
      return this.aid;
   }

   public final void setAid(String paramString) {
      this.aid = paramString;
   }

   public final int getKeyItemCount() {
      return this.keyItemCount;
   }

   public final void setKeyItemCount(int paramInt) {
      this.keyItemCount = paramInt;
   }
}
