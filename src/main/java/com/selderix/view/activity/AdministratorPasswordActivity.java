/*
 * Guards the next screens behind an administrator password typed on an on-screen keypad. onCreate
 * reads the PosInputDatas passed as "posInputDatas" and wires the keypad, whose key types edit the
 * password field or run the check. toSetParam compares the entry with the password of the first
 * user returned by SelderixUserDao.findAll("1"). On a match, jumpActivity forwards the same
 * PosInputDatas to a screen chosen by its transaction number and closes this one.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;

import com.iwomi.mosa.R;
import com.selderix.pos2.database.dao.SelderixUserDao;
import com.selderix.pos2.model.db.SelderixUserModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.base.AbcBaseActivity;
import com.selderix.view.custom.AsteriskPasswordTransformationMethod;
import com.selderix.view.custom.CustomEditView;
import com.selderix.view.custom.InputPwdView;

import java.util.List;

/**
 * 输入管理员密码，校验后跳转
 */
public class AdministratorPasswordActivity extends AbcBaseActivity {
    protected CustomEditView passwordEd;
    protected PosInputDatas posInputDatas;
    public static final int type_paramSetting = 1;
    private InputPwdView pwdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_password);
        // Must be present, because jumpActivity reads its transaction number once the password
        // matches.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        initView();
    }

    public void initView() {
        passwordEd = (CustomEditView) findViewById(R.id.password);
        AsteriskPasswordTransformationMethod method = new AsteriskPasswordTransformationMethod();
        // Only the on-screen display is masked; the text that toSetParam reads is the real entry.
        passwordEd.setTransformationMethod(method);
        pwdView = (InputPwdView) findViewById(R.id.input_view);
        pwdView.setOnClickListener(new InputPwdView.onClickListener() {
            @Override
            public void onClick(String value, int type) {
                switch (type) {
                    case 8214://退格
                        if(null!=passwordEd && passwordEd.length()>0){
                            // Drops the last character, not the one before the cursor. setText
                            // replaces the whole content, so the next line puts the cursor back at
                            // the end for the next digit.
                            passwordEd.setText(passwordEd.getText().subSequence(0, passwordEd.length() - 1));
                            passwordEd.setSelection(passwordEd.getText().length());
                        }
                        break;
                    case 8224://数字
                        Editable editable = passwordEd.getEditableText();
                        int start = passwordEd.getSelectionStart();
                        int end = passwordEd.getSelectionEnd();
                        // Inserts the key value at the cursor when start equals end, or overwrites
                        // the selected range if there is one.
                        editable.replace(start, end, value);
                        break;
                    case 8217://确定
                        toSetParam();
                        break;
                }
            }
        });
    }

    /**
     * 管理员密码管理验证
     */
    protected void toSetParam() {
        String psw = passwordEd.getText().toString().trim();
        SelderixUserDao selderixUserDao = new SelderixUserDao();
        // Expects at least one user back, and only the first element's password is compared.
        List<?> userModels = selderixUserDao.findAll("1");
        SelderixUserModel userModel = (SelderixUserModel) userModels.get(0);
        // Only an entry of exactly 6 characters after trimming is compared. A wrong length and a
        // wrong password show the same message.
        if (psw.length() != 6) {
            showMessage(getResources().getString(R.string.password_error));
            return;
        }
        if (psw.equals(userModel.getPassword())) {
            jumpActivity();
        } else {//显示密码错误
            showMessage(getResources().getString(R.string.password_error));
        }
    }

    protected void jumpActivity() {
        // Numbers 6, 7 and 2030 go to SaleVoidActivity and 2034 goes to QRScanActivity; any other
        // number does nothing, and this screen stays open.
        switch (posInputDatas.getiTransNo()) {
            case 6:
            case 7:
            case 2030:
                SwitchAtyUtil.toAty(this, SaleVoidActivity.class, posInputDatas);
                finish();
                break;
            case 2034:
                SwitchAtyUtil.toAty(this, QRScanActivity.class, posInputDatas);
                finish();
                break;
        }
    }

    /**
     *
     * 跳转到登录页重新登录
     */
    private void moveToLogin(){
        // Starts LoginActivity as the root of a fresh task and clears the current task's back
        // stack.
        Intent intent = new Intent(this,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
