/*
 * Shows a non-cancelable dialog with a title, a message and two buttons. It tells an optional
 * listener which button was pressed, then closes. The factory packs the four texts into the
 * arguments Bundle, and onCreateView unpacks them, using string-resource defaults. The listener is
 * held only on this instance. The two showAllowingStateLoss methods set DialogFragment's internal
 * shown-state fields by name, so a commit that tolerates state loss behaves like show().
 */
package com.selderix.pos2.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iwomi.mosa.R;
import com.selderix.pos2.utils.ReflectTool;

/**
 * 只有两个按钮的通用Dialog
 */
public class TwoButtonsDialogFragment extends DialogFragment implements View.OnClickListener {

	public static final String Extra_Title = "Extra_Title";
	public static final String Extra_Content = "Extra_Content";
	public static final String Extra_Btn0Text = "Extra_Btn0Text";
	public static final String Extra_Btn1Text = "Extra_Btn1Text";

	/**
	 * Passed as which in OnClickListener.onClick: 10 for btn0 and 11 for btn1.
	 */
	public static final int Which_Button0 = 10;
	public static final int Which_Button1 = 11;

	private TextView tvTitle, tvContent;
	private Button btn0, btn1;
	/**
	 * Optional and not stored in the Bundle, so a recreated fragment has no listener.
	 */
	private OnClickListener onClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = R.style.DialogTheme;
		setStyle(style, theme);

		setCancelable(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_two_buttons, container, false);

		tvTitle = view.findViewById(R.id.tvTitle);
		tvContent = view.findViewById(R.id.tvContent);
		btn0 = view.findViewById(R.id.btn0);
		btn1 = view.findViewById(R.id.btn1);

		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing or null text falls back to a string resource; for example, a null btn1Text
			// gives Dialog_LastButton_Default, and missing content gives an empty message.
			setTitle(bundle.getCharSequence(Extra_Title, getString(R.string.Dialog_Title_Default)));
			setContent(bundle.getCharSequence(Extra_Content, ""));

			setButton0Text(bundle.getCharSequence(Extra_Btn0Text, getString(R.string.Dialog_Button0_Default)));
			setButton1Text(bundle.getCharSequence(Extra_Btn1Text, getString(R.string.Dialog_LastButton_Default)));
		}

		return view;
	}

	@Override
	public void onClick(View v) {

		// The listener receives the clicked view and its which code before the dialog closes.
		if (v == btn0) {
			if (onClickListener != null)
				onClickListener.onClick(this, v, Which_Button0);
			// btn0 dismisses with a normal commit, while btn1 below uses dismissAllowingStateLoss,
			// which also works after the activity state is saved.
			dismiss();
		} else if (v == btn1) {
			if (onClickListener != null)
				onClickListener.onClick(this, v, Which_Button1);
			dismissAllowingStateLoss();
		}
	}

	/**
	 * The setters need onCreateView to have run, because that method assigns the views.
	 */
	public void setTitle(CharSequence text) {
		tvTitle.setText(text);
	}

	public void setContent(CharSequence text) {
		tvContent.setText(text);
	}

	public void setButton0Text(CharSequence text) {
		btn0.setText(text);
	}

	public void setButton1Text(CharSequence text) {
		btn1.setText(text);
	}

	/**
	 * 参考 {@link #show(FragmentManager, String)}, 通过反射设置内部状态后以commitAllowingStateLoss方式显示
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) throws Exception {
		// Sets the flags that DialogFragment.show sets; a ReflectTool exception here reaches the
		// caller before the fragment is added.
		ReflectTool.setToField(this, "mDismissed", false);
		ReflectTool.setToField(this, "mShownByMe", true);
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 参考 {@link #show(FragmentTransaction, String)}, 通过反射设置内部状态后以commitAllowingStateLoss方式显示
	 */
	public int showAllowingStateLoss(FragmentTransaction transaction, String tag) throws Exception {
		ReflectTool.setToField(this, "mDismissed", false);
		ReflectTool.setToField(this, "mShownByMe", true);
		transaction.add(this, tag);
		ReflectTool.setToField(this, "mViewDestroyed", false);
		// The back stack id from the commit, negative unless addToBackStack was called; it is kept
		// in mBackStackId and returned.
		int mBackStackId = transaction.commitAllowingStateLoss();
		ReflectTool.setToField(this, "mBackStackId", mBackStackId);
		return mBackStackId;
	}

	public static TwoButtonsDialogFragment getTwoButtonsAlertDialogFragment(CharSequence title, CharSequence content,
			CharSequence btn0Text, CharSequence btn1Text, OnClickListener onClickListener) {
		// Null texts are stored as null and replaced with the defaults in onCreateView.
		TwoButtonsDialogFragment fragment = new TwoButtonsDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putCharSequence(Extra_Title, title);
		bundle.putCharSequence(Extra_Content, content);
		bundle.putCharSequence(Extra_Btn0Text, btn0Text);
		bundle.putCharSequence(Extra_Btn1Text, btn1Text);
		fragment.setArguments(bundle);
		fragment.setOnClickListener(onClickListener);

		return fragment;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnClickListener {
		void onClick(DialogFragment fragment, View btn, int which);
	}

}
