/*
 * Wraps one Weatherinfo with a weather text and two temperature strings. The outer object is only
 * a holder, so callers must go through getWeatherinfo, which returns null when no nested object
 * was set.
 */
package com.beldeto.zouyizou.model;

public class WeatherResultInfo {
    private Weatherinfo weatherinfo;

    public static class Weatherinfo {
        private String weather;
        /**
         * Both temperatures are text, not numbers, so any arithmetic needs the caller to parse
         * them first.
         */
        private String temp1;
        private String temp2;

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemp1() {
            return temp1;
        }

        public void setTemp1(String temp1) {
            this.temp1 = temp1;
        }

        public String getTemp2() {
            return temp2;
        }

        public void setTemp2(String temp2) {
            this.temp2 = temp2;
        }
    }

    public Weatherinfo getWeatherinfo() {
        return weatherinfo;
    }

    public void setWeatherinfo(Weatherinfo weatherinfo) {
        this.weatherinfo = weatherinfo;
    }
}
