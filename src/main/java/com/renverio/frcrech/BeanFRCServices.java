/*
 * Plain holder for one FRC service entry, with all fields kept as Strings; AppUtils.detaillistapp
 * holds these. Its FRCQuantum and RechargeTypeName fields share names with parameters of
 * AppUtils.AddFRC_URL.
 */
package com.renverio.frcrech;

public class BeanFRCServices {
    private String Id;
    private String FRCQuantum;
    private String RechargeTypeName;
    private String ServiceName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFRCQuantum() {
        return FRCQuantum;
    }

    public void setFRCQuantum(String FRCQuantum) {
        this.FRCQuantum = FRCQuantum;
    }

    public String getRechargeTypeName() {
        return RechargeTypeName;
    }

    public void setRechargeTypeName(String rechargeTypeName) {
        RechargeTypeName = rechargeTypeName;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }


}
