/*
 * Wraps a single status string that is given at construction and can be replaced through the
 * setter; there is no no-argument constructor.
 */
package com.galnovex.gtmc.service.entity.event;

public class ContractPayEvent {
    private String contractPayStatus;

    public ContractPayEvent(String contractPayStatus) {
        this.contractPayStatus = contractPayStatus;
    }

    public String getContractPayStatus() {
        return contractPayStatus;
    }

    public void setContractPayStatus(String contractPayStatus) {
        this.contractPayStatus = contractPayStatus;
    }
}
