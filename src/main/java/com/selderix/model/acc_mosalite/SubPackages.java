/*
 * Holds one package's amount, code and name as strings.
 */
package com.selderix.model.acc_mosalite;

public class SubPackages {

    /**
     * Package-private fields, so classes in this package can read and write them directly without
     * the setters.
     */
    String packageAmount;
    String packageCode;
    String packageName;

    @Override
    public String toString() {
        // Prints code, name, then amount; a null field appears as the text null inside quotes,
        // e.g. packageName='null'.
        return "SubPackages{" +
                "packageCode='" + packageCode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", packageAmount='" + packageAmount + '\'' +
                '}';
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
