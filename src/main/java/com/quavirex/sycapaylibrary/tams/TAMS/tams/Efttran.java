/*
 * Simple XML mapping for an efttran root element that holds one required tran child;
 * Services.getDupkt returns it as the response body.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "efttran")
public class Efttran
{
    /**
     * Required by default, so a response without a tran element fails to parse rather than leaving
     * this null.
     */
    @Element(name = "tran")
    private Tran tran;

    public Tran getTran ()
    {
        return tran;
    }

    public void setTran (Tran tran)
    {
        this.tran = tran;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [tran = "+tran+"]";
    }
}
