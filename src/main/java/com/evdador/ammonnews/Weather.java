/*
 * Holds one forecast as read by WeatherFragment: a location in English and Arabic, day and night
 * temperatures and icon links, and a date kept as text. It has no logic beyond getters and
 * setters.
 */
package com.evdador.ammonnews;

public class Weather{

    /**
     * WeatherFragment shows neither location; they are only stored here.
     */
    private String englishLocation;
    private String arabicLocation;
    /**
     * Whole numbers only with no unit attached; an unset value reads as 0.
     */
    private int dayTemprature;
    private int nightTemprature;
    private String dayIconLink;
    private String nightIconLink;
    /**
     * WeatherFragment shows it as is; no date parsing happens here.
     */
    private String date;

    public String getArabicLocation() {
        return arabicLocation;
    }

    public void setArabicLocation(String arabicLocation) {
        this.arabicLocation = arabicLocation;
    }

    public String getEnglishLocation() {
        return englishLocation;
    }

    public void setEnglishLocation(String englishLocation) {
        this.englishLocation = englishLocation;
    }

    public int getDayTemprature() {
        return dayTemprature;
    }

    public void setDayTemprature(int dayTemprature) {
        this.dayTemprature = dayTemprature;
    }

    public int getNightTemprature() {
        return nightTemprature;
    }

    public void setNightTemprature(int nightTemprature) {
        this.nightTemprature = nightTemprature;
    }

    public String getNightIconLink() {
        return nightIconLink;
    }

    public void setNightIconLink(String nightIconLink) {
        this.nightIconLink = nightIconLink;
    }

    public String getDayIconLink() {
        return dayIconLink;
    }

    public void setDayIconLink(String dayIconLink) {
        this.dayIconLink = dayIconLink;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
