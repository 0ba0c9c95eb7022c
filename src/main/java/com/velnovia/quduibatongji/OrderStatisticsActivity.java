/*
 * Shows the merchant's order statistics. On create it reads the stored user and requests figures
 * for that login name, and the refresh button repeats the same request. Each request goes through
 * NetworkProber; then LoadOrderStatisticsData shows a loading dialog, posts to the statistics
 * endpoint with the login name and certification parameters, and fills eight labels from the
 * decoded SupplierMerSetDto. The labels are bound in onCreate before any request starts, and mUser
 * is kept so refresh reuses the same login name.
 */
package com.velnovia.quduibatongji;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovia.bean.ResultBean;
import com.velnovia.bean.SupplierMerSetDto;
import com.velnovia.inter.IBaseCallBackInf;
import com.velnovia.networkcon.NetworkProber;
import com.velnovia.util.CustomerDiglog;
import com.velnovia.util.Global;
import com.velnovia.util.Utils;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 订单统计
 *
 */
public class OrderStatisticsActivity extends Activity implements View.OnClickListener {
    /**
     * User read once in onCreate; refresh reuses its loginName without reloading stored data.
     */
    private UserModel mUser;
    private TextView yesterday_income;// 昨日积分兑换额
    private TextView todayIncome;
    private TextView weekOrderNum;
    private TextView weekIncome;// 近一周积分兑换额
    private TextView monthOrderNum;
    private TextView monthIncome;// 近一月积分兑换额
    private TextView allOrderNum;// 累计订单数
    private TextView allIncome;// 累计积分兑换额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView because the top bar layout set just after depends on the
        // custom title feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_statistics);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar);
        TextView seller_title = (TextView) findViewById(R.id.seller_title);
        seller_title.setText(getResources().getText(R.string.order_count));

        LinearLayout login_nav_left = (LinearLayout) findViewById(R.id.login_nav_left);
        login_nav_left.setOnClickListener(this);
        LinearLayout order_refresh = (LinearLayout) findViewById(R.id.order_refresh);
        order_refresh.setOnClickListener(this);

        yesterday_income = (TextView) findViewById(R.id.yesterday_income);
        todayIncome = (TextView) findViewById(R.id.todayIncome);
        weekOrderNum = (TextView) findViewById(R.id.weekOrderNum);
        weekIncome = (TextView) findViewById(R.id.weekIncome);
        monthOrderNum = (TextView) findViewById(R.id.monthOrderNum);
        monthIncome = (TextView) findViewById(R.id.monthIncome);
        allOrderNum = (TextView) findViewById(R.id.allOrderNum);
        allIncome = (TextView) findViewById(R.id.allIncome);

        // Loads the stored user and starts the first statistics request at once, so figures appear
        // without pressing refresh.
        DataManager.loadUser(this);
        mUser = DataManager.mUser;
        showOrderStatistics(mUser.loginName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_nav_left) {
            finish();
        } else if (v.getId() == R.id.order_refresh) {
            // Each refresh starts a new task, and earlier tasks are not cancelled, so the labels
            // end up showing whichever result arrives last.
            showOrderStatistics(mUser.loginName);
        }
    }

    /**
     * 加载订单统计
     */
    private void showOrderStatistics(final String loginName) {
        // loginName is final so the anonymous callback can capture it; the task starts only when
        // NetworkProber calls doInBackground.
        NetworkProber.getInstance().networkValid(OrderStatisticsActivity.this, new IBaseCallBackInf() {

            @Override
            public void doInBackground() {
                String[] params = new String[]{loginName};
                new LoadOrderStatisticsData().execute(params);
            }
        });
    }

    /**
     * 异步加载订单统计
     *
     */
    class LoadOrderStatisticsData extends AsyncTask<String, Void, ResultBean> {
        /**
         * Loading dialog created in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        private Dialog diglog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            diglog = CustomerDiglog.getInstance().createLoadingDialog(OrderStatisticsActivity.this, "数据加载中...");
        }

        @Override
        protected ResultBean doInBackground(String... params) {
            // Status 0 carries the decoded SupplierMerSetDto, while any exception yields status 1
            // with the failure message; the factory is destroyed in finally either way.
            ResultBean bean = null;
            HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
            try {
                String loginName = params[0];
                String certificationParam = Utils.getCertificationParam(params[0]);
                // The login name is sent as its own query parameter, and the certification
                // parameters are also derived from it. For a login of shop01, the query begins
                // ?loginName=shop01& followed by the certification string.
                String urlPath = "https://mer.pointshop.example" + Global.SELLERORDERSTATISTICS + "?loginName=" + loginName + "&" + certificationParam;
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
                restTemplate.setRequestFactory(requestFactory);
                SupplierMerSetDto supplierMerSetDto = restTemplate.postForObject(urlPath, null, SupplierMerSetDto.class);

                bean = new ResultBean<SupplierMerSetDto>(supplierMerSetDto, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                bean = new ResultBean<SupplierMerSetDto>(null, "读取商家订单统计失败！", 1);
            } finally {
                requestFactory.destroy();
            }

            return bean;
        }

        @Override
        protected void onPostExecute(ResultBean resultBean) {
            super.onPostExecute(resultBean);
            // Dismissed before the branch so the dialog closes on success and failure alike.
            diglog.dismiss();
            switch (resultBean.getStatus()) {
                case 0:
                    SupplierMerSetDto setDto = (SupplierMerSetDto) resultBean.getData();
                    // Each figure is shown through intValue, which drops fractions, so an income
                    // of 120.6 displays as 120.
                    yesterday_income.setText(String.valueOf(setDto.getYesterdayIncom().intValue()));
                    todayIncome.setText(String.valueOf(setDto.getTodayIncome().intValue()));
                    weekOrderNum.setText(String.valueOf(setDto.getWeekOrderNum().intValue()));
                    weekIncome.setText(String.valueOf(setDto.getWeekIncome().intValue()));
                    monthOrderNum.setText(String.valueOf(setDto.getMonthOrderNum().intValue()));
                    monthIncome.setText(String.valueOf(setDto.getMonthIncome().intValue()));
                    allOrderNum.setText(String.valueOf(setDto.getAllOrderNum().intValue()));
                    allIncome.setText(String.valueOf(setDto.getAllIncome().intValue()));
                    break;
                default:
                    Toast.makeText(getApplicationContext(), resultBean.getResultMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    }
}
