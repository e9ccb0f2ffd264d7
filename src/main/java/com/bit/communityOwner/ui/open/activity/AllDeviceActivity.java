/*
 * Shows the resident's Bluetooth door and elevator devices in two tabs, plus an editable list of
 * at most six frequently used devices. initViewData builds the adapters and starts both network
 * loads; each load fills its list from the server or from the ASimpleCacheUtil cache, and then
 * calls onDataLoaded. Once both loads have reported, the lists are saved and read back,
 * de-duplicated by id, and handed to the adapters. The frequently used list is reordered by drag
 * and saved when the title-bar button is toggled. Picking a device returns it to the caller with
 * result code 110.
 */
package com.bit.communityOwner.ui.open.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.main.HouseholdListBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.cache.ASimpleCacheUtil;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r2.ItemActionListener;
import r2.OftenTouchCallback;
import device.cache.DeviceCacheUtils;
import adapter.DeviceAdapter;
import adapter.OftenDeviceAdapter;

public class AllDeviceActivity extends BaseTextSizeActivity implements ItemActionListener {
  @BindView(R.id.title_bar) LayoutTitleBar title_bar;
  @BindView(R.id.tv_hint) TextView tv_hint;
  @BindView(R.id.ll_door) LinearLayout ll_door;
  @BindView(R.id.ll_elevator) LinearLayout ll_elevator;
  @BindView(R.id.tv_door) TextView tv_door;
  @BindView(R.id.tv_elevator) TextView tv_elevator;
  @BindView(R.id.elevator_line) View elevator_line;
  @BindView(R.id.door_line) View door_line;
  @BindView(R.id.recycler_door) RecyclerView recycler_door;
  @BindView(R.id.recycler_elevator) RecyclerView recycler_elevator;
  @BindView(R.id.recycler_often) RecyclerView recycler_often;

  /**
   * Stays null until onDataLoaded finds a non-empty merged device list, so every use of it in edit
   * mode is guarded against null.
   */
  private OftenDeviceAdapter oftenAdapter;
  private DeviceAdapter doorAdapter;
  private DeviceAdapter elevatorAdapter;
  private List<BleDeviceBean> oftenDevices;//常用设备
  private List<BleDeviceBean> doorDevices;//门禁设备
  private List<BleDeviceBean> elevatorDevices;//电梯设备

  /**
   * Set by onDataLoaded codes 1 (door) and 2 (elevator); the adapters are filled only after both
   * are true.
   */
  private boolean doorLoaded;
  private boolean elevatorLoaded;

  private OftenTouchCallback oftenTouchCallback;



  private void initView() {
    //编辑
    title_bar.setRightOnClickListener(v -> onRightTitleClick(v));
    ll_door.setOnClickListener(this);
    ll_elevator.setOnClickListener(this);
    doorAdapter = new DeviceAdapter();
    recycler_door.setAdapter(doorAdapter);
    elevatorAdapter = new DeviceAdapter();
    recycler_elevator.setAdapter(elevatorAdapter);

  }

  /**
   * Toggles edit mode based on the current right-hand title text ("编辑" means edit, "完成" means
   * done). Both branches save oftenDevices, so adds, removals and drag reorders reach the cache
   * only through this button. Result code 100 is set on every toggle, so the caller gets it even
   * when no device is picked.
   */
  private void onRightTitleClick(View v) {
    if (title_bar.getRightTitle().equals("编辑")) {
      if (oftenAdapter != null) {
        oftenAdapter.setEditMode(true);
        oftenTouchCallback.setEditMode(true);
        doorAdapter.setEditMode(true);
        elevatorAdapter.setEditMode(true);

      }
      title_bar.setRightTitle("完成",0);
      tv_hint.setVisibility(View.VISIBLE);
    } else {
      if (oftenAdapter != null) {
        oftenAdapter.setEditMode(false);
        oftenTouchCallback.setEditMode(false);
        doorAdapter.setEditMode(false);
        elevatorAdapter.setEditMode(false);

      }
      title_bar.setRightTitle("编辑",0);
      tv_hint.setVisibility(View.GONE);

    }
    DeviceCacheUtils.saveOftenDevices(this,oftenDevices);
    if (oftenAdapter != null) {
      oftenAdapter.notifyDataSetChanged();
      doorAdapter.notifyDataSetChanged();
      elevatorAdapter.notifyDataSetChanged();

    }
    setResult(100);

  }

