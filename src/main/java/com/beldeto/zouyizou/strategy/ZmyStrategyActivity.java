/*
 * Hosts the strategy screen: a title bar, a five-button radio group with five indicator views, and
 * a container that holds one fragment at a time. preparedCreate sets the layout, reads the intent
 * extras and puts a TravelRecordFragment into the container. initView binds the views and hides
 * the tabs in "TD" mode, and it relies on fromType, which preparedCreate sets, so preparedCreate
 * must run first. initData wires the radio group so that each checked button shows its indicator
 * and swaps the container fragment through FragmentFactory.
 */
package com.beldeto.zouyizou.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class ZmyStrategyActivity extends BaseCommonActivityWithFragment {
    TopTitleLayout mTopTitleLayout;
    RadioGroup mRadioGroup;
    TextView mIndicator0,mIndicator1,mIndicator2,mIndicator3,mIndicator4;
    /**
     * Filled from the same "shopId" extra that TravelRecordFragment reads for itself through
     * getActivity().getIntent().
     */
    String shopId="";
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.strategy_activity);
        this.shopId=getIntent().getStringExtra("shopId");
        // The first fragment needs no arguments because it reads fromType and shopId straight from
        // this activity's intent; the commit adds nothing to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.strategy_activity_container,new TravelRecordFragment()).commit();
        // Reading fromType after the commit is fine, because the fragment takes its own copy from
        // the intent and not from this field.
        fromType = getIntent().getStringExtra(INTENT_FROMTYPE);
    }

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.strategy_activity_radiogroup);
        mIndicator0= (TextView) findViewById(R.id.strategy_activity_indicator_0);
        mIndicator1= (TextView) findViewById(R.id.strategy_activity_indicator_1);
        mIndicator2= (TextView) findViewById(R.id.strategy_activity_indicator_2);
        mIndicator3= (TextView) findViewById(R.id.strategy_activity_indicator_3);
        mIndicator4= (TextView) findViewById(R.id.strategy_activity_indicator_4);

        mTopTitleLayout = (TopTitleLayout) findViewById(R.id.strategy_activity_toptitle);
        mTopTitleLayout.getTitleView().setText("溧水攻略");
        mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        mTopTitleLayout.getLeftButton().setImageResource(R.drawable.back);


        // isEmpty guards against a null extra before equals. In "TD" mode the radio group and the
        // first indicator are hidden, so the user cannot switch away from the initial
        // TravelRecordFragment.
        if (!StringUtil.isEmpty(fromType) && fromType.equals("TD")) {
            mRadioGroup.setVisibility(View.GONE);
            mIndicator0.setVisibility(View.GONE);
        }
    }

    private String fromType;

    public static String INTENT_FROMTYPE = "INTENT_FROMTYPE";

    @Override
    protected void initData() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case shows the matching indicator before swapping the fragment; an id not
                // listed here changes nothing.
                switch (checkedId) {
                    case R.id.strategy_activity_radiobutton_0:
                        setWhichIndicatorOn(0);
                        getFragment(0);
                        break;
                    case R.id.strategy_activity_radiobutton_1:
                        setWhichIndicatorOn(1);
                        getFragment(1);
                        break;
                    case R.id.strategy_activity_radiobutton_2:
                        setWhichIndicatorOn(2);
                        getFragment(2);
                        break;
                    case R.id.strategy_activity_radiobutton_3:
                        setWhichIndicatorOn(3);
                        getFragment(3);
                        break;
                    case R.id.strategy_activity_radiobutton_4:
                        setWhichIndicatorOn(4);
                        getFragment(4);
                        break;
                }
            }
        });
    }
    /**
     * Builds a new fragment on every switch, so going back to a tab reloads it from scratch;
     * replace without a back stack means Back leaves the activity, not the tab.
     */
    void getFragment(int index){
        Fragment fragment=FragmentFactory.getFragmentByIndex(index);
        getSupportFragmentManager().beginTransaction().replace(R.id.strategy_activity_container,fragment).commit();
    }
    /**
     * Only the view at index which becomes VISIBLE, and the others become INVISIBLE, so they keep
     * their layout space. For example, which = 2 shows mIndicator2 and hides 0, 1, 3 and 4; a
     * value outside 0–4 hides all five.
     */
    void setWhichIndicatorOn(int which){//0,1,2,3,4
        TextView[] tvArray={mIndicator0,mIndicator1,mIndicator2,mIndicator3,mIndicator4};
        for(int i=0;i<5;i++){
            if(which==i){
                tvArray[i].setVisibility(View.VISIBLE);
            }else
                tvArray[i].setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Maps tab index 0–4 to a new fragment instance; any other index returns null, and the radio
     * listener only passes 0–4.
     */
    static class FragmentFactory{
        public static Fragment getFragmentByIndex(int index){
            Fragment fragment=null;
            switch (index){
                case 0:
                    fragment=new TravelRecordFragment();
                    break;
                case 1:
                    fragment=new NiceSceneFragment();
                    break;
                case 2:
                    fragment=new NiceFoodFragment();
                    break;
                case 3:
                    fragment=new LocalProductFragment();
                    break;
                case 4:
                    fragment=new CustomFragment();
                    break;
            }
            return  fragment;
        }
    }
}
