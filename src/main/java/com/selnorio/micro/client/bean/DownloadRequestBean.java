package com.selnorio.micro.client.bean;

/**
 * H5请求下载apk的参数
 */
public class DownloadRequestBean {
    private String url;
    private String title;
    private String des;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
