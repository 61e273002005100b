/*
 * Lets the user pick a month and a day, each preselected to today, and shows the choice as
 * month-day in a text field. On confirm it stores the choice on PosInputDatas as the two values
 * joined without a separator. For transaction numbers 3, 4, 7 and 2034 it then opens
 * InputAmtFragment2 with the same PosInputDatas; for any other number the date is stored and
 * nothing else happens here. The picker listeners and the confirm handler share datetring and
 * timeString, so both reflect the last selection.
 */
package com.selderix.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.utils.FunsUtils;
import com.selderix.view.custom.PickerView;
import com.selderix.view.fragment.base.BaseFragment;

import java.util.Date;

public class DataFragment extends BaseFragment implements View.OnClickListener {
    private Button button;
    protected PosInputDatas posInputDatas;
    protected EditText periodEd;
    protected PickerView datePV,timePV;
    protected String datetring,timeString;
    private Bundle bundle = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // The arguments must be set and carry "posInputDatas"; a null bundle makes this line
        // throw.
        posInputDatas = (PosInputDatas) bundle.getSerializable("posInputDatas");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_periodization, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        button=view.findViewById(R.id.confirm);
        button.setOnClickListener(this);
        //当前月和日
        datetring = DateUtil.getMonth(new Date())+"";
        // The day is left-padded against "00" so it can be compared with the padded entries built
        // below.
        timeString = FunsUtils.FormatvalueByLeft(DateUtil.getDay(new Date())+"","00");
        //选择月份的pickview
        periodEd =view.findViewById(R.id.period);
        datePV=view.findViewById(R.id.date);
        // Entries run from "01" to "12"; the padding applied when i<9 keeps every entry two
        // characters long.
        String dateList[]=new String[12];
        int selected =0;
        for (int i=0;i<12;i++){
            if (i<9){
                dateList[i]="0"+(i+1);
            }else {
                dateList[i]=(i+1)+"";
            }
            // The match is against the unpadded number. For example, a month value "3" selects
            // index 2, and datetring then becomes "03" at the assignment below.
            if (TextUtils.equals((i+1)+"",datetring)){
                selected=i;
            }
        }
        // Temporary text, replaced with month-day once the day picker is set up.
        periodEd.setText(datetring);
        datePV.setData(dateList);
        datePV.setSelected(selected); //默认当前时间
        // From here on, datetring holds the padded form used for display and for confirm.
        datetring=dateList[selected];
        datePV.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                datetring =text;
                periodEd.setText(datetring+"-"+timeString);
            }
        });


        //选择日的pickview
        periodEd =view.findViewById(R.id.period);
        timePV=view.findViewById(R.id.time);
        // The list always has 31 days, whatever the month, so this picker does not limit days to
        // the month's length.
        String[] timeList=new String[31];
        int selectedTime=0;
        for (int i=0;i<31;i++){
            if (i<9){
                timeList[i]="0"+(i+1);
            }else {
                timeList[i]=(i+1)+"";
            }
            //31天
            if (TextUtils.equals(FunsUtils.FormatvalueByLeft((i+1)+"","00"),timeString)){
                selectedTime=i;
            }
        }
        // For example, March 5 shows "03-05".
        periodEd.setText(datetring+"-"+timeString);
        timePV.setData(timeList);
        timePV.setSelected(selectedTime);
        timeString =timeList[selectedTime];
        timePV.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                timeString =text;
                periodEd.setText(datetring+"-"+timeString);
            }
        });
    }


    public void showSoftInput(EditText editText){

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.confirm){
                // With March 5 selected, this passes "0305".
                confirm(datetring+timeString);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void confirm(String text){
        //记录日期（参数列表：MMdd）
        posInputDatas.setDate(text);
        int i =posInputDatas.getiTransNo();
        // Only these transaction numbers continue to the amount screen. The method is protected,
        // so subclasses can change this routing.
        if (i==3||i==4||(i== 7)||i==2034){
            //进入下一界面填写金额
            InputAmtFragment2 inputAmtFragment=new InputAmtFragment2();
            Bundle bundle=new Bundle();
            bundle.putSerializable("posInputDatas", posInputDatas);
            inputAmtFragment.setArguments(bundle);
            //添加界面
            addLayoutFragment(R.id.fragmentContainer, inputAmtFragment, false);
        }
    }

}
