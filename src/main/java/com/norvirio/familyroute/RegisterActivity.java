/*
 * Registers a router: the user enters a dial-up user, a free-text address line and a MAC address,
 * picks a province-city-district address from three linked wheels, and confirms. On confirm the
 * fields are read, the address is URL-encoded and a UDP search checks the connected router. A home
 * router starts an eight-second countdown and posts a handler message that sends the register
 * request. A 200 answer triggers a route request whose successful answer opens CommonToolsActivity
 * with the RouteInfoMode passed on, and a 401 goes to login. If the countdown ends first, the
 * router is treated as offline and a dialog offers RapidConfigurationActivity.
 */
package com.norvirio.familyroute;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.familyroute.address.chooser.AddressBase;
import com.norvirio.familyroute.address.chooser.ArrayWheelAdapter;
import com.norvirio.familyroute.address.chooser.OnWheelChangedListener;
import com.norvirio.familyroute.address.chooser.WheelView;
import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.base.HttpOperatInterface;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.http.UDPRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.norvirio.familyroute.view.UtilDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备初始化
 */
public class RegisterActivity extends BaseActivity implements HttpOperatInterface, OnWheelChangedListener, UDPRequest.UDPRequestIterFace {

    /**
     * Opens and closes the wheel panel when clicked, shows the picked "province-city-district"
     * text, and is read back in isChange.
     */
    private TextView register_text_address;
    private EditText register_edit_pppoe;
    private EditText register_edit_address;
    private EditText register_edit_mac_address;
    //提示对话框
    private UtilDialog mBindingDialog = new UtilDialog();

    /**
     * These stay empty when no RouteInfoMode arrives, so initView leaves the form fields as the
     * layout defines them; wifiname is used only in the offline dialog text.
     */
    private String pppoe = "";      //由RouteInfoMode传入的参数值
    private String mac = "";        //由RouteInfoMode传入的参数值
    private String wifiname = "";   //由RouteInfoMode传入的参数值

    /**
     * Filled by isChange on each confirm; register_pppoe and register_mac_address are later sent
     * unchanged by handler message 2.
     */
    private String register_pppoe = "";
    private String register_address = "";
    private String register_mac_address = "";
    private String register_address_ssx = "";   //选择住址地址
    /**
     * Picked address joined to the typed line, then URL-encoded; for example "A-B-C" and "Room 5"
     * give "A-B-C-Room 5", sent as "A-B-C-Room+5".
     */
    private String addrseeAll = "";

    /**
     * Set false by a failed request or by the countdown ending, and true when the router is not a
     * home router; only false makes the dialog button open RapidConfigurationActivity.
     */
    private boolean isNetWord = true;          //路由器是否连接网络
    private String address = "";
    //地址插件
    private AddressBase addBas;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private LinearLayout layout_address_layout;
    /**
     * Mirrors the wheel panel's visibility and is flipped only by setAddressLayout.
     */
    private boolean isOpenAdd = false;

