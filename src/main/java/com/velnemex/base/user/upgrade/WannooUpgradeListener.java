/*
 * Callback that receives the upgrade information once it has been fetched.
 */
package com.velnemex.base.user.upgrade;

import com.velnemex.base.info.InfoUpgrade;

/**
 * 拿到升级数据后回调。
 */
public interface WannooUpgradeListener {
    void upgradeInfo(InfoUpgrade data);
}
