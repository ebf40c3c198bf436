/*
 * Holds one located position, with coordinates and the address parts from province down to house
 * number; every value is set once in the constructor and afterwards only read through getters.
 */
package com.renmelin.ailing.sline.model;

/**
 * 定位得到的位置信息
 */
public class GpsInfo {

    /**
     * Latitude and longitude are stored as float, so digits beyond about seven significant places
     * are lost from double inputs.
     */
    private float lat;
    private float lon;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String street;
    private String number;

    public GpsInfo(float lat, float lon, String provinceName, String cityName, String countyName,
                   String street, String number) {
        this.lat = lat;
        this.lon = lon;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.countyName = countyName;
        this.street = street;
        this.number = number;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
