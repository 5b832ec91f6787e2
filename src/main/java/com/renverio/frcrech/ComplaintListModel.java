/*
 * Holds one complaint as seven strings; GetCompList fills them from the JSON response, and
 * comlistAdapter and its filter read them back.
 */
package com.renverio.frcrech;

public class ComplaintListModel {
    /**
     * Values are kept exactly as received: Status is a code ("2" is shown as solved) and the dates
     * are "/Date(millis)/" text that is parsed only when a row is displayed. A field never set
     * stays null.
     */
    private String ComplainDate,Id,RechargeId,Status,ComplainRemark,ResolveRemark, ResolveDate;

    public String getComplainDate() {
        return ComplainDate;
    }

    public void setComplainDate(String complainDate) {
        ComplainDate = complainDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getComplainRemark() {
        return ComplainRemark;
    }

    public void setComplainRemark(String complainRemark) {
        ComplainRemark = complainRemark;
    }

    public String getResolveRemark() {
        return ResolveRemark;
    }

    public void setResolveRemark(String resolveRemark) {
        ResolveRemark = resolveRemark;
    }

    public String getResolveDate() {
        return ResolveDate;
    }

    public void setResolveDate(String resolveDate) {
        ResolveDate = resolveDate;
    }
}
