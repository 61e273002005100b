/*
 * Collects the original transaction's reference on a custom keypad and routes the flow by the
 * transaction number held in the PosInputDatas argument. initView picks the prompt label and input
 * length limit from that number. Keypad events reach the InputPwdView listener, which edits the
 * CustomEditView or, on confirm, validates the text. Authorization-code and reference-number
 * branches store the value in posInputDatas and replace the container with a DataFragment.
 * Trace-number branches first run check() against the transaction log, which fills translogModel
 * and stIso8583, then open TranceInfoRecordActivity and finish the host activity.
 */
package com.selderix.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iwomi.mosa.R;
import com.selderix.db.TransLogBll2;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.exception.ClientException;
import com.selderix.utils.DialogUtil;
import com.selderix.utils.PackageUtil;
import com.selderix.view.activity.TranceInfoRecordActivity;
import com.selderix.view.custom.CustomEditView;
import com.selderix.view.custom.InputPwdView;
import com.selderix.view.fragment.base.BaseFragment;

import java.util.List;

/**
 * 流水号
 */
public class TranceFragment extends BaseFragment {
    private InputPwdView inputPwdView;
    protected CustomEditView tranceEd;
    private TextView editText;
    /**
     * Parsed ISO 8583 message of the original transaction, set only by check() and passed on to
     * TranceInfoRecordActivity.
     */
    private StIso8583 stIso8583 = null;
    private TranslogModel translogModel = null;
    /**
     * Hides the BaseFragment field of the same name; code in this class reads this copy, which
     * onCreate fills from the arguments.
     */
    protected PosInputDatas posInputDatas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "posInputDatas" Serializable argument; with no arguments bundle,
        // getArguments() returns null and this line throws, and every later branch reads this
        // object.
        posInputDatas = (PosInputDatas) getArguments().getSerializable("posInputDatas");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trace, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // Runs from BaseFragment.onViewCreated, which comes after onCreate, so posInputDatas is
        // already set here.
        tranceEd = (CustomEditView) view.findViewById(R.id.trance_fragment);
        inputPwdView = (InputPwdView) view.findViewById(R.id.ipv_input);
        inputPwdView.setOnClickListener(listener);
        editText = (TextView) view.findViewById(R.id.textView);
        // Transaction numbers not named in these branches keep the layout's default label and get
        // no length filter.
        if (posInputDatas.getiTransNo() == 6 || posInputDatas.getiTransNo() == 2031) {
            editText.setText(getResources().getString(R.string.trace_no_original));
        } else if (posInputDatas.getiTransNo() == 7 || posInputDatas.getiTransNo() == 2034) {
            editText.setText(getResources().getString(R.string.rrn_code_original));
            InputFilter[] filters = new InputFilter[1];
            // Caps input at 12 characters; with the confirm branch's minimum check, a reference
            // number must be exactly 12 characters.
            filters[0] = new InputFilter.LengthFilter(12);
            tranceEd.setFilters(filters);
        }else if (posInputDatas.getiTransNo() == 3 || posInputDatas.getiTransNo() == 4) {
            editText.setText(getResources().getString(R.string.auth_code));
            InputFilter[] filters = new InputFilter[1];
            // The cap is 12 while confirm only demands at least 6, so codes of 6 to 12 characters
            // pass for transactions 3 and 4.
            filters[0] = new InputFilter.LengthFilter(12);
            tranceEd.setFilters(filters);
        }
    }

    /**
     * Keypad events arrive as a value plus a type code; type codes other than the three handled
     * below are ignored.
     */
    private InputPwdView.onClickListener listener = new InputPwdView.onClickListener() {
        @Override
        public void onClick(String value, int type) {
            switch (type) {
                // delete the last character
                case 8214:
                    if (tranceEd != null && tranceEd.length() > 0) {
                        // Drops the last character and moves the cursor to the end, e.g. "1234"
                        // becomes "123" with the cursor after "3".
                        CharSequence text = tranceEd.getText().subSequence(0, tranceEd.length() - 1);
                        tranceEd.setText(text);
                        tranceEd.setSelection(tranceEd.getText().length());
                    }
                    break;
                // confirm
                case 8217:
                    // A transaction number with no case here makes confirm do nothing; 5 has a
                    // case but no label or filter in initView.
                    switch (posInputDatas.getiTransNo()){
                        case 3:
                        case 4:
                            // trim() keeps surrounding spaces out of the emptiness and length
                            // checks.
                            String s = tranceEd.getText().toString().trim();
                            if (TextUtils.isEmpty(s)){
                                showMessage("请输入授权码");
                                return;
                            }
                            if (s.length()<6){
                                showMessage("授权码长度为6位");
                                return;
                            }
                            // addStack is false, so this keypad screen is not kept on the back
                            // stack behind the DataFragment.
                            DataFragment fragment = new DataFragment();
                            Bundle bundle = new Bundle();
                            posInputDatas.setPzNumber(s);
                            bundle.putSerializable("posInputDatas",posInputDatas);
                            fragment.setArguments(bundle);
                            addLayoutFragment(R.id.fragmentContainer, fragment,false);
                            break;
                        case 5:
                        case 6:
                        case 2031:
                             // check() shows its own toast or dialog on failure, so this branch
                             // only returns.
                             if(!check(tranceEd.getText().toString().trim())){
                                 return;
                             }
                            // The trace number goes into pzNumber, the same field the
                            // authorization-code branch uses.
                            posInputDatas.setPzNumber(tranceEd.getText().toString().trim());
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("posInputDatas", posInputDatas);
                            // check() returns true only after assigning translogModel and
                            // stIso8583, so both extras hold the record it found.
                            bundle1.putSerializable("StIso8583",stIso8583);
                            bundle1.putSerializable("TranslogModel",translogModel);
                            Intent intent = new Intent(getActivity(), TranceInfoRecordActivity.class);
                            intent.putExtras(bundle1);
                            getActivity().startActivity(intent);
                            // Finishing the host activity ends this keypad flow once the record
                            // screen is opened.
                            getActivity().finish();
                            break;
                        case 7:
                        case 2034:
                            String rrn = tranceEd.getText().toString().trim();
                            if (TextUtils.isEmpty(rrn)){
                                showMessage("请输入原交易参考号");
                                return;
                            }
                            if (rrn.length()<12){
                                showMessage("原交易参考号长度为12位");
                                return;
                            }
                            DataFragment dataFragment = new DataFragment();
                            Bundle bundle2 = new Bundle();
                            posInputDatas.setRefString(rrn);
                            // A scan refund carries the original sale's QR code, as a scan void does in check().
                            if (posInputDatas.getiTransNo() == 2034) {
                                // Only the first matching log entry is used; with no match, pan
                                // keeps its earlier value.
                                List<TranslogModel> original = TransLogBll2.getInstance().getTranslogforRefNO(rrn);
                                if (!original.isEmpty()) {
                                    posInputDatas.setPan(original.get(0).getBankCardNum());
                                }
                            }
                            bundle2.putSerializable("posInputDatas", posInputDatas);
                            dataFragment.setArguments(bundle2);
                            addLayoutFragment(R.id.fragmentContainer, dataFragment,false);
                            break;
                    }
                    break;
                // insert at the cursor
                case 8224:
                   // Replaces the selected text with the key's value, or inserts it at the cursor
                   // when nothing is selected.
                   tranceEd.getEditableText().replace(tranceEd.getSelectionStart(),tranceEd.getSelectionEnd(),value);
                    break;
            }
        }
    };

    /**
     * Looks up the trace number in the transaction log and returns true only when a record is
     * found, its status and type fit the current transaction, and its stored ISO message parses;
     * along the way it sets translogModel, the amount, the pan for 2031 and stIso8583.
     */
    protected boolean check(String tranceNo) {
        if (TextUtils.isEmpty(tranceNo)) {
            showMessage("请输入原交易流水号");
            return false;
        }
        TransLogBll2 transLogBll = TransLogBll2.getInstance();
        try {
            List<TranslogModel> translogModellist = transLogBll.getTranslogforTrace(tranceNo + "");
            if(translogModellist==null || translogModellist.size()==0){
                showMessage("查无此流水号");
            }
            translogModel = translogModellist.get(0);
            // The amount is copied before the status and type checks, so a rejected record still
            // leaves its amount in posInputDatas.
            posInputDatas.setAmt(translogModel.getAmt());
            // Status "01" and "02" reject the record with already-voided and already-refunded
            // messages, shown by the ClientException handler below.
            if ("01".equals(translogModel.getTransStatus())) throw new ClientException("此交易已经撤销");
            if ("02".equals(translogModel.getTransStatus())) throw new ClientException("此交易已经退货");
            // A non-numeric transaction type throws NumberFormatException, which the generic
            // handler turns into false with no message to the user.
            int i = Integer.parseInt(translogModel.getTransType());
            // Transaction numbers 1 and 7 are rejected here whatever the record's type.
            if (posInputDatas.getiTransNo() == 1 || posInputDatas.getiTransNo() == 7) {
                throw new ClientException("与原交易类型不符");
            } else if((posInputDatas.getiTransNo() ==6) && i != 1) {
                throw new ClientException("此交易非消费类交易");
            } else if((posInputDatas.getiTransNo() ==5) && i != 3){
                throw new ClientException("此 交易非预授权完成类交易");
            } else if(2031 == posInputDatas.getiTransNo()){
                posInputDatas.setPan(translogModel.getBankCardNum());
            }
            stIso8583 = PackageUtil.get8583(translogModel.getS8583Receive());
        } catch (ClientException e) {
            // Stores the dialog in BaseFragment's alertDialogFragment and titles it with the
            // exception's error code.
            alertDialogFragment = DialogUtil.showDialog(getActivity());
            alertDialogFragment.setTitle(e.getErrorCode()).setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return false;
        } catch (Exception e) {
            // Any other failure only prints the stack trace, so the caller returns without showing
            // anything.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
