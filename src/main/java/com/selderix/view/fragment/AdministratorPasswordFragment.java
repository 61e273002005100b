package com.selderix.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.iwomi.mosa.R;
import com.selderix.pos2.database.dao.SelderixUserDao;
import com.selderix.pos2.model.db.SelderixUserModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.custom.AsteriskPasswordTransformationMethod;
import com.selderix.view.custom.CustomEditView;
import com.selderix.view.custom.InputPwdView;
import com.selderix.view.fragment.base.BaseFragment;

import java.util.List;

/**
 * Supervisor password step of void, refund and scan refund (the screen of
 * AdministratorPasswordActivity as a fragment). The 6-digit password is checked against the
 * SelderixUser of type "1"; when it matches, the original-transaction step (TranceFragment) takes
 * its place in R.id.fragmentContainer with the same "posInputDatas".
 */
public class AdministratorPasswordFragment extends BaseFragment {

    private static final String TAG = AdministratorPasswordFragment.class.getSimpleName();

    protected CustomEditView passwordEd;
    private InputPwdView pwdView;

    /**
     * The arguments carry the transaction under "posInputDatas".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        posInputDatas = (PosInputDatas) getArguments().getSerializable("posInputDatas");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    /**
     * Masks the password field and wires the keypad: 8214 deletes, 8224 inserts a digit, 8217
     * checks the password.
     */
    @Override
    public void initView(View view) {
        passwordEd = (CustomEditView) view.findViewById(R.id.password);
        passwordEd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        pwdView = (InputPwdView) view.findViewById(R.id.input_view);
        pwdView.setOnClickListener(new InputPwdView.onClickListener() {
            @Override
            public void onClick(String value, int type) {
                switch (type) {
                    case InputPwdView.ACTION_DELETE:
                        if (passwordEd.length() > 0) {
                            passwordEd.setText(passwordEd.getText().subSequence(0, passwordEd.length() - 1));
                            passwordEd.setSelection(passwordEd.getText().length());
                        }
                        break;
                    case InputPwdView.ACTION_NUM:
                        Editable editable = passwordEd.getEditableText();
                        editable.replace(passwordEd.getSelectionStart(), passwordEd.getSelectionEnd(), value);
                        break;
                    case InputPwdView.ACTION_ENTER:
                        checkPassword();
                        break;
                }
            }
        });
    }

    /**
     * Compares the typed password (6 digits) with the supervisor's (SelderixUser type "1").
     */
    protected void checkPassword() {
        String psw = passwordEd.getText().toString().trim();
        List<?> userModels = new SelderixUserDao().findAll("1");
        SelderixUserModel userModel = (SelderixUserModel) userModels.get(0);
        if (psw.length() != 6 || !psw.equals(userModel.getPassword())) {
            showMessage(getResources().getString(R.string.password_error));
            return;
        }
        nextStep();
    }

    /**
     * Opens the original-transaction step (trace number, RRN or authorisation code by
     * transaction number) in the host's fragment container.
     */
    protected void nextStep() {
        Log.d(TAG, "nextStep: transaction " + posInputDatas.getiTransNo());
        TranceFragment fragment = new TranceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("posInputDatas", posInputDatas);
        fragment.setArguments(bundle);
        addLayoutFragment(R.id.fragmentContainer, fragment, false);
    }
}
