/*
 * Holds account settings: strings such as account, birthday, mail and bank and wallet values,
 * integer counters and flags, a list of name strings and a list of Org_place entries. Only status,
 * sex, account, birthday, mail and unit_number have setters. The other fields are read-only here
 * and keep Java defaults unless filled from outside the class. The list getters return the stored
 * lists themselves, so a caller that edits them changes this object.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class SettingData {
    /**
     * bank_account is read through getBankAccount; the other string getters match their field
     * names.
     */
    private String account,birthday,mail,unit_number,crypto_wallet,share_code,bank_account,bank_code;
    /**
     * Each of these ints defaults to 0 when never filled, and the getters cannot tell that case
     * apart from a real zero. nft_bonus, esg_balance and org_pay_level are read through
     * getNFTBonus, getESGBalance and getOrgPayLevel.
     */
    private int status,sex,share_code_total,share_code_usage,nft_bonus,esg_balance,org_pay_level,email_confirm,cheerpoint,remain_card;
    /**
     * Both lists are null, not empty, when never filled, so callers must check before iterating.
     */
    private ArrayList<String> name_place;
    private ArrayList<Org_place> org_place;


    public int getEmail_confirm() {
        return email_confirm;
    }

    public int getRemain_card() {
        return remain_card;
    }

    public ArrayList<Org_place> getOrg_place() {
        return org_place;
    }

    public ArrayList<String> getName_place() {
        return name_place;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public int getShare_code_total() {
        return share_code_total;
    }

    public int getShare_code_usage() {
        return share_code_usage;
    }

    public String getShare_code() {
        return share_code;
    }

    public String getBankAccount() {
        return bank_account;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getCrypto_wallet() {
        return crypto_wallet;
    }

    public int getNFTBonus() {
        return nft_bonus;
    }

    public int getESGBalance() {
        return esg_balance;
    }

    public int getCheerpoint() {
        return cheerpoint;
    }

    public int getOrgPayLevel() {
        return org_pay_level;
    }
}
