/*
 * Holds base URLs, app version name and code, an update message, a force-update flag and a list of
 * integer priorities. Every field starts as an empty string or empty list, so a getter returns
 * null only after a setter was given null. The version code and force flag are strings, so callers
 * compare them as text. The accessors use camel-case names for the snake_case fields, and the
 * version-code pair reads and writes andorid_app_ver_code.
 */
package com.it.ncert12thclasshindi;

import java.util.ArrayList;
import java.util.List;

public class UrlDTO {

    private String content_base_url1 = "";
    private String content_base_url2 = "";
    private String image_base_url = "";
    private String android_app_ver_name = "";
    private String andorid_app_ver_code = "";
    private String update_message = "";
    private String force_update = "";
    private List<Integer> listBasePriority = new ArrayList<>();

    //--- Constructor ---
    public UrlDTO() {
    }

    public String getContentBaseUrl1() {
        return content_base_url1;
    }

    public void setContentBaseUrl1(String content_base_url1) {
        this.content_base_url1 = content_base_url1;
    }

    public String getContentBaseUrl2() {
        return content_base_url2;
    }

    public void setContentBaseUrl2(String content_base_url2) {
        this.content_base_url2 = content_base_url2;
    }

    public String getAndroidAppVerName() {
        return android_app_ver_name;
    }

    public void setAndroidAppVerName(String android_app_ver_name) {
        this.android_app_ver_name = android_app_ver_name;
    }

    public String getAndroidAppVerCode() {
        return andorid_app_ver_code;
    }

    public void setAndroidAppVerCode(String andorid_app_ver_code) {
        this.andorid_app_ver_code = andorid_app_ver_code;
    }

    public String getUpdateMessage() {
        return update_message;
    }

    public void setUpdateMessage(String update_message) {
        this.update_message = update_message;
    }

    public String getForceUpdate() {
        return force_update;
    }

    public void setForceUpdate(String force_update) {
        this.force_update = force_update;
    }

    public List<Integer> getListBasePriority() {
        return listBasePriority;
    }

    /**
     * Keeps the given list itself; the getter returns that same list, so changes made through
     * either one are shared.
     */
    public void setListBasePriority(List<Integer> listBasePriority) {
        this.listBasePriority = listBasePriority;
    }
}
