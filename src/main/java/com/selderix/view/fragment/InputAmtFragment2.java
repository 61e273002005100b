/*
 * Collects a payment amount from a keypad with delete, input, clear and confirm keys, then routes
 * the transaction by its transaction number. Confirm rejects zero or over-limit amounts, stores
 * the amount in posInputDatas and either opens a card, Mosa payment or QR-scan activity or, for
 * transaction 2034, runs a scan-return task with this fragment as the callback. When that task
 * reports completion, the result is passed to a transaction-info activity. The shared
 * posInputDatas object comes from the fragment arguments and is passed unchanged to each next
 * screen.
 */
package com.selderix.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.FunsUtils;
import com.selderix.utils.PosManager;
import com.selderix.view.activity.CardActivityNew;
import com.selderix.view.activity.InputPasswordActivity;
import com.selderix.view.activity.MosaPayActivity;
import com.selderix.view.activity.QRScanActivity;
import com.selderix.view.activity.TranceInfoActivity;
import com.selderix.view.custom.InputAmtView2;
import com.selderix.view.fragment.base.BaseFragment;

/**
 * 输入金额的Fragment
 */
public class InputAmtFragment2 extends BaseFragment implements PosEveCallBack {


    protected InputAmtView2 inputAmtView;
    protected EditText etAmt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument bundle must hold a PosInputDatas under "posInputDatas"; every method here
        // reads or writes it.
        posInputDatas = (PosInputDatas) getArguments().getSerializable("posInputDatas");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_amt2, container, false);
    }

    @Override
    public void initView(View containerView) {
        etAmt = (EditText) containerView.findViewById(R.id.etAmt);
        inputAmtView = containerView.findViewById(R.id.nkv);
        inputAmtView.setOnClickListener(new InputAmtView2.onClickListener() {
            @Override
            public void onClick(String content, int type) {
                switch (type) {
                    case 8214://删除
                        Log.e("ACTION_DELETE", "onClick: ");
                        if (etAmt != null && etAmt.length() > 0) {
                            Log.e("ACTION_DELETE", "onClick: "+etAmt.getText().toString());
                            // The text minus its last character is set back and the cursor moved
                            // to the end, so the next key appends.
                            String etdAmnt =etAmt.getText().subSequence(0,etAmt.length() - 1).toString();
                            Log.e("etdAmnt", "onClick: "+etdAmnt);
                            Log.e("etAmtLeght", "onClick: "+etAmt.getText().length());
                            etAmt.setText(etdAmnt);
                            etAmt.setSelection(etAmt.getText().length());
                        }
                        break;
                    case 8224://输入
                        // Input replaces the selection with the key text.
                        etAmt.getEditableText().replace(etAmt
                                .getSelectionStart(), etAmt
                                .getSelectionEnd(), content);
                        break;
                    case 8216://清空
                        // Clear replaces the contents with one space character, not an empty
                        // string.
                        etAmt.setText(" ");
                        break;
                    case 8217://确认
                        // Confirm runs the whole validation and routing in jumpActivity.
                        jumpActivity();
                        break;
                }
            }
        });
        //设置光标在最后一个字符上
        etAmt.setSelection(etAmt.getText().length());
    }


    public void jumpActivity(){
        String _amt = etAmt.getText().toString();
        Log.e("amt: -> ", _amt);
        // Zero and over-limit values show the same error_in_amount message and keep the screen
        // open.
        if (Long.parseLong(FunsUtils.StrAmtTOStr(_amt)) == 0) {
            showMessage(getResources().getString(R.string.error_in_amount));
            return;
        }
        if (Long.parseLong(FunsUtils.StrAmtTOStr(_amt)) > 9999999999L) {
            showMessage(getResources().getString(R.string.error_in_amount));
            return;
        }
        posInputDatas.setAmt(_amt);
        // Transactions 1, 2, 3, 4 and 7 go to the card activity, 910 to 913 and 915 go to Mosa
        // payment, 2023 goes to QR scanning, and other numbers do nothing after the amount is
        // stored.
        switch (posInputDatas.getiTransNo()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7: {
                SwitchAtyUtil.toAty(getActivity(), CardActivityNew.class, posInputDatas);
                getActivity().finish();
            }
            break;
            case 910:
            case 911:
            case 912:
            case 913:
            case 915: {
                SwitchAtyUtil.toAty(getActivity(), MosaPayActivity.class, posInputDatas);
                getActivity().finish();
            }
            break;
            case 2023: {
                SwitchAtyUtil.toAty(getActivity(), QRScanActivity.class, posInputDatas);
                getActivity().finish();
            }
            break;
            case 2034: {
                // Unlike the other cases, the host activity stays open here, because the result
                // arrives later through onEventComplete.
                PosManager.scanReturnTask(getActivity(), this, posInputDatas);
            }
            break;
            default:
                break;
        }

    }


    /**
     * Opens the password activity with the same input data and closes the host.
     */
    public void junmPawsswordFragment() {
        SwitchAtyUtil.toAty(getActivity(), InputPasswordActivity.class, posInputDatas);
        getActivity().finish();
    }

    @Override
    public void onEventComplete(StIso8583 stIOS8583) {

        // Only transaction 2034 is handled; the intent carries the result under "StIso8583", a new
        // empty ReceiptMdl and status 1.
        if (posInputDatas.getiTransNo() == 2034) {
            Intent intent = new Intent(getActivity(), TranceInfoActivity.class);
            intent.putExtra("StIso8583", stIOS8583);
            intent.putExtra(Global_Contants.MY_PREF_RECEIPT, new ReceiptMdl());
            intent.putExtra(Global_Contants.MY_PREF_OPT_STATUS, 1);
            // The result's field11 becomes the receipt number, so stIOS8583 must be non-null here.
            posInputDatas.setPzNumber(stIOS8583.field11);
            intent.putExtra("posInputDatas", posInputDatas);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
