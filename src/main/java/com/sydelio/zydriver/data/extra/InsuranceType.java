/*
 * A mutable pair of an insurance type's label and its selected flag. After construction only the
 * flag can change, through setSelect.
 */
package com.sydelio.zydriver.data.extra;

/**
 * One insurance choice and whether it is chosen.
 */
public class InsuranceType {

    private boolean select;
    private String type;

    public InsuranceType(boolean select, String type) {
        this.select = select;
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }
}
