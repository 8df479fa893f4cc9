/*
 * Checks a FixCommonBean for a hot-fix entry or an upgrade entry that matches an application key,
 * and shows the matching dialog. fixDialog looks in the defend list through isFix first. If an
 * entry matches, it shows a fix dialog that can only be dismissed. Otherwise it looks in the
 * upgrade list through isUpdate and shows an update dialog with the bean's URL. At most one dialog
 * is shown, and the method returns true only when neither list matches.
 */
package com.galnovex.gtmc.common.utils;

import android.app.Activity;
import android.content.Context;

import com.galnovex.appfix.FixDialog;
import com.galnovex.appfix.FixDialogListener;
import com.galnovex.appfix.FixDialogUtil;
import com.galnovex.appupdate.UpdateUtil;
import com.galnovex.gtmc.common.entity.FixCommonBean;

/**
 * 获取热更新或升级信息工具类。FixDialog、UpdateDialog Model入口
 */
public class FixUtils {

    /**
     * The FORCING_UPDATE value that marks an upgrade as forced.
     */
    private static String UPDATE_FORCE = "1";      //强制更新

    /**
     * 获取是否热更新
     */
    public static FixCommonBean.DefendArr isFix(String applyKey, FixCommonBean result) {

        // A null bean, a null list or an empty list all give null.
        if (result != null && result.getDefendArr() != null && result.getDefendArr().size() > 0) {
            FixCommonBean.DefendArr defendArr = null;
            for (int i = 0; i < result.getDefendArr().size(); i++) {
                // The loop does not stop at a match, so if several entries share the key, the last
                // one wins. Example: codes [A, B, A] with key A return the third entry.
                if (applyKey.equals(result.getDefendArr().get(i).getCODE())) {

                    defendArr = result.getDefendArr().get(i);
                }

            }
            return defendArr;
        } else {
            return null;
        }
    }

    /**
     * 获取是否升级更新
     */
    public static FixCommonBean.UpgradeArr isUpdate(String applyKey, FixCommonBean result) {

        // Same lookup over the upgrade list; a null bean or an empty or null list gives null.
        if (result != null && result.getUpgradeArr() != null && result.getUpgradeArr().size() > 0) {
            FixCommonBean.UpgradeArr upgradeArr = null;
            for (int i = 0; i < result.getUpgradeArr().size(); i++) {
                // Like isFix, the last matching entry is kept when codes repeat.
                if (applyKey.equals(result.getUpgradeArr().get(i).getCODE())) {

                    upgradeArr = result.getUpgradeArr().get(i);
                }

            }
            return upgradeArr;
        } else {
            return null;
        }
    }

    public static boolean isForceUpdate(FixCommonBean result) {

        // Only the exact string "1" means forced; any other value, such as "0", gives false.
        if (result.getFORCING_UPDATE().equals(UPDATE_FORCE)) {
            return true;
        }
        return false;
    }

    /**
     * 弹框显示
     *
     * @return true表示没有热更新和升级
     */
    public static boolean fixDialog(Context context, String applyKey, FixCommonBean result) {

        FixCommonBean.DefendArr defend = isFix(applyKey, result);
        // A matching fix entry takes priority, and the upgrade list is not checked.
        if (defend != null) {
            // Both buttons only dismiss the dialog, and fixDialog has already returned false by
            // then.
            FixDialogUtil.showFixDialog(context, defend.getTITLE(), defend.getDESCRIBE(), new FixDialogListener() {
                @Override
                public void confirmClick(FixDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void cancleClick(FixDialog dialog) {
                    dialog.dismiss();
                }
            });
            return false;
        }

        FixCommonBean.UpgradeArr upgradeArr = isUpdate(applyKey, result);
        if (upgradeArr != null) {

            // The context is cast to Activity, so a caller must pass an Activity whenever an
            // upgrade entry can match.
            UpdateUtil.showUpdateDialog((Activity) context, upgradeArr.getTITLE(), upgradeArr.getDESCRIBE(), false, result.getURL());
            return false;

        }
        return true;
    }

}
