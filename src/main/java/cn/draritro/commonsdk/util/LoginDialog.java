/*
 * Builds its layout in code: two stacked buttons with no click behaviour of their own. YsdkChannel
 * supplies both listeners after construction, so the buttons do nothing until setLoginListeners is
 * called.
 */
package cn.draritro.commonsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择QQ或微信登录的对话框
 */
public class LoginDialog extends Dialog {
	private final Button qqButton;
	private final Button wxButton;

	public LoginDialog(Context context) {
		super(context);
		setTitle("请选择登录方式");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		qqButton = new Button(context);
		qqButton.setText("QQ登录");
		layout.addView(qqButton);
		wxButton = new Button(context);
		wxButton.setText("微信登录");
		layout.addView(wxButton);
		setContentView(layout);
	}

	/**
	 * A null argument leaves that button without a handler.
	 */
	public void setLoginListeners(View.OnClickListener qqListener, View.OnClickListener wxListener) {
		qqButton.setOnClickListener(qqListener);
		wxButton.setOnClickListener(wxListener);
	}
}
