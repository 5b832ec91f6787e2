/*
 * Holds one statement row of balance figures and a created date, with every field public and also
 * wrapped in a get/set pair, so values can be read or changed either way. Each amount is a Double
 * wrapper left null until set, so a caller can tell an unset figure from zero. The class computes
 * nothing: any relation between the opening, in, out and closing figures is up to the code that
 * fills it.
 */
package com.renverio.frcrech;

public class ModelClassDailyStatements {
    /**
     * Unboxing a null Double, as in double d = getOpeningbal() on a fresh object, throws
     * NullPointerException, so readers should check for null first.
     */
    public Double openingbal;
    public String CreatedDate;

    public Double getOpeningbal() {
        return openingbal;
    }

    public void setOpeningbal(Double openingbal) {
        this.openingbal = openingbal;
    }

    public Double compayin;
    public Double compayout;
    /**
     * Bookingin starts with a capital unlike its neighbours, yet its accessors getBookingin and
     * setBookingin still give a bean property named bookingin.
     */
    public Double Bookingin;
    public Double surchargein;
    public Double paymentin;
    public Double paymentout;
    public Double refundin;
    public Double refundout;
    public Double revertin;
    public Double revertout;
    public Double closingbal;
    /**
     * surchargeout is declared last, while its accessors sit between the surchargein and paymentin
     * pairs; only the matching name ties field and accessors together.
     */
    public Double surchargeout;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public Double getCompayin() {
        return compayin;
    }

    public void setCompayin(Double compayin) {
        this.compayin = compayin;
    }

    public Double getCompayout() {
        return compayout;
    }

    public void setCompayout(Double compayout) {
        this.compayout = compayout;
    }

    public Double getBookingin() {
        return Bookingin;
    }

    public void setBookingin(Double bookingin) {
        Bookingin = bookingin;
    }

    public Double getSurchargein() {
        return surchargein;
    }

    public void setSurchargein(Double surchargein) {
        this.surchargein = surchargein;
    }

    public Double getSurchargeout() {
        return surchargeout;
    }

    public void setSurchargeout(Double surchargeout) {
        this.surchargeout = surchargeout;
    }

    public Double getPaymentin() {
        return paymentin;
    }

    public void setPaymentin(Double paymentin) {
        this.paymentin = paymentin;
    }

    public Double getPaymentout() {
        return paymentout;
    }

    public void setPaymentout(Double paymentout) {
        this.paymentout = paymentout;
    }

    public Double getRevertin() {
        return revertin;
    }

    public void setRevertin(Double revertin) {
        this.revertin = revertin;
    }

    public Double getRevertout() {
        return revertout;
    }

    public void setRevertout(Double revertout) {
        this.revertout = revertout;
    }

    public Double getRefundin() {
        return refundin;
    }

    public void setRefundin(Double refundin) {
        this.refundin = refundin;
    }

    public Double getRefundout() {
        return refundout;
    }

    public void setRefundout(Double refundout) {
        this.refundout = refundout;
    }

    public Double getClosingbal() {
        return closingbal;
    }

    public void setClosingbal(Double closingbal) {
        this.closingbal = closingbal;
    }
}
