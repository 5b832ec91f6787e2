/*
 * Plain holder for a bank's name and short code; BankAdapter displays only the name.
 */
package com.renverio.frcrech;

public class BankBean {
    private String BankName;
    private String ShortCode;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String shortCode) {
        ShortCode = shortCode;
    }
}
