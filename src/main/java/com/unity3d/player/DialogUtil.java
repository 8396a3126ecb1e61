/*
 * Builds and shows two-button AlertDialogs: a plain message dialog, and a privacy-notice dialog
 * whose body is made of HTML TextViews. Both methods return the dialog already showing. When
 * cancelable is false, each method creates the dialog itself, turns cancelling off and swallows
 * the search key, so back, outside taps and search cannot dismiss it. Otherwise Builder.show()
 * keeps the default cancelling.
 */
package com.unity3d.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtil {
	private static final String CLASS_NAME = "DialogUtil";

	/**
	 *
	 * @param context 上下文，不能为null
	 * @param cancelable 是否可以点击对话框以外或者按返回键时关闭对话框
	 * @param title 标题
	 * @param msg 消息内容
	 * @param positiveString 确定按钮文本内容
	 * @param listener 确定按钮监听器
	 * @param negativeString 取消按钮文本内容
	 * @param negativeListener 取消按钮监听器
	 */
	public static AlertDialog showNormalDialog(Context context, boolean cancelable, String title,
											   String msg, String positiveString, DialogInterface.OnClickListener listener,
											   String negativeString, DialogInterface.OnClickListener negativeListener) {
		// Listeners go straight to the builder. A null listener still lets its button dismiss the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveString, listener);
		builder.setNegativeButton(negativeString, negativeListener);

		// 不可以对话框以外和按返回键来取消对话框
		if (!cancelable) {
			AlertDialog alertDialog = builder.create();
			// setCancelable(false) blocks the back key and outside taps. The key listener also
			// consumes KEYCODE_SEARCH by returning true, while every other key returns false and
			// is handled as usual.
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			alertDialog.show();
			return alertDialog;
		}

		// Builder.show() creates and shows the dialog in one step with the default cancelable
		// setting, so back and outside taps close it.
		return builder.show();
	}

	/**
	 *
	 * @param context 上下文，不能为null
	 * @param cancelable 是否可以点击对话框以外或者按返回键时关闭对话框
	 * @param titleStr 标题
	 * @param positiveString 确定按钮文本内容
	 * @param listener 确定按钮监听器
	 * @param negativeString 取消按钮文本内容
	 * @param negativeListener 取消按钮监听器
	 */
	public static AlertDialog showProtocolDialog(Context context, boolean cancelable, String titleStr,
												 String positiveString, DialogInterface.OnClickListener listener,
												 String negativeString, DialogInterface.OnClickListener negativeListener,
												 View.OnClickListener msgListener) {

		TextView textView = new TextView(context);
		// Html.fromHtml treats "\n" as whitespace, so only <br/> breaks lines. &lt; and &gt; stand
		// for the angle brackets inside the title quote.
		String text = "<br/>&nbsp;&nbsp;&nbsp;&nbsp; 欢迎使用示例开发商提供的游戏（以下简称“我们”），我们严格遵守法律法规，根据《关于贯彻实施&lt;网络游戏暂行管理办法&gt;的通知》、《互联网个人信息安全保护指南》等相关政策法规的规定，遵循安全可靠的隐私保护原则，制定本《隐私保护政策》（以下简称“本政策”）。目的为使用户清晰地了解信息的收集、使用、共享与保护。\n"
				+ "建议您完整地阅读本隐私政策，以帮助您了解维护自己隐私权的方式。如您对本隐私政策有任何疑问，您可以通过平台公布的联系方式与我们联系。如果您不同意本隐私政策的任何内容，您应立即停止平台服务。如您继续使用平台的任一服务，即意味着您已同意我们按照本隐私权政策来合法收集、使用、分享您的相关信息。\n"
				+ "\n"
				+ "本政策将帮助您了解以下内容："
				+ "<br/>一、我们如何收集和使用您的个人信息"
				+ "<br/>二、我们如何使用 Cookie和同类技术"
				+ "<br/>三、我们如何共享、转让、公开披露您的个人信息"
				+ "<br/>四、我们如何保护您的个人信息"
				+ "<br/>五、您的权利"
				+ "<br/>六、我们如何处理未成年人/儿童的个人信息"
				+ "<br/>七、您的个人信息如何在全球范围转移"
				+ "<br/>八、本政策可能变更"
				+ "<br/>九、独立第三方"
				+ "<br/>十、如何联系我们"
				+ "<br/><br/>";
		// The &nbsp; entities become non-breaking spaces, which give the first paragraph a
		// four-space indent that plain spaces would lose when HTML collapses whitespace.
		textView.setText(Html.fromHtml(text));
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.addView(textView);
		TextView protocol = new TextView(context);
		// The font tag only colours the words blue and adds no link span. A tap anywhere on this
		// TextView is handled by its click listener, which is msgListener.
		protocol.setText(Html.fromHtml("更多协议内容请点击<font color='#0000FF'>隐私协议</font><br/>"));
		protocol.setMovementMethod(LinkMovementMethod.getInstance());
		protocol.setOnClickListener(msgListener);
		linearLayout.addView(protocol);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleStr);
		// setView fills the content area with the two TextViews, so setMessage is not used here.
		builder.setView(linearLayout);

		builder.setPositiveButton(positiveString, listener);
		builder.setNegativeButton(negativeString, negativeListener);

		// 不可以对话框以外和按返回键来取消对话框
		if (!cancelable) {
			AlertDialog alertDialog = builder.create();
			// Same non-cancelable handling as showNormalDialog: back, outside taps and the search
			// key cannot dismiss the dialog.
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			alertDialog.show();
			return alertDialog;
		}

		return builder.show();
	}
}
