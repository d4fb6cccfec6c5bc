/*
 * Decides whether an audio item may be played, using the item's trial, elite_vip and vip flags
 * together with login state from LoginManager and membership state from VipManager. The checks run
 * in a fixed order and the first match wins. Each refusal shows a toast on the given view and
 * returns false. Any item that no branch refuses is playable.
 */
package com.nordevan.lgd.biz.util;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.VipManager;

public class AudioPermissionChecker {
    public static boolean canPlayAudio(AudioDetail audioDetail, MessageView view) {
        if (audioDetail.hasTryMore()) {
            // 可以收听试听的
            return true;
        } else if (audioDetail.getElite_vip() == 1 && !LoginManager.isLoggedIn()) {
            // 看精英vip且未登陆
            view.showToast("付费音频，请开通精英会员后收听");
            return false;
        } else if (audioDetail.getVip() == 1 && !LoginManager.isLoggedIn()) {
            // 看vip且未登陆
            view.showToast("付费音频，请开通VIP后收听");
            return false;
        } else if (audioDetail.getElite_vip() == 1 && !VipManager.isVipLite() && audioDetail.getVip() == 1 && VipManager.isNotVip()) {
            view.showToast("付费音频，请开通精英会员后收听");
            return false;
        } else if (audioDetail.getElite_vip() == 1 && !VipManager.isVipLite() && audioDetail.getVip() != 1) {
            view.showToast("付费音频，请开通精英会员后收听");
            return false;
        } else if (audioDetail.getElite_vip() != 1 && audioDetail.getVip() == 1 && VipManager.isNotVip()) {
            view.showToast("付费音频，请开通VIP后收听");
            return false;
        } else {
            return true;
        }
    }
}
