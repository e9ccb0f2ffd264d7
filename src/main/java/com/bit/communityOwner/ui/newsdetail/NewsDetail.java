/*
 * Shows one community notice. The activity reads a notice id from its launching intent, fetches
 * the notice through BaseNetUtils, and fills the title, date, body, editor and thumbnail views
 * when the reply arrives. The loaded bean is kept in newsDetail so that tapping the thumbnail can
 * open it full screen in ImageActivity; until a reply has been stored, taps do nothing.
 */
package com.bit.communityOwner.ui.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.newsdetail.NewsDetailBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickProxy;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 新闻详情页
 */

public class NewsDetail extends BaseTextSizeActivity {

    private String   newsId;
    TextView  titleView;
    TextView    timeView;
    TextView    contentView;
    TextView  editorView;
    ImageView thumbnailView;
    /**
     * Set only by a successful load; onThumbnailClick reads it and returns early while it is still
     * null.
     */
    NewsDetailBean newsDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("社区头条");
        titleView = ((TextView) findViewById(R.id.newtitle));
        timeView = ((TextView) findViewById(R.id.time));
        contentView = ((TextView) findViewById(R.id.info));
        editorView = ((TextView) findViewById(R.id.editorName));
        thumbnailView = ((ImageView) findViewById(R.id.img));
        // The caller must pass the notice id under the extra "id"; it is spliced into the request
        // path.
        newsId = getIntent().getStringExtra("id");
        thumbnailView.setOnClickListener(this::onThumbnailClick);//查看图片
        loadDetail();
    }


    private void loadDetail() {
        // For example, an id of "42" gives "/v1/property/notice/42/detail".
        String url = String.format("/v1/property/notice/%s/detail", newsId);
        // The cache key appends the user id to the path, so two users on one device do not share a
        // cached notice.
        BaseMap map = new BaseMap<>(url + BaseApplication.getUid(), 1000L , 1000L * 60 * 60 * 24 * 30);
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                // Retrying from the no-network view reruns the whole request with the same id.
                loadDetail();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<NewsDetailBean>() {
            @Override
            public void onSuccess(int backCode,NewsDetailBean result) {
                super.onSuccess(backCode,result);
                NewsDetail.this.showNoNetViewGone();
                // Views are filled only for backCode 2 with a non-null result; any other success
                // code leaves the screen as laid out.
                if (2 == backCode &&  null != result) {
                    NewsDetail.this.dismissDialog();
                    newsDetail = result;
                    timeView.setText(formatDate(result.getCreateAt()));
                    contentView.setText(result.getBody());
                    titleView.setText(result.getTitle());
                    // The editor line shows the current community's name rather than a field of
                    // the notice.
                    editorView.setText(BaseApplication.getCommunity().getName());
                    // A blank thumbnail URL hides the image view, so no empty frame is left in the
                    // layout.
                    if(StringUtils.isBlank(result.getThumbnailUrl())){
                        thumbnailView.setVisibility(View.GONE);
                    }else{
                        thumbnailView.setVisibility(View.VISIBLE);
                        GlideUtil.loadBigImage(NewsDetail.this,result.getThumbnailUrl(),thumbnailView);
                    }
                }
            }

            @Override
            public void onFailure(int backCode,ServiceException e) {
                super.onFailure(backCode,e);
                NewsDetail.this.dismissDialog();
            }

        });
    }


    /**
     * 用于日期格式化。
     */
    public String formatDate(final long date){
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The long is read as epoch milliseconds and rendered in the device's default time zone; 0
        // gives "1970-01-01" when that zone is UTC.
        final String res =  sdf.format(new Date(date));
        return res;
    }

    private void onThumbnailClick(View view) {
        final NewsDetailBean newsDetailBean = newsDetail;
        if (null == newsDetailBean) {
            return;
        }

        final Intent intent = new Intent(this, ImageActivity.class);
        // The viewer gets a one-element list, so position 0 is the only valid page.
        intent.putExtra("pagerPosition", 0);
        intent.putExtra("type", "1");
        final ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(newsDetailBean.getThumbnailUrl());
        intent.putStringArrayListExtra("imgUrls", imgUrls);
        startActivityForResult(intent, 0);
    }

}
