/*
 * Collects a payment amount from a custom keypad and hands it to the card or QR-scan payment
 * screen. Keypad presses edit the EditText, and a TextWatcher rewrites each change so the digits
 * typed so far fill the number from the right, with the last two after the point. Tapping the card
 * or scan button checks the amount, stores it in posInputDatas, starts the matching activity and
 * closes the host activity. A completed POS event instead shows a success fragment built from the
 * returned ISO 8583 message and the same input data.
 */
package com.selderix.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iwomi.mosa.R;
import com.lib.log.Log;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.utils.FunsUtils;
import com.selderix.view.activity.CardActivity;
import com.selderix.view.activity.QRScanActivity;
import com.selderix.view.custom.InputAmtView;
import com.selderix.view.fragment.base.BaseFragment;

/**
 * 输入金额的Fragment
 */
public class InputAmtFragment extends BaseFragment implements PosEveCallBack, View.OnClickListener {


    protected InputAmtView inputAmtView;
    protected EditText etAmt;
    private LinearLayout llCardPay, llScanPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment requires an argument bundle that holds a PosInputDatas under the key
        // "posInputDatas"; every later step reads and updates this one object.
        posInputDatas = (PosInputDatas) getArguments().getSerializable("posInputDatas");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_amt, container, false);
    }

    @Override
    public void initView(View containerView) {
        etAmt = containerView.findViewById(R.id.etAmt);
        inputAmtView = containerView.findViewById(R.id.nkv);
        llCardPay = containerView.findViewById(R.id.ll_card_pay);
        llScanPay = containerView.findViewById(R.id.ll_scan_pay);
        llCardPay.setOnClickListener(this);
        llScanPay.setOnClickListener(this);
        // The watcher reformats the field after every change, including the changes made by the
        // keypad handler below.
        etAmt.addTextChangedListener(new MyEditChangeListener(etAmt));

        inputAmtView.setOnClickListener(new InputAmtView.onClickListener() {
            @Override
            public void onClick(String content, int type) {
                switch (type) {
                    // Delete removes the last character, and the watcher then shifts the point one
                    // place left, for example "12.34" becomes "12.3", which is rewritten as
                    // "1.23".
                    case 8214://删除
                        if (etAmt != null && etAmt.length() > 0) {
                            etAmt.setText(etAmt.getText().subSequence(0,
                                    etAmt.length() - 1));
                            etAmt.setSelection(etAmt.getText().length());
                        }
                        break;
                    // Input replaces the current selection with the key text; the cursor is kept
                    // at the end, so digits are appended.
                    case 8224://输入
                        etAmt.getEditableText().replace(etAmt
                                        .getSelectionStart(), etAmt
                                .getSelectionEnd(), content);
                        break;
                }
            }
        });
        //设置光标在最后一个字符上
        etAmt.setSelection(etAmt.getText().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String amt = etAmt.getText().toString();
        Log.printLog("amt:" + amt);
        // An empty field or a value that converts to zero shows a prompt and leaves the screen
        // unchanged.
        if (TextUtils.isEmpty(amt) || Long.parseLong(FunsUtils.StrAmtTOStr(amt)) == 0) {
            showMessage("请输入金额");
            return;
        }

        // The converted value must not exceed 9999999999, which the message presents as
        // 99999999.99.
        if (Long.parseLong(FunsUtils.StrAmtTOStr(amt)) > 9999999999L) {
            showMessage("最大金额为99999999.99");
            return;
        }

        // The amount is stored as the displayed decimal string, not the converted value.
        posInputDatas.setAmt(amt);
        // The clicked view's id chooses the next activity; both branches pass the same
        // posInputDatas.
        if (id == R.id.ll_card_pay) {
            SwitchAtyUtil.toAty(getActivity(), CardActivity.class, posInputDatas);
        } else if (id == R.id.ll_scan_pay) {
            SwitchAtyUtil.toAty(getActivity(), QRScanActivity.class, posInputDatas);
        }
        // The host activity is finished after the next one has been started.
        getActivity().finish();
    }

    @Override
    public void onEventComplete(StIso8583 stIOS8583) {
        // A null result is ignored; otherwise the success fragment receives both objects under the
        // keys "iso8583Model" and "posInputDatas".
        if (stIOS8583 != null) {
            ConsumeSucessFragment successFragment = new ConsumeSucessFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("iso8583Model", stIOS8583);
            bundle.putSerializable("posInputDatas", posInputDatas);
            successFragment.setArguments(bundle);
            addLayoutFragment(R.id.fragmentContainer, successFragment);
        }
    }

    private class MyEditChangeListener implements TextWatcher {
        /**
         * The buffer is cleared at the start of each dealString call, so its initial content from
         * the constructor is never used.
         */
        private StringBuffer sb;//存放用户输入

        private EditText et3;
        /**
         * The flag is true when the next afterTextChanged call comes from the user and false when
         * it comes from the watcher's own setText.
         */
        private boolean status = true;//状态

        public MyEditChangeListener(EditText et3) {
            super();
            this.et3 = et3;
            sb = new StringBuffer(et3.getText());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText inside this method fires afterTextChanged again; the flag makes that nested
            // call only reset the flag, so each user edit is reformatted once and the watcher
            // never recurses.
            if (status) {
                status = false;
                et3.setText(dealString(s.toString()));//即将发生改变的字符
                et3.setSelection(et3.length());
            } else
                status = true;
        }

        //作作用： 处理规则，处理后显示到EditText上
        private String dealString(String string) {
            // Clearing the buffer first makes the result depend only on the current text.
            if (sb.length() != 0)//如果Stringbuffer不为空，清空
                sb.delete(0, sb.length());

            if (string.length() == 0)//如果String长度为0，返回空字符
                return "";

            // A single digit becomes that digit in hundredths, for example "5" gives 5 / 100,
            // which is "0.05".
            if (string.length() == 1) {//一个字符的情况
                if (string.equals("."))//一个字符还是点的情况
                    return "";
                if (string.equals("0"))//如果是0，清空处理
                    return "";
                else//正常处理
                    return Double.parseDouble(string) / 100 + "";
            } else {
                // For a two-character string the buffer stays empty, so the method returns "" for
                // any such input, not only for "00".
                if (string.length() == 2) {//长度是2的情况
                    if (string.equals("00"))//不能是两个0
                        return "";
                } else {
                    //大于两位后，按小数位数移动小数点
                    sb.append(string);//首次添加字符
                    // This counts the digits after the point, for example "5.789" gives 5 - 1 - 1
                    // = 3, which means one digit has just been typed after a two-decimal value.
                    if (sb.length() - 1 - sb.indexOf(".") == 4) {
                        //#小数部分为4位时
                        double value = Double.parseDouble(sb.toString());
                        // With four decimals the parsed value picks how many leading characters
                        // are dropped before the point is reinserted.
                        if (value < 0.1) {
                            //# 0.0123
                            sb.delete(0, 3); //# 123
                            sb.insert(1, "."); //# 1.23
                        } else if (value < 1) {
                            //# 0.1234
                            sb.delete(0, 2); //# 1234
                            sb.insert(2, "."); //# 12.34
                        } else {
                            int index = sb.indexOf(".");
                            sb.deleteCharAt(index); //移除.
                            sb.insert(index + 2, ".");
                        }
                    } else if (sb.length() - 1 - sb.indexOf(".") == 3) {
                        //#小数部分为3位时
                        if (string.charAt(0) == '0') {
                            // A zero third character means the value was below 0.1, so dropping
                            // that zero moves every digit one place left: "0.057" becomes "0.57".
                            if (string.charAt(2) == '0') {
                                //# 0.012-->0.12
                                sb.deleteCharAt(2);
                            } else {
                                // # 0.123-->1.23
                                sb.delete(0, 2); //# 123
                                sb.insert(1, "."); //# 1.23
                            }
                        } else {
                            //# 1.234-->12.34
                            int index = sb.indexOf(".");
                            sb.deleteCharAt(index); // 移除.
                            // Moving the point one place right after its removal turns "5.789"
                            // into "57.89".
                            sb.insert(index + 1, ".");
                        }
                    } else {
                        //#小数部分少于3位时
                        int index = sb.indexOf(".");
                        // A single decimal digit means a digit was deleted, and the point moves
                        // one place left to restore two decimals.
                        if (index > 1) {
                            // # 12.3-->1.23
                            sb.deleteCharAt(index);
                            sb.insert(index - 1, ".");
                        } else {
                            // With the point at index 1, "0.1" is padded to "0.01", while a
                            // nonzero first digit is rebuilt from "1.2" into "0.12".
                            if (sb.charAt(0) == '0') {
                                //# 0.1
                                sb.insert(2, "0"); //# 0.01
                            } else {
                                //# 1.2
                                sb.deleteCharAt(index); //12
                                sb.insert(index - 1, "."); //.12
                                sb.insert(index - 1, "0"); // 0.12
                            }
                        }
                    }
                }
            }
            // For the shifting cases the result is the buffer after all its edits.
            return sb.toString();
        }
    }
}
