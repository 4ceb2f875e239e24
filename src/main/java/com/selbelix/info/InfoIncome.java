/*
 * Holds an income total and a list of InfoBuyer entries that starts empty until the setter
 * replaces it.
 */
package com.selbelix.info;

import java.util.ArrayList;

public class InfoIncome
{
    /**
     * Kept as text and never parsed here; null until set.
     */
    private String total_amount; // double string
    
    private ArrayList <InfoBuyer> mInfoBuyers = new ArrayList<InfoBuyer>();
    
    public String getTotal_amount()
    {
        return total_amount;
    }
    
    public void setTotal_amount(String total_amount)
    {
        this.total_amount = total_amount;
    }
    
    public ArrayList <InfoBuyer> getmInfoBuyers()
    {
        return mInfoBuyers;
    }
    
    public void setmInfoBuyers(ArrayList <InfoBuyer> mInfoBuyers)
    {
        this.mInfoBuyers = mInfoBuyers;
    }
    
}
