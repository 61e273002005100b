package com.selderix.view.activity;

public class AmexDRL {
    String index = "00"; // 0/1 默认：00
    Boolean isDefault = false;
    String TransLimit = "000000000000"; // 默认 12 个0
    String CVMLimit = "000000000000"; // 默认 12 个0
    String FloorLimit = "000000000000"; // 默认 12 个0

    public String formTLVFormat(String value, String tag){
        if(value.isEmpty()) {
            return tag + "00";
        } else {
            String len = Integer.toHexString(value.length() / 2);
            if (len.length() < 2) {
                len = "0" + len;
            }
            return tag + len + value;
        }
    }

    public String formTLVFormat(){
        String aid = "";
        aid += formTLVFormat(index, "DF07"); // 0/1 默认：00
        if(getDefault()){
            aid += formTLVFormat(TransLimit, "9F92811D"); // 默认 12 个0
            aid += formTLVFormat(CVMLimit, "9F92811E"); // 默认 12 个0
            aid += formTLVFormat(FloorLimit, "9F92811F"); // 默认 12 个0
        }else {
            aid += formTLVFormat(TransLimit, "9F92812D"); // 默认 12 个0
            aid += formTLVFormat(CVMLimit, "9F92812E"); // 默认 12 个0
            aid += formTLVFormat(FloorLimit, "9F92812F"); // 默认 12 个0
            aid = formTLVFormat(aid, "3F02");
        }
        return aid;
    }

    /**
     * 默认 12 个0
     * @return the cVMLimit
     */
    public String getCVMLimit() {
        return CVMLimit;
    }

    /**
     * @return the isDefault
     */
    public Boolean getDefault() {
        return isDefault;
    }


    /**
     * 默认 12 个0
     * @return the floorLimit
     */
    public String getFloorLimit() {
        return FloorLimit;
    }

    /**
     * 0/1 默认：00
     * @return the index
     */
    public String getIndex() {
        return index;
    }

    /**
     *  默认 12 个0
     * @return the transLimit
     */
    public String getTransLimit() {
        return TransLimit;
    }

    /**
     *  默认 12 个0
     * @param cVMLimit the cVMLimit to set
     */
    public void setCVMLimit(String cVMLimit) {
        CVMLimit = cVMLimit;
    }

    /**
     * @param isDefault the isDefault to set
     */
    public void setDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     *  默认 12 个0
     * @param floorLimit the floorLimit to set
     */
    public void setFloorLimit(String floorLimit) {
        FloorLimit = floorLimit;
    }

    /**
     * 0/1 默认：00
     * @param index the index to set
     */
    public void setIndex(String index) {
        this.index = index;
    }

    /**
     *  默认 12 个0
     * @param transLimit the transLimit to set
     */
    public void setTransLimit(String transLimit) {
        TransLimit = transLimit;
    }

}
