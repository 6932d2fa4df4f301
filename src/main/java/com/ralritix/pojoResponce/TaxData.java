package com.ralritix.pojoResponce;

/**
 * A city tax. tempTaxAmount is set locally to the amount the tax is computed on.
 */
public class TaxData {

    private String taxName;
    private double taxPrice;
    /**
     * taxAmount arrives as a String. tempTaxAmount is the double base, set locally.
     */
    private String taxAmount;
    /**
     * Stays 0.0 until setTempTaxAmount is called.
     */
    private double tempTaxAmount;

    public String getTaxName() {
        return taxName;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public double getTempTaxAmount() {
        return tempTaxAmount;
    }

    public void setTempTaxAmount(double tempTaxAmount) {
        this.tempTaxAmount = tempTaxAmount;
    }
}
