/*
 * Wraps server calls for the SDK caller. Every method except serverActionGetTwoDimensionalCode
 * hands its arguments to a static method on a_2, along with an anonymous c_2.a_2 adapter. That
 * adapter forwards onFailure text and onSuccess data unchanged to the caller's IServerApiCallback.
 * The class keeps no state and adds no checks to those calls, so what the caller sees is exactly
 * what that layer reports. serverActionGetTwoDimensionalCode works locally instead: it checks a
 * scanned string for required key fragments, then turns its mac= field into a bare form and a
 * colon-separated form on a TwoDimensionalCodeEntity.
 */
package com.smarthome.bleself.sdk;

import com.smarthome.bleself.sdk.entity.TwoDimensionalCodeEntity;

import ja.b_2;

import ka.a_2;
import ka.c_2;

import ma.h_2;
import ma.i_2;
import ma.j_2;

public class ServerApiAction {

    /**
     * 获取城市列表
     */
    public static void serverActionGetCityList(final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The adapter bridges the two callback types without converting anything, so the caller
        // gets a plain Object and must cast it. A null callback throws NullPointerException only
        // when the adapter fires, not at this call.
        a_2.m(new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取小区列表
     */
    public static void serverActionGetCommunityList(String city, String district, String keyword,
                                                    final IServerApiInterface.IServerApiCallback<Object> callback) {
        // city, district and keyword get no null or empty checks here; they reach a_2.p exactly as
        // given and in this order.
        a_2.p(city, district, keyword, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取短信码
     */
    public static void serverActionGetSmsCode(ja.c_2 type, String phone,
                                              final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The ja.c_2 type value and the phone number are both passed unchecked.
        a_2.t(type, phone, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 用户注册
     */
    public static void serverActionUserRegister(String phone, String password, String code, String userName,
                                                final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The four strings reach a_2.J in the same order as the parameters, so swapping arguments
        // at the call site is not caught here.
        a_2.J(phone, password, code, userName, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 找回账号密码
     */
    public static void serverActionFoundUserPassword(String phone, String password, String code,
                                                     final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Passes phone, the new password and the code in that order, with no format checks.
        a_2.l(phone, password, code, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 登录账号
     */
    public static void serverActionUserLogin(String phone, String password, String code, String userName,
                                             final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Takes the same four-string shape as registration, passed to a_2.H in parameter order.
        a_2.H(phone, password, code, userName, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 用户注销
     */
    public static void serverActionUserLogout(final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Needs only the callback; this class passes nothing that identifies the user.
        a_2.I(new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取小区信息
     */
    public static void serverActionGetCommunityBasic(long communityId,
                                                     final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The id is a long, matching most other community calls.
        a_2.n(communityId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取小区楼栋列表
     */
    public static void serverActionGetCommunityBuildingList(long communityId,
                                                            final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Same single long id as the basic-info call, sent to a different a_2 method.
        a_2.o(communityId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取小区房间列表
     */
    public static void serverActionGetCommunityRoomList(long communityId, long buildingId,
                                                        final IServerApiInterface.IServerApiCallback<Object> callback) {
        // communityId comes before buildingId, and a_2.r receives them in that order.
        a_2.r(communityId, buildingId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取小区公告列表
     */
    public static void serverActionGetCommunityNoticeList(int pageNumber, String pageSize, String type, int communityId,
                                                          final IServerApiInterface.IServerApiCallback<Object> callback) {
        // This is the only wrapper that takes communityId as an int rather than a long, so a
        // caller holding a long id must narrow it. pageNumber is an int while pageSize is a
        // String; all four go to a_2.q as given.
        a_2.q(pageNumber, pageSize, type, communityId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取服务全部列表
     */
    public static void serverActionGetServiceList(final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Takes no filter arguments, only the callback.
        a_2.s(new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取用户初始化信息
     */
    public static void serverActionGetUserInitInfo(final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Only the callback is supplied.
        a_2.u(new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取用户房间列表
     */
    public static void serverActionGetUserRoomList(long communityId,
                                                   final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Forwards the long communityId unchanged.
        a_2.v(communityId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取用户个人服务列表
     */
    public static void serverActionGetUserServiceForPrivate(final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Only the callback is supplied.
        a_2.x(new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取用户小区服务列表
     */
    public static void serverActionGetUserServiceForCommunity(long communityId,
                                                              final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Same single long argument as the room-list call, sent to a_2.w.
        a_2.w(communityId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户小区服务
     */
    public static void serverActionAddUserServiceForCommunity(long communityId, long buildingId,
                                                              final IServerApiInterface.IServerApiCallback<Object> callback) {
        // communityId is passed first and buildingId second.
        a_2.f(communityId, buildingId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 删除用户个人服务项目
     */
    public static void serverActionDeleteUserServiceItemForPrivate(long userId, long serviceId,
                                                                   final IServerApiInterface.IServerApiCallback<Object> callback) {
        // userId is passed before serviceId.
        a_2.k(userId, serviceId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户个人服务项目
     */
    public static void serverActionAddUserServiceItemForPrivate(long roomId, String type, String name, long serviceId, String pin,
                                                                final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Five values reach a_2.g in parameter order, including the pin string, which is not
        // checked here.
        a_2.g(roomId, type, name, serviceId, pin, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 修改用户个人服务业务名称
     */
    public static void serverActionModifyUserServiceItemForPrivate(long userId, long serviceId, String name,
                                                                   final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The name string is passed as is, after the two ids.
        a_2.D(userId, serviceId, name, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 修改用户个人服务项目PIN码
     */
    public static void serverActionModifyUserServiceItemPinForPrivate(long userId, long serviceId, String pin,
                                                                      final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Same argument shape as the rename call; only the a_2 method differs.
        a_2.E(userId, serviceId, pin, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户个人授权服务
     */
    public static void serverActionAddUserServiceLicenseForPrivate(long roomId, boolean limited, long serviceId, String phone, int count,
                                                                   boolean enabled,
                                                                   final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The six values, including the limited and enabled flags and the int count, go to a_2.i
        // in the order declared.
        a_2.i(roomId, limited, serviceId, phone, count, enabled, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户小区授权服务
     */
    public static void serverActionAddUserServiceLicenseForCommunity(long userId, long communityId, boolean limited, long serviceId,
                                                                     String phone, int count, boolean enabled,
                                                                     final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Extends the private license call with a leading userId and communityId; all seven values
        // keep their order.
        a_2.h(userId, communityId, limited, serviceId, phone, count, enabled, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取用户个人服务授权服务
     */
    public static void serverActionGetUserServiceLicenseForPrivate(long serviceType,
                                                                   final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The long parameter named serviceType is forwarded unchanged.
        a_2.z(serviceType, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取用户小区服务授权服务
     */
    public static void serverActionGetUserServiceLicenseForCommunity(long userId,
                                                                     final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Takes only userId, with no communityId.
        a_2.y(userId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户小区服务异常数据
     */
    public static void serverActionAddUserServiceAbnormalDataForCommunity(i_2 abnormalData,
                                                                          final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The community and private variants take the same i_2 type and differ only in the a_2
        // method called.
        a_2.b(abnormalData, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户个人服务异常数据
     */
    public static void serverActionAddUserServiceAbnormalDataForPrivate(i_2 abnormalData,
                                                                        final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Private counterpart of the previous call.
        a_2.c(abnormalData, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户小区服务数据
     */
    public static void serverActionAddUserServiceDataForCommunity(j_2 serviceData,
                                                                  final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The community and private variants take the same j_2 type and differ only in the a_2
        // method called.
        a_2.d(serviceData, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户个人服务数据
     */
    public static void serverActionAddUserServiceDataForPrivate(j_2 serviceData,
                                                                final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Private counterpart of the previous call.
        a_2.e(serviceData, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 删除用户小区的房间
     */
    public static void serverActionDeleteUserRoom(long roomId,
                                                  final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Only the room id is sent.
        a_2.j(roomId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 添加用户小区的房间
     */
    public static void serverActionAddUserRoom(long userId, long communityId, b_2 roomType,
                                               String desc, String roomNumber,
                                               final IServerApiInterface.IServerApiCallback<Object> callback) {
        // b_2 here is the ja.b_2 import, not the pa.b_2 type used in BluetoothXApplication; the
        // five values reach a_2.a in parameter order.
        a_2.a(userId, communityId, roomType, desc, roomNumber, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 设置当前小区
     */
    public static void serverActionSetCurrentCommunity(long communityId,
                                                       final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Forwards a long communityId unchanged.
        a_2.G(communityId, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取服务器版本号
     */
    public static void serverActionGetVersion(final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Only the callback is supplied.
        a_2.A(new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 修改用户信息
     */
    public static void serverActionModifyUserInfo(String userName, String phone, String email,
                                                  final IServerApiInterface.IServerApiCallback<Object> callback) {
        // All three strings are passed unchecked and in order.
        a_2.B(userName, phone, email, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 修改用户头像
     */
    public static void serverActionModifyUserPhoto(String photoByte,
                                                   final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The photo arrives as a String, and no encoding or size check happens here.
        a_2.C(photoByte, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 注册APP推送消息
     */
    public static void serverActionRegisterAppPush(h_2 type, final IServerApiInterface.IServerApiCallback<Object> callback) {
        // The ma.h_2 value is forwarded unchanged.
        a_2.F(type, new c_2.a_2<Object>() {
            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取二维码实体
     */
    public static void serverActionGetTwoDimensionalCode(String result,
                                                         final IServerApiInterface.IServerApiCallback<Object> callback) {
        // Each guard is a plain substring search over the whole string, so a key only has to
        // appear somewhere, not as its own &-separated field. The first missing key reports the
        // same failure text and returns before any parsing. A null result throws
        // NullPointerException here rather than reaching the callback.
        if (result.indexOf("&") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }
        // Presence of vender= alone is enough here; the value is tested further down.
        if (result.indexOf("vender=") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }

        if (result.indexOf("type=") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }

        if (result.indexOf("model=") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }

        if (result.indexOf("comm=") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }

        if (result.indexOf("mac=") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }
        // Stricter than the earlier vender= check: the literal vender=ml must appear, so any
        // vender value that starts with ml passes, while other values fail.
        if (result.indexOf("vender=ml") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }
        // type= must be followed by the literal 02C301, so a string that passed the plain type=
        // check can still fail here.
        if (result.indexOf("type=02C301") < 0) {
            callback.onFailure("非法的设备信息");
            return;
        }
        // String.split drops trailing empty strings, and any fragment without mac=, including
        // empty ones from doubled separators, is skipped by the loop.
        String[] split = result.split("&");
        // One entity serves the whole scan, and only setMac1 and setMac2 are called on it here.
        TwoDimensionalCodeEntity t = new TwoDimensionalCodeEntity();
        // Every fragment holding a valid "mac=" value calls onSuccess with the same entity object,
        // so a code with two mac fields reports success twice. At least one callback is certain,
        // since "mac=" was found and contains no "&".
        for (int index = 0; index < split.length; index++) {
            // The fragment need not start with mac=; a fragment such as xmac=... also matches.
            if (split[index].indexOf("mac=") < 0) {
                continue;
            }
            // The value runs from just after the first mac= to the end of the fragment. For
            // example, mac=AABBCCDDEEFF gives 12 characters and mac=AA:BB:CC:DD:EE:FF gives 17.
            String mac = split[index].substring(split[index].indexOf("mac=") + 4, split[index].length());
            // Length is the only test, so any 12 characters are accepted: they go to mac1
            // unchanged, and a colon form is built for mac2.
            if (mac.length() == 12) {//没有:符号，需要加上
                t.setMac1(mac);
                StringBuffer sb = new StringBuffer(mac);
                // Colons are inserted from the right at offsets 10, 8, 6, 4 and 2, so each insert
                // leaves the lower offsets valid. AABBCCDDEEFF becomes AABBCCDDEE:FF, then
                // AABBCCDD:EE:FF, and finally AA:BB:CC:DD:EE:FF, 17 characters. The loop stops
                // before 0, so no leading colon is added.
                for (int indexSb = 10; indexSb > 0; indexSb = indexSb - 2) {
                    sb.insert(indexSb, ":");
                }
                t.setMac2(sb.toString());
            } else if (mac.length() == 17) {//拷贝数据
                t.setMac2(mac);
                t.setMac1(mac.replace(":", ""));
            } else {
                // Any other length, such as the empty value from a bare trailing mac=, reports
                // failure and returns from the whole method. A later fragment is then never
                // parsed, while an earlier valid one has already fired onSuccess.
                callback.onFailure("非法的设备信息");
                return;
            }
            // A value that is neither 12 nor 17 characters is reported as a failure, so
            // onSuccess fires only after both MAC fields are set.
            callback.onSuccess(t);
        }

    }

}
