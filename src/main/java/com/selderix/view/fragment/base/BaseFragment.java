/*
 * Base for the flow's fragments: onCreate caches the host activity and its support
 * FragmentManager, onViewCreated calls the initView hook and onActivityCreated calls the initDatas
 * hook, so subclasses override those hooks rather than the lifecycle methods. It also offers
 * helpers to swap the container's fragment, pop the back stack and show a toast.
 */
package com.selderix.view.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;
import com.selderix.view.fragment.AlertDialogFragment;

public class BaseFragment extends Fragment {
    protected AbcBaseActivity baseActivity;
    protected FragmentManager fm;
    protected AlertDialogFragment alertDialogFragment;
    protected PosInputDatas posInputDatas;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not an AbcBaseActivity.
        baseActivity = (AbcBaseActivity) getActivity();
        fm = getActivity().getSupportFragmentManager();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    //    initialize components
    public void initView(View view){

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
    }

    //    initialize data
    public void initDatas(){

    }

    /**
     * The two-argument form always adds the swap to the back stack.
     */
    public void addLayoutFragment(int containerViewId, Fragment currentFragment) {
        addLayoutFragment(containerViewId, currentFragment, true);
    }

    /**
     * 往当前的布局类中加载新的布局
     *
     * @param currentFragment
     */
    public void addLayoutFragment(int containerViewId, Fragment currentFragment,
                                  boolean addStack) {
        // replace removes whatever fragment the container holds; commitAllowingStateLoss lets the
        // swap run even after the activity saved its state, at the cost of that swap being lost if
        // the state is restored.
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        // 设置新的布局
        transaction.replace(containerViewId, currentFragment);
        if (addStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void popBack() {
        // Undoes the latest back-stack entry, such as one added by the two-argument
        // addLayoutFragment.
        this.getFragmentManager().popBackStack();
    }

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
