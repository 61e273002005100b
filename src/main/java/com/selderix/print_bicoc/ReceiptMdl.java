/*
 * Holds the data printed on one receipt as a mutable, serializable bean. Values come from the
 * eleven-argument constructor or the setters. The print code reads paymentCodeID and status and
 * writes printType between copies. toString lists the fields for logging, apart from reprintData
 * and AutoData.
 */
package com.selderix.print_bicoc;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class structure, so adding,
 * removing or retyping fields stops earlier serialized instances from deserializing.
 */
public class ReceiptMdl implements Serializable {

    /**
     * Fields are package-private, so classes in com.selderix.print_bicoc can read them without
     * getters. paymentCodeID 15 switches the next-copy prompt text in PrintUtilsBicoc.
     */
    int paymentCodeID;
    /**
     * Amounts and dateTime are kept as strings exactly as supplied; nothing here parses or checks
     * them.
     */
    String merchantName,merchantCode,transactionId,terminalId,dateTime,amount,amountPaid,amountRequested;
    String paymentMethodCode,paymentMethodName, clientPhone, clientWallet;
    /**
     * Value 1 makes the reprint prompt title read as a success; any other value, including the
     * default 0, reads as failed.
     */
    int status;
    String referenceCode,printType="", reprintData ="";
    /**
     * Leaves status at 0, clientPhone, clientWallet, referenceCode and the card fields null, and
     * printType and reprintData empty; set these afterwards as needed.
     */
    public ReceiptMdl(int paymentCodeID, String merchantName, String merchantCode, String transactionId, String terminalId,
                      String dateTime, String amount, String amountPaid, String amountRequested, String paymentMethodCode, String paymentMethodName) {
        this.paymentCodeID = paymentCodeID;
        this.merchantName = merchantName;
        this.merchantCode = merchantCode;
        this.transactionId = transactionId;
        this.terminalId = terminalId;
        this.dateTime = dateTime;
        this.amount = amount;
        this.amountPaid = amountPaid;
        this.amountRequested = amountRequested;
        this.paymentMethodCode = paymentMethodCode;
        this.paymentMethodName = paymentMethodName;
    }

    /**
     * Every field keeps its default: 0 for the ints, null for most strings, empty for printType
     * and reprintData.
     */
    public ReceiptMdl() {
    }

    @Override
    public String toString() {
        // A null field is printed as the text null inside the quotes.
        return "ReceiptMdl{" +
                "paymentCodeID=" + paymentCodeID +
                ", merchantName='" + merchantName + '\'' +
                ", merchantCode='" + merchantCode + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", amount='" + amount + '\'' +
                ", amountPaid='" + amountPaid + '\'' +
                ", amountRequested='" + amountRequested + '\'' +
                ", paymentMethodCode='" + paymentMethodCode + '\'' +
                ", paymentMethodName='" + paymentMethodName + '\'' +
                ", clientPhone='" + clientPhone + '\'' +
                ", clientWallet='" + clientWallet + '\'' +
                ", status=" + status +
                ", referenceCode='" + referenceCode + '\'' +
                ", printType='" + printType + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardExpDate='" + cardExpDate + '\'' +
                ", cardholderName='" + cardholderName + '\'' +
                ", cardNetwork='" + cardNetwork + '\'' +
                '}';
    }

    public String getAmount()
    {
        return amount;
    }

    public String getAmountPaid()
    {
        return amountPaid;
    }

    public String getAmountRequested()
    {
        return amountRequested;
    }

    /**
     * Returns the AutoData field, which toString leaves out.
     */
    public String getAutoData()
    {
        return AutoData;
    }

    public String getCardExpDate()
    {
        return cardExpDate;
    }

    public String getCardNetwork()
    {
        return cardNetwork;
    }

    public String getCardNo()
    {
        return cardNo;
    }

    public String getCardholderName()
    {
        return cardholderName;
    }

    public String getClientPhone()
    {
        return clientPhone;
    }

    public String getClientWallet()
    {
        return clientWallet;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public String getMerchantCode()
    {
        return merchantCode;
    }

    public String getMerchantName()
    {
        return merchantName;
    }

    /**
     * Passed as the first argument to printManager in BicocPrintTask.
     */
    public int getPaymentCodeID()
    {
        return paymentCodeID;
    }

    public String getPaymentMethodCode()
    {
        return paymentMethodCode;
    }

    public String getPaymentMethodName()
    {
        return paymentMethodName;
    }

    /**
     * Returns an empty string until set, since the field starts that way.
     */
    public String getPrintType()
    {
        return printType;
    }

    public String getReferenceCode()
    {
        return referenceCode;
    }

    public String getReprintData()
    {
        return reprintData;
    }

    public int getStatus()
    {
        return status;
    }

    public String getTerminalId()
    {
        return terminalId;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setAmountPaid(String amountPaid)
    {
        this.amountPaid = amountPaid;
    }

    public void setAmountRequested(String amountRequested)
    {
        this.amountRequested = amountRequested;
    }

    public void setAutoData(String autoData)
    {
        AutoData = autoData;
    }

    public void setCardExpDate(String cardExpDate)
    {
        this.cardExpDate = cardExpDate;
    }

    public void setCardNetwork(String cardNetwork)
    {
        this.cardNetwork = cardNetwork;
    }

    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public void setCardholderName(String cardholderName)
    {
        this.cardholderName = cardholderName;
    }

    public void setClientPhone(String clientPhone)
    {
        this.clientPhone = clientPhone;
    }

    public void setClientWallet(String clientWallet)
    {
        this.clientWallet = clientWallet;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    public void setMerchantCode(String merchantCode)
    {
        this.merchantCode = merchantCode;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public void setPaymentCodeID(int paymentCodeID)
    {
        this.paymentCodeID = paymentCodeID;
    }

    public void setPaymentMethodCode(String paymentMethodCode)
    {
        this.paymentMethodCode = paymentMethodCode;
    }

    public void setPaymentMethodName(String paymentMethodName)
    {
        this.paymentMethodName = paymentMethodName;
    }

    /**
     * PrintUtilsBicoc sets PRINT_TYPE_MF here before a copy started from the reprint prompt's
     * confirm button, on the same instance the next task reads.
     */
    public void setPrintType(String printType)
    {
        this.printType = printType;
    }

    public void setReferenceCode(String referenceCode)
    {
        this.referenceCode = referenceCode;
    }

    public void setReprintData(String reprintData)
    {
        this.reprintData = reprintData;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * These fields are declared after the methods but are ordinary package-private fields, null
     * until their setters run.
     */
    String cardNo;
    String cardExpDate;
    String cardholderName;
    String cardNetwork;
    String AutoData;
}
