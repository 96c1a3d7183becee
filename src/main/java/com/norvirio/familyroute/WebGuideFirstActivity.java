/*
 * First step of the dial-up guide: the user enters a PPPoE account and password, with a checkbox
 * that switches the password between masked and plain text. On confirm both fields must be
 * non-empty; a UDP search then checks the connected router. A home router gets the PPPoE settings
 * sent, and any other router brings up a dialog that only closes. An answer containing "status"
 * stores the account under "route_pppoe" and opens the second guide step in place of this one; any
 * other answer shows a failure toast.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.UDPRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.ShowUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

/**
 * 向导拨号
 */
public class WebGuideFirstActivity extends BaseActivity implements UDPRequest.UDPRequestIterFace {

    private EditText accountEt;//账号
    private EditText pswEt;    //密码
    /**
     * Start from the intent extras for prefilling and are overwritten from the fields on each
     * confirm; these are the values setPPPOENet sends.
     */
    private String pppoeUser = "";
    private String pppoePW = "";
    private CheckBox login_edit_cb_password;
    //提示连接的不是家庭路由器
    private UtilDialog mBindingDialog = new UtilDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_guide_first);

        accountEt = (EditText) findViewById(R.id.account);
        pswEt = (EditText) findViewById(R.id.psw);
        login_edit_cb_password = (CheckBox) findViewById(R.id.login_edit_cb_password);
        // Set before the listener is attached, so this initial state triggers no input-type
        // change.
        login_edit_cb_password.setChecked(false);
        login_edit_cb_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passing the current state back changes nothing, so the listener is not called
                // again.
                login_edit_cb_password.setChecked(isChecked);
                if (isChecked) {
                    // Checked selects a plain text type so the password shows; unchecked selects
                    // the password variation, which masks it.
                    pswEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else {
                    pswEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //由Intent传入的值
        pppoeUser = getIntent().getStringExtra("route_pppoe_user");
        pppoePW = getIntent().getStringExtra("route_pppoe_pw");
        // Both fields are prefilled only when neither extra equals "".
        if (!"".equals(pppoeUser) && !"".equals(pppoePW)) {
            accountEt.setText(pppoeUser);
            pswEt.setText(pppoePW);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back://返回
            finish();
            break;
        case R.id.sure:

            // Read without trimming, so a value of only spaces passes the empty check.
            pppoeUser = accountEt.getText().toString();
            if (pppoeUser.equals("")) {
                ShowUtil.showToastShort(this, R.string.input_account);
                return;
            }
            pppoePW = pswEt.getText().toString();
            if (pppoePW.equals("")) {
                ShowUtil.showToastShort(this, R.string.input_psw);
                return;
            }

            //用来检测家庭路由器
            new UDPRequest().openUDPsearch(WebGuideFirstActivity.this);

            break;
        case R.id.binding_dialog_btn:
            System.out.println("========WebGuideFirstActivity======快速绑定=================");
            mBindingDialog.cencleBindingDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Success passes the answer to paresLogStr; failure shows only a toast and leaves the user on
     * this step.
     */
    private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
        @Override
        public void requestDidSuccess(String type, String response) {
            ShowLoadingDialog.dismissDialog();
            System.out.println("====requestDidSuccess====method========" + type);
            System.out.println("====requestDidSuccess====result========" + response);
            paresLogStr(response, type);
        }

        @Override
        public void requestDidFailed(String type, String response) {
            ShowLoadingDialog.dismissDialog();
            showToast(R.string.alter_ssid_false);
            System.out.println("====requestDidFailed====method========" + type);
            System.out.println("====requestDidFailed====result========" + response);
        }

        @Override
        public void requestDidStart(String type) {
            System.out.println("====requestDidStart====method========" + type);

        }
    };

    private void setPPPOENet(String pppoe_user, String pppoe_password) {
        // Sends mode "pppoe" with the account and password; the answer arrives at listener.
        new HttpIntentManager().setPPPOE(this, "pppoe", pppoe_user, pppoe_password, listener);
    }

    private void paresLogStr(String str, String type) {
        // The answer is not parsed: any text containing "status" counts as success, and type is
        // ignored.
        if (str.contains("status")) {
            // The account saved is the one read at confirm time.
            FunctionUtil.writeSPstr(WebGuideFirstActivity.this, "route_pppoe", pppoeUser);
            startActivity(new Intent(WebGuideFirstActivity.this, WebGuideSecondActivity.class));
            finish();
        } else {
            showToast("拨号失败，请检测是否连接家庭路由器。");
        }
    }

    /**
     * 检测家庭路由器使用
     */
    @Override
    public void doUDPRequestIF(boolean isNorviRioRoute) {
        System.out.println("==========doUDPRequestIF=========");
        // Sending waits for the UDP check, so confirm on a non-home router sends nothing.
        if (isNorviRioRoute) {
                setPPPOENet(pppoeUser, pppoePW);
        } else {
            mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器之后再试！");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:
            finish();
            break;

        default:
            break;
        }
        // Back finishes the screen; false is returned for every key.
        return false;
    }
}