  /**
   * Uses type 0 for door and 1 for elevator, which differs from the onDataLoaded codes. It
   * replaces the matching field with a fresh list built from the cached open devices, keeping only
   * the first device for each id. For example, ids A, B, A give A, B. Because the adapter and the
   * click callbacks both read this same field, adapter positions match list indexes.
   */
  private List<BleDeviceBean> loadDevices(int type) {
    List<BleDeviceBean> allDevices  = DeviceCacheUtils.filterByDeviceType(type,DeviceCacheUtils.loadOpenDevices(this));
    oftenDevices =  DeviceCacheUtils.loadOftenDevices(this);
    Map<String,Integer>  oftenIds = new HashMap<>();
    for (int i = 0; i < oftenDevices.size(); i++) {
      oftenIds.put(oftenDevices.get(i).getId(),1);
    }

    if (type==0)  {
      doorDevices = new ArrayList<>();
    }else {
      elevatorDevices = new ArrayList<>();
    }
    //去重
    Map<String,Integer>  map = new HashMap<>();
    for (int i = 0; i < allDevices.size(); i++) {
      BleDeviceBean bleDeviceBean = allDevices.get(i);
      if (!map.containsKey(bleDeviceBean.getId())) {
        map.put(bleDeviceBean.getId(),1);
        if (type==0)  {
          doorDevices.add(bleDeviceBean);
        }else {
          elevatorDevices.add(bleDeviceBean);
        }

      }
    }
    if (type==0)  { return doorDevices; }
    return elevatorDevices;
  }

  /**
   * The first code to arrive only sets its flag. The second code also saves both raw lists
   * together and reads them back, so the adapters show the stored merged data rather than the
   * in-memory lists.
   */
  public void onDataLoaded(int type) {
    //两类设备都通知返回后
    if (type==1) doorLoaded = true;
    if (type==2) elevatorLoaded = true;

    if (doorLoaded&&elevatorLoaded) {
      DeviceCacheUtils.saveOpenDevices(AllDeviceActivity.this, doorDevices, elevatorDevices);

      List<BleDeviceBean> allDevices = DeviceCacheUtils.loadOpenDevices(AllDeviceActivity.this);


      // With nothing stored, the method returns before the often adapter and drag helper are
      // created, and the tabs stay empty.
      if (allDevices == null || allDevices.isEmpty()) {
        return;
      }
      oftenDevices =  DeviceCacheUtils.loadOftenDevices(AllDeviceActivity.this);
      // The touch callback reports drags and taps back to onItemMove and onItemAction on this
      // activity.
      oftenAdapter = new OftenDeviceAdapter(this, oftenDevices);
      oftenTouchCallback = new OftenTouchCallback(this);
      new ItemTouchHelper(oftenTouchCallback).attachToRecyclerView(recycler_often);
      recycler_often.setAdapter(oftenAdapter);
      doorAdapter.setDevices(loadDevices(0));
      elevatorAdapter.setDevices(loadDevices(1));

    }

  }

