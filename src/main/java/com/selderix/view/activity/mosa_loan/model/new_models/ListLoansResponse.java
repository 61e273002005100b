/*
 * Pairs a list of Loanhistory_mdl records with a list of Loans_mdl types, together with a phone
 * number and an etab value. All of these are reached through getters and setters.
 */
package com.selderix.view.activity.mosa_loan.model.new_models;

import com.selderix.view.activity.mosa_loan.model.Loanhistory_mdl;
import com.selderix.view.activity.mosa_loan.model.Loans_mdl;

import java.util.List;

public class ListLoansResponse   {
 List<Loanhistory_mdl> history;
 List<Loans_mdl> loantype;
 private String phoneNumber;
 private String etab;


 public ListLoansResponse(){}
 /**
  * Sets only the phone number. etab, history and loantype stay null until set, so callers of
  * getHistory or getLoantype must handle null.
  */
 public ListLoansResponse(String phoneNumber){
  this.phoneNumber = phoneNumber;

    }

    public String getEtab() {
        return etab;
    }

    public List<Loanhistory_mdl> getHistory() {
        return history;
    }

    public List<Loans_mdl> getLoantype() {
        return loantype;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setHistory(List<Loanhistory_mdl> history) {
        this.history = history;
    }

    public void setLoantype(List<Loans_mdl> loantype) {
        this.loantype = loantype;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
