/*
 * Lets the user pick a room in the current community by drilling from buildings to rooms in one
 * RecyclerView, then returns the choice to the caller. initViewData loads the building page for
 * the community held by BaseApplication. A building click caches its id and loads that building's
 * rooms. A room click puts roomId, buildingId and a text label into the result Intent with code
 * 300 and finishes. Each loaded page is also stored as JSON in the ACache, and the cached building
 * JSON lets the tv_build header redisplay the building list without a new request.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.Room;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.google.gson.Gson;

import holder.BaseViewHolder;
import x3.BaseRecyclerAdapter;

import java.util.Iterator;

/**
 * 选择房间
 */
public class RoomPickerActivity extends BaseTextSizeActivity {

    /**
     * Holds the chosen building's name: it is set and shown when a building is clicked, hidden
     * again by either header click, and its text becomes the prefix of the room label in the
     * result.
     */
    private TextView buildText;
    private TextView plotText;
    private RecyclerView roomList;
    private BuildingAdapter buildingAdapter;
    private CommunityAdapter communityAdapter;
    private RoomAdapter roomAdapter;
    /**
     * Disk cache keyed by "building", "room", "community", "buildingid" and "roomid". It is
     * created in initView, so it must not be used before initViewData runs.
     */
    private ACache cache;
    /**
     * Parses the cached building JSON back in onClick; the load callbacks serialise with their own
     * Gson instances.
     */
    private Gson gson=new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_picker;
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initView must run first because it creates the cache and finds roomList, and the
        // building response needs both.
        initView();
        Community.RecordsBean community = BaseApplication.getCommunity();
        String id = community.getId();
        loadBuildings(id);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Plot header: reload the community's buildings from the network and hide the building
        // header, going back up one level.
        if(id == R.id.tv_plot){
            loadBuildings(BaseApplication.getCommunity().getId());
            buildText.setVisibility(View.GONE);
        }else if(id==R.id.tv_build){
            BitLogUtil.e("backinfo","\u6570\u636e\uff1assssssssssssssss"+cache.getAsString("building"));
            // Building header: rebuild the list from the JSON that onBuildingLoaded cached, with
            // no request. If nothing was cached, Gson returns null for a null string and
            // showBuildings shows its empty-data toast.
            showBuildings(gson.fromJson(cache.getAsString("building"),Building.class));
            buildText.setVisibility(View.GONE);
        }

    }


    private void initView() {


      setCusTitleBar("选择房间");
        cache=ACache.get(this);
        plotText = (TextView) findViewById(R.id.tv_plot);
        buildText = (TextView) findViewById(R.id.tv_build);
        roomList = (RecyclerView) findViewById(R.id.rv_room_list);

        plotText.setOnClickListener(this);
        buildText.setOnClickListener(this);

    }


    private void loadCommunities() {
        // Fetches up to 1000 communities in a single page; a successful reply goes to
        // onCommunityLoaded, which caches and then filters it.
        String url = BaseApplication.getBaseUrl() + "/v1/community/page";
        BaseMap map = new BaseMap(300000L, 2592000000L);
        map.put("page", "1");
        map.put("size", "1000");

        // When offline, the no-network view appears only while the community list is still empty,
        // and its retry reruns this same request.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (communityAdapter == null || communityAdapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadCommunities();
            }
        });
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<Community>() {
            @Override
            public void onSuccess(int code, Community info) {
                super.onSuccess(code, info);

                // Only response code 2 counts as success; other codes and null bodies leave the
                // list unchanged.
                if (code == 2) {
                    if (info != null) {
                        onCommunityLoaded(info);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ServiceException mE) {
                super.onFailure(errorCode, mE);

            }

        });
    }
    public void onCommunityLoaded(Community result) {
        BitLogUtil.e("backinfo","请求成功：返回数据："+new Gson().toJson(result));

          // Cached before showCommunities runs, so the cache keeps the full page while
          // showCommunities removes records from the same object afterwards.
          cache.put("community",new Gson().toJson(result));

         showCommunities(result);
    }
    private void loadBuildings(String communityId) {
        // Asks for up to 10000 buildings in one page, so no paging is done.
        String url = "/v1/community/building/page?communityId=" + communityId + "&page=1&size=10000";
        BaseMap map = new BaseMap();
        // Retry reruns the request with the same captured communityId; the offline view is shown
        // only while no buildings are listed.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (buildingAdapter == null || buildingAdapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadBuildings(communityId);
            }
        });
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<Building>() {

            @Override
            public void onSuccess(int code, Building info) {
                super.onSuccess(code, info);
                // Hides the no-network view on any reply, before the code is checked.
                showNoNetViewGone();
                if (code == 2) {
                    onBuildingLoaded(info);
                }
            }


        });

    }

    public void onBuildingLoaded(Building result) {
        // Caches the result so the tv_build header can redisplay this list later without the
        // network.
        cache.put("building",new Gson().toJson(result));
        showBuildings(result);
    }

    private void loadRooms(String buildingId) {
        String url = "/v1/community/room/page?buildingId=" + buildingId + "&page=1&size=10000";
        // No BaseMap is passed, so this request has no no-network view or retry, and only code 2
        // with a non-null body reaches onRoomLoaded.
        BaseNetUtils.getInstance().get(url, null, new DateCallBack<Room>() {
            @Override
            public void onSuccess(int code, Room info) {
                super.onSuccess(code, info);
                if (code == 2 && info != null) {
                    onRoomLoaded(info);
                }
            }


        });
    }

    public void onRoomLoaded(Room result) {
        cache.put("room",new Gson().toJson(result));
        // A fresh RoomAdapter replaces whatever adapter the list held. An empty page keeps the
        // building list on screen and only shows a toast.
        if (!result.getRecords().isEmpty()) {
            roomAdapter = new RoomAdapter();
            roomList.setLayoutManager(new LinearLayoutManager(this));
            roomList.setAdapter(roomAdapter);
            roomAdapter.setData(result.getRecords());
            roomAdapter.setOnItemClickListener(this::onRoomItemClick);

        } else {
            ToastUtils.showToast("暂无数据");
        }

    }

    /**
     * All three adapters bind only the record name into the same communtiy_item row and differ
     * just in record type.
     */
    private class BuildingAdapter extends BaseRecyclerAdapter<Building.RecordsBean, BaseViewHolder> {

        @Override
        protected void onBindItem(BaseViewHolder holder, int position, Building.RecordsBean model) {

            holder.setText(R.id.communtiy_txt, model.getName());

        }

        @Override
        protected BaseViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {


            return new BaseViewHolder(R.layout.communtiy_item, parent);
        }
    }

    private class RoomAdapter extends BaseRecyclerAdapter<Room.RecordsBean, BaseViewHolder> {

        @Override
        protected void onBindItem(BaseViewHolder holder, int position, Room.RecordsBean model) {

            holder.setText(R.id.communtiy_txt, model.getName());

        }

        @Override
        protected BaseViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {


            return new BaseViewHolder(R.layout.communtiy_item, parent);
        }
    }

    private class CommunityAdapter extends BaseRecyclerAdapter<Community.RecordsBean, BaseViewHolder> {


        @Override
        protected void onBindItem(BaseViewHolder holder, int position, Community.RecordsBean model) {

            holder.setText(R.id.communtiy_txt, model.getName());

        }

        @Override
        protected BaseViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {


            return new BaseViewHolder(R.layout.communtiy_item, parent);
        }
    }

    private void showCommunities(Community result) {

        // Nothing is shown without a current community; the early return also means the
        // getCommunity() calls below are non-null.
        if (BaseApplication.getCommunity() == null) {
            return;
        }
        String id = BaseApplication.getCommunityId();

        // Keeps only the record whose id equals the current community id. Walking from the end
        // means remove(i) shifts only entries already visited: for [A, B, C] with id B, i=2
        // removes C, i=1 keeps B and i=0 removes A, leaving [B].
        if (id != null) {
            if (result.getRecords() != null && result.getRecords().size() > 0) {
                for (int i = result.getRecords().size() - 1; i >= 0; i--) {
                    Community.RecordsBean records = result.getRecords().get(i);
                    String community_id = records.getId();
                    if (!id.equals(community_id)) {

                        result.getRecords().remove(i);
                    }

                }
            }
        }
        communityAdapter = new CommunityAdapter();
        // Because getCommunity() is non-null here, this name filter runs only when the community
        // id is blank, and it drops records whose name matches the current community's name.
        if (BaseApplication.getCommunity() == null || StringUtils.isBlank(BaseApplication.getCommunityId())) {
            Iterator<Community.RecordsBean> it = result.getRecords().iterator();
            while (it.hasNext()) {
                Community.RecordsBean x = it.next();
                if (BaseApplication.getCommunity().getName().equals(x.getName())) {
                    it.remove(); // 使用迭代器的remove()方法删除元素
                }
            }
        }

        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(communityAdapter);
        communityAdapter.setData(result.getRecords());
        communityAdapter.setOnItemClickListener(this::onCommunityItemClick);
    }

    private void showBuildings(Building result) {
        // A null result or an empty record list stops with a toast and leaves the current adapter
        // on screen.
        if (result == null || result.getRecords().isEmpty()
        ) {
            ToastUtils.showToast("暂无数据");
            return;
        }
        buildingAdapter = new BuildingAdapter();
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(buildingAdapter);
        buildingAdapter.setData(result.getRecords());
        buildingAdapter.setOnItemClickListener(this::onBuildingItemClick);
    }

    private void onCommunityItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Only labels the plot header: no building request follows, and a null id just shows a
        // toast.
        plotText.setText(communityAdapter.getItem(position).getName());
        plotText.setVisibility(View.VISIBLE);
        if (communityAdapter.getItem(position).getId() == null) {
            ToastUtils.showToast("获取数据出错");
        }
    }

    private void onBuildingItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        buildText.setText(buildingAdapter.getItem(position).getName());
        buildText.setVisibility(View.VISIBLE);
        if (buildingAdapter.getItem(position).getId() != null) {
            // The id is cached as "buildingid" before that building's rooms are requested.
            cache.put("buildingid",buildingAdapter.getItem(position).getId());
            loadRooms(buildingAdapter.getItem(position).getId());
        } else {
            ToastUtils.showToast("获取数据出错");
        }
    }

    private void onRoomItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // The room id is cached only when present, but the result extras are filled either way.
        if(roomAdapter.getItem(position).getId() !=null){
            cache.put("roomid",roomAdapter.getItem(position).getId());
        }
        Intent data=new Intent();
        data.putExtra("roomId",roomAdapter.getItem(position).getId());
        data.putExtra("buildingId",roomAdapter.getItem(position).getBuildingId());
        // The label joins the trimmed building header text and the room name with no separator;
        // for example, "Block 3" and "101" give "Block 3101".
        data.putExtra("room",buildText.getText().toString().trim()+roomAdapter.getItem(position).getName());
        // Returns with result code 300, so the caller has to match 300 rather than RESULT_OK.
        setResult(300,data);
        finish();
    }

}
