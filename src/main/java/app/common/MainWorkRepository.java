/*
 * Turns the role menu codes granted to the signed-in user into home screen work entries and caches
 * both in SPUtils. saveRoleMenus does the write path: it stores the raw code list, maps each code
 * by prefix through createMainWork, drops duplicate titles, and stores the resulting list.
 * getCachedMainWorks and hasRoleMenu read those two entries back. Both keys are the token id, then
 * the community id, then a fixed suffix, so each user and community pair has its own cache.
 */
package app.common;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.text.TextChecker;

public class MainWorkRepository {
    public static ArrayList<MainWorkBean> getCachedMainWorks() {
        // getTokenBean() and getCommunity() must be non-null here, since their ids build the key.
        // A blank stored value gives an empty list.
        String json = SPUtils.getInstance().getString(BaseApplication.getTokenBean().getId() + BaseApplication.getCommunity().getId() + "MainWorkBeanList_new2");
        ArrayList<MainWorkBean> mainWorks = new ArrayList<MainWorkBean>();
        if (!StringUtils.isBlank(json)) {
            Type type = new TypeToken<ArrayList<MainWorkBean>>() {
            }.getType();
            Gson gson = new Gson();
            mainWorks = gson.fromJson(json, type);
        }
        return mainWorks;
    }

    /**
     * The checks run in this fixed order, and the first match wins. Matching is by case-sensitive
     * prefix: "ACO12" gives sequence 6, and "Acv1" matches nothing. An unmatched code returns
     * null. code must not be null, since every check calls startsWith on it.
     */
    public static MainWorkBean createMainWork(String code) {
        MainWorkBean bean = null;
        if (isRemoteOpenCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(1);
            bean.setImgRes(R.mipmap.ic_yckm);
            bean.setTitle("远程开门");
        } else if (isGuestPassCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(2);
            bean.setImgRes(R.mipmap.ic_fktx);
            bean.setTitle("访客通行");
        } else if (isVideoCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(3);
            bean.setImgRes(R.mipmap.ic_work_spjk);
            bean.setTitle("视频监控");
        } else if (isPassCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(4);
            bean.setImgRes(R.mipmap.ic_fxt);
            bean.setTitle("放行条");
        } else if (isRepairCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(5);
            bean.setImgRes(R.mipmap.ic_gzbx);
            bean.setTitle("故障报修");
        } else if (isOneKeyAlarmCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(6);
            bean.setImgRes(R.mipmap.ic_yjbj);
            bean.setTitle("一键报警");
        } else if (isComplaintCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(7);
            bean.setImgRes(R.mipmap.icon_tousubaoshi);
            bean.setTitle("投诉报事");
        } else if (isPropertyPayCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(8);
            bean.setImgRes(R.mipmap.ic_wyjf);
            bean.setTitle("物业缴费");
        } else if (isStepLadderCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(9);
            bean.setImgRes(R.mipmap.icon_tqht);
            bean.setTitle("免按乘梯");
        } else if (isContactCode(code)) {
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(10);
            bean.setImgRes(R.mipmap.ic_lxwy);
            bean.setTitle("联系物业");
        }else if(code.startsWith("100G")){
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(11);
            bean.setImgRes(R.mipmap.gongchengshezi);
            bean.setTitle("工程设置");
        }else if(isVisitCode(code)){
            bean = new MainWorkBean();
            bean.setCode(code);
            bean.setSequence(12);
            bean.setImgRes(R.mipmap.ic_bfqx);
            bean.setTitle("拜访权限");
        }

        return bean;
    }

    private static boolean isPassCode(String code) {
        return false;
    }

    private static boolean isContactCode(String code) {
        if (code.startsWith("AEm")) {
            return true;
        }
        return false;
    }

    private static boolean isStepLadderCode(String code) {
        if (code.startsWith("ADB")) {
            return true;
        }
        return false;
    }

    private static boolean isPropertyPayCode(String code) {
        if (code.startsWith("ACF")) {
            return true;
        }
        return false;
    }

    private static boolean isOneKeyAlarmCode(String code) {
        if (code.startsWith("ACO") || code.startsWith("ACP")) {
            return true;
        }

        return false;
    }

    private static boolean isComplaintCode(String code) {
        if (code.startsWith("ACY") || code.startsWith("ACZ")) {
            return true;
        }
        return false;
    }

    private static boolean isRepairCode(String code) {
        if (code.startsWith("AIO") || code.startsWith("ACS")) {
            return true;
        }
        return false;
    }

    private static boolean isGuestPassCode(String code) {
        return false;
    }

    private static boolean isVideoCode(String code) {
        if (code.startsWith("ADG") || code.startsWith("ADI")) {
            return true;
        }
        return false;
    }

    private static boolean isRemoteOpenCode(String code) {
        if (code.startsWith("ACv")) {
            return true;
        }
        return false;
    }

    /**
     * Matches when a stored menu starts with code, so code acts as a prefix. A stored "ACv01"
     * matches "ACv", but a stored "ACv" does not match "ACv01". Reads the key that saveRoleMenus
     * writes.
     */
    public static boolean hasRoleMenu(String code) {
        String json = SPUtils.getInstance().getString(BaseApplication.getTokenBean().getId() + BaseApplication.getCommunity().getId() + "roleMenuBean_new2");
        if (!TextChecker.isBlank(json)) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<String> roleMenus = gson.fromJson(json, type);
            // Gson returns null when the stored text is "null", hence the null check before
            // looping.
            if (roleMenus != null && !roleMenus.isEmpty()) {
                for (int i = 0; i < roleMenus.size(); i++) {
                    if (roleMenus.get(i).startsWith(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static ArrayList<MainWorkBean> saveRoleMenus(ArrayList<String> menus) {
        // Without a token or community, nothing is stored and an empty list is returned.
        if(BaseApplication.getTokenBean() == null
                || BaseApplication.getCommunity() == null){
            return new ArrayList<>();
        }
        // The raw list is stored even when null or empty; Gson writes a null list as "null".
        SPUtils.getInstance().put(BaseApplication.getTokenBean().getId() + BaseApplication.getCommunity().getId() + "roleMenuBean_new2", new Gson().toJson(menus));
        ArrayList<MainWorkBean> mainWorks = new ArrayList<>();
        if (menus != null && !menus.isEmpty()) {
            for (int i = 0; i < menus.size(); i++) {
                MainWorkBean mainWorkBean = MainWorkRepository.createMainWork(menus.get(i));
                if (mainWorkBean != null) {
                    boolean isHas = false;
                    // Deduplicating by title keeps the first code for each entry. "ACO1" followed
                    // by "ACP2" both map to sequence 6, so only the bean for ACO1 is kept. The
                    // result follows the order of menus, not sequence.
                    for (int j = 0, size = mainWorks.size(); j < size; j++) {
                        if (mainWorks.get(j).getTitle().equals(mainWorkBean.getTitle())) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        mainWorks.add(mainWorkBean);
                    }
                }
            }
            // Written only inside the non-empty check. An empty or null menu list overwrites the
            // role menu entry but leaves the earlier cached work list in place.
            SPUtils.getInstance().put(BaseApplication.getTokenBean().getId() + BaseApplication.getCommunity().getId() + "MainWorkBeanList_new2", new Gson().toJson(mainWorks));
        }
        return mainWorks;
    }

    private static boolean isVisitCode(String code) {
        if (code.startsWith("AJy")) {
            return true;
        }
        return false;
    }
}
