// Stand-in for the community backend: the H5 pages the app opens in its web view
// (<H5 base>/h5/about/...), served as small plain HTML.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class H5Pages {

    static final Map<String, String[]> ABOUT = new LinkedHashMap<>();

    static {
        ABOUT.put("agreement.html", new String[]{"用户协议",
                "欢迎使用本社区服务。注册即表示您同意按本协议使用门禁、缴费、报修等服务，并对账号下的操作负责。"});
        ABOUT.put("privacy.html", new String[]{"隐私政策",
                "我们仅收集提供服务所需的手机号、房屋及设备信息，用于登录、身份认证和开门，不会向第三方出售。"});
        ABOUT.put("help.html", new String[]{"帮助中心",
                "登录后选择小区并认证房屋，即可使用开门、访客、报修、缴费等功能。如有问题请联系物业。"});
    }

    public static void register(Backend b) {
        b.get("/h5/about/{page}", r -> {
            String[] page = ABOUT.get(r.vars.get("page"));
            String html = page == null
                    ? "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>404</title></head><body><p>页面不存在</p></body></html>"
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + page[0] + "</title></head><body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>";
            return new Backend.Raw(page == null ? 404 : 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
