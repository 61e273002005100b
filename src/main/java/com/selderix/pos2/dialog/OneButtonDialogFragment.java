/*
 * Shows a non-cancelable dialog with a title, a message and one button; the button calls an
 * optional listener and then closes the dialog. The static factory writes the texts into the
 * arguments Bundle, and onCreateView reads them back, using string resources as defaults for the
 * title and the button. The listener is not in the Bundle, so it exists only on this instance and
 * is gone if the fragment is recreated. showOneButtonDialog updates a held dialog in place while
 * it is still added, and creates a new one otherwise.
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
import com.selderix.pos2.activity.base.BaseActivity;
import com.selderix.pos2.utils.ReflectTool;

/**
 * 只有一个按钮的通用Dialog
 */
public class OneButtonDialogFragment extends DialogFragment implements View.OnClickListener {

	public static final String Extra_Title = "Extra_Title";
	public static final String Extra_Content = "Extra_Content";
	public static final String Extra_BtnText = "Extra_BtnText";

	private TextView tvTitle, tvContent;
	private Button btn;
	/**
	 * Optional; when it is null, a click only dismisses the dialog.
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
		View view = inflater.inflate(R.layout.dialog_one_button, container, false);

		tvTitle = view.findViewById(R.id.tvTitle);
		tvContent = view.findViewById(R.id.tvContent);
		btn = view.findViewById(R.id.btn);

		btn.setOnClickListener(this);

		Bundle bundle = getArguments();
		// Without arguments, as with a bare constructor, the views keep the text from the layout.
		if (bundle != null) {
			// getCharSequence with a default returns the default both for a missing key and for a
			// null value, so a factory call with a null title shows Dialog_Title_Default.
			CharSequence title = bundle.getCharSequence(Extra_Title, getString(R.string.Dialog_Title_Default));
			setTitle(title);
			setContent(bundle.getCharSequence(Extra_Content, ""));
			CharSequence btnText = bundle.getCharSequence(Extra_BtnText, getString(R.string.Dialog_Button0_Default));
			setButtonText(btnText);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == btn) {
			if (onClickListener != null)
				onClickListener.onClick(this, v);
			// Dismisses even if the activity state has already been saved.
			dismissAllowingStateLoss();
		}
	}

	/**
	 * These setters touch views assigned in onCreateView, so that method must have run first.
	 */
	public void setTitle(CharSequence text) {
		tvTitle.setText(text);
	}

	public void setContent(CharSequence text) {
		tvContent.setText(text);
	}

	public void setButtonText(CharSequence text) {
		btn.setText(text);
	}

	/**
	 * 参考 {@link #show(FragmentManager, String)}, 通过反射设置内部状态后以commitAllowingStateLoss方式显示
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) throws Exception {
		// Marks the fragment as shown the way show() does, since a plain add skips these flags; an
		// exception here leaves the transaction unbuilt.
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
		// Set after add, in the same order show(FragmentTransaction, String) uses.
		ReflectTool.setToField(this, "mViewDestroyed", false);
		// Negative unless addToBackStack was called on the transaction; the value is stored and
		// also returned.
		int mBackStackId = transaction.commitAllowingStateLoss();
		ReflectTool.setToField(this, "mBackStackId", mBackStackId);
		return mBackStackId;
	}

	public static OneButtonDialogFragment getOneButtonAlertDialogFragment(CharSequence title, CharSequence content,
			CharSequence btnText, OnClickListener onClickListener) {
		OneButtonDialogFragment fragment = new OneButtonDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putCharSequence(Extra_Title, title);
		bundle.putCharSequence(Extra_Content, content);
		bundle.putCharSequence(Extra_BtnText, btnText);
		fragment.setArguments(bundle);
		fragment.setOnClickListener(onClickListener);

		return fragment;
	}

	/**
	 * This is the dialog reused by showOneButtonDialog. It belongs to whichever instance calls
	 * that method, not to the dialog it points to.
	 */
	private OneButtonDialogFragment oneButtonDialog;

	public void showOneButtonDialog(BaseActivity activity, CharSequence title, CharSequence content,
			CharSequence btnText, OnClickListener clickListener) {
		// isAdded turns false once the held dialog has been dismissed and removed, so a closed
		// dialog is replaced rather than updated.
		if (oneButtonDialog != null && oneButtonDialog.isAdded()) {
			oneButtonDialog.setTitle(title);
			oneButtonDialog.setContent(content);
			oneButtonDialog.setButtonText(btnText);
			oneButtonDialog.setOnClickListener(clickListener);
		} else {
			oneButtonDialog = getOneButtonAlertDialogFragment(title, content, btnText, clickListener);
			// Uses the normal show(), which commits without allowing state loss.
			oneButtonDialog.show(activity.getSupportFragmentManager(), "OneButtonDialog");
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnClickListener {
		void onClick(DialogFragment fragment, View btn);
	}

}
