/*
 * Shows the result of a completed transaction. Merchant name and merchant and terminal numbers
 * come from MerchantParams; card number, voucher number, reference number, time and amount come
 * from the ISO 8583 message passed in. onCreateView reads both argument objects, so initView,
 * which fills the text views from them, depends on running after it. jumpPrintYask is an empty
 * protected hook called last, and the confirm button closes the whole host activity.
 */
package com.selderix.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iwomi.mosa.R;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.constant.PosTransType;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DataFormatUtil;
import com.selderix.pos2.utils.PrintUrtil;
import com.selderix.view.fragment.base.BaseFragment;

/**
 * 消费成功Fragment
 */

public class ConsumeSucessFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView merchantNameTV,merchantIdTV,terminalNoTV,cardNoTV,voucherNoTv,typeTV;
    private TextView referNoTV,timeTV,moneyTV;
    private Button confirmButton;
    /**
     * Filled from the "iso8583Model" argument. If that argument is missing it stays null, and
     * initView then throws when reading its fields.
     */
    protected StIso8583 stIso8583 = null;
    Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_consume_success_detail, container, false);
        // posInputDatas is inherited from the base class; both keys must be present in the
        // arguments.
        posInputDatas= (PosInputDatas) getArguments().getSerializable("posInputDatas");
        stIso8583= (StIso8583) getArguments().getSerializable("iso8583Model");
        confirmButton=rootView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        merchantNameTV = v.findViewById(R.id.merchantName);
        merchantIdTV = v.findViewById(R.id.merchantId);
        terminalNoTV = v.findViewById(R.id.terminalNo);
        cardNoTV = v.findViewById(R.id.cardNo);
        voucherNoTv=v.findViewById(R.id.voucherNo);
        typeTV = v.findViewById(R.id.type);
        referNoTV = v.findViewById(R.id.referNo);
        timeTV = v.findViewById(R.id.time);
        moneyTV = v.findViewById(R.id.money);
        confirmButton=v.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        merchantNameTV.setText(MerchantParams.getMerchantName());
        merchantIdTV.setText(MerchantParams.getMerchantNum());
        terminalNoTV.setText(MerchantParams.getTerminalNum());
        // In ISO 8583, field 2 is the primary account number, field 11 the system trace audit
        // number and field 37 the retrieval reference number. Here they fill the card, voucher and
        // reference rows.
        cardNoTV.setText(stIso8583.field2);
        // The type label is looked up from the transaction number carried in posInputDatas.
        typeTV.setText(PosTransType.getPosTransTypeName(getActivity(),posInputDatas.getiTransNo()));
        voucherNoTv.setText(stIso8583.field11);
        referNoTV.setText(stIso8583.field37);
        timeTV.setText(PrintUrtil.getDate(stIso8583));
        // Field 4 is the ISO 8583 transaction amount; strToAmt formats it for display.
        moneyTV.setText(DataFormatUtil.strToAmt(stIso8583.getField4()));
        jumpPrintYask();
    }

    @Override
    public void onClick(View view) {
        // Closes the host activity instead of just removing this fragment.
        if (view.getId()== R.id.confirm){
            //把界面删除
            getActivity().finish();
        }
    }

    /**
     * 跳转打印提示
     */
    protected void jumpPrintYask(){

    }
}
