/*
 * Shows a non-cancelable, untitled progress dialog that keeps the screen on and shows a single
 * message. getInstance puts the message in the arguments, and onCreateView reads it back into the
 * text view. setContent can change the message later, once the view exists. The two
 * showAllowingStateLoss variants set DialogFragment's own shown-state fields by name before a
 * commit that still works after the activity state is saved.
 */
package com.selderix.pos2.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iwomi.mosa.R;
import com.selderix.pos2.utils.ReflectTool;

/**
 * 耗时任务的圆圈转动的ProgressDialog
 */
public class CircularProgressDialogFragment extends DialogFragment {

	public static final String Extra_Content = "Extra_Content";

	private TextView tvContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth;

		setStyle(style, theme);

		// Back presses and outside touches do not close it; only a dismiss call from code does.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_circular_progress, container, false);

		view.setKeepScreenOn(true);

		tvContent = view.findViewById(R.id.tvContent);

		Bundle bundle = getArguments();
		if (bundle != null) {
			CharSequence content = bundle.getCharSequence(Extra_Content);
			// A null or empty message leaves the layout's own text in place.
			if (!TextUtils.isEmpty(content))
				setContent(content);
		}

		return view;
	}

	/**
	 * tvContent is assigned only in onCreateView, so calling this before the view exists throws a
	 * NullPointerException.
	 */
	public void setContent(CharSequence text) {
		tvContent.setText(text);
	}

	/**
	 * 通过反射设置DialogFragment的内部状态, 并以commitAllowingStateLoss方式显示dialog
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) throws Exception {
		// Sets the flags DialogFragment.show sets, because a plain transaction add skips them; an
		// exception from these calls reaches the caller before anything is added.
		ReflectTool.setToField(this, "mDismissed", false);
		ReflectTool.setToField(this, "mShownByMe", true);
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	public int showAllowingStateLoss(FragmentTransaction transaction, String tag) throws Exception {
		ReflectTool.setToField(this, "mDismissed", false);
		ReflectTool.setToField(this, "mShownByMe", true);
		transaction.add(this, tag);
		ReflectTool.setToField(this, "mViewDestroyed", false);
		// The id belongs to a back stack entry only if addToBackStack was called on the
		// transaction; otherwise it is negative. It is stored in mBackStackId, as
		// show(FragmentTransaction, String) does.
		int mBackStackId = transaction.commitAllowingStateLoss();
		ReflectTool.setToField(this, "mBackStackId", mBackStackId);
		return mBackStackId;
	}

	public static CircularProgressDialogFragment getInstance(CharSequence content) {
		CircularProgressDialogFragment fragment = new CircularProgressDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putCharSequence(Extra_Content, content);

		fragment.setArguments(bundle);

		return fragment;

	}
}
