/*
 * Shows a payment dialog that lets the user choose between an online panel and a recharge-card
 * panel, then sends a payment request. setSYSWPayParameter, setQq, setQqUrl and setRootUrl must be
 * called before the view is created, because initView fills in the panels and reads qq at that
 * point. The top radio group sets the shared field status. The buttons turn status into payType,
 * an index into payTypeArray, and pass the matching code to PayRequester.request with this dialog
 * as the callback. A reply with code 1 hands the returned url to ApkInstaller and closes the
 * dialog; JSON and request errors go to the SYSWPay callback's onFailed.
 */
package com.melmelia.sdk.p.widget;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.SYSWPay;
import com.melmelia.sdk.p.listener.NoDoubleClickListener;
import com.melmelia.sdk.p.bean.PayParameter;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.pay.util.ApkInstaller;
import com.melmelia.sdk.pay.util.Logger;
import com.melmelia.sdk.pay.util.PayRequester;
import com.melmelia.sdk.pay.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：充值选择对话框
 */

public class VerifyMethodDialog extends DialogFragment implements
		HttpResultCallback {
	
	/**
	 * These are indexes into payTypeArray, not the codes sent by pay; for example WECHAT (2)
	 * selects payTypeArray[2], which is 4.
	 */
	private static final int ALIPAY = 0;
	private static final int ALIPAYQR = 1;
	private static final int WECHAT = 2;
	private static final int WECHATQR = 3;
	private static final int CMCC = 4;
	private static final int WCDMA = 5;
	private static final int CDMA = 6;

	// 支付方式编号，按 payType 取值
	int payTypeArray[] = { 2, 1, 4, 3, 7, 8, 9 };
	/**
	 * Face values shown in the card grid for the CMCC and WCDMA card types; the CDMA type uses
	 * cdmaDenominations instead, which has no 500 entry.
	 */
	int denominations[] = { 10, 20, 30, 50, 100, 200, 300, 500 };
	int cdmaDenominations[] = { 10, 20, 30, 50, 100, 200, 300 };
	private RadioGroup radioGroup;
	private TextView alipayWechatAccountTv;
	private TextView alipayWechatAmountTv;
	private TextView cardAccountTv;
	private TextView cardAmountTv;
	private TextView alipayWechatQqTv;
	private TextView cardQqTv;
	/**
	 * This text is read only once, in setAlipayWechatPayView and setCardPayView, so calling setQq
	 * after the view exists does not change what is shown.
	 */
	private String qq = "";// QQ号

	private View alipayWechatPayView;
	private View cardPayView;
	private GridView cardGridView;
	EditText cardNumEt;
	EditText cardPwdEt;
	RadioGroup cardRadioGroup;

	/**
	 * Index into payTypeArray. The online buttons set it from status, and the card-type radio
	 * group sets it to CMCC, WCDMA or CDMA.
	 */
	int payType;

	ReflectResource resource;

	PayParameter payParameter;

	TextView alipayWechatPayTv;
	private TextView alipayWechatQrTv;
	private TextView cardPayTv;
	/**
	 * Opened with ACTION_VIEW when the online panel's QQ text is tapped; when it is null or blank,
	 * the tap does nothing.
	 */
	String qqUrl = "";// 跳转QQ的url
	/**
	 * Passed both to PayRequester.request and to ApkInstaller.install.
	 */
	private String rootUrl = "";
	DenominationAdapter adapter;
	private ImageView closeView;
	private int screenWidth;
	private int screenHeight;
	private int statusHeight;
	private int dp10;
	/**
	 * Records which panel is active: setViewVisibility stores 0 for the online panel and 2 for the
	 * card panel. The online buttons pick the WeChat methods when it is 1.
	 */
	int status = 0;
	Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		resource = ReflectResource.getInstance(mContext);
		// One 10dp margin in pixels; calculateDialogSize subtracts four of them from the window
		// size.
		dp10 = ScreenUtils.getInstance(mContext).getDp10Px();
		View view = resource.getLayoutView("layout_pay");
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the card number and password fields bring up the
		// soft keyboard inside the dialog window.
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
		// Only touches outside the dialog are ignored; the close icon dismisses it, and so does a
		// success reply.
		getDialog().setCanceledOnTouchOutside(false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		// The window size is set before super.onStart shows the dialog.
		calculateDialogSize();
		super.onStart();
	}
	
	private void calculateDialogSize() {
		statusHeight = ScreenUtils.getInstance(mContext).getStatusBarHeight();
		screenHeight = ScreenUtils.getInstance(mContext).getScreenHeight();
		screenWidth = ScreenUtils.getInstance(mContext).getScreenWidth();
		
		int height = 0;
		int width = 0;
		// Landscape keeps a 4:3 window: on a 1920x1080 screen with a status bar of 60 and dp10 of
		// 30, height = 1080 - 60 - 120 = 900 and width = (900 / 3) * 4 = 1200. Portrait on
		// 1080x1920 gives width 1080 - 120 = 960 and height (1920 - 60) / 2 = 930.
		if(!ScreenUtils.isPortrait(mContext)) {
			// The smaller side is taken as the height, whichever way the display reports its width
			// and height.
			height = screenHeight > screenWidth ? screenWidth : screenHeight;
			height = height - statusHeight - (dp10 << 2);
			width = ((height/3) << 2);
		}else {
			width = screenWidth - (dp10 << 2);
			height = (screenHeight - statusHeight)/2;
		}
		Logger.debug("statusHeight is " + statusHeight + " screenHeight is " + screenHeight + " screenWidth is " + screenWidth + " height is " + height);
		getDialog().getWindow().setLayout(width,height);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation changes the screen sides, so the window is resized to match the new
		// orientation.
		calculateDialogSize();
	}

	/**
	 * 设置充值参数
	 *
	 */
	public void setSYSWPayParameter(PayParameter payParams) {
		// payParams must not be null, because toString is called on it here.
		Logger.debug("payParams is " + payParams.toString());
		payParameter = payParams;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQqUrl(String qqUrl) {
		this.qqUrl = qqUrl;
	}
	
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}
	
	/**
	 * 初始化界面
	 *
	 * @param rootView
	 */
	private void initView(View rootView) {
		Logger.debug("initView");
		// Without parameters, nothing is bound: the layout stays unfilled and no listeners are
		// set. findById must run first, because the other three calls use the fields it sets, and
		// setCardPayView creates the adapter that the card button reads.
		if (payParameter != null) {
			findById(rootView);
			setAlipayWechatPayView();
			setCardPayView();
			initListener(rootView);
		}
	}

	/**
	 * 绑定ID
	 *
	 * @param rootView
	 */
	private void findById(View rootView) {
		radioGroup = (RadioGroup)resource.getWidgetView(rootView, "id_payment_method_radiogroup");
		closeView = (ImageView) resource.getWidgetView(rootView, "id_payment_method_close");
		cardPayView = resource.getWidgetView(rootView, "rechargeable_card");
		alipayWechatPayView = resource.getWidgetView(rootView, "alipay_wechat");

		alipayWechatAccountTv = (TextView) resource.getWidgetView(rootView, "id_alipy_wechat_account");
		alipayWechatAmountTv = (TextView) resource.getWidgetView(rootView, "id_alipy_wechat_amount");
		alipayWechatQqTv = (TextView) resource.getWidgetView(rootView, "id_alipy_wechat_qq");
		alipayWechatPayTv = (TextView) resource.getWidgetView(rootView, "id_alipay_wechat_payTv");
		alipayWechatQrTv = (TextView) resource.getWidgetView(rootView, "id_alipay_wechat_qrTv");
		
		cardAccountTv = (TextView) resource.getWidgetView(rootView, "id_rechargeable_card_type_account");
		cardAmountTv = (TextView) resource.getWidgetView(rootView, "id_rechargeable_card_type_amount");
		cardQqTv = (TextView) resource.getWidgetView(rootView, "id_rechargeable_card_qq");
		cardPayTv = (TextView) resource.getWidgetView(rootView, "id_rechargeable_card_recharge_now");

		cardGridView = (GridView) resource.getWidgetView(rootView, "id_rechargeable_card_gridView");
		
		cardNumEt = (EditText) resource.getWidgetView(rootView, "id_rechargeable_card_cardNum");
		cardPwdEt = (EditText) resource.getWidgetView(rootView, "id_rechargeable_card_cardPwd");
		cardRadioGroup = (RadioGroup) resource.getWidgetView(rootView, "id_rechargeable_card_type_radiogroup");
		// Hides the phone payment option in every case.
		resource.getWidgetView(rootView, "id_payment_method_phone").setVisibility(View.GONE);
	}

	/**
	 * 初始化listener
	 *
	 *
	 * @param rootView
	 */
	private void initListener(View rootView) {

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// The index is the position of the checked button among the group's children;
				// setViewVisibility treats 0 as the online panel and 1 as the card panel.
				setViewVisibility(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		// The listener is already set, so this check calls setViewVisibility and shows the online
		// panel at start.
		radioGroup.check(resource.getWidgetViewID("id_payment_method_alipay"));
		((RadioButton)resource.getWidgetView(rootView, "id_payment_method_alipay")).setBackgroundColor(resource.getColor("pay_bt_bg"));
		// Registers the click handlers for the pay, scan and QQ texts.
		setOnClickListener();
	}
	
	/**
	 *  设置点击事件
	 */
	private void setOnClickListener() {
		alipayWechatPayTv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				// With status 0 this sends payTypeArray[ALIPAY] = 2, and with status 1 it sends
				// payTypeArray[WECHAT] = 4. For any other status, payType keeps its previous
				// value.
				if (status == 0) {
					payType = ALIPAY;
				} else if (status == 1) {
					payType = WECHAT;
				}
				pay(payTypeArray[payType]);
			}

		});
		alipayWechatQrTv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				// Scan-code variant: status 0 sends payTypeArray[ALIPAYQR] = 1, and status 1 sends
				// payTypeArray[WECHATQR] = 3.
				if (status == 0) {
					payType = ALIPAYQR;
				} else if (status == 1) {
					payType = WECHATQR;
				}
				pay(payTypeArray[payType]);
			}

		});
		
		cardPayTv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				// Acts only while the card panel is active, that is when status is 2.
				if (status == 0 || status == 1)
					return;
				String cardNum = cardNumEt.getText().toString();
				String cardPwd = cardPwdEt.getText().toString();

				// Checks in order the card number, then the password, then whether the selected
				// face value is below the amount; the first check that fails shows its toast.
				if (TextUtils.isEmpty(cardNum)) {
					Toast.makeText(mContext, "请输入充值卡卡号!", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(cardPwd)) {
					Toast.makeText(mContext, "请输入充值卡密码!", Toast.LENGTH_SHORT).show();
				} else if (adapter.getDenomination() < payParameter.getAmount()) {
					Toast.makeText(mContext, "充值卡面额小于充值金额!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		alipayWechatQqTv.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View view) {
				// Without a URL, a tap does nothing.
				if (qqUrl == null || qqUrl.trim().length() == 0)
					return;
				
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
					// startActivity throws when no app can open the URL; the catch then offers to
					// install the app.
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					new AlertDialog.Builder(getActivity())
							.setMessage("未检测到QQ客户端，请安装后重试。")
							.setPositiveButton("立即安装",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Opens the app store listing for the package named in
											// the URI.
											Uri uri = Uri
													.parse("market://details?id=com.tencent.mobileqq");
											Intent intent = new Intent(Intent.ACTION_VIEW,
													uri);
											startActivity(intent);
										}
									}).setNegativeButton("取消", null).show();
				}
				
			}
			
		});
	}
	
	/**
	 *  设置界面Visable，并记下支付方式：0 支付宝，2 充值卡
	 * @param checkedId 选中按钮在组内的位置
	 */
	final void setViewVisibility(int checkedId) {
		// Maps the button's position to a panel: 0 shows the online panel and sets status to 0, 1
		// shows the card panel and sets status to 2, and any other position changes nothing.
		switch (checkedId) {
		case 0:
			status = 0;
			if (cardPayView.getVisibility() != View.GONE)
				cardPayView.setVisibility(View.GONE);
			if (alipayWechatPayView.getVisibility() != View.VISIBLE)
				alipayWechatPayView.setVisibility(View.VISIBLE);
			break;
		case 1:
			status = 2;
			if (alipayWechatPayView.getVisibility() != View.GONE)
				alipayWechatPayView.setVisibility(View.GONE);
			if (cardPayView.getVisibility() != View.VISIBLE)
				cardPayView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置支付宝、微信支付页面
	 *
	 */
	private void setAlipayWechatPayView() {
		Logger.debug("setAlipayWechatPayView");
		// Both panels show the same role name and amount taken from payParameter.
		alipayWechatAccountTv.setText("角色名:" + payParameter.getRoleName());
		alipayWechatAmountTv.setText("充值金额:" + payParameter.getAmount());
		alipayWechatQqTv.setText(qq);
		alipayWechatQrTv.setText("扫码支付");
		alipayWechatPayTv.setText("支付宝支付");
	}

	/**
	 *  设置卡功能
	 */
	private void setCardPayView() {
		Logger.debug("setCardPayView");
		cardAccountTv.setText("角色名:" + payParameter.getRoleName());
		cardAmountTv.setText("充值金额:" + payParameter.getAmount());
		cardQqTv.setText(qq);
		cardPayTv.setText("立即充值");
		// The card button reads the selected face value from this adapter, so it must exist before
		// that button can be used.
		adapter = new DenominationAdapter(denominations, mContext);
		cardGridView.setAdapter(adapter);
		cardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped face value; the card button compares it with the amount.
				adapter.setCurrentItem(position);
            }
        });
		cardRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// The IDs are looked up by resource name each time the selection changes.
				final int CMCC_ID = resource.getWidgetViewID("id_rechargeable_card_type_CMCC");
				final int WCDMA_ID = resource.getWidgetViewID("id_rechargeable_card_type_WCDMA");
				final int CDMA_ID = resource.getWidgetViewID("id_rechargeable_card_type_CDMA");
				// Each line overwrites payType only when its ID matches, so an unmatched ID keeps
				// the old value. For example, checking CDMA gives payType 6, and payTypeArray[6]
				// is 9.
				payType = (checkedId != CMCC_ID)? payType : CMCC;
				payType = (checkedId != WCDMA_ID)? payType : WCDMA;
				payType = (checkedId != CDMA_ID)? payType : CDMA;
				if (checkedId == CDMA_ID) {
					adapter.setDenominations(cdmaDenominations);
				} else {
					adapter.setDenominations(denominations);
				}
				// The list may have changed, so the selection goes back to the first face value.
				adapter.setCurrentItem(0);
			}
		});
	}
	
	/**
	 * 
	 * 说明:充值方法
	 */
	final void pay(int payType) {
		Logger.info("status is " + status + " payType is " + payType);
		// The reply arrives through onSuccessCall or onErrorCall of this dialog.
		PayRequester.request(payParameter, rootUrl, payType, this);
	}

	@Override
	public void onSuccessCall(JSONObject response) {
		Logger.info("请求成功");
		try {
			// Code 1 means success and requires data.url. If code, data or url is missing, a
			// JSONException is thrown and onFailed is reported.
			if (1 == response.getInt("code")) {
				JSONObject dataObject = response.getJSONObject("data");
				String url = dataObject.getString("url");
				// The dialog closes only after the install has been started.
				ApkInstaller.install(getActivity(), payParameter.getId(), rootUrl, url);
				this.dismiss();
			} else {
				// On any other code the server's msg is shown and the dialog stays open, so the
				// user can try again.
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
			// Reports the failure to the callback that SYSWPay holds.
			SYSWPay.getCallback().onFailed();
		}
	}

	@Override
	public void onErrorCall(String errorMsg) {
		Logger.error(errorMsg);
		// Request failures also reach the SYSWPay callback as onFailed.
		SYSWPay.getCallback().onFailed();
	}


}
