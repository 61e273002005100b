/*
 * Holds one instalment entry as text: an amount, agentName, agentPhone and a date. The full
 * constructor takes amount first, before the agent fields.
 */
package com.selderix.view.activity.mosa_loan.model;

public class cloan_instalment_mdl {


    public  String agentName;
    public  String agentPhone;
    public  String date;
    public  String amount;

    public cloan_instalment_mdl(){}
    public cloan_instalment_mdl(
            String amount,
            String agentName,
            String agentPhone,
            String date
    ) {
        this.amount = amount;
        this.agentName = agentName;
        this.agentPhone = agentPhone;
        this.date = date;
    }
}
