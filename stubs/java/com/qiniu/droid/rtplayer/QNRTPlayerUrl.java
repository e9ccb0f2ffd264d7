// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNRTPlayerUrl: the stream address.
package com.qiniu.droid.rtplayer;

public class QNRTPlayerUrl {
    String url;
    boolean httpPost;

    public QNRTPlayerUrl setURL(String url) {
        this.url = url;
        return this;
    }

    public QNRTPlayerUrl setHttpPost(boolean httpPost) {
        this.httpPost = httpPost;
        return this;
    }
}
