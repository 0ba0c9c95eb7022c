/*
 * Shows the merchant home screen. If a saved user is loaded, it fills in the names, wires the menu
 * tiles to screens or in-app browser pages, and fetches the merchant's 兑币 balance in the
 * background; otherwise it opens LoginActivity. A push path, passed either as intent extras or
 * through the static MyReceiver.urlPath, is opened once as an order-detail page and then cleared.
 * The balance request runs in SellerIntegrationAsyncTask, which posts to the score-info endpoint
 * with certification parameters and writes the whole-number result into seller_duibi on the UI
 * thread. Exiting clears stored login data and DataManager.mUser before returning to
 * LoginActivity.
 */
package com.velnovia.quduibatongji;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velnovia.bean.ResultBean;
import com.velnovia.bean.ScoreInfoDto;
import com.velnovia.inter.IBaseCallBackInf;
import com.velnovia.jpush.MyReceiver;
import com.velnovia.networkcon.NetworkProber;
import com.velnovia.qdbrowser.UpdateManager;
import com.velnovia.qdbrowser.VersionChecker;
import com.velnovia.qdbrowser.VersionCheckerCompletion;
import com.velnovia.util.Global;
import com.velnovia.util.Utils;

import java.util.HashMap;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 商家积分查询
 *
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Balance label, assigned only in the logged-in branch of onCreate; both the handler below and
     * the async task write into it.
     */
    private TextView seller_duibi;
    /**
     * Balance message handler: what 0 expects a "balance" string in the data bundle and shows it
     * with 兑币 appended, so "150" becomes "150兑币"; any other what shows the load-failure toast.
     */
    Handler scoreInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String balance = msg.getData().getString("balance");
                    StringBuilder sb = new StringBuilder(balance);
                    sb.append("兑币");
                    seller_duibi.setText(sb.toString());
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "加载商家兑币失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout can
        // only be set after it, which fixes the order of these three calls.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_main);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_bar);
        // 版本更新
        VersionChecker.checkVersion(new VersionCheckerCompletion() {
            @Override
            public void completion(int aCode, HashMap<String, String> hashMap) {
                // On completion the returned map is handed to a new UpdateManager, which then
                // shows its notice dialog; aCode is not examined here.
                UpdateManager updateManager = new UpdateManager(MainActivity.this);
                updateManager.mHashMap = hashMap;
                updateManager.showNoticeDialog();
            }
        });
        // Refreshes DataManager.mUser from stored data; a null user means nobody is logged in, so
        // only the login screen is started and none of the views below are wired.
        DataManager.loadUser(this);
        UserModel mUser = DataManager.mUser;
        if (DataManager.mUser == null) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            /**********
             * 如果JPush传递过来有值，则直接跳转到订单详情页面
             *******/
            Intent intent = getIntent();
            // A non-empty isReceiver extra takes priority and supplies the path from the urlPath
            // extra; otherwise a path left in the static MyReceiver.urlPath is used. Either way
            // the static is reset to an empty string so the same order page is not opened again on
            // the next create.
            String isReceiver = intent.getStringExtra("isReceiver");
            if (isReceiver != null && !"".equals(isReceiver)) {
                String urlPath = intent.getStringExtra("urlPath");
                send(intent, mUser, urlPath);
                MyReceiver.urlPath = "";
            } else if (!"".equals(MyReceiver.urlPath)) {
                send(intent, mUser, MyReceiver.urlPath);
                MyReceiver.urlPath = "";
            }
            /**********	如果JPush传递过来有值，则直接跳转到订单详情页面       *******/

            seller_duibi = (TextView) findViewById(R.id.seller_duibi);

            TextView seller_name_txt = (TextView) findViewById(R.id.seller_name_txt);
            seller_name_txt.setText(mUser.name);

            TextView user_name_txt = (TextView) findViewById(R.id.user_name_txt);
            user_name_txt.setText(mUser.loginName);

            TextView text_exit = (TextView) findViewById(R.id.text_exit);
            text_exit.setOnClickListener(this);

            LinearLayout duihuanValidateLayout = (LinearLayout) findViewById(R.id.duihuanValidateLayout);
            duihuanValidateLayout.setOnClickListener(this);
            LinearLayout orderManagerLayout = (LinearLayout) findViewById(R.id.orderManagerLayout);
            orderManagerLayout.setOnClickListener(this);

            LinearLayout duibiRechargeLayout = (LinearLayout) findViewById(R.id.duibiRechargeLayout);
            duibiRechargeLayout.setOnClickListener(this);
            LinearLayout orderCountLayout = (LinearLayout) findViewById(R.id.orderCountLayout);
            orderCountLayout.setOnClickListener(this);
            LinearLayout memberMamagerLayout = (LinearLayout) findViewById(R.id.memberMamagerLayout);
            memberMamagerLayout.setOnClickListener(this);
            LinearLayout myWeiDianLinear = (LinearLayout) findViewById(R.id.myWeiDianLinear);
            myWeiDianLinear.setOnClickListener(this);

            // 加载商家兑币数据
            NetworkProber.getInstance().networkValid(MainActivity.this, new IBaseCallBackInf() {
                @Override
                public void doInBackground() {
                    // Runs only when NetworkProber invokes this callback; the login name is the
                    // task's single parameter.
                    String[] params = new String[]{mUser.loginName};
                    new SellerIntegrationAsyncTask().execute(params);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Every check compares the same view id against distinct ids, so at most one action runs
        // per click even though separate ifs and an else-if chain are mixed.
        if (v.getId() == R.id.text_exit) {
            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("退出登录?")
                    .setContentText("退出登录将清除本地数据。").setCancelText("取消").setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Stored data is cleared and the in-memory user nulled before
                            // LoginActivity starts, and this activity is finished so the back key
                            // cannot return to the logged-out home screen.
                            DataManager.logout(MainActivity.this);
                            DataManager.mUser = null;
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            MainActivity.this.startActivity(intent);
                            MainActivity.this.finish();
                            sDialog.dismiss();
                        }
                    }).show();
        }

        if (v.getId() == R.id.duihuanValidateLayout) {
            Intent intent = new Intent(this, DuiHuanValidActivity.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.orderManagerLayout) {
            // Each browser tile reloads the user just before opening its page, so the page gets
            // the current stored login rather than the one read in onCreate.
            String url = DataManager.sharedManager().orderManagerURL();
            DataManager.loadUser(this);
            UserModel mUser = DataManager.mUser;
            Utils.showInBrowser(url, mUser, this);
        }
        if (v.getId() == R.id.duibiRechargeLayout) {// 兑币充值
            Toast.makeText(getApplicationContext(), "兑币充值正在完善中，敬请期待！", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.orderCountLayout) {// 订单统计
            startActivity(new Intent(this, OrderStatisticsActivity.class));
        } else if (v.getId() == R.id.memberMamagerLayout) {// 会员管理
            String url = DataManager.sharedManager().memberManageURL();
            DataManager.loadUser(this);
            UserModel mUser = DataManager.mUser;
            Utils.showInBrowser(url, mUser, this);
        }
        if (v.getId() == R.id.myWeiDianLinear) {// 我的微店
            String url = DataManager.sharedManager().weidianURL();
            DataManager.loadUser(this);
            UserModel mUser = DataManager.mUser;
            Utils.showInBrowser(url, mUser, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to JPushInterface, keeping its calls paired with this
        // activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * JPush传递过来值加载页面
     */
    private void send(Intent intent, UserModel mUser, String domainsUrl) {
        // Writes the given user into DataManager.mUser, then builds the order-detail URL from the
        // pushed path and opens it in the in-app browser with that user.
        DataManager.mUser = mUser;
        String url = DataManager.sharedManager().orderDetailURL(domainsUrl);

        Utils.showInBrowser(url, mUser, this);
    }

    /**
     * 加载商家兑币数据AsyncTask
     */
    class SellerIntegrationAsyncTask extends AsyncTask<String, Void, ResultBean> {

        @Override
        protected ResultBean doInBackground(String... params) {
            // Returns status 0 with the decoded ScoreInfoDto on success, or status 1 with the
            // failure message on any exception; the request factory is destroyed in finally on
            // both paths.
            ResultBean bean = null;
            HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
            try {
                String loginName = params[0];
                String certificationParam = Utils.getCertificationParam(loginName);
                // The certification parameters form the whole query string, appended directly
                // after the endpoint path.
                String urlPath = "https://mer.pointshop.example" + Global.SCOREINFO_LINK + "?" + certificationParam;
                RestTemplate restTemplate = new RestTemplate();
                // The added Gson converter decodes the JSON response into ScoreInfoDto; the POST
                // itself sends no body.
                restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
                restTemplate.setRequestFactory(requestFactory);
                ScoreInfoDto scoreInfoDto = restTemplate.postForObject(urlPath, null, ScoreInfoDto.class);

                bean = new ResultBean<ScoreInfoDto>(scoreInfoDto, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                bean = new ResultBean<ScoreInfoDto>(null, "加载商家兑币失败！", 1);
            } finally {
                requestFactory.destroy();
            }

            return bean;
        }

        @Override
        protected void onPostExecute(ResultBean resultBean) {
            super.onPostExecute(resultBean);
            switch (resultBean.getStatus()) {
                case 0:
                    ScoreInfoDto dto = (ScoreInfoDto) resultBean.getData();
                    // intValue drops any fractional part, so a balance of 99.8 is shown as 99兑币;
                    // on status 1 the message stored in the bean is toasted instead.
                    int intValue = dto.getBalance().intValue();
                    seller_duibi.setText(intValue + "兑币");
                    break;
                default:
                    Toast.makeText(getApplicationContext(), resultBean.getResultMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }
}
