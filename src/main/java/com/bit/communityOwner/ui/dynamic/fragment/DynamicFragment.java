/*
 * Hosts three CommunityCynamicFragment tabs in a ViewPager, together with a publish button, an
 * unread-message bar and a link to the user's own moments. Every screen it opens reports back
 * through onActivityResult, which picks the tab to show and calls reloadData on the affected tabs,
 * or clears the cached unread messages. The unread bar is recomputed from CommunityMomentApi's
 * cache on every onResume and after messages are read.
 */
package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.bean.CynamicMessageList;
import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.ui.dynamic.activity.AddCynamicActivity;
import com.bit.communityOwner.ui.dynamic.activity.CynamicMessageActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.community.moment2.CommunityMomentApi;
import app.shop.TabPagerAdapter;

/**
 * The 社区 tab of MainActivity: the community feed as CommunityCynamicActivity shows it (three
 * categories, publish, unread messages, my moments), without a back button.
 */
public class DynamicFragment extends PageTrackingFragment implements View.OnClickListener {

    /**
     * Tab i shows the moments of type i + 1, as AddCynamicActivity's "type" result counts them.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles in the same order as fragments, so index i labels the tab of type i + 1.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private RelativeLayout readLayout;
    private TextView readCountView;
    private CommunityMomentApi presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initViewAndData() {
        viewPager = mView.findViewById(R.id.viewpager);
        TabLayout tabLayout = mView.findViewById(R.id.tablayout);
        readLayout = mView.findViewById(R.id.rl_read);
        readCountView = mView.findViewById(R.id.tv_num);
        mView.findViewById(R.id.iv_publish).setOnClickListener(this);
        mView.findViewById(R.id.ll_read_message).setOnClickListener(this);
        mView.findViewById(R.id.iv_my_cynamic).setOnClickListener(this);
        // Used here only for the cached unread messages, not for loading moments.
        presenter = new CommunityMomentApi(mContext);

        for (int i = 0; i < 3; i++) {
            CommunityCynamicFragment fragment = new CommunityCynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        titles.add("邻里社交");
        titles.add("悬赏求助");
        titles.add("二手闲置");
        // The child fragment manager nests the tabs in this fragment, so their getParentFragment()
        // is this fragment and their detail screens report back here.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the bar follows messages read or received while another screen
        // was in front.
        refreshUnreadMessage();
    }

    /**
     * The bar shows while the cached unread messages belong to the current community.
     */
    private void refreshUnreadMessage() {
        CynamicMessageList unread = presenter.getUnreadMessages();
        // Only the first message's communityId is compared. With 3 cached messages of the current
        // community, the bar reads "3条新消息"; a null cache, an empty list or another community hides
        // it.
        if (unread != null && !unread.getMessageResponceBeans().isEmpty()) {
            MessageResponceBean first = unread.getMessageResponceBeans().get(0);
            if (first.getCommunityId().equals(BaseApplication.getCommunityId())) {
                readLayout.setVisibility(View.VISIBLE);
                readCountView.setText(unread.getMessageResponceBeans().size() + "条新消息");
                return;
            }
        }
        readLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_publish) {
            Intent addIntent = new Intent(getActivity(), AddCynamicActivity.class);
            // The publish screen offers the current tab's category, as CommunityCynamicActivity does.
            addIntent.putExtra("releaseType", new String[]{"邻里", "悬赏", "闲置"}[viewPager.getCurrentItem()]);
            startActivityForResult(addIntent, 10);
        } else if (id == R.id.ll_read_message) {
            // The message screen's mode that lists the cached unread messages.
            Intent intent = new Intent(getActivity(), CynamicMessageActivity.class);
            intent.putExtra("from", "CommunityCynamicActivity");
            startActivityForResult(intent, 101);
        } else if (id == R.id.iv_my_cynamic) {
            startActivityForResult(new Intent(getActivity(), MyCynamicActivity.class), 11);
        }
    }

    /**
     * The results CommunityCynamicActivity handles: 101 a new moment of "type", 102 a tab to
     * reload, 103 all tabs, 104 the unread messages were read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back without an Intent changes nothing.
        if (data == null) {
            return;
        }
        // Switches on the result code, not the request code, so any of the three launched screens
        // may trigger any case.
        switch (resultCode) {
            case 101:
                // type counts from 1, so type 2 selects and reloads tab index 1.
                int type = data.getIntExtra("type", 0);
                viewPager.setCurrentItem(type - 1);
                ((CommunityCynamicFragment) fragments.get(type - 1)).reloadData();
                break;
            case 102:
                // position is already a tab index, taken from the extra CommunityCynamicFragment
                // put on the detail intent.
                int position = data.getIntExtra("position", 0);
                viewPager.setCurrentItem(position);
                ((CommunityCynamicFragment) fragments.get(position)).reloadData();
                break;
            case 103:
                for (Fragment fragment : fragments) {
                    ((CommunityCynamicFragment) fragment).reloadData();
                }
                break;
            case 104:
                // Clears the cache first so the recount below hides the bar.
                presenter.clearUnreadMessages();
                refreshUnreadMessage();
                break;
        }
    }
}
