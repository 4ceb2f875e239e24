/*
 * Holds four bank strings (bank name, card number, account and total amount), each with a plain
 * getter and setter and no checks or conversion.
 */
package com.selbelix.info;

public class DrawCrash {
    private String bank_name;
    private String bank_cardnum;
    private String bank_account;
    /**
     * Kept as a String, so the amount is stored exactly as given, and any arithmetic needs a parse
     * first.
     */
    private String total_amount;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_cardnum() {
        return bank_cardnum;
    }

    public void setBank_cardnum(String bank_cardnum) {
        this.bank_cardnum = bank_cardnum;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
