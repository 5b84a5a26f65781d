/*
 * Mutable holder for a wallet uuid, an install flag and a url.
 */
package com.velbevel.cheerlife.Model;

public class Idan_wallet {

    private String wallet_uuid;
    private boolean is_install;
    private String url;

    public void setWallet_uuid(String wallet_uuid) {
        this.wallet_uuid = wallet_uuid;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_install(boolean is_install) {
        this.is_install = is_install;
    }

    /**
     * The getter for is_install is named isIs_install; the flag is false until set.
     */
    public boolean isIs_install() {
        return is_install;
    }

    public String getUrl() {
        return url;
    }

    public String getWallet_uuid() {
        return wallet_uuid;
    }
}