  /**
   * The cache key is community id + uid + "flit". This suffix keeps the elevator cache apart from
   * the door cache, which uses "door".
   */
  private void loadElevatorDevices() {
    String cacheKey = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("flit");
    Map<String, Object> map = new HashMap<>();
    if (BaseApplication.getTokenBean() != null) {
      if (BaseApplication.getUid() != null) {
        map.put("userId", BaseApplication.getUid());
      }
    }
    String userKey = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
    String keyNO = userKey;
    if (keyNO != null) {
      map.put("keyNo", userKey);
      map.put("keyType", 1);
    }
    // Every callback path except onFinished ends in onDataLoaded(2), so the elevator flag is set
    // whether the request succeeds, is rejected or fails.
    HttpRequest.getInstance().post("/v1/communityIoT/elevator/get/getAllProductAndDevice/household-list", map, new HttpResponse<ApiListRes<HouseholdListBean>>() {
      @Override
      public void onSuccess(ApiListRes<HouseholdListBean> apiRes) {
        if (apiRes.isSuccess()) {
          List<HouseholdListBean> bean = apiRes.getData();

          // Non-empty data refreshes the cache. An empty list removes the cache, so an empty
          // server answer is not later replaced by stale cached devices.
          if (bean != null && !bean.isEmpty()) {
            Gson gson = new Gson();
            String listJson = gson.toJson(bean);
            ASimpleCacheUtil.getInstance().put(AllDeviceActivity.this.getContext(), cacheKey, listJson);

            if (elevatorDevices==null) elevatorDevices = new ArrayList<>();
            for (HouseholdListBean bleList : bean) {
              if (bleList.getSubDevices() != null) {
                // Only households that have sub-devices add their Bluetooth device to the list.
                if (!bleList.getSubDevices().isEmpty()) {
                  elevatorDevices.add(bleList.getBleDevice());
                }
              }
            }
          }else {
            ASimpleCacheUtil.getInstance().remove(AllDeviceActivity.this.getContext(), cacheKey);
          }

        } else {
          // A response that is not successful falls back to the cached JSON, using the same
          // sub-device filter as live data.
          String cachedResData = ASimpleCacheUtil.getInstance().get(AllDeviceActivity.this.getContext(), cacheKey);
          if (cachedResData != null) {
            Gson gson = new Gson();
            HouseholdListBean[] ts = gson.fromJson(cachedResData, HouseholdListBean[].class);
            if (elevatorDevices==null) elevatorDevices = new ArrayList<>();
            for (HouseholdListBean bleList : ts) {
              if (bleList.getSubDevices() != null) {
                if (!bleList.getSubDevices().isEmpty()) {
                  elevatorDevices.add(bleList.getBleDevice());
                }
              }
            }
          }
        }
        onDataLoaded(2);
      }

      @Override
      public void onError(String errorMsg) {
        String cachedResData = ASimpleCacheUtil.getInstance().get(AllDeviceActivity.this.getContext(), cacheKey);
        if (cachedResData != null) {
          Gson gson = new Gson();
          HouseholdListBean[] ts = gson.fromJson(cachedResData, HouseholdListBean[].class);
          if (elevatorDevices==null) elevatorDevices = new ArrayList<>();
          // In this error path every cached entry's device is added, without the sub-device filter
          // used in onSuccess.
          for (HouseholdListBean bleList : ts) {
            elevatorDevices.add(bleList.getBleDevice());
          }
        }
        onDataLoaded(2);
      }

      @Override
      public void onFinished() {

      }
    });

  }

