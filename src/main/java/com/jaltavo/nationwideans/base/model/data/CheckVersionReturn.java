/*
 * Carries the fields of a version-check reply on top of what APIReturn holds: LowVerCode, LowMsg,
 * VerCode, Url and Feature. All five are Strings with plain getters and setters and no checks, so
 * each stays null until its setter is called.
 */
package com.jaltavo.nationwideans.base.model.data;

public class CheckVersionReturn extends APIReturn {

    private String LowVerCode;
    private String LowMsg;
    private String VerCode;  //最新的Android App版本号
    private String Url;      //Android App下载地址
    private String Feature; //更新内容

    public String getLowVerCode() {
        return LowVerCode;
    }

    public void setLowVerCode(String lowVerCode) {
        LowVerCode = lowVerCode;
    }

    public String getLowMsg() {
        return LowMsg;
    }

    public void setLowMsg(String lowMsg) {
        LowMsg = lowMsg;
    }

    public String getVerCode() {
        return VerCode;
    }

    public void setVerCode(String verCode) {
        VerCode = verCode;
    }

    public String getFeature() {
        return Feature;
    }

    public void setFeature(String feature) {
        Feature = feature;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
