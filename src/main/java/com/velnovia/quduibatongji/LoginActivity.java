/*
 * Login screen that checks both fields are filled, asks NetworkProber to run the login, and posts
 * the credentials on a background task. On a success code it builds a UserModel from the merchant,
 * supplier and shop data, saves it through DataManager, updates the JPush alias when the account
 * changed, and moves to MainActivity; otherwise it shows the server's or a generic message.
 */
package com.velnovia.quduibatongji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velnovia.bean.MerchantDto;
import com.velnovia.bean.MerchantLoginResultDto;
import com.velnovia.bean.ResultBean;
import com.velnovia.inter.IBaseCallBackInf;
import com.velnovia.jpush.JPushHandler;
import com.velnovia.networkcon.NetworkProber;
import com.velnovia.util.CustomerDiglog;
import com.velnovia.util.Global;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class LoginActivity extends Activity {

	private EditText loginName;
	private EditText passText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		loginName = (EditText) findViewById(R.id.username);
		passText = (EditText) findViewById(R.id.password);

		// Pre-fills the login name from the stored user so a returning merchant types only the
		// password.
		DataManager.loadUser(this);
		UserModel mUser = DataManager.mUser;

		if (DataManager.mUser != null) {
			loginName.setText(mUser.loginName);
		}
	}

	public void onLoginButtonClicked(View view) {
		String username = loginName.getText().toString();
		String password = passText.getText().toString();

		if ("".equals(username) || "".equals(password)) {
			Toast.makeText(getApplicationContext(), "用户名或密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		final String[] params = { username, password };
		// The task starts only from this callback, so whether it runs depends on NetworkProber.
		NetworkProber.getInstance().networkValid(this, new IBaseCallBackInf() {
			@Override
			public void doInBackground() {
				new LoginInAsyncTask().execute(params);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is reported as unhandled without reaching the default handler, so it does not close
		// the login screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 登陆AsyncTask
	 * 
	 */
	class LoginInAsyncTask extends AsyncTask<String, Void, ResultBean> {

		private Dialog diglog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			diglog = CustomerDiglog.getInstance().createLoadingDialog(
					LoginActivity.this, "数据加载中...");
		}

		@Override
		protected ResultBean doInBackground(String... params) {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(Global.HOST);
			urlBuilder.append(Global.LOGINAPI);
			MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
			form.add("loginName", params[0]);
			form.add("password", params[1]);
			ResultBean resultBean;
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(
					new GsonHttpMessageConverter());
			HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
			restTemplate.setRequestFactory(requestFactory);
			try {
				MerchantLoginResultDto merchantLoginDto = restTemplate
						.postForObject(urlBuilder.toString(), form,
								MerchantLoginResultDto.class);
				resultBean = new ResultBean(merchantLoginDto, "", 0);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("LoginActivity", String.valueOf(e.getMessage()));
				resultBean = new ResultBean(null, "登陆商家APP失败!", 1);
			} finally {
				// Runs on both paths to release the HTTP client behind the request factory.
				requestFactory.destroy();
			}
			return resultBean;
		}

		@Override
		protected void onPostExecute(ResultBean resultBean) {
			super.onPostExecute(resultBean);
			// The dialog from onPreExecute is dismissed before any branch, so it closes on every
			// outcome.
			diglog.dismiss();
			if (resultBean.getStatus() == 0) {
				MerchantLoginResultDto resuDto = (MerchantLoginResultDto) resultBean
						.getData();
				// Code 1 means the login was accepted; any other code shows the server's message
				// and stays on this screen.
				switch (resuDto.getCode()) {
				case 1:
					UserModel user = new UserModel();
					MerchantDto merchantDto = resuDto.getResult();
					// 用户属性
					user.loginName = merchantDto.getLogin();
					user.name = merchantDto.getName();
					user.mobile = merchantDto.getMobile();
					user.password = merchantDto.getPassword();
					user.supplierId = merchantDto.getId().intValue();
					user.corporate = resuDto.getSupplier().getCorporate();
					user.firstLogin = merchantDto.getFirstLogin();
					if (resuDto.getShop() != null) {
						String routerId = resuDto.getShop().getRouterIds();
						// Keeps only the first of a comma-separated list: 12,34 gives 12, and a
						// value with no comma is kept whole.
						String[] routerSplit = routerId.split(",");
						routerId = routerSplit[0];
						user.routeId = routerId;
					}
					// Reading the stored user before saveUser captures the previous account, which
					// JPushHandler compares with the new login name to decide whether to reset the
					// alias.
					DataManager.loadUser(LoginActivity.this);
					UserModel mUser = DataManager.mUser;
					DataManager.saveUser(user, LoginActivity.this);

					JPushHandler.getInstance().settingJpushAlias(user.loginName, mUser,
							LoginActivity.this);

					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);

					finish();
					break;
				default:
					Toast.makeText(getApplicationContext(),
							resuDto.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), "登录商家APP失败！",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