  /**
   * Mirrors loadElevatorDevices for doors, using community id + uid + "door" as the cache key. The
   * door entries are not filtered.
   */
  private void loadDoorDevices() {
    String cacheKey = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("door");
    Map<String, Object> map = new HashMap<>();
    Community.RecordsBean community = BaseApplication.getCommunity();
    // Without a selected community, only a toast is shown ("you have not selected a community").
    // onDataLoaded(1) is never called, so the lists and adapters are never filled on this path.
    if (community != null) {
      map.put("communityId", community.getId());
      String userKey = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
      String keyNO = userKey;
      if (keyNO != null) {
        map.put("keyNo", userKey);
        map.put("keyType", 1);
      }
      HttpRequest.getInstance().post("/v1/communityIoT/household/door/bluetooth/auth/list", map, new HttpResponse<ApiListRes<DoorOpenBean>>() {
        @Override
        public void onSuccess(ApiListRes<DoorOpenBean> apiRes) {
          if (apiRes.isSuccess()) {
            List<DoorOpenBean> listData = apiRes.getData();
            if (listData != null && !listData.isEmpty()) {
              Gson gson = new Gson();
              String listJson = gson.toJson(listData);
              ASimpleCacheUtil.getInstance().put(AllDeviceActivity.this.getContext(), cacheKey, listJson);
              if (doorDevices==null) doorDevices = new ArrayList<>();
              for (int i = 0; i <listData.size(); i++) {
                doorDevices.add(listData.get(i).getBleDevice());
              }
            }else {
              ASimpleCacheUtil.getInstance().remove(AllDeviceActivity.this.getContext(), cacheKey);

            }

          } else {
            String s = ASimpleCacheUtil.getInstance().get(AllDeviceActivity.this.getContext(), cacheKey);
            if (s != null) {
              Gson gson = new Gson();
              DoorOpenBean[] ts = gson.fromJson(s, DoorOpenBean[].class);
              if (doorDevices==null) doorDevices = new ArrayList<>();
              for (DoorOpenBean doorOpenBean : ts) {
                doorDevices.add(doorOpenBean.getBleDevice());
              }
            }
          }
          onDataLoaded(1);
        }

        @Override
        public void onError(String errorMsg) {
          String s = ASimpleCacheUtil.getInstance().get(AllDeviceActivity.this.getContext(), cacheKey);
          if (s != null) {
            Gson gson = new Gson();
            DoorOpenBean[] ts = gson.fromJson(s, DoorOpenBean[].class);
            if (doorDevices==null) doorDevices = new ArrayList<>();
            for (DoorOpenBean doorOpenBean : ts) {
              doorDevices.add(doorOpenBean.getBleDevice());
            }
          }
          onDataLoaded(1);
        }

        @Override
        public void onFinished() {
        }
      });
    } else {
      ToastUtils.showToast("您还未选择小区");
    }
  }

  /**
   * initView must run first because bindAdapterCallbacks sets callbacks on the adapters it
   * creates. The two loads then run concurrently, and onDataLoaded accepts their results in either
   * order.
   */
  @Override protected void initViewData(Bundle savedInstanceState) {
    initView();
    bindAdapterCallbacks();
    loadDoorDevices();
    loadElevatorDevices();
  }

