/* Stand-in for OPPO's car-link SDK (not published): a car key the phone watches for. */
package com.coloros.ocs.carlink;

import android.bluetooth.le.ScanFilter;

import java.util.List;

public class BluetoothKey {
    private final String address;
    private final String companyId;
    private final String carId;
    private final List<ScanFilter> scanFilters;

    private BluetoothKey(Builder builder) {
        address = builder.address;
        companyId = builder.companyId;
        carId = builder.carId;
        scanFilters = builder.scanFilters;
    }

    public String getAddress() {
        return address;
    }

    public String getCarId() {
        return carId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<ScanFilter> getScanFilterList() {
        return scanFilters;
    }

    public static class Builder {
        private String address;
        private String companyId;
        private String carId;
        private List<ScanFilter> scanFilters;

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder setCarId(String carId) {
            this.carId = carId;
            return this;
        }

        public Builder setScanFilterList(List<ScanFilter> scanFilters) {
            this.scanFilters = scanFilters;
            return this;
        }

        public BluetoothKey build() {
            return new BluetoothKey(this);
        }
    }
}