    private TimeCount time;
    /**
     * Total countdown in milliseconds; with 1000 ms ticks, onTick runs about once a second and
     * onFinish after eight seconds.
     */
    private int timeC = 8000;
    private RouteInfoMode rifm;
    /**
     * Set true on each confirm with a connection and false in onStop, so a countdown ending after
     * the screen stops shows no dialog.
     */
    private boolean isNet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();

    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.register_title);

        rifm = (RouteInfoMode) getIntent().getSerializableExtra("RouteInfoMode");
        if (!"".equals(rifm) && rifm != null) {
            pppoe = rifm.getUser();
            mac = rifm.getMac();
            wifiname = rifm.getWifiname();
        }
        register_text_address = (TextView) findViewById(R.id.register_text_address);
        register_edit_pppoe = (EditText) findViewById(R.id.register_edit_pppoe);
        register_edit_address = (EditText) findViewById(R.id.register_edit_address);
        register_edit_mac_address = (EditText) findViewById(R.id.register_edit_mac_address);

        if (!"".equals(pppoe)) {
            register_edit_pppoe.setText(pppoe);
        }
        if (!"".equals(mac)) {
            register_edit_mac_address.setText(mac);
        }
        // Holds the province, city and district arrays and the current names and zip code, which
        // the wheel handlers read and write.
        addBas = new AddressBase(this);
        layout_address_layout = (LinearLayout) findViewById(R.id.layout_address_layout);
        // Starts hidden, matching isOpenAdd being false.
        layout_address_layout.setVisibility(View.GONE);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);

        // Created once and reused; doUDPRequestIF starts it each time a home router is found.
        time = new TimeCount(timeC, 1000);
        setUpData();
    }

    /**
     * The province adapter must be set before updateCities reads the province wheel index;
     * updateCities also refreshes districts, so afterwards all three current names are filled.
     */
    private void setUpData() {

        // All three wheels report to onChanged, which refreshes the levels below the wheel that
        // moved.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        addBas.initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, addBas.mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_text_address:
                setAddressLayout();
                break;

            case R.id.register_btn_sure:
                // Without a connection nothing is read or sent; only a toast appears.
                if (NetworkCheck.isConnect(this)) {
                    isNet = true;
                    isChange();
                } else {
                    FunctionUtil.showToast(this, getString(R.string.netword));
                }

                break;
            case R.id.sure_address:
                showSelectedResult();
                break;
            case R.id.sure_cencle:
                setAddressLayout();
                break;

            case R.id.binding_dialog_btn:
                mBindingDialog.cencleBindingDialog();
                // After the not-a-home-router dialog isNetWord is true, so the button just closes
                // it; after a failure or timeout it opens rapid configuration.
                if (!isNetWord) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RouteInfoMode", rifm);
                    intent.setClass(this, RapidConfigurationActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shared by the address text, the cancel button and showSelectedResult.
     */
    private void setAddressLayout() {
        if (isOpenAdd) {
            isOpenAdd = false;
            layout_address_layout.setVisibility(View.GONE);
        } else {
            isOpenAdd = true;
            layout_address_layout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    private void isChange() {

        //拨码用户
        register_pppoe = register_edit_pppoe.getText().toString().trim();
        //路由名称
        register_address = register_edit_address.getText().toString().trim();
        //Mac 地址
        register_mac_address = register_edit_mac_address.getText().toString().trim();
        //选择住址地址
        register_address_ssx = register_text_address.getText().toString().trim();

        // The typed line is appended only when present, joined with "-".
        if ("".equals(register_address)) {
            addrseeAll = register_address_ssx;
        } else {
            addrseeAll = register_address_ssx + "-" +register_address;
        }

        // The dial-up user and the typed line must be non-empty; the MAC field is not checked and
        // may be sent empty.
        if (!register_pppoe.isEmpty() && !register_address.isEmpty() && !addrseeAll.isEmpty()) {
            try {
                // UTF-8 is a charset every Java platform supports, so the catch does not run in
                // practice; it would leave the text unencoded.
                addrseeAll = URLEncoder.encode(addrseeAll,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //用来检测家庭路由器
            new UDPRequest().openUDPsearch(RegisterActivity.this);
        } else {
            showToast(R.string.register_check);
        }
    }

    /**
     * 注册设备信息
     */
    private void setRegister(String pppoe, String address, String address_mac) {
        // The answer arrives at listener, whose success path passes it to paresLogStr with its
        // request type.
        new HttpIntentManager().setRegisterGet(this, pppoe, address, address_mac, listener);
    }

    /**
     * 注册成后 跳转到通用操作首页
     */
    private void setRegisterRoute() {
        // Its answer also goes through listener; paresLogStr treats any answer whose type is not
        // the register one as completion.
        new HttpIntentManager().setRegisterRoute(RegisterActivity.this, listener);
    }

    /**
     * The register answer needs both "code" and "desc" somewhere in the text before it is parsed;
     * a JSON error is only printed and no toast appears.
     */
    private void paresLogStr(String str, String type) {
        if ("api/device/register".equals(type)) {
            if (str.contains("code") && str.contains("desc")) {
                try {
                    JSONObject json = new JSONObject(str);
                    String desc = json.getString("desc");
                    // Codes are compared as strings; org.json's getString returns a number as its
                    // text, so a numeric 200 also matches.
                    if ("401".equals(json.getString("code"))) {
                        FunctionUtil.goToLoginActivity(this);
                    } else if ("200".equals(json.getString("code"))) {
                        setRegisterRoute();
                    } else {
                        // The server answered, so the offline timer must not fire.
                        time.cancel();
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                showToast(R.string.login_marked_words_false);
            }
        } else {
            // Completion: RouteInfoMode is forwarded, this screen finishes, and onStop then
            // cancels the countdown.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RouteInfoMode", rifm);
            intent.setClass(this, CommonToolsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            showToast(R.string.register_marked_words_success);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // The district name is read from the current city's list at the new index (the one
            // empty entry for a city with no list), and the zip code is looked up by that name.
            String[] areas = addBas.mDistrictDatasMap.get(addBas.mCurrentCityName);
            addBas.mCurrentDistrictName = areas == null ? "" : areas[newValue];
            addBas.mCurrentZipCode = addBas.mZipcodeDatasMap.get(addBas.mCurrentDistrictName);
        }
    }

    /**
     * Looks up the current province's cities with the city wheel index, then that city's
     * districts; a missing district list becomes one empty entry so the wheel and areas[0] still
     * have an item.
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // Needs mCurrentProviceName set first, which updateCities does before calling this.
        addBas.mCurrentCityName = addBas.mCitisDatasMap.get(addBas.mCurrentProviceName)[pCurrent];
        String[] areas = addBas.mDistrictDatasMap.get(addBas.mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // The district wheel returns to its first row so its index matches the name stored just
        // below.
        mViewDistrict.setCurrentItem(0);
        addBas.mCurrentDistrictName = areas[0];
        addBas.mCurrentZipCode = addBas.mZipcodeDatasMap.get(areas[0]);
    }

    /**
     * The city wheel is reset to its first row before updateAreas reads its index, so districts
     * follow the new province's first city.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        addBas.mCurrentProviceName = addBas.mProvinceDatas[pCurrent];
        String[] cities = addBas.mCitisDatasMap.get(addBas.mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    private void showSelectedResult() {
        setAddressLayout();
        // Built from the current names kept by the wheel handlers, e.g. "P-C-D".
        address = addBas.mCurrentProviceName + "-" + addBas.mCurrentCityName + "-" + addBas.mCurrentDistrictName;
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Built with no looper argument while the activity is constructed, so both actions run on the
     * main thread whichever thread posts the message; 1 shows the picked address and 2 sends the
     * register request with the values captured by isChange.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                register_text_address.setText(address);
            } else if (msg.what == 2) {
                setRegister(register_pppoe, addrseeAll, register_mac_address);
            }
        }

    };

    /**
     * Shared by the register and route requests; each callback dismisses the loading dialog first.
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
            showToast(R.string.login_marked_words_false);
            System.out.println("====requestDidFailed====method========" + type);
            System.out.println("====requestDidFailed====result========" + response);
            // A failure does not cancel the countdown, so if the screen is still shown when it
            // ends, the offline dialog follows.
            isNetWord = false;
        }

        @Override
        public void requestDidStart(String type) {
            System.out.println("====requestDidStart====method========" + type);

        }
    };

    /**
     * 检测家庭路由器使用
     */
    @Override
    public void doUDPRequestIF(boolean isNorviRioRoute) {
        System.out.println("==========doUDPRequestIF========="+isNorviRioRoute);
        // The request is not sent here but through handler message 2.
        if (isNorviRioRoute) {
            // Started before the request. Unless onStop or a refusing answer cancels it first,
            // onFinish reports the router as offline.
            time.start();
            Message msg = new Message();
            msg.what = 2;
            RegisterActivity.this.handler.sendMessage(msg);
        } else {
            isNetWord = true;
            mBindingDialog.showBindingDialog(this, "亲，您连接的路由器不是家庭路由器，请连接正确路由器再试！");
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

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Fixed at timeC total and one-second ticks by initView.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            System.out.println("===========计时完毕====");
            // Acts only while the screen is not stopped; it hides loading, marks the router
            // offline and shows a dialog naming wifiname whose button leads to rapid
            // configuration.
            if (isNet) {
                showToast(R.string.login_marked_words_false);
                ShowLoadingDialog.dismissDialog();
                isNetWord = false;
                mBindingDialog.showBindingDialog(RegisterActivity.this, "用户名：" + wifiname + "\n亲，路由器暂时还不能上网，请速去配置上网。");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            System.out.println("===========计时过程====" + millisUntilFinished);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, including after registration finishes it, stops the countdown and
        // blocks its dialog.
        isNet = false;
        time.cancel();
    }

}
