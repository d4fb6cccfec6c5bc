/* Stand-in for the DingTalk share SDK's response (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    /** The extras a response comes back under: its command type and its error code. */
    public static final String KEY_COMMAND_TYPE = "_dd_command_type";
    public static final String KEY_ERR_CODE = "_dd_errcode";

    public int mErrCode;

    public abstract int getType();
}
