package com.valdetra.carradio;

/**
 * One row of a station list: frequency, unit text ("MHZ" or "KHZ"), list id and band.
 */
public class InfoRadio {
    private int freq;
    private String bandStr;
    private int id;
    private int band;

    public InfoRadio(int freq, String bandStr, int id, int band) {
        this.freq = freq;
        this.bandStr = bandStr;
        this.id = id;
        this.band = band;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getBandStr() {
        return bandStr;
    }

    public void setBandStr(String bandStr) {
        this.bandStr = bandStr;
    }

    public int getId() {
        return id;
    }

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }
}
