/*
 * Holds the parameters a page sends to ask for an apk download: the address to fetch, the title
 * and description to show, and the md5 and sign values that the downloaded file is checked against
 * before it is installed.
 */
package com.selnorio.micro.client.bean;

/**
 * H5请求下载apk的参数；给出md5（及签名）时，下载完成后先校验再安装
 */
public class DownloadRequestBean {
    private String url;
    private String title;
    private String des;
    private String md5;
    private String sign;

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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
