package app.core.client.ui.dialog.message;

import base.BaseDialog;

/**
 *    desc   : 消息对话框的按钮回调
 */
public interface MessageDialogListener {

    /** 点击确定 */
    void onConfirm(BaseDialog dialog);

    /** 点击取消 */
    void onCancel(BaseDialog dialog);
}
