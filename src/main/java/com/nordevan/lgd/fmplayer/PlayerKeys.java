package com.nordevan.lgd.fmplayer;

/**
 * The suffix FmPlayerService appends to its intent extras and actions; it is also the id of its
 * notification channel.
 */
class PlayerKeys {

    static String suffix() {
        return "_fm_player";
    }
}
