/*
 * Shows a full-screen, non-cancelable dialog in which a PaintView, built from the given ISO 8583
 * message, captures a signature. The re-sign button clears the drawing, while skip and commit are
 * passed to the host's DialogInterface.OnClickListener with the button id as the "which" value.
 * The host can then read the drawing as a bitmap or save it through SignFiles and get a file path.
 */
package com.selderix.view.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.iwomi.mosa.R;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.utils.SignFiles;
import com.selderix.view.custom.PaintView;
import com.selderix.view.custom.SignView;

public class SignDialogFragment extends DialogFragment {

    private Button btnSkip;
    private SignView signView;
    private Button btResign;
    private Button btnCommit;
    private FrameLayout frameLayout;
    private PaintView mPaintView;
    private StIso8583 stIOS8583;

    private DialogInterface.OnClickListener clickListener;

    /**
     * These constants let the host compare the "which" value it receives with the button that was
     * pressed.
     */
    public static final int COMMIT_ID = R.id.dialog_btn_commit;
    public static final int SKIP_ID = R.id.btn_skip;

    public SignDialogFragment(StIso8583 stIOS8583) {
        super();
        this.stIOS8583 = stIOS8583;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches cannot dismiss the dialog, so only the buttons end the flow.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.pwd_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_sign, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window is given the full display width and height in pixels; the window
        // exists by this stage of the lifecycle.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (screenWidth * 1);
        params.height = (int) (screenHeight * 1);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signView = view.findViewById(R.id.sv_sign);
        btResign = view.findViewById(R.id.btn_reSign);
        btnSkip = view.findViewById(R.id.btn_skip);
        btnCommit = view.findViewById(R.id.dialog_btn_commit);
        btResign.setOnClickListener(listener);
        btnSkip.setOnClickListener(listener);
        btnCommit.setOnClickListener(listener);
        frameLayout = view.findViewById(R.id.tablet_view);
        // The drawing view is created in code with the transaction message and added to the
        // tablet_view frame, then given focus so it receives touch input.
        mPaintView = new PaintView(getActivity(), stIOS8583);
        frameLayout.addView(mPaintView);
        mPaintView.requestFocus();

    }

    /**
     * This returns null if the view has not been created yet.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (mPaintView != null) {
            bitmap = mPaintView.getCachebBitmap();
        }
        return bitmap;
    }

    /**
     * Unlike getBitmap, this reads mPaintView without a null check, so the view must already
     * exist.
     */
    public String getPath() {
        return SignFiles.createSignFile(mPaintView.getCachebBitmap());
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reSign:
                    mPaintView.clear();
                    break;
                case R.id.btn_skip:
                    // Skip and commit do nothing unless a listener has been set.
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), v.getId());
                    }
                    break;
                case COMMIT_ID:
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), v.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The host must set this before the user taps skip or commit.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

}
