/*
 * Hosts six tabs in one container, driven by a bottom navigation list: home, four pack-exchange
 * pages and the profile. The fragments are created once with the activity, and navigation position
 * i maps to fragments.get(i), so both lists must keep the same order. start() opens or reuses the
 * activity with a fragment class. initData and onNewIntent then turn that class into an index
 * through selectTab, which updates both the shown fragment and the navigation highlight.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import java.util.Arrays;
import java.util.List;

import app.common.BaseFragment;
import app.home.HomeFragment;
import app.home.MineFragment;
import app.home.PackTaskFirstFragment;
import app.home.PackTaskFragment;
import app.home.PackTaskSecondFragment;
import app.home.PackTaskThirdFragment;
import app.ui.adapter.NavigationAdapter;
import support.kit.app.activity.BaseActivity;

/**
 *    desc   : 首页界面：首页、四个任务包兑换页、我的
 */
public final class HomeActivity extends BaseActivity implements NavigationAdapter.OnSelectListener {

    /**
     * Extra key holding the Class of the tab to show, stored as a Serializable.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    /**
     * Fixed order: index 0 is home, 1 to 4 are the pack pages and 5 is the profile. Arrays.asList
     * gives a fixed-size list, so tabs cannot be added at run time.
     */
    private final List<Fragment> fragments = Arrays.asList(
            HomeFragment.newInstance(), PackTaskFirstFragment.newInstance(null), PackTaskSecondFragment.newInstance(null),
            PackTaskThirdFragment.newInstance(null), PackTaskFragment.newInstance(null), MineFragment.newInstance());
    private NavigationAdapter navigationAdapter;

    /**
     * Opens the home tab.
     */
    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    public static void start(Context context, Class<? extends BaseFragment<?>> fragmentClass) {
        // 已打开的首页回到栈顶，并切换到指定的页签
        context.startActivity(new Intent(context, HomeActivity.class)
                .putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        navigationAdapter = new NavigationAdapter(this);
        // Six items, one per fragment, in the same order as fragments.
        navigationAdapter.setData(Arrays.asList(
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_index), getDrawable(R.drawable.home_nav_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_pack_first), getDrawable(R.drawable.home_nav_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_pack_second), getDrawable(R.drawable.home_nav_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_pack_third), getDrawable(R.drawable.home_nav_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_pack), getDrawable(R.drawable.home_nav_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_me), getDrawable(R.drawable.home_nav_selector))));
        // onSelect is what swaps fragments when a navigation item is tapped.
        navigationAdapter.setOnSelectListener(this);
        RecyclerView navigationView = findViewById(R.id.rv_home_navigation);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    public void initData() {
        // On a fresh launch, the tab is picked from the launching intent.
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same tab choice as initData, for an intent delivered to the existing instance.
        selectTab(intent);
    }

    /**
     * 选中 Intent 指定的页签，未指定时选首页
     */
    private void selectTab(Intent intent) {
        // Null when the intent has no such extra; null matches no fragment, so index stays 0.
        Object fragmentClass = intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS);
        int index = 0;
        for (int i = 0; i < fragments.size(); i++) {
            // Compares exact runtime classes, so a subclass, or a class missing from the list,
            // falls back to home. For example, MineFragment.class gives index 5.
            if (fragments.get(i).getClass() == fragmentClass) {
                index = i;
            }
        }
        // The container and the highlight are both updated here, because an intent arrives without
        // any tap on the navigation list.
        onSelect(index);
        navigationAdapter.setSelectedPosition(index);
    }

    @Override
    public boolean onSelect(int position) {
        // 每个页签只添加一次，切换时显示选中的、隐藏其余的，页面不重建；显示的页签再次 onResume 刷新数据
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_home_container, fragment);
                }
                // The others are capped at STARTED, so hidden tabs never sit in RESUMED, and
                // switching back resumes the chosen fragment again.
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        // commitNow applies the transaction at once, so isAdded is accurate on the next switch.
        // With a deferred commit, a quick second switch could see false and add the same fragment
        // twice.
        transaction.commitNow();
        return true;
    }
}
