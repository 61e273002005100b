/*
 * Lets the user choose card or scan payment for a void or a return, then moves on to an
 * administrator password screen. Only the return panel is shown when the incoming transaction
 * number is 7; otherwise only the void panel is shown. Each option overwrites the transaction
 * number on the shared PosInputDatas: card return 7, card void 6, scan return 2032 and scan void
 * 2030. That object is then passed on in the next fragment's arguments.
 */
package com.selderix.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.fragment.base.BaseFragment;

/**
 * 选择撤销/退货方式
 */
public class ChooseTypeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llReturn, llCardPayReturn, llScanPayReturn;
    private LinearLayout llVoid, llCardPayVoid, llScanPayVoid;
     protected PosInputDatas posInputDatas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the PosInputDatas under "posInputDatas". Without arguments,
        // getArguments() returns null and this line throws.
        posInputDatas = (PosInputDatas) getArguments().getSerializable("posInputDatas");
    }

    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_type, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void initView(View v) {
       llCardPayVoid = v.findViewById(R.id.ll_card_pay_void);
       llScanPayVoid = v.findViewById(R.id.ll_scan_pay_void);
       llCardPayReturn = v.findViewById(R.id.ll_card_pay_return);
       llScanPayReturn = v.findViewById(R.id. ll_scan_pay_return);
       llReturn = v.findViewById(R.id.ll_return);
       llVoid = v.findViewById(R.id.ll_void);
        // Only 7 opens the return options; every other transaction number shows the void options.
        if (posInputDatas.getiTransNo() == 7) {
            llReturn.setVisibility(View.VISIBLE);
            llVoid.setVisibility(View.GONE);
        } else {
            llReturn.setVisibility(View.GONE);
            llVoid.setVisibility(View.VISIBLE);
        }
        llCardPayVoid.setOnClickListener(this);
        llScanPayVoid.setOnClickListener(this);
        llCardPayReturn.setOnClickListener(this);
        llScanPayReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The four panels are the only views registered with this listener, so one case matches
        // before the navigation below.
        switch (view.getId()) {
             case R.id.ll_card_pay_return:
                 posInputDatas.setiTransNo(7);
                break;
            case R.id.ll_card_pay_void:
                posInputDatas.setiTransNo(6);
                break;
            case R.id.ll_scan_pay_return:
                posInputDatas.setiTransNo(2032);
                break;
            case R.id.ll_scan_pay_void:
                posInputDatas.setiTransNo(2030);
                break;
        }
        //强制输入密码
        AdministratorPasswordFragment fragment=new AdministratorPasswordFragment();
        Bundle bundle=new Bundle();
        // The same object, now holding the chosen number, goes on to the password screen.
        bundle.putSerializable("posInputDatas", posInputDatas);
        fragment.setArguments(bundle);
        addLayoutFragment(R.id.fragmentContainer, fragment, false);
    }
}