  /**
   * Both callbacks index into the field lists that loadDevices assigned, because those are the
   * lists the adapters display.
   */
  private void bindAdapterCallbacks() {
    doorAdapter.setCallback(new DeviceAdapter.Callback() {
      @Override
      public void onAddClick(int position) {
        // The cap is six: with six devices already listed, a seventh add is refused with a toast.
        if (oftenDevices.size()>=6) {
          ToastUtils.showToast("常用设备最多6个，请先移除已添加服务");
          return;
        }
        // Duplicates are detected by id, so a different object with the same id is rejected as
        // already added.
        for (BleDeviceBean i : oftenDevices) {
          if (i.getId().equals(doorDevices.get(position).getId())) {
            ToastUtils.showToast("当前设备已添加");
            return;
          }
        }

        if (!oftenDevices.contains(doorDevices.get(position))) {
          oftenDevices.add(doorDevices.get(position));
          oftenAdapter.setDevices(oftenDevices);
          oftenAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onItemClick(int position) {
        onDeviceSelected(doorDevices.get(position));
      }
    });

    elevatorAdapter.setCallback(new DeviceAdapter.Callback() {
      @Override
      public void onAddClick(int position) {
        if (oftenDevices.size()>=6) {
          ToastUtils.showToast("常用设备最多6个，请先移除已添加服务");
          return;
        }
        for (BleDeviceBean i : oftenDevices) {
          if (i.getId().equals(elevatorDevices.get(position).getId())) {
            ToastUtils.showToast("当前设备已添加");
            return;
          }
        }
        if (!oftenDevices.contains(elevatorDevices.get(position))) {
          oftenDevices.add(elevatorDevices.get(position));
          oftenAdapter.setDevices(oftenDevices);
          oftenAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onItemClick(int position) {
        onDeviceSelected(elevatorDevices.get(position));

      }
    });
  }

  /**
   * Switches tabs: the chosen tab gets the theme colour and its underline, and the other tab's
   * list is hidden with GONE.
   */
  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.ll_door:
        tv_door.setTextColor(getResources().getColor(R.color.color_theme));
        tv_elevator.setTextColor(Color.parseColor("#333333"));
        elevator_line.setVisibility(View.INVISIBLE);
        door_line.setVisibility(View.VISIBLE);
        recycler_elevator.setVisibility(View.GONE);
        recycler_door.setVisibility(View.VISIBLE);

        break;
      case R.id.ll_elevator:
        tv_elevator.setTextColor(getResources().getColor(R.color.color_theme));
        tv_door.setTextColor(Color.parseColor("#333333"));
        door_line.setVisibility(View.INVISIBLE);
        elevator_line.setVisibility(View.VISIBLE);
        recycler_elevator.setVisibility(View.VISIBLE);
        recycler_door.setVisibility(View.GONE);

        break;
    }
  }
  /**
   * A device without a MAC is refused with a "no Bluetooth unlock" toast, and types 0 and 4 are
   * refused as unsupported reader-head devices. Otherwise the device is returned under the
   * "selectDevice" extra and the activity closes.
   */
  private void onDeviceSelected(BleDeviceBean bluetoothDevice) {
    if (TextUtils.isEmpty(bluetoothDevice.getMac())) {
      ToastUtils.showToast("该电梯无蓝牙解锁功能");
      return;
    }  if (bluetoothDevice.getType() == 0 ||bluetoothDevice.getType() == 4 ) {
      ToastUtils.showToast("读头设备不支持");
      return;
    }
    Intent data = new Intent();
    data.putExtra("selectDevice", bluetoothDevice);
    setResult(110, data);
    finish();
  }


  @Override protected int getLayoutId() {
    return R.layout.activity_all_device;
  }

  /**
   * On the frequently used list, a tap on the iv_del_add view removes the device from the list in
   * memory only; a tap anywhere else selects the device.
   */
  @Override public void onItemAction(int position, View view) {
    if (view.getId() == R.id.iv_del_add) {
      oftenDevices.remove(position);
      oftenAdapter.setDevices(oftenDevices);
      oftenAdapter.notifyDataSetChanged();
    } else {
      onDeviceSelected(oftenDevices.get(position));
    }
  }
  /**
   * Moves the item with a series of adjacent swaps, so the items in between shift by one. For
   * example, moving from 4 to 1 swaps (4,3), (3,2), (2,1): the item lands at index 1 and the old
   * items at indexes 1 to 3 move to 2 to 4. This matches what notifyItemMoved tells the
   * RecyclerView.
   */
  @Override
  public void onItemMove(int fromPosition, int toPosition) {
    synchronized (this) {
      //        界面上元素交换
      if (fromPosition > toPosition) {
        for (int i = 0; i < fromPosition - toPosition; i++) {
          Collections.swap(oftenDevices, fromPosition - i, fromPosition - i - 1);
        }
      }
      if (fromPosition < toPosition) {
        for (int i = 0; i < toPosition - fromPosition; i++) {
          Collections.swap(oftenDevices, fromPosition + i, fromPosition + i + 1);
        }
      }
      oftenAdapter.setDevices(oftenDevices);
      oftenAdapter.notifyItemMoved(fromPosition, toPosition);
    }
  }
}
